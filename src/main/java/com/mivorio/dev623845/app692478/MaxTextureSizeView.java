package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A view that, on its first draw, records the maximum texture size reported by a
 * hardware-accelerated canvas and then removes itself from its parent.
 */
public class MaxTextureSizeView
extends View
{

    public MaxTextureSizeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Cleared so onDraw is called at least once to read the canvas limits.
        this.setWillNotDraw(false);
    }


    public MaxTextureSizeView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        // Cleared so onDraw is called at least once to read the canvas limits.
        this.setWillNotDraw(false);
    }


    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The maximum bitmap size getters need API 14; on a software canvas the stored limits are
        // left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated())
        {
            TextureSizeLimits.maxWidth = canvas.getMaximumBitmapWidth();
            TextureSizeLimits.maxHeight = canvas.getMaximumBitmapHeight();
        }

        // The size has been read, so this view is no longer needed in the layout
        ViewGroup group = (ViewGroup)this.getParent();
        group.removeView(this);

        this.setWillNotDraw(true); // Don't draw again as we're no longer needed.
    }
}
