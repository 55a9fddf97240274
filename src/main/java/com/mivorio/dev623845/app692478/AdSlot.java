/*
 * Sets the contract AdBanner relies on: availability and priority choose the slot, display fills
 * the container, and canDisplay decides whether resume may display again.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A place an ad network can fill. AdBanner offers a container to the slots, highest priority first.
 */
public abstract class AdSlot {
    protected abstract boolean isAvailable();

    protected abstract boolean canDisplay(Activity activity, View targetView);

    /**
     * Shows an ad in the container; true when one is shown.
     */
    public abstract boolean display(Activity activity, ViewGroup container, int position);

    protected abstract int getPriority();
}
