package com.mivorio.dev623845.app692478;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for logging Flurry Analytics events.
 */
public final class FlurryAnalytics {

    /**
     * Logs a page view event with the package name and activity type.
     *
     * @param activityType activity type to report; omitted when null or empty
     */

    public static void logPageView(String activityType) {
        // Nothing is built or sent unless this call returns true; isAnalyticsEnabled returns the
        // same call.
        if (com.flurry.android.a.a()) {
            final Map<String, String> params = new HashMap<>();
            // The package name is a literal and must be kept in step with the package by hand.
            params.put("package_name", "com.mivorio.dev623845.app692478");

            // Null or empty types are left out rather than sent blank; whitespace-only strings
            // still pass.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }

            com.flurry.android.a.a("page_view", params);
        }
    }

    /**
     * Returns the Flurry check that gates all event logging here.
     *
     * @return true if events may be logged
     */
    public static boolean isAnalyticsEnabled() {
        return com.flurry.android.a.a();
    }

    /**
     * Ends the Flurry analytics session.
     * <p>
     * Checks if Flurry is active before attempting to end session.
     */
    public static void endSession() {
        // Same gate as the event loggers, so ending is skipped whenever logging would be.
        if (com.flurry.android.a.a()) {
            com.flurry.android.a.b();
        }
    }

    /**
     * Logs a banner advertisement event with the package name.
     */
    public static void logBannerAd() {
        if (com.flurry.android.a.a()) {
            final Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev623845.app692478");
            com.flurry.android.a.a("banner_ad", params);
        }
    }
}
