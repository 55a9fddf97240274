package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Ad slot that never shows anything: isAvailable, display and canDisplay return false and the priority is 0.
 */
public final class NoOpHandlerA extends AdSlot {
    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    public final boolean display(final Activity i_activity, final ViewGroup i_adContainer, final int i_placementId) {
        return false;
    }

    @Override
    protected final boolean canDisplay(final Activity i_activity, final View i_adView) {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }
}
