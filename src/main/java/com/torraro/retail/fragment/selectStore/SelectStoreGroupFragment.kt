/*
 * Shows a list of stores for the user to pick one from, with a search box and a store-group
 * filter. The first list comes from a SelectStoreGroupModel passed in the arguments; after that,
 * searching, group changes, refresh and paging all go through beginFetchDataSearch, which posts to
 * "/retail/StoreList" and fills the adapter on the UI thread. Page 0 of any request resets paging
 * and records the keyword that later pages reuse. Tapping a row checks that store, and confirm
 * passes it to the ConfirmListener and DataSingletonHelper, or shows an alert if no store has been
 * picked.
 */
package com.torraro.retail.fragment.selectStore

import com.torraro.retail.extension.requireView
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.adapters.CustomSpinnerIconAdapter
import com.torraro.retail.base.recycle.PaginationDelegate
import com.torraro.retail.extension.setOnclickSingle
import com.torraro.retail.fragment.selectStore.adapter.SelectStoreAdapter
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.models.SelectGroupModel
import com.torraro.retail.models.SelectStoreGroupModel
import com.torraro.retail.models.SelectStoreModel
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.DialogUtils

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_select_store_group.view.*

import org.json.JSONException
import org.json.JSONObject

class SelectStoreGroupFragment : Fragment(), SelectStoreAdapter.OnItemListener {
    /**
     * Set through setConfirmListener, normally by newInstance. When it is null, confirm still
     * stores the selection in DataSingletonHelper.
     */
    private var mConfirmListener: ConfirmListener? = null

    var mSelectStoreGroupModel: SelectStoreGroupModel? = null
    var group: SelectGroupModel? = null
    /**
     * Latest text in the search box, updated on every change even before submit, so a
     * pull-to-refresh searches what is typed right now.
     */
    var searchKey: String? = null
    /**
     * Keyword of the most recent page-0 request. loadNextPage reuses it, so appended pages match
     * the query that produced the first page, whatever has been typed since.
     */
    private var pageKeyword: String? = null
    private var mSelectStoreList: List<SelectStoreModel>? = null

    private val paginationListener: PaginationDelegate.PaginationListener by lazy {
        object : PaginationDelegate.PaginationListener {
            override fun loadNextPage(page: Int, perPageCount: Int, totalItemsCount: Int) {
                // Next pages reuse the keyword of the query that produced page 0.
                beginFetchDataSearch(page, pageKeyword)
            }

            /**
             * Refresh only refetches when the device is online and the box holds text; with an
             * empty box the refresh does nothing.
             */
            override fun onPagingRefresh() {
                if (AppHelper.isOnline() && !TextUtils.isEmpty(searchKey))
                    beginFetchDataSearch(0, searchKey)
            }
        }
    }

