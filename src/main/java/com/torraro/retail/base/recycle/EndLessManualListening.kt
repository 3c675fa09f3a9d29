/*
 * Scroll listener that asks for the next page once the last visible item comes within a threshold
 * of the list's end. After it fires, isLoading stays true until the caller sets it back to false,
 * and no new request fires before then.
 */
package com.torraro.retail.base.recycle

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

abstract class EndLessManualListening(private val layoutManager: RecyclerView.LayoutManager) :
    RecyclerView.OnScrollListener() {
    private var visibleThreshold = 5
    var isLoading: Boolean = false

    /**
     * The threshold is counted in items, so a grid with 3 spans gets 15 items, which is five rows.
     */
    init {
        when (layoutManager) {
            is GridLayoutManager -> visibleThreshold *= layoutManager.spanCount
            is StaggeredGridLayoutManager -> visibleThreshold *= layoutManager.spanCount
        }
    }

    /**
     * Returns the largest of the per-span last positions, or 0 for an empty array.
     */
    private fun getLastVisibleItem(lastVisibleItemPositions: IntArray): Int {
        var maxSize = 0
        for (i in lastVisibleItemPositions.indices) {
            if (i == 0) {
                maxSize = lastVisibleItemPositions[i]
            } else if (lastVisibleItemPositions[i] > maxSize) {
                maxSize = lastVisibleItemPositions[i]
            }
        }
        return maxSize
    }

    override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {

        var lastVisibleItem = 0
        when (layoutManager) {
            is StaggeredGridLayoutManager -> {
                val lastVisibleItemPositions = layoutManager.findLastVisibleItemPositions(null)
                lastVisibleItem = getLastVisibleItem(lastVisibleItemPositions)
            }
            is GridLayoutManager -> {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            }
        }

        // For example, a linear list with 20 items whose last visible position is 15 gives 15 + 5
        // = 20 <= 20, so it fires. At position 14 it does not. An empty adapter never fires.
        if (!isLoading && getItemsTotalCount() > 0 && getItemsTotalCount() <= lastVisibleItem + visibleThreshold) {
            isLoading = true
            onEndLessOfRV(
                getItemsTotalCount()
            )
        }
    }

    private fun getItemsTotalCount(): Int {
        return layoutManager.itemCount
    }

    abstract fun onEndLessOfRV(totalItemsCount: Int)
}
