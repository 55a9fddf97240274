/*
 * Unlike PhotoView's listener, this callback gets no RectF of the displayed image.
 */
package com.github.chrisbanes.photoview;

/**
 * Stand-in for PhotoView's matrix-change listener (see PhotoView): called when the shown image's
 * matrix changes.
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged();
}
