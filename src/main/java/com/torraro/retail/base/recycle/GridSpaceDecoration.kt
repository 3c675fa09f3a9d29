/*
 * Derives each item's insets from its adapter position alone, once per item.
 */
package com.torraro.retail.base.recycle

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Puts spacing px between the columns and rows of a grid of spanCount columns; none at its edges.
 */
class GridSpaceDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        // With spacing 10 and spanCount 3, the columns get left/right of 0/7, 3/4 and 6/0. Each
        // inner gap is exactly 10 (7+3 and 4+6) despite integer division, and the outer edges stay
        // 0.
        outRect.left = column * spacing / spanCount
        outRect.right = spacing - (column + 1) * spacing / spanCount
        if (position >= spanCount) {
            outRect.top = spacing
        }
    }
}
