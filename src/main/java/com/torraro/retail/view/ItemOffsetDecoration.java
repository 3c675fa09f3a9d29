/*
 * Gives every RecyclerView item the same pixel offset on all four sides, so two neighbouring items
 * end up separated by twice that offset.
 */
package com.torraro.retail.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Applies the same offset on every side of each item.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
    private int mItemOffset;

    public ItemOffsetDecoration(int mItemOffset) {
        this.mItemOffset = mItemOffset;
    }

    /**
     * Resolves the dimension resource to whole pixels before delegating, so the stored offset is
     * always in pixels whichever constructor is used.
     */
    public ItemOffsetDecoration(Context context, int itemOffsetId) {
        this(context.getResources().getDimensionPixelSize(itemOffsetId));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass placed in outRect; an offset of 8 yields 8 pixels on
        // each side.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }
}
