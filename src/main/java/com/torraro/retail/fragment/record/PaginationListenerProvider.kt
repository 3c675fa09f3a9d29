/*
 * Builds the pagination listener for the team timeline. Both paging and pull-to-refresh go to the
 * normal remote fetch, or to the search fetch with the same page when a search key is set.
 */
package com.torraro.retail.fragment.record

import android.support.v4.widget.SwipeRefreshLayout
import android.text.TextUtils
import com.torraro.retail.R
import com.torraro.retail.base.recycle.PaginationDelegateManual.PaginationListener
import com.torraro.retail.helpers.AppHelper

internal class PaginationListenerProvider(private val fragment: TeamTimelineFragment) :
    () -> PaginationListener {

    /**
     * Each call returns a new listener object bound to the same fragment.
     */
    override fun invoke(): PaginationListener {
        return object : PaginationListener {
            override fun loadNextPage(
                page: Int,
                perPageCount: Int,
                totalItemsCount: Int
            ) {
                if (TextUtils.isEmpty(fragment.searchKey)) {
                    fragment.beginFetchDataFromRemote(page)
                } else {
                    fragment.beginFetchDataSearch(page, fragment.searchKey)
                }
            }

            /**
             * Refresh resets select-all and the button and filter UI before reloading from page 0;
             * offline it only stops the swipe spinner, so the spinner does not keep spinning.
             */
            override fun onPagingRefresh() {
                if (AppHelper.isOnline()) {
                    fragment.viewModel.isSelectAll = false
                    fragment.updateButtonUi()
                    fragment.updateFilterBackground()
                    if (TextUtils.isEmpty(fragment.searchKey)) {
                        fragment.beginFetchDataFromRemote(0)
                    } else {
                        fragment.beginFetchDataSearch(0, fragment.searchKey)
                    }
                } else fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeContainer).isRefreshing =
                    false
            }
        }
    }
}
