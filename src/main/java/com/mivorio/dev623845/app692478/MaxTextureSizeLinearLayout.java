package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A linear layout that, on its first draw, records the maximum texture size reported by a
 * hardware-accelerated canvas and then stops drawing itself.
 */
public class MaxTextureSizeLinearLayout
extends LinearLayout
{

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A LinearLayout skips onDraw by default, so the flag is cleared to get at least one draw.
        this.setWillNotDraw(false);
    }


    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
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

        this.setWillNotDraw(true); // Don't draw again as we're no longer needed.
    }
}
