/*
 * Connects a RecyclerView and a SwipeRefreshLayout to page-by-page loading. setupRecyclerView
 * installs a linear or grid layout, the adapter, and an EndLessRVScrollListener. When triggered,
 * that listener checks isLoadMoreAble, advances currentPage, adds a loading row and asks
 * paginationListener for the next page. A pull to refresh resets the counter and the scroll
 * listener through clearFlat before calling onPagingRefresh. Until setupRecyclerView runs with a
 * non-null recycler, adapter stays null and isLoading returns false.
 */
package com.torraro.retail.base.recycle

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.torraro.retail.R
import com.torraro.retail.utils.Log

class PaginationDelegate(
    val paginationListener: PaginationListener?,
    private val fixSize: Boolean = true
) : SwipeRefreshLayout.OnRefreshListener {

    private var adapter: BaseRecyclerAdapter? = null
    var currentPage = 0
        private set
    /**
     * When true, a short page ends paging. clearFlat sets it to false so more pages can still be
     * requested.
     */
    var isEndByManual = true

    private var endScroll: EndLessRVScrollListener? = null

    fun setupRecyclerView(
        recycler: RecyclerView?,
        adapter: BaseRecyclerAdapter,
        isGrid: Boolean,
        perPageCount: Int,
        spanCount: Int = SPAN_COUNT
    ) {
        recycler?.let {
            this.adapter = adapter
            val context = it.context
            val layoutManager =
                if (isGrid) {
                    val gridLayoutManager = GridLayoutManager(context, spanCount)
                    val spacing =
                        context.resources.getDimensionPixelSize(R.dimen.recycler_divider_space)
                    // Adds spacing between grid cells, sized from a dimension resource, only for
                    // the grid layout.
                    it.addItemDecoration(GridSpaceDecoration(spacing, spanCount))
                    gridLayoutManager
                } else {
                    LinearLayoutManagerWrapper(context)
                }
            it.layoutManager = layoutManager
            it.adapter = adapter
            it.setHasFixedSize(fixSize)
            // Built on the layout manager just assigned, with withHeader left false, so the full
            // item count is passed.
            endScroll = object : EndLessRVScrollListener(it.layoutManager!!) {
                override fun onEndLessOfRV(totalItemsCount: Int) {
                    Log.e(
                        "MANDB",
                        ":onEndLessOfRV [${currentPage}] [${totalItemsCount}] [${isEndByManual}]"
                    )
                    // The page checked is the one that would be requested. currentPage and the
                    // loading row change only when a listener exists.
                    if (isLoadMoreAble(currentPage + 1, perPageCount, totalItemsCount)) {
                        paginationListener?.let {
                            currentPage += 1
                            adapter.addLoading()
                            it.loadNextPage(currentPage, perPageCount, totalItemsCount)
                        }
                    }
                }
            }
            it.addOnScrollListener(endScroll!!)
        }
    }

    fun setupSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout?) {
        swipeRefreshLayout?.setOnRefreshListener(this)
        swipeRefreshLayout?.setColorSchemeResources(R.color.colorOrange)
    }

    /**
     * For example, for page 2 with 10 per page, 20 items pass at once. With 15 items, it passes
     * only when isEndByManual is false and the last row is not the loading placeholder.
     */
    fun isLoadMoreAble(page: Int, perPageCount: Int, totalItemsCount: Int): Boolean {
        return if (totalItemsCount >= (page * perPageCount)) {
            true
        } else if (!isEndByManual && !isLoading(totalItemsCount - 1)) {
            true
        } else false
    }

    /**
     * True when the row at pos is the loading placeholder.
     */
    fun isLoading(pos: Int): Boolean {
        return adapter?.getCurrentItem<ItemChangeAble>(pos) is BaseRecyclerAdapter.LoadingItem
    }

    override fun onRefresh() {
        clearFlat()
        paginationListener?.onPagingRefresh()
    }

    fun clearFlat() {
        currentPage = 0
        // A reload that brings fewer rows than before does not re-arm the scroll listener, so it
        // is re-armed here.
        endScroll?.loading = false
        isEndByManual = false
    }

    interface PaginationListener {
        fun loadNextPage(page: Int, perPageCount: Int, totalItemsCount: Int)
        fun onPagingRefresh() {}
    }

    companion object {
        private const val SPAN_COUNT = 2
    }
}
