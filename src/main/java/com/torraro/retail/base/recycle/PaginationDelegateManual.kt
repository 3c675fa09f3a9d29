/*
 * Sets up a RecyclerView with a grid or linear layout and an end-of-scroll listener that asks a
 * PaginationListener for the next page, and restarts paging on swipe refresh. setupRecyclerView
 * must run first, because it creates the scroll listener that setLoaded touches. The page counter,
 * isEndByManual and the listener's isLoading flag are shared: scrolling advances the page, while
 * onRefresh resets all three.
 */
package com.torraro.retail.base.recycle

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.torraro.retail.R
import com.torraro.retail.utils.Log

class PaginationDelegateManual(private val paginationListener: PaginationListener?,
                               private val fixSize: Boolean = true) : SwipeRefreshLayout.OnRefreshListener {

    private var endScroll: EndLessManualListening? = null

    var currentPage = 0
        private set

    private var adapter: BaseRecyclerAdapter? = null
    /**
     * Starts true, so only the count check in isLoadMoreAble gates loading and no loading row is
     * added; clearFlat turns it false.
     */
    var isEndByManual = true
    /**
     * A null recyclerView leaves everything untouched; each call on a view adds another decoration
     * and scroll listener.
     */
    fun setupRecyclerView(recyclerView: RecyclerView?,
                          adapter: BaseRecyclerAdapter,
                          isGridLayout: Boolean,
                          perPageCount: Int,
                          spanCount: Int = SPAN_COUNT) {

        if (recyclerView != null) {
            this.adapter = adapter
            val context = recyclerView.context

            val layoutManager = if (isGridLayout) {
                val gm = GridLayoutManager(context, spanCount)
                val space = context.resources.getDimensionPixelSize(R.dimen.recycler_divider_space)
                recyclerView.addItemDecoration(GridSpaceDecoration(space, spanCount))
                gm
            } else {
                LinearLayoutManagerWrapper(context)
            }

            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = adapter
            recyclerView.setHasFixedSize(fixSize)

            endScroll = object : EndLessManualListening(recyclerView.layoutManager!!) {
                override fun onEndLessOfRV(totalItemsCount: Int) {
                    Log.e("MANDB", ":onEndLessOfRV [${currentPage}] [$totalItemsCount] [${isEndByManual}]")
                    if (isLoadMoreAble(currentPage + 1, perPageCount, totalItemsCount)) {
                        paginationListener?.let {
                            // The page is incremented before the call, so after a refresh the
                            // first loadNextPage receives page 1.
                            currentPage++
                            if (!isEndByManual)
                                adapter.addLoading()
                            it.loadNextPage(currentPage, perPageCount, totalItemsCount)
                        }
                    }
                }
            }

            recyclerView.addOnScrollListener(endScroll!!)
        }
    }

    fun setupSwipeRefreshLayout(swipeRefreshLayout: SwipeRefreshLayout?) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this)
            swipeRefreshLayout.setColorSchemeResources(R.color.colorOrange)
        }
    }

    /**
     * Example: nextPage 2 with 20 per page needs at least 40 items, so 40 passes and 39 fails
     * unless isEndByManual is false, which passes every time.
     */
    fun isLoadMoreAble(nextPage: Int, perPageCount: Int, allTotalCount: Int): Boolean {
        return allTotalCount >= nextPage * perPageCount|| !isEndByManual
    }

    override fun onRefresh() {
        clearFlat()
        paginationListener?.onPagingRefresh()
    }

    /**
     * Resets the page to zero, clears the loading flag and switches to the mode where every
     * end-of-list event loads more.
     */
    fun clearFlat(){
        currentPage = 0
        setLoaded()
        isEndByManual = false
    }
    fun setLoaded() {
        endScroll?.isLoading = false
    }

    interface PaginationListener {
        fun loadNextPage(page: Int, perPageCount: Int, totalItemsCount: Int)

        /**
         * The empty default means implementers only have to supply loadNextPage.
         */
        fun onPagingRefresh(){}
    }
    companion object {
        private const val SPAN_COUNT = 2
    }

}
