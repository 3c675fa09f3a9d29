/*
 * Scroll listener that asks for the next page near the list's end and uses the item count to tell
 * when that load has finished. loading starts true and becomes false only after the count (without
 * the optional header) grows past previousTotalItemCount. Each trigger sets it back to true, so
 * one request waits for new rows before the next can fire.
 */
package com.torraro.retail.base.recycle

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

abstract class EndLessRVScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val withHeader: Boolean = false
) : RecyclerView.OnScrollListener() {
    private var visibleThreshold = 5
    private var previousTotalItemCount = 0
    var loading = true

    init {
        when (layoutManager) {
            is GridLayoutManager -> visibleThreshold *= layoutManager.spanCount
            is StaggeredGridLayoutManager -> visibleThreshold *= layoutManager.spanCount
        }
    }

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

        // If the list shrinks, the baseline follows it down. An empty list also sets loading so
        // the next growth counts as a finished load.
        if (getItemsWithoutHeaderTotalCount() < previousTotalItemCount) {
            previousTotalItemCount = getItemsWithoutHeaderTotalCount()
            if (getItemsWithoutHeaderTotalCount() == 0) {
                loading = true
            }
        }
        // New rows arrived, so the pending load is over and the new count becomes the baseline.
        if (loading && getItemsWithoutHeaderTotalCount() > previousTotalItemCount) {
            loading = false
            previousTotalItemCount = getItemsWithoutHeaderTotalCount()
        }
        // The check uses the full count including any header, but the callback gets the count
        // without it. For example, with 20 items and no header, position 15 gives 20, which is not
        // > 20, so it fires from position 16.
        if (!loading && lastVisibleItem + visibleThreshold > getItemsTotalCount()) {
            onEndLessOfRV(getItemsWithoutHeaderTotalCount())
            loading = true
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
