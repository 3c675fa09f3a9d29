/*
 * Shows a question with a paged, searchable list of order receipts and lets the user pick one as
 * the answer. The host activity creates the fragment through newInstance with the first result,
 * then receives page and keyword requests through OnSearchListener and feeds each response back
 * through loadData. The page counter, the isLoadingPage flag and the shared receipt list tie the
 * search box, the scroll listener and loadData together. The last clicked receipt is kept for
 * getAnswer.
 */
package com.torraro.retail.pup.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.pup.adapter.PupProductReceiptAdapter
import com.torraro.retail.pup.model.OrderFinderReceiptModel
import com.torraro.retail.pup.model.OrderFinderResult
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.fragment_pup_receipt.*

class PupReceiptFragment : Fragment(), PupProductReceiptAdapter.OnItemListener {
    private var orderFinderReceiptList: MutableList<OrderFinderReceiptModel>? = null
    private var productReceiptAdapter: PupProductReceiptAdapter? = null
    private var mOrderFinderResult: OrderFinderResult? = null
    // Zero-based page index; a new search or a cleared search resets it to 0, and scrolling to the
    // end adds one.
    private var page: Int = 0
    private var searchKey: String? = null
    private var onSearchListener: OnSearchListener? = null
    private var answerOrder: OrderFinderReceiptModel? = null
    // Set while a next-page request is outstanding so that further scroll events do not request
    // the same page again; loadData clears it.
    private var isLoadingPage: Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity).load(DataSingletonHelper.getInstance().taskImage).centerCrop().into(iv_pic_survey)
        }

        // This must run before handleUI and initAdapter, because both read mOrderFinderResult.
        mOrderFinderResult = arguments?.getSerializable(NO_MORE_DATA) as OrderFinderResult
        handleUI()
        initAdapter()
        handleSearch()
    }

    // Search requests reach the host only if the context implements OnSearchListener; otherwise
    // the listener stays null and requests are silently dropped.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnSearchListener) {
            onSearchListener = context
        }
    }

    // Page 0 replaces the list and the stored result, while later pages append. For example, 20
    // shown items plus a 10-item page 1 gives 30, and isEnd is taken from the new response.
    fun loadData(orderFinderResult: OrderFinderResult?) {
        isLoadingPage = false
        if (page == 0) {
            orderFinderReceiptList?.clear()
            orderFinderReceiptList = orderFinderResult?.data as MutableList<OrderFinderReceiptModel>?
            mOrderFinderResult = orderFinderResult
        } else {
            orderFinderResult?.data?.let {
                orderFinderReceiptList?.addAll(it)
            }
            // This keeps the stored result's data pointing at the accumulated list, which
            // onItemClick indexes into.
            mOrderFinderResult?.data = orderFinderReceiptList
            mOrderFinderResult?.isEnd = orderFinderResult?.isEnd ?: false
        }
        if (productReceiptAdapter != null) {
            productReceiptAdapter?.updateData(orderFinderReceiptList)
            productReceiptAdapter?.notifyDataSetChanged()
        }
    }

    interface OnSearchListener {
        fun onSearch(page: Int, keyword: String?)
    }

    private fun handleSearch() {
        search_view.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                search_view.clearFocus()
                page = 0
                // Submitting always restarts from page 0 and falls back to the last typed key when
                // the query is null.
                onSearchListener?.onSearch(page, if (query == null) searchKey else query)
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Clearing a previous search reloads the unfiltered first page
                if (!searchKey.isNullOrEmpty() && (newText.isNullOrEmpty())) {
                    page = 0
                    onSearchListener?.onSearch(page, "")
                    search_view.clearFocus()
                }
                // The key is kept so that later pages request the same keyword, and so that a
                // later empty text can detect a cleared search.
                searchKey = newText!!
                // Returning false leaves the SearchView's default handling in place.
                return false
            }
        })
    }

    private fun handleUI() {
        tv_question_name.text = mOrderFinderResult?.question?.name
        // The description view is hidden when the text is null or empty.
        if (TextUtils.isEmpty(mOrderFinderResult?.question?.description)) {
            tv_description.visibility = View.GONE
        } else {
            tv_description.text = mOrderFinderResult?.question?.description
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pup_receipt, container, false)
    }

    private fun initAdapter() {
        orderFinderReceiptList = mOrderFinderResult?.data as MutableList<OrderFinderReceiptModel>?
        productReceiptAdapter = PupProductReceiptAdapter()
        productReceiptAdapter?.setOnItemListener(this)
        rv_product_receipt.layoutManager = LinearLayoutManager(activity)
        // Nested scrolling is turned off so the list scrolls together with its parent instead of
        // on its own.
        rv_product_receipt.isNestedScrollingEnabled = false
        rv_product_receipt.adapter = productReceiptAdapter
        productReceiptAdapter?.updateData(orderFinderReceiptList)
        productReceiptAdapter?.notifyDataSetChanged()
        rv_product_receipt.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val totalItemCount: Int? = recyclerView.layoutManager?.itemCount
                // The last visible index is shifted by one so that it can be compared with the
                // item count. For example, with 20 items and index 19 visible, 20 equals 20 and
                // the next page is requested.
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1

                // Request the next page once the last item is visible
                if (!isLoadingPage && totalItemCount == lastVisibleItem && !(mOrderFinderResult?.isEnd!!)) {
                    isLoadingPage = true
                    page += 1
                    onSearchListener?.onSearch(page, searchKey)
                }
            }
        })
    }

    // Single selection: only receipts whose id equals the clicked one get isCheck set to true, and
    // all others are cleared.
    override fun onItemClick(receipt: OrderFinderReceiptModel) {
        answerOrder = receipt
        (0 until mOrderFinderResult?.data?.size!!).forEach { index ->
            orderFinderReceiptList?.get(index)?.isCheck =
                receipt?.id.equals(mOrderFinderResult?.data!![index].id)
        }
        productReceiptAdapter?.notifyDataSetChanged()
    }

    // Returns the last clicked receipt, or null if none has been clicked yet.
    fun getAnswer(): OrderFinderReceiptModel? {
        return answerOrder
    }

    companion object {
        /**
         * The first result travels in the arguments Bundle under NO_MORE_DATA, so it must be
         * Serializable.
         */
        fun newInstance(data: OrderFinderResult?): PupReceiptFragment {
            return PupReceiptFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(NO_MORE_DATA, data)
                }
            }
        }

        const val NO_MORE_DATA = "NO_MORE_DATA"
    }
}
