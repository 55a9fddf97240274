/*
 * Builds a rectangle drawable filled with a top-to-bottom gradient of one colour whose alpha rises
 * along a cubic curve, and keeps it in a small LruCache under a fixed key. Later calls return the
 * same instance until it is evicted, so all callers share that one drawable.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.LruCache;

public final class GradientDrawableCache {
    /**
     * Holds up to ten entries, but this class only ever stores the one fixed key.
     */
    private static final LruCache<Integer, Drawable> cache = new LruCache<>(10);

    public static Drawable getPlaceholder() {
        // fixed cache key for this gradient
        final int key = -1526726204;
        Drawable drawable = cache.get(key);
        if (drawable == null) {
            final float start_x = 0;
            final float start_y = 0;
            final float end_x = 0;
            final float end_y = 1;
            final int color = -452984832;

            // Evaluates to 12 gradient stops.
            final int steps = Math.max(12, 2);

            PaintDrawable paintDrawable = new PaintDrawable();
            paintDrawable.setShape(new RectShape());
            final int[] colors = new int[steps];

            final int r = Color.red(color);
            final int g = Color.green(color);
            final int b = Color.blue(color);
            final int a = Color.alpha(color);

            for (int i = 0; i < steps; i++) {
                final float power = 3.0f;
                // Stop i gets (i/11)^3 of the base alpha: stop 0 is fully transparent, stop 5
                // about 9% and stop 11 the full base alpha.
                final float value = (float) Math.pow(1.0f * i / (steps - 1), power);
                final float minVal = Math.max(0.0f, Math.min(1.0f, value));
                colors[i] = Color.argb((int)(a * minVal), r, g, b);
            }

            // Called for each new size, so the gradient always spans from the top edge to the
            // bottom edge; null positions space the stops evenly.
            paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                @Override
                public Shader resize(final int width, final int height) {
                    return new LinearGradient(width * start_x, height * start_y, width * end_x, height * end_y, colors, null, Shader.TileMode.CLAMP);
                }
            });

            drawable = paintDrawable;
            cache.put(key, drawable);
        }

        return drawable;
    }
}
