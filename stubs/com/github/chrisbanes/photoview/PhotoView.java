/*
 * Never zooms: getScale is fixed at 1 and the listener fires only from setImageDrawable, unlike
 * PhotoView, which reports zoom-driven matrix changes.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the PhotoView library's zoomable image view, which no package registry here serves:
 * a plain ImageView that never zooms (its scale stays 1) and tells its matrix listener when its
 * image changes.
 */
public class PhotoView extends ImageView {
    private OnMatrixChangedListener matrixListener;

    public PhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMatrixChangeListener(final OnMatrixChangedListener listener) {
        matrixListener = listener;
    }

    /**
     * Nothing to decide here: this view never zooms, so an edge drag always reaches the parent.
     */
    public void setAllowParentInterceptOnEdge(final boolean allow) {
    }

    public float getScale() {
        return 1;
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrixListener != null) {
            matrixListener.onMatrixChanged();
        }
    }
}
