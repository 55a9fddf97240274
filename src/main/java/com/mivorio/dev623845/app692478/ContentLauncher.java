/*
 * Routes a screen start through one shared interstitial helper, handing it a runnable that starts
 * the intent from the given activity.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen behind an interstitial: the start is the interstitial's callback.
 */
final class ContentLauncher {
    private static final InterstitialHelperBase interstitial = new NoOpInterstitialHelper();

    static void start(final Activity activity, final Intent intent) {
        interstitial.showWithCallback(new StartActivityRunnable(activity, intent));
    }
}
