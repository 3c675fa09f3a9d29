/*
 * Each invoke creates a new pagination listener for the fragment. It loads pages from the plain
 * remote feed, or from the search request when the fragment holds a search key.
 */
package com.torraro.retail.fragment.record

import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils

import com.torraro.retail.R
import com.torraro.retail.base.recycle.PaginationDelegateManual
import com.torraro.retail.helpers.AppHelper

internal class PaginationListenerFactory(private val fragment: TimelineFragment) : () -> PaginationDelegateManual.PaginationListener {
    override fun invoke() = object : PaginationDelegateManual.PaginationListener {
        override fun loadNextPage(page: Int, perPageCount: Int, totalItemsCount: Int) {
            // The search key is read each time a page loads, so setting or clearing it switches
            // later pages between feed and search.
            if (TextUtils.isEmpty(fragment.searchKey)) {
                fragment.beginFetchDataFromRemote(page)
            } else {
                fragment.beginFetchDataSearch(page, fragment.searchKey)
            }

        }

        override fun onPagingRefresh() {
            if (AppHelper.isOnline()) {
                // Select-all is reset before the button and filter views are updated, so they show
                // the cleared state.
                fragment.viewModel.isSelectAll = false
                fragment.updateButtonUi()
                fragment.updateFilterBackground()

                if (TextUtils.isEmpty(fragment.searchKey)) {
                    fragment.beginFetchDataFromRemote(0)
                } else {
                    fragment.beginFetchDataSearch(0, fragment.searchKey)
                }

            } else {
                // While offline no request is made, so the refresh spinner is stopped here. The
                // fragment's view must exist, or the !! throws.
                fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing = false
            }
        }
    }
}
