/*
 * Shows a member's point history as a paged list, plus a total-point label, loaded over HTTP.
 * onActivityCreated binds the RecyclerView to the manual pagination delegate and requests the
 * first page. Later pages and refreshes come back through the paging listener, which calls
 * getBlueHistory with either the adapter's item count or zero. Each response is parsed with Gson
 * and passed to updateData on the UI thread, where offset 0 replaces the list and the total while
 * any other offset appends rows. Request subscriptions are collected in a CompositeDisposable that
 * is cleared in onDestroy.
 */
package com.torraro.retail.fragment.blueHistory

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.adapters.BlueInfoAdapter
import com.torraro.retail.base.fragment.LazyFragment
import com.torraro.retail.base.recycle.PaginationDelegateManual
import com.torraro.retail.database.bean.BlueResponse
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.view.TextViewWithImages
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject
import java.util.HashMap

class BlueHistoryFragment : LazyFragment() {

    var activity: MainActivity? = null
    private var totalPoint = "0"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_info_blue, null)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws if the host context is not a MainActivity.
        activity = context as MainActivity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This reads the inflated view with !!, so it must run after onCreateView, which
        // onActivityCreated follows.
        initAdapter()
        activity?.showWaiting()
        // Both observer callbacks hide the waiting indicator again.
        getBlueHistory(0)
    }

    override fun onFragmentReady() {

    }

    internal val adapter: BlueInfoAdapter by lazy { BlueInfoAdapter() }

    private fun initAdapter() {
        paging.setupRecyclerView(this.view!!.findViewById(R.id.rc_user_blue), adapter, false, 10)
        view!!.findViewById<RecyclerView>(R.id.rc_user_blue).itemAnimator = null
        view!!.findViewById<TextViewWithImages>(R.id.tv_refresh).setOnClickListener { paging.onRefresh() }
    }

    /**
     * The offset is the number of rows already shown when paging, and 0 for the first load or a
     * refresh.
     */
    private fun getBlueHistory(offset: Int, limit: Int? = 10) {
        val params = HashMap<String, String>()
        params["offset"] = offset.toString()
        params["limit"] = limit.toString()

        val observer = object : BaseObserver<String>(true) {
            override fun onSuccess(result: JSONObject?, response: String?) {

                activity?.hideWaiting()

                val blueResponse = Gson().fromJson(response, BlueResponse::class.java)
                // If Gson yields null, no rows, no total and no dialog are shown, and setLoaded is
                // not reached.
                if (blueResponse != null) {
                    if (blueResponse.isSuccess == 1) {

                        context?.runOnUiThread { updateData(offset, blueResponse) }
                    } else {
                        showError(blueResponse.errMsg)
                    }
                }
            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
                activity?.hideWaiting()
                showError()
            }

        }

        HttpRetrofitClientBase.getInstance().executePost("/api/member/PointHistory", params, observer)
        // The subscription is tracked only when the observer holds a disposable after executePost
        // returns.
        if (null != observer.disposable)
            disposable?.addAll(observer.disposable)

    }

    internal fun updateData(offset: Int, blueResponse: BlueResponse) {
        // An isEnd of 1 marks the last page for the paging delegate.
        paging.isEndByManual = blueResponse.isEnd == 1
        if (offset == 0) {
            // An empty first page skips the replace call, but the total label is still updated.
            if (blueResponse.blueList.isNotEmpty()) {
                adapter.updateData(blueResponse.blueList, true)
            }
            updateGUI(blueResponse)
        } else {
            adapter.updateLoadMoreData(blueResponse.blueList)
        }
        // This runs for both branches and ends the in-flight load.
        paging.setLoaded()
    }

    private fun updateGUI(blueResponse: BlueResponse) {
        try {
            // When this is called from updateData the code is already on the UI thread, so the
            // update is posted once more.
            context?.runOnUiThread {
                totalPoint = blueResponse.totalPoint
                val tv_point = view!!.findViewById<TextView>(R.id.tv_blue_point)
                tv_point.text = totalPoint
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private val disposable = CompositeDisposable()

    override fun onDestroy() {
        disposable?.clear()
        super.onDestroy()
    }

    private fun showError(messages: String? = null) {
        context?.let { context ->
            getContext()?.runOnUiThread {
                // A null or blank message falls back to the connection-error string.
                DialogUtils.showAlertDialogOneButton(context, if (null != messages && messages.isNotBlank()) messages else context.resources.getString(R.string.key_msg_connection_eror), null, false)
            }
        }

    }

    private val paging: PaginationDelegateManual by lazy { PaginationDelegateManual(object : PaginationDelegateManual.PaginationListener {
        override fun loadNextPage(page: Int, perPageCount: Int, totalItemsCount: Int) {
            // The page arguments are ignored. For example, with 20 rows loaded the request uses
            // offset 20.
            getBlueHistory(adapter.itemCount)
        }

        override fun onPagingRefresh() {
            getBlueHistory(0)
        }
    }, false) }
}
