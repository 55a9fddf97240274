/*
 * The callback handed to ImageCache, which puts a decoded thumbnail into a view that may since
 * have been reused. The view's tag acts as the guard, and the weak reference lets the view be
 * collected while the decode runs.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts a loaded thumbnail into its view only while the view's tag still names that path, then
 * clears the tag.
 */
final class ImageLoadTask implements ImageCache.BitmapLoadCallback {
    private final WeakReference<ImageView> viewRef;
    private final String path;

    ImageLoadTask(final ImageView view, final String path) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.path = path;
    }

    @Override
    public void onBitmapLoaded(final BitmapDrawable image) {
        final ImageView view = viewRef.get();
        // A reused view has been tagged with another path, so a late image for the old path is
        // dropped here.
        if (view != null && path.equals(view.getTag())) {
            view.setImageDrawable(image);
            view.setTag(null);
        }
    }
}
