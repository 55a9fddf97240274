package com.mivorio.dev623845.app692478;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry listener that records the package name and logs an app launch event.
 */
final class AppLaunchListener implements FlurryAgentListener {

    @Override
    public void onSessionStarted() {
        // Ungated, unlike FlurryAnalytics; the package name goes out alone, then again inside the
        // launch event.
        FlurryAgent.addSessionProperty("package_name", "com.mivorio.dev623845.app692478");
        final Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev623845.app692478");
        FlurryAgent.logEvent("app_launch", params);
    }
}
