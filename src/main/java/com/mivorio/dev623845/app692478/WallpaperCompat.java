/*
 * Reports set-as-wallpaper support from a fixed answer and a static switch, and opens the system
 * wallpaper chooser.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.content.Intent;

/**
 * Set-as-wallpaper support. Offering the system's wallpaper picker, when no app takes the set-as
 * chooser, is a setting, on unless set otherwise; without it the photo is set directly.
 */
final class WallpaperCompat {
    static boolean wallpaperPickerEnabled = true;

    static boolean isSetAsSupported() {
        return true;
    }

    static boolean canShowWallpaperPicker() {
        return wallpaperPickerEnabled;
    }

    static void showWallpaperPicker(final Activity activity) {
        // Started from an activity, so no new-task flag is needed. If no app handles the action,
        // ActivityNotFoundException reaches the caller.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
