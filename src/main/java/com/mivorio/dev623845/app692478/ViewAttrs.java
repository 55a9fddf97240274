/*
 * Holds a styleable attribute array for reading ScrimInsetsFrameLayout's attributes by index.
 */
package com.mivorio.dev623845.app692478;

final class ViewAttrs {
    static final class Styleable {
        /**
         * ScrimInsetsFrameLayout's attributes; index 0 is the drawable drawn into the insets.
         */
        static final int[] ScrimInsetsFrameLayout = {R.attr.insetForeground};
    }
}
