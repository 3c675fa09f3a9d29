/*
 * Calls onEndLessOfRV on each downward scroll event once the list can no longer scroll down. It
 * passes the item count, minus one when a header row is present, and keeps no loading state
 * between calls.
 */
package com.torraro.retail.base.recycle

import android.support.v7.widget.RecyclerView
import android.view.View

abstract class EndlessRecyclerViewScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val withHeader: Boolean = false
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
        // scrolling down and the list cannot scroll further down
        if (dy > 0 && !view.canScrollVertically(View.FOCUS_DOWN)) {
            onEndLessOfRV(getItemsWithoutHeaderTotalCount())
        }
    }

    private fun getItemsTotalCount(): Int {
        return layoutManager.itemCount
    }

    private fun getItemsWithoutHeaderTotalCount(): Int {
        return if (withHeader) getItemsTotalCount() - 1 else getItemsTotalCount()
    }

    abstract fun onEndLessOfRV(totalItemsCount: Int)
}
