/*
 * A process-wide instance, bound to the application context, serves asset bitmaps. loadDrawable
 * answers from an LRU memory cache or queues a decode on a single background thread. The decode
 * reads only the bounds first, picks a power-of-two sample size that fits TextureSizeLimits, then
 * decodes the pixels. The result is put in the cache and passed to the callback, both on the main
 * thread.
 */
package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the app's asset images off the main thread, no larger than TextureSizeLimits, and keeps them
 * in a memory cache.
 */
public final class ImageCache {

    public interface BitmapLoadCallback {
        /**
         * Called on the main thread once the image is decoded and cached.
         */
        void onBitmapLoaded(BitmapDrawable image);
    }

    /**
     * Replaced whenever a call brings a different application context. The old instance, with its
     * cache and decode thread, is then no longer used.
     */
    private static ImageCache instance;

    private final Context context;
    /**
     * One thread, so decodes run one at a time in the order they were requested.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    /** Sized in kilobytes: an eighth of the heap. */
    private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(final String path, final BitmapDrawable image) {
            // Counted in kilobytes to match the limit. For example, a 96 x 64 bitmap at the
            // default four bytes per pixel is 24576 bytes, counted as 24.
            return image.getBitmap().getByteCount() / 1024;
        }
    };

    private ImageCache(final Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(final Context context) {
        // Keeps the application context, not the caller's, so the shared instance does not hold a
        // screen alive.
        final Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new ImageCache(application);
        }
        return instance;
    }

    /**
     * Returns the cached image, or null and calls the callback back once the image is loaded; an
     * image that cannot be read calls nothing back.
     */
    public BitmapDrawable loadDrawable(final String path, final BitmapLoadCallback callback) {
        final BitmapDrawable cached = cache.get(path);
        if (cached != null) {
            return cached;
        }
        // Nothing checks for a decode already queued for the same path. Two quick misses on one
        // path decode it twice, and both callbacks are called.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable image = decode(path);
                // A failed decode posts nothing, so its callback is never called and the next
                // request for that path tries again.
                if (image != null) {
                    mainThread.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cached before the callback runs, so a request made from inside the
                            // callback finds the image.
                            cache.put(path, image);
                            callback.onBitmapLoaded(image);
                        }
                    });
                }
            }
        });
        // Null means the caller has to wait for the callback.
        return null;
    }

    private BitmapDrawable decode(final String path) {
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight; no pixel memory is allocated.
            options.inJustDecodeBounds = true;
            decodeAsset(path, options);
            options.inSampleSize = 1;
            // Doubles the sample size until both dimensions fit, using integer division. For
            // example, 96 x 64 with both limits at 40 tries 1 (96 > 40), then 2 (48 > 40), then
            // stops at 4, which gives 24 x 16.
            while (options.outWidth / options.inSampleSize > TextureSizeLimits.maxWidth
                    || options.outHeight / options.inSampleSize > TextureSizeLimits.maxHeight) {
                options.inSampleSize *= 2;
            }
            // Second pass: decodes the pixels at the chosen sample size, opening the asset again
            // because the first stream is already closed.
            options.inJustDecodeBounds = false;
            final Bitmap bitmap = decodeAsset(path, options);
            // BitmapFactory returns null for data it cannot decode, and that ends as a null
            // drawable.
            return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
        } catch (IOException e) {
            // A missing or unreadable asset also ends as null, so no callback follows.
            return null;
        }
    }

    private Bitmap decodeAsset(final String path, final BitmapFactory.Options options) throws IOException {
        final InputStream in = context.getAssets().open(path);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed even when decoding throws.
            in.close();
        }
    }
}
