/*
 * Base for interstitial ad helpers that run a caller's action before an ad, when it is shown, when
 * it fails or when it ends, as chosen by the subclass's getAdState. showWithCallback stores the
 * action, and runPendingAction runs the stored action at most once and then clears it. Subclasses
 * report outcomes through onAdFailed and onAdFinished, each of which also resumes AdBanner. It
 * also holds static audio state that the nested receiver updates.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
    private Runnable pendingAction;
    boolean enabled = true;

    protected abstract boolean isLoaded();

    protected abstract int getAdState();

    protected abstract void loadAd();

    protected abstract boolean canShow();

    protected void onAdClosed() {
    }

    protected abstract boolean showAdFor(Activity activity);

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected final void onAdFailed() {
        if ((getAdState() == AdState.RUN_ON_FAILURE) || (getAdState() == AdState.RUN_ON_END)) {
            runPendingAction();
        }
        AdBanner.resume();
    }

    protected final void onAdFinished() {
        if (getAdState() == AdState.RUN_ON_END) {
            runPendingAction();
        }
        AdBanner.resume();
    }

    /**
     * With RUN_FIRST the action runs immediately. With RUN_ON_SHOW, or whenever canShow returns
     * false, it runs right after the check. Otherwise it waits for onAdFailed (RUN_ON_FAILURE or
     * RUN_ON_END) or onAdFinished (RUN_ON_END). Returns canShow's result.
     */
    public final boolean showWithCallback(Runnable callback) {
        pendingAction = callback;
        boolean canShow;
        if (getAdState() == AdState.RUN_FIRST) {
            runPendingAction();
            AdBanner.resume();
        }
        canShow = canShow();
        if ((!canShow) || (getAdState() == AdState.RUN_ON_SHOW)) {
            runPendingAction();
            AdBanner.resume();
        }
        return canShow;
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if ("".equals(action)) {
                    String audioStateName = intent.getStringExtra("");
                    // On a Paused status the parcelable extra is kept as currentAudio only while
                    // audioPaused is set, and the flag is then cleared.
                    switch (AudioState.Status.valueOf(audioStateName)) {
                        case Paused:
                            if(audioPaused) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            break;
                    }
                }
            }
        }
    }

    static boolean audioPaused;

    static AudioItem currentAudio;



    static Context appContext;
    static AudioServiceReceiver audioReceiver;

}
