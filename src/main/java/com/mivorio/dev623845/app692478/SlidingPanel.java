/*
 * A layout that changes visibility either at once or with a short vertical slide measured in its
 * own height. Showing makes it visible and posts the slide in. Hiding runs the slide out first,
 * and a listener hides the panel when the slide ends.
 */
package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * The panel that holds a photo's title and caption; it slides in and out from its bottom edge.
 */
public class SlidingPanel extends LinearLayout {
    /**
     * Milliseconds for each slide.
     */
    private static final long SLIDE_DURATION = 300;

    public SlidingPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the panel, sliding when animate is set and the visibility changes; otherwise
     * it changes at once.
     */
    public void setPanelVisible(final boolean visible, final boolean animate) {
        final int visibility = visible ? VISIBLE : GONE;
        // Asking for the current visibility, even with animate set, cancels a running slide.
        // Showing during a slide-out therefore keeps the panel shown.
        if (!animate || visibility == getVisibility()) {
            // A slide still running would otherwise end by hiding the panel.
            if (getAnimation() != null) {
                getAnimation().setAnimationListener(null);
                clearAnimation();
            }
            setVisibility(visibility);
        } else if (visible) {
            // Made visible before the slide starts, so the slide in is seen from the panel's first
            // frame; the start is posted to the view's queue rather than run in this call.
            setVisibility(VISIBLE);
            post(new AnimationStarter(this, slide(1, 0)));
        } else {
            final Animation slideOut = slide(0, 1);
            // Until the listener runs, the panel stays VISIBLE. A second hide request during the
            // slide therefore starts another slide out.
            slideOut.setAnimationListener(new HideOnAnimationEnd(this));
            startAnimation(slideOut);
        }
    }

    /**
     * Offsets are in multiples of the panel's own height: 1 is one full height down, just below
     * its bottom edge, and 0 is its resting place.
     */
    private static Animation slide(final float fromHeights, final float toHeights) {
        final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromHeights, Animation.RELATIVE_TO_SELF, toHeights);
        animation.setDuration(SLIDE_DURATION);
        return animation;
    }
}
