/*
 * Finds where an activity's own class sits in its list of entry names, matching the fully
 * qualified class name exactly.
 */
package com.mivorio.dev623845.app692478;

import java.util.Arrays;

final class ResourceLookup {
    /**
     * The activity's position in its own list of entries, or -1 when it is not listed.
     */
    static int getIndex(final MivorioActivity activity) {
        return Arrays.asList(activity.getActivityClassNames()).indexOf(activity.getClass().getName());
    }
}
