/*
 * Feeds notification rows to a RecyclerView and asks for the next page as the user nears the
 * bottom. The base adapter calls getItemHolder, which inflates the row through getItemView and
 * wraps it in a NotificationHolder carrying both click listeners; bindData then hands each
 * NotificationData item to that holder. setRecyclerView installs a scroll listener that fires the
 * load-more listener once and sets isLoading, and the caller must call setLoaded after appending
 * the new page or no further loads are requested.
 */
package com.torraro.retail.fragment.notification

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.fragment.notification.adapter.NotificationHolder
import com.torraro.retail.fragment.notification.adapter.OnItemClickListening
import com.torraro.retail.interfaces.OnLoadMoreListenerTimeLine
import com.torraro.retail.utils.Log
import com.torraro.shopping.feature.notification.model.NotificationData

class NotificationAdapter(val onClickListener: OnItemClickListening,
                          val onLongClickListener: OnItemClickListening)
    : BaseRecyclerAdapter() {

    var listener: (() -> Unit)? = null
    var showMessages: (() -> Unit)? = null
    private var onLoadMoreListener: OnLoadMoreListenerTimeLine? = null
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * Number of rows from the end of the list at which the next page is requested.
     */
    private val visibleThreshold = 5
    /**
     * Set when a load is requested and cleared only by setLoaded, so the many scroll events during
     * one load produce a single request.
     */
    private var isLoading: Boolean = false

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_notification)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        // Items of any other type, or any other holder type, are left unbound.
        if (data is NotificationData && holder is NotificationHolder) {
            holder.bindData(data)
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NotificationHolder(getItemView(context, parent, viewType), onClickListener, onLongClickListener)
    }

    /**
     * Delegates to the base adapter's updateData, passing only the list.
     */
    fun updateData(notificationList: List<NotificationData>, tmp: String) {
        this.updateData(notificationList)
    }

    fun setRecyclerView(recycler: RecyclerView) {
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Both values are re-read on every scroll event; the recycler must already have a
                // LinearLayoutManager set, otherwise this line or the next throws.
                this@NotificationAdapter.totalItemCount = recyclerView.layoutManager?.itemCount ?: throw NullPointerException()
                this@NotificationAdapter.lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager?)?.findLastVisibleItemPosition() ?: throw NullPointerException()
                // An empty list never triggers a load, even when it is scrolled.
                if (!isLoading && totalItemCount > 0) {
                    // Example: with 20 items and last visible position 15, 20 <= 15 + 5 holds, so
                    // a load is requested; at position 14 it does not.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            Log.d("Devon", "totalItemCount: $totalItemCount originalData: ${originalData?.size}")
                            Log.d("Devon", "lastVisibleItem: $lastVisibleItem")
                            isLoading = true
                            onLoadMoreListener!!.onLoadMore()
                        }
                    }

                }


            }
        })
    }

    fun setLoaded() {
        isLoading = false
    }

    fun setOnLoadMoreListener(mOnLoadMoreListener: OnLoadMoreListenerTimeLine?) {
        onLoadMoreListener = mOnLoadMoreListener
    }
}
