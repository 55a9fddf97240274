/*
 * Gives each RecyclerView item a 2dp offset on every side and pads the list itself by 2dp. This
 * makes the gap at the list edges (2 + 2 = 4dp) equal to the gap between two items (2 + 2 = 4dp).
 */
package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    private int padding;

    public PaddingItemDecoration(final Context context) {
        // 2dp converted to pixels once, from the context's display density.
        this.padding = DimensionUtils.dpToPx(context, 2.0f);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // Only the left padding is compared, and padding is applied at most once per mismatch, so
        // later calls for each item do not set it again.
        if (parent.getPaddingLeft() != this.padding) {
            parent.setPadding(this.padding, this.padding, this.padding, this.padding);
            parent.setClipToPadding(false); // Show any items that might overlap with padding area.
        }

        // The same offset on all four sides of every item, whatever its position.
        outRect.top = this.padding;
        outRect.bottom = this.padding;
        outRect.left = this.padding;
        outRect.right = this.padding;
    }
}
