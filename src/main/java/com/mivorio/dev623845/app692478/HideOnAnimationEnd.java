/*
 * Animation listener that sets a view to GONE when the animation ends and does nothing on start or
 * repeat.
 */
package com.mivorio.dev623845.app692478;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class HideOnAnimationEnd implements Animation.AnimationListener {
    /**
     * A weak reference, so the listener does not keep the view alive; if the view is collected
     * first, the end callback does nothing.
     */
    final WeakReference<View> viewRef;
    final int visibility;

    public HideOnAnimationEnd(final View view) {
        this.viewRef = new WeakReference<>(view);
        this.visibility = View.GONE;
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        final View v = viewRef.get();
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }
}
