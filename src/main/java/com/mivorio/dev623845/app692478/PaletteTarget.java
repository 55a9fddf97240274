/*
 * Glide target with no view that receives a decoded Palette and hands it to a PaletteListener. The
 * public constructor asks for Integer.MIN_VALUE as both sizes, which is Glide's SIZE_ORIGINAL, so
 * the source is loaded at its own size. getSize reports these stored sizes to Glide, or throws if
 * they are invalid.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.util.Util;

public final class PaletteTarget extends BaseTarget<Palette> {
    /**
     * Package-private and not final, so it can be replaced or cleared after construction.
     */
    PaletteListener listener;
    /**
     * Fixed at construction; the only way to set them is through the private constructor.
     */
    private final int targetWidth, targetHeight;

    public PaletteTarget(final PaletteListener listener) {
        // Both values are SIZE_ORIGINAL, which Util.isValidDimensions accepts, so getSize does not
        // throw for this constructor.
        this(listener, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(final PaletteListener listener, final int targetWidth, final int targetHeight) {
        this.listener = listener;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Valid means each size is above zero or is SIZE_ORIGINAL; Glide waits for this callback
        // before starting the load.
        if (Util.isValidDimensions(targetWidth, targetHeight)) {
            cb.onSizeReady(targetWidth, targetHeight);
        } else {
            // A size of zero or a negative value other than SIZE_ORIGINAL ends up here.
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + targetWidth + " and height: " + targetHeight
                    + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public void onLoadFailed(Exception e, final Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
    }

    /**
     * The animation argument is ignored; the palette is only passed on.
     */
    @Override
    public void onResourceReady(final Palette resource, GlideAnimation<? super Palette> transition) {
        // A null listener drops the result.
        if (listener != null) {
            listener.onPaletteReady(resource);
        }
    }
}
