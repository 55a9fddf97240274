/*
 * Bitmap-load callback that puts a loaded image into a PhotoView only while the view still carries
 * the matching string tag, so a view reused for another image ignores an older result.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.drawable.BitmapDrawable;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.SoftReference;

public final class TaggedPhotoViewCallback implements ImageCache.BitmapLoadCallback {
    /**
     * A soft reference, so a pending load does not keep the view from being reclaimed under memory
     * pressure.
     */
    private final SoftReference<PhotoView> viewRef;
    private final String tag;

    public TaggedPhotoViewCallback(final PhotoView view, final String tag) {
        this.viewRef = new SoftReference<>(view);
        this.tag = tag;
    }

    @Override
    public void onBitmapLoaded(final BitmapDrawable image) {
        final PhotoView photoView = this.viewRef.get();
        if (photoView == null) {
            return;
        }

        final Object viewTag = photoView.getTag();
        // A null or non-string tag means the view is not waiting for this load.
        if (!(viewTag instanceof String)) {
            return;
        }
        // The comparison ignores case; clearing the tag afterwards makes any later delivery for
        // this tag skip the view.
        if (((String) viewTag).equalsIgnoreCase(this.tag)) {
            photoView.setImageDrawable(image);
            photoView.setTag(null);
        }
    }
}
