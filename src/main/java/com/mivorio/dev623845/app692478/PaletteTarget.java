package com.mivorio.dev623845.app692478;

import android.graphics.drawable.Drawable;
import android.support.v7.d.b;

import com.bumptech.glide.f.a.c;
import com.bumptech.glide.f.b.a;
import com.bumptech.glide.f.b.g;
import com.bumptech.glide.h.h;

public final class PaletteTarget extends a {
    PaletteListener listener;
    private final int targetWidth, targetHeight;

    public PaletteTarget(final PaletteListener listener) {
        // Both dimensions start as Integer.MIN_VALUE; the size check below decides whether that is
        // accepted.
        this(listener, Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    private PaletteTarget(final PaletteListener listener, final int targetWidth, final int targetHeight) {
        this.listener = listener;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    @Override
    public void a(final Drawable drawable) {
        super.a(drawable);
    }

    @Override
    public void a(g cb) {
        // If the check fails, the size callback is never invoked and the request throws instead.
        if (h.a(targetWidth, targetHeight)) {
            cb.a(targetWidth, targetHeight);
        } else {
            throw new IllegalArgumentException("Width and height must both be > 0 or Target#SIZE_ORIGINAL, but given"
                    + " width: " + targetWidth + " and height: " + targetHeight
                    + ", either provide dimensions in the constructor or call override()");
        }
    }

    @Override
    public void a(Exception e, final Drawable errorDrawable) {
        super.a(e, errorDrawable);
    }

    @Override
    public void a(final Object resource, c transition) {
        // A null listener drops the result; the resource is cast without a type check.
        if (listener != null) {
            listener.onPaletteReady((b) resource);
        }
    }
}
