package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * No-op ad slot: it is never available and never displays anything.
 *
 * <p><b>Thread Safety:</b> This class is stateless and thread-safe.
 *
 * @see AdSlot
 */
public final class NoOpBannerSlot extends AdSlot {

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected boolean canDisplay(final Activity activity, final View targetView) {
        return false;
    }

    /**
     * Ignores every argument, so a null activity or container and any position still return false.
     */
    @Override
    public boolean display(final Activity activity, final ViewGroup container, final int position) {
        return false;
    }

    /**
     * Zero, the same priority every no-op slot returns.
     */
    @Override
    protected int getPriority() {
        return 0;
    }
}
