/*
 * Shows a paged, searchable list of store locations loaded from a remote endpoint, and opens a
 * store screen when a location is tapped. When the lazy fragment is ready, initUi connects a
 * PaginationDelegate and the search view to one shared adapter, and getData then starts the first
 * fetch if the device is online. Each fetch posts offset and limit, parses the "data_list" array
 * into StoreInfo items, and replaces or appends the adapter data depending on whether the offset
 * is above zero. Search filtering runs locally through an adapter transformer. Failed requests and
 * non-1 results stop the refresh spinner and show an alert dialog.
 */
package com.torraro.retail.fragment.record

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.base.fragment.LazyFragment
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.base.recycle.OnItemClickListening
import com.torraro.retail.base.recycle.PaginationDelegate
import com.torraro.retail.constants.AppConstant
import com.torraro.retail.database.bean.StoreInfo
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.inflate
import com.torraro.retail.extension.visible
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.Log
import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_location.*

import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class RecordLocationFragment : LazyFragment(), OnItemClickListening {


    companion object {
        /**
         * Page size, sent as the request limit and also passed to the pagination delegate, so each
         * page asks for up to 200 items.
         */
        private const val PER_PAGE = 200
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_location, null)
    }


    override fun onFragmentReady() {
        initUi()
        getData()
    }

    private fun initUi() {
        // Paging and search filtering both work on the same lazily built recyclerAdapter instance.
        val pagination = PaginationDelegate(paginationListener)
        pagination.setupRecyclerView(rc, recyclerAdapter, false, PER_PAGE)
        pagination.setupSwipeRefreshLayout(swipeContainer)

        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting only clears focus; the list is already filtered on each text change.
                search_view.clearFocus()
                return true
            }

            override fun onQueryTextChange(query: String?): Boolean {
                // An empty or cleared query removes the transformer and restores the full list.
                // Otherwise an item is kept only if its storeName contains the query, ignoring
                // case, so "mart" matches "SuperMart". Rows that are not StoreInfo are hidden
                // while a query is active.
                if (query == null || query.isEmpty()) {
                    recyclerAdapter.addTransformer(null)
                } else {
                    recyclerAdapter.addTransformer { data ->
                        if (data is StoreInfo) {
                            data.storeName.contains(query, ignoreCase = true)
                        } else false
                    }
                }

                return true
            }
        })

    }

    private fun getData() {
        //get new data from remote server
        if (AppHelper.isOnline()) {
            // The spinner is turned off later, in updateData or showError.
            swipeContainer.isRefreshing = true
            beginFetchDataFromRemote(0)
        } else { //offline
            // When offline, no fetch is made and only the background placeholder is shown.
            rv_background.visible()
        }
    }

    private fun beginFetchDataFromRemote(offset: Int, keyword: String? = null) {

        // All values are sent as strings, and keyword is added only when it is non-empty.
        val params = HashMap<String, String>()
        params["offset"] = "" + offset
        params["limit"] = "" + PER_PAGE
        if (keyword != null && keyword.isNotEmpty()) {
            params["keyword"] = "" + keyword
        }
        val baseObserver = object : BaseObserver<String>(true) {
            override fun onSuccess(obj: JSONObject?, msg: String?) {
                Log.e("MANDB", "onSuccess--->")
                val gSon = Gson()
                val dataList = ArrayList<StoreInfo>()
                if (obj != null) {
                    val mResult = obj.optInt("result").toString()
                    // optInt returns 0 when "result" is missing, so only an explicit 1 counts as
                    // success.
                    if (mResult == "1") {
                        val responseArr = obj.optJSONArray("data_list")

                        // A result of 1 must come with a "data_list" array, because the array is
                        // read with !!.
                        val count = responseArr!!.length()
                        for (i in 0 until count) {
                            // An entry that fails to parse is logged and skipped, so a page can
                            // hold fewer items than the server sent.
                            try {
                                val model = gSon.fromJson(responseArr!!.get(i).toString(), StoreInfo::class.java)
                                dataList.add(model)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }

                        }

                        // An offset of 0 (the first load or a pull refresh) replaces the list, and
                        // any positive offset appends to it.
                        updateData(dataList,offset>0)

                    } else {
                        showError()
                    }

                } else {
                    showError()
                }


            }

            override fun onFailure(e: Throwable?, errorMsg: String?) {
                showError()
            }
        }

        HttpRetrofitClientBase.getInstance().executePostWithoutTimeOutSubmitUI(AppConstant.URL + "/GetListTaskByLocation", params, baseObserver)
        // The request's disposable is added to disposible along with the fragment's other
        // subscriptions.
        disposible.addAll(baseObserver.getDisposable())
    }

    private val paginationListener: PaginationDelegate.PaginationListener by lazy {
        object : PaginationDelegate.PaginationListener {
            override fun loadNextPage(page: Int, perPageCount: Int, totalItemsCount: Int) {
                // The page value from the delegate is sent unchanged as the offset.
                beginFetchDataFromRemote(page)
            }

            override fun onPagingRefresh() {
                // A pull refresh restarts at offset 0, which makes updateData replace the list.
                beginFetchDataFromRemote(0)
            }
        }
    }

    private fun updateData(data: List<StoreInfo>, isLoadMore: Boolean) {
        // Returns early when the fragment is detached, so a late response does not touch views.
        if (context == null)
            return

        swipeContainer.isRefreshing = false
        if (isLoadMore) {
            recyclerAdapter.updateLoadMoreData(data)
        } else {
            recyclerAdapter.updateData(data)
        }

    }

    private fun showError() {
        // Does nothing without a context; otherwise the spinner reset and dialog are posted to the
        // UI thread.
        context?.let {
            context?.runOnUiThread {
                swipeContainer?.isRefreshing = false
                DialogUtils.showAlertDialogOneButton(it, resources.getString(R.string.key_msg_connection_eror), null, false)
            }
        }
    }

    private val recyclerAdapter: BaseRecyclerAdapter by lazy {

        object : BaseRecyclerAdapter(this@RecordLocationFragment) {
            /**
             * Binds the address and name, and shows the customer-info icon only when
             * isCustomerAvailable is true.
             */
            override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
                if (data is StoreInfo) {
                    val itemDataModel: StoreInfo = data
                    (holder.itemView.findViewById<View>(R.id.tvContent) as TextView).text = itemDataModel.address
                    (holder.itemView.findViewById<View>(R.id.tvFullName) as TextView).text = itemDataModel.storeName

                    if (!itemDataModel.isCustomerAvailable()) {
                        holder.itemView.findViewById<View>(com.torraro.meat_deli_pro.R.id.iv_customer_info).gone()
                    } else {
                        holder.itemView.findViewById<View>(com.torraro.meat_deli_pro.R.id.iv_customer_info).visible()
                    }

                }
            }

            override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
                return parent.inflate(R.layout.card_view_location)
            }

        }
    }


    /**
     * Copies store fields into a DataModel; both name and storename get storeName, and user_id
     * comes from the "userid" preference, or is empty when that is missing.
     */
    override fun onItemClicked(item: ItemChangeAble) {
        if (item is StoreInfo) {

            val model = DataModel()
            model.storename = item.storeName
            model.name = item.storeName
            model.user_id = AppHelper.sp.getString("userid", "")
            model.customer_info_businessid = item.customer_info_businessid
            model.storelocationid = item.storeId
            model.address = item.address
            model.latitude = item.latitude.toString()
            model.longitude = item.longitude.toString()
            // Navigation happens only when storelocationid is non-empty and not "0"; otherwise the
            // tap does nothing. The host activity must be a MainActivity for the cast to succeed.
            if(!TextUtils.isEmpty(model.storelocationid)
                &&"0"!=model.storelocationid){
                (activity as MainActivity).createStoreFragment(model,0)
            }
        }
    }

    /**
     * Position-based clicks are ignored, and only the item overload acts.
     */
    override fun onItemClicked(position: Int)
    {

    }

}
