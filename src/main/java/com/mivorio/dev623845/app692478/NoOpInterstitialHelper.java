/*
 * Fills InterstitialHelperBase's hooks with fixed answers: nothing loads, nothing can show, and
 * the waiting callback is timed RUN_ON_END.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;

/**
 * No-op interstitial: this build has no ad network, so it is never loaded and cannot show, and
 * showWithCallback runs the callback at once.
 */
public final class NoOpInterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.RUN_ON_END;
    }

    @Override
    protected void loadAd() {
    }

    @Override
    protected boolean canShow() {
        return false;
    }

    @Override
    protected boolean showAdFor(final Activity activity) {
        return false;
    }
}
