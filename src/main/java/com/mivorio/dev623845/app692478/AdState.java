package com.mivorio.dev623845.app692478;

/**
 * When InterstitialHelperBase runs the callback waiting behind an interstitial.
 */
public final class AdState {
    /** At once, before the ad is offered. */
    public static final int RUN_FIRST = 0;
    /** As soon as the ad is shown. */
    public static final int RUN_ON_SHOW = 1;
    /** When the ad has finished, or has failed. */
    public static final int RUN_ON_END = 2;
    /** Only when the ad has failed. */
    public static final int RUN_ON_FAILURE = 3;
}
