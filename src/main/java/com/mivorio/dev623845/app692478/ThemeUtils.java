/*
 * Static helpers that read theme attributes from a Context as colours, ints, fractions, resource
 * ids or strings, build android.resource URIs, report orientation and measure the real screen
 * size. The readers that use obtainStyledAttributes all write the attribute id into one shared
 * static one-element array, read index 0 with a default and recycle the TypedArray. They return
 * the default when the context is null or the resource is not found.
 */
package com.mivorio.dev623845.app692478;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

public final class ThemeUtils {
    private static final int[] colorAttrs = {R.attr.cardBackgroundColor};
    private static final int[] backgroundAttrs = {android.R.attr.colorBackground};

    /**
     * Shared by every reader that calls obtainStyledAttributes; each one overwrites slot 0 before
     * reading.
     */
    private static final int[] attrValueBuffer = new int[1];

    private static final ThreadLocal<TypedValue> typedValueHolder = new ThreadLocal<TypedValue>();

    public static float getAspectRatio(final Context context) {
        float ratio = 1;
        if (context != null) {
            attrValueBuffer[0] = R.attr.feature_aspect_ratio;
            try {
                TypedArray a = context.obtainStyledAttributes(attrValueBuffer);
                // Base 1 and parent base 1 turn a "75%" value into 0.75; if the attribute is
                // unset, the default 1 is returned.
                ratio = a.getFraction(0, 1, 1, 1);
                a.recycle();
            } catch (Resources.NotFoundException exc) {
            }
        }
        return ratio;
    }

    /**
     * Returns 0 on a null context or a missing attribute, and 0 is also a valid colour, fully
     * transparent.
     */
    public static int getColorAttr(final Context context, final int colorAttrId) {
        return getColorValue(context, colorAttrId);
    }

    /**
     * Reads through the toolbar's own context, so a theme overlay on the toolbar is used; a null
     * toolbar gives 0.
     */
    public static int getToolbarTextColor(final Toolbar toolbar) {
        return toolbar != null ? getColorValue(toolbar.getContext(), android.R.attr.textColorPrimary) : 0;
    }

    /**
     * Returns 0 on a null context, a missing attribute or an unset value.
     */
    public static int getIntAttr(final Context context, final int attrId) {
        return getIntValue(context, attrId);
    }

    /**
     * Returns the same value as getToolbarTextColor for the same toolbar.
     */
    public static int getToolbarTextColorAlt(final Toolbar toolbar) {
        return toolbar != null ? getColorValue(toolbar.getContext(), android.R.attr.textColorPrimary) : 0;
    }

    /**
     * An Activity is measured by its default display size, any other context by its resource
     * display metrics, and a null context by the system metrics. Landscape means strictly wider
     * than tall, so 1080x1920 and a square screen both give false.
     */
    public static boolean isLandscape(final Context context) {
        if (context instanceof Activity) {
            Point displaySize = new Point();
            ((Activity) context).getWindowManager().getDefaultDisplay().getSize(displaySize);
            return displaySize.x > displaySize.y;
        } else if (context != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            return displayMetrics.widthPixels > displayMetrics.heightPixels;
        } else {
            DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
            return displayMetrics.widthPixels > displayMetrics.heightPixels;
        }
    }

    public static int getResourceIdAttr(final Context context, final int attrId) {
        // Same rules as getResourceId.
        return getResourceId(context, attrId);
    }

    /**
     * Retrieves real screen size of the default display.
     *
     * @param context any context
     * @return screen size as {@link Point}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static Point getRealSize(final Context context) {
        // Throws below API 14.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            throw new RuntimeException("Unsupported Android version.");
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        final Point realSize = new Point();
        try {
            // getRealSize exists from API 17; on older devices the NoSuchMethodError falls back to
            // the deprecated width and height.
            display.getRealSize(realSize);
        } catch (NoSuchMethodError ignored) {
            //noinspection deprecation
            realSize.set(display.getWidth(), display.getHeight());
        }
        return realSize;
    }

    /**
     * Retrieves real screen height of the default display.
     *
     * @see {@link #getRealSize(Context)}
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static int getRealHeight(final Context context) {
        // Same version check and fallback as getRealSize, keeping only the height.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            throw new RuntimeException("Unsupported Android version.");
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        int realHeight;
        try {
            final Point realSize = new Point();
            display.getRealSize(realSize);
            realHeight = realSize.y;
        } catch (NoSuchMethodError ignored) {
            //noinspection deprecation
            realHeight = display.getHeight();
        }
        return realHeight;
    }

    public static int getResourceId(final Context context, final int attrId) {
        int resId = 0;
        // Returns 0 for a null context, an attribute id of 0, a missing resource or an attribute
        // that is not a reference.
        if (context != null && attrId != 0) {
            attrValueBuffer[0] = attrId;
            try {
                TypedArray a = context.obtainStyledAttributes(attrValueBuffer);
                resId = a.getResourceId(0, 0);
                a.recycle();
            } catch (Resources.NotFoundException exc) {
            }
        }
        return resId;
    }

    public static String getResourceUri(final Context context, final int resId) {
        // Stays null when the context is null or the id is unknown to the resources.
        String uri = null;
        if (context != null) {
            Resources res = context.getResources();
            try {
                uri = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +//android.resource:// scheme
                        res.getResourcePackageName(resId) + '/' + //package name (e.g. "com.example.app"
                        res.getResourceTypeName(resId) + '/' + //resource type (e.g. "drawable")
                        res.getResourceEntryName(resId);//resource name (e.g. "ic_launcher_background")
            } catch (Resources.NotFoundException exc) {
                Log.isLoggable("ThemeUtils", Log.WARN);
            }
        }
        return uri;
    }

    public static String getThemeString(final Context context, final int themeAttrId) {
        String value = null;

        if (context != null && themeAttrId != 0) {
            Resources.Theme theme = context.getTheme();
            TypedValue typedValue = new TypedValue();

            // Passing true follows references to the final value; a non-string value leaves
            // typedValue.string null, so null is returned.
            boolean found = theme.resolveAttribute(themeAttrId, typedValue, true);
            if (found && typedValue.string != null) {
                value = typedValue.string.toString();
            }
        }

        return value;
    }

    /**
     * Same buffer pattern as the other readers, defaulting to 0 when the attribute has no colour.
     */
    private static int getColorValue(final Context context, final int colorAttrId) {
        int color = 0;
        if (context != null) {
            attrValueBuffer[0] = colorAttrId;
            try {
                TypedArray a = context.obtainStyledAttributes(attrValueBuffer);
                color = a.getColor(0, 0);
                a.recycle();
            } catch (Resources.NotFoundException exc) {
            }
        }
        return color;
    }

    /**
     * Same pattern, defaulting to 0 when the attribute is unset or not found.
     */
    private static int getIntValue(final Context context, final int attrId) {
        int value = 0;
        if (context != null) {
            attrValueBuffer[0] = attrId;
            try {
                TypedArray a = context.obtainStyledAttributes(attrValueBuffer);
                value = a.getInt(0, 0);
                a.recycle();
            } catch (Resources.NotFoundException exc) {
            }
        }
        return value;
    }
}
