package com.mivorio.dev623845.app692478;

import com.flurry.android.FlurryAgent;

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
        if (FlurryAgent.isSessionActive()) {
            final Map<String, String> params = new HashMap<>();
            // The package name is a literal and must be kept in step with the package by hand.
            params.put("package_name", "com.mivorio.dev623845.app692478");

            // Null or empty types are left out rather than sent blank; whitespace-only strings
            // still pass.
            if (activityType != null && !activityType.equals("")) {
                params.put("activity_type", activityType);
            }

            FlurryAgent.logEvent("page_view", params);
        }
    }

    /**
     * Returns the Flurry check that gates all event logging here.
     *
     * @return true if events may be logged
     */
    public static boolean isAnalyticsEnabled() {
        return FlurryAgent.isSessionActive();
    }

    /**
     * Ends the Flurry analytics session.
     * <p>
     * Checks if Flurry is active before attempting to end session.
     */
    public static void endSession() {
        // Same gate as the event loggers, so ending is skipped whenever logging would be.
        if (FlurryAgent.isSessionActive()) {
            FlurryAgent.onEndSession();
        }
    }

    /**
     * Logs a banner advertisement event with the package name.
     */
    public static void logBannerAd() {
        if (FlurryAgent.isSessionActive()) {
            final Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev623845.app692478");
            FlurryAgent.logEvent("banner_ad", params);
        }
    }
}
