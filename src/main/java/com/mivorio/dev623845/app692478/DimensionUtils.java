/*
 * Converts density-independent pixels to whole pixels using the display density, rounding to the
 * nearest pixel; for example, 10dp at density 1.5 gives 15.
 */
package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtils {
    public static int dpToPx(final Context context, final float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
