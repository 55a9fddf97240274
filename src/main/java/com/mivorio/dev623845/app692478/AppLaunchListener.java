package com.mivorio.dev623845.app692478;

import java.util.HashMap;
import java.util.Map;

/**
 * Flurry listener that records the package name and logs an app launch event.
 */
final class AppLaunchListener implements com.flurry.android.b {

    @Override
    public void a() {
        // Ungated, unlike FlurryAnalytics; the package name goes out alone, then again inside the
        // launch event.
        com.flurry.android.a.a("package_name", "com.mivorio.dev623845.app692478");
        final Map<String, String> params = new HashMap<>();
        params.put("package_name", "com.mivorio.dev623845.app692478");
        com.flurry.android.a.a("app_launch", params);
    }
}