    private val delegate: PaginationDelegate = PaginationDelegate(
        paginationListener,
        false
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().iv_close.setOnclickSingle {
            activity?.onBackPressed()
        }

        // newInstance must have supplied this argument, because casting a missing (null) value to
        // the non-null type throws.
        mSelectStoreGroupModel =
            arguments?.getSerializable(NO_MORE_DATA) as SelectStoreGroupModel
        mSelectStoreList = mSelectStoreGroupModel?.storeList

        initAdapter()
        requireView().tv_group.setOnclickSingle {

            // Uses the bottomSheetSelectGroup field when it is set; otherwise it builds a sheet
            // for this tap.
            var bottomSheetSelectGroup = bottomSheetSelectGroup
            if (bottomSheetSelectGroup == null)
                bottomSheetSelectGroup = BottomSheetSelectGroup(activity!!)
            bottomSheetSelectGroup.setData(mSelectStoreGroupModel?.storeGroupList)
            bottomSheetSelectGroup.setOnApplyListener(object :
                BottomSheetSelectGroup.OnApplyListener {
                override fun onApply(selectGroupModel: SelectGroupModel?) {
                    // Applying a checked group filters by it and applying an unchecked one clears
                    // the filter. Both restart at page 0 with an empty keyword, so pageKeyword
                    // becomes empty and the typed search text is dropped.
                    if (selectGroupModel?.isCheck!!) {
                        group = selectGroupModel
                        beginFetchDataSearch(0, "")
                    } else {
                        group = null
                        beginFetchDataSearch(0, "")
                    }
                }
            })
            bottomSheetSelectGroup.show()
        }

        requireView().tv_confirm.setOnclickSingle {
            // A store counts as chosen only after a row tap has set selectedStore.
            if (getAnswer() != null) {
                mConfirmListener?.onConfirmListener(getAnswer())
                DataSingletonHelper.getInstance().selectStoreModel = getAnswer()
            } else
                DialogUtils.showAlertDialogOneButton(
                    activity,
                    getString(R.string.key_select_store_address)
                )
                    .show()
        }
        handleSearch()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_select_store_group,
            container, false
        )
    }

    private fun initUI() {

        val adapter = CustomSpinnerIconAdapter(
            activity!!,
            android.R.layout.simple_spinner_item,
            Array(mSelectStoreGroupModel?.storeGroupList?.size!!) {
                mSelectStoreGroupModel?.storeGroupList?.get(it)?.storeGroupName
            }
        )
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice)
    }

    private fun handleSearch() {
        requireView().search_view.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                requireView().search_view.clearFocus()
                beginFetchDataSearch(0, query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Only records the text; no request is sent until the query is submitted or the
                // list is refreshed.
                searchKey = newText!!

                return false
            }
        })
    }

    /**
     * The page number itself is sent as the offset, not multiplied by LIMIT. For example, page 2
     * with group null and keyword "abc" posts offset=2, limit=10 and keyword=abc.
     */
    fun beginFetchDataSearch(page: Int, keyword: String? = null) {
        if (page == 0) {
            // Page 0 starts a new query, so the delegate is cleared and the keyword is saved for
            // loadNextPage.
            delegate.clearFlat()
            pageKeyword = keyword
        }
        val paramsMap = HashMap<String, String>()
        paramsMap["offset"] = "$page"
        paramsMap["limit"] = "$LIMIT"
        // groupid and keyword are left out when they are empty, so the server receives no filter
        // for them.
        if (group?.storeGroupId != null && group?.storeGroupId?.length!! > 0)
            paramsMap["groupid"] = "${group?.storeGroupId}"
        if (keyword != null && keyword.length > 0)
            paramsMap["keyword"] = "$keyword"

        HttpRetrofitClientBase
            .getInstance()
            .executePost(
                "/retail" + "/StoreList",
                paramsMap,
                object : BaseObserver<String>(true) {
                    override fun onSuccess(result: JSONObject, response: String) {
                        try {
                            // The response is applied only when ask_store_before_task is present
                            // and equals 1; any other value leaves the list untouched. A
                            // non-integer value makes getInt throw JSONException, which the catch
                            // below handles.
                            if (result.has("ask_store_before_task") && result.getInt("ask_store_before_task") == 1) {
                                val responseDto = Gson().fromJson(
                                    response,
                                    SelectStoreGroupModel::class.java
                                )
                                // The adapter and views are changed on the UI thread. If the
                                // fragment has no activity by then, the result is dropped.
                                activity?.runOnUiThread(object : Runnable {
                                    override fun run() {
                                        if (page == 0) {
                                            // Page 0 replaces the list, and later pages are
                                            // appended to it.
                                            selectStoreAdapter.updateData(responseDto.storeList)
                                        } else {
                                            selectStoreAdapter.updateLoadMoreData(responseDto.storeList)
                                        }

                                        if (page == 0) {
                                            // The header shows the chosen group's name, or the
                                            // generic prompt when no group or an unnamed group is
                                            // set; it is refreshed only on first pages.
                                            if (TextUtils.isEmpty(group?.storeGroupName))
                                                requireView().tv_group?.text =
                                                    getString(R.string.key_select_store)
                                            else
                                                requireView().tv_group?.text =
                                                    group?.storeGroupName
                                        }
                                    }
                                })
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }

                    // Failures leave the current list and header as they were.
                    override fun onFailure(e: Throwable, errorMsg: String?) {}

                })
    }

    private lateinit var selectStoreAdapter: SelectStoreAdapter
    /**
     * Must run after mSelectStoreList is read from the arguments, since it shows that list before
     * any request is made. The delegate then watches the RecyclerView for paging in steps of
     * LIMIT.
     */
    private fun initAdapter() {
        selectStoreAdapter = SelectStoreAdapter()
        selectStoreAdapter.setOnItemListener(this)
        requireView().rv_product_receipt.layoutManager = LinearLayoutManager(activity)
        requireView().rv_product_receipt.isNestedScrollingEnabled = false
        requireView().rv_product_receipt.adapter = selectStoreAdapter
        selectStoreAdapter.updateData(mSelectStoreList)
        delegate.setupRecyclerView(
            requireView().rv_product_receipt, selectStoreAdapter,
            false, LIMIT
        )
    }

    private var selectedStore: SelectStoreModel? = null
    /**
     * Walks every row and checks only the one whose storeId matches the tapped item,
     * case-sensitively, so exactly one stays marked. The tapped item itself is remembered, not the
     * list's copy.
     */
    override fun onItemClick(item: SelectStoreModel?) {
        val data = selectStoreAdapter.getCurrentData<com.torraro.retail.base.recycle.ItemChangeAble>()
        data?.let {
            data.map {
                if (it is SelectStoreModel) {
                    it.isCheck = item?.storeId.equals(it.storeId, false)
                    if (it.isCheck)
                        selectedStore = item
                }
            }
            selectStoreAdapter.notifyDataSetChanged()
        }
    }

    fun getAnswer(): SelectStoreModel? {
        return selectedStore
    }

    fun setConfirmListener(confirmListener: ConfirmListener) {
        this.mConfirmListener = confirmListener
    }

    interface ConfirmListener {
        fun onConfirmListener(selectStoreModel: SelectStoreModel?)
    }

    var bottomSheetSelectGroup: BottomSheetSelectGroup? = null

    companion object {
        /**
         * Page size sent as limit and given to the pagination delegate.
         */
        const val LIMIT = 10
        // Bundle key for the SelectStoreGroupModel argument
        var NO_MORE_DATA = "SELECT_NO_MORE_DATA"
        /**
         * The model travels in the argument bundle, while the listener is set directly on the new
         * instance.
         */
        fun newInstance(
            data: SelectStoreGroupModel?
            , confirmListener: ConfirmListener
        ): SelectStoreGroupFragment {
            val fragment = SelectStoreGroupFragment()
            val bundle = Bundle()
            bundle.putSerializable(NO_MORE_DATA, data)
            fragment.arguments = bundle
            fragment.setConfirmListener(confirmListener)
            return fragment
        }
    }
}
