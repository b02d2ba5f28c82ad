package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Adds equal spacing around each item and gives the recycler view
 * the same padding without clipping to it.
 */

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public ItemSpacingDecoration(Context ctx) {
        // 2 dp, converted to pixels once for this decoration.
        spacing = DisplayUtils.dpToPx(ctx, 2);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Padding is set only when the left padding differs, so it is not reapplied for every
        // item. Without clipping, items can scroll through the padding. Edges get 2 dp padding
        // plus a 2 dp offset, and neighbours sit 2 + 2 = 4 dp apart.
        if (parent.getPaddingLeft() != spacing) {
            parent.setPadding(spacing, spacing, spacing, spacing);
            parent.setClipToPadding(false);
        }

        outRect.top = spacing;
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
