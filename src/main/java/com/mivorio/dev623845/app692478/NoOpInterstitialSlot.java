/*
 * Answers every AdSlot query with a constant, so callers get false from each check and a priority
 * of zero for any input.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * No-op ad slot: it is never available and never displays anything.
 */
public final class NoOpInterstitialSlot extends AdSlot {

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean canDisplay(final Activity activity, final View targetView) {
        return false;
    }

    /**
     * Ignores its arguments and leaves the container unchanged, returning false.
     */
    @Override
    public boolean display(final Activity activity, final ViewGroup container, final int position) {
        return false;
    }

    @Override
    protected int getPriority() {
        return 0;
    }
}
