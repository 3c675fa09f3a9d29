/*
 * Shows the details of one order in a fragment that receives an OrderDetailResult through its
 * arguments bundle. newInstance stores the result under the NO_MORE_DATA key, and onViewCreated
 * reads it back into mOrderFinderResult, then calls handleUI and then initAdapter. handleUI fills
 * text views from the question, the order info and the first data entry, and drives the status
 * view. initAdapter lists that same entry's products in a RecyclerView. A shared settings helper
 * decides whether the delivery date appears and may supply a header image.
 */
package com.torraro.retail.pup.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.pup.adapter.PupProductDetailAdapter
import com.torraro.retail.pup.model.OrderDetailResult
import com.torraro.retail.pup.model.OrderFinderReceiptModel
import com.torraro.retail.pup.model.OrderProductModel
import com.torraro.retail.view.DeliveryStatusView
import com.torraro.retail.view.DeliveryTextView
import com.bumptech.glide.Glide

class PupReceiptDetailFragment : Fragment() {

    private lateinit var productReceiptAdapter: PupProductDetailAdapter

    /**
     * Set from the arguments in onViewCreated and read through answer, which returns null before
     * that point.
     */
    private var mOrderFinderResult: OrderDetailResult? = null
    private var orderFinderReceiptList: List<OrderProductModel>? = null

    val answer: OrderDetailResult?
        get() = mOrderFinderResult

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The image is loaded only when the helper holds one; otherwise the image view keeps its
        // layout content.
        if (DataSingletonHelper.getInstance().taskImage != null) {
            Glide.with(activity!!).load(DataSingletonHelper.getInstance().taskImage).centerCrop()
                .into(view.findViewById(R.id.iv_pic_survey) as ImageView)
        }

        // This key literal equals NO_MORE_DATA in the companion, so it reads what newInstance
        // stored; a non-null OrderDetailResult is expected here.
        mOrderFinderResult = arguments?.getSerializable("NO_MORE_DATA") as OrderDetailResult

        // Both calls look up child views through view, which is available because onCreateView has
        // already returned.
        handleUI(mOrderFinderResult!!)
        initAdapter()
    }


    private fun handleUI(orderFinderResult: OrderDetailResult) {
        val tvQuestionName = view!!.findViewById(R.id.tv_question_name) as TextView
        val question = orderFinderResult.question
        tvQuestionName.text = question?.name


        val tvDescription = view!!.findViewById(R.id.tv_description) as TextView
        tvDescription.text = question?.description

        val historyCreateDay = view!!.findViewById(R.id.tv_history_create_day) as TextView

        val orderInfo = orderFinderResult.order_info

        historyCreateDay.text = orderInfo?.created_date

        val tvOrderId = view!!.findViewById(R.id.tv_order_id_value) as TextView
        tvOrderId.text = orderInfo?.order_id

        val tvTotalPack = view!!.findViewById(R.id.tv_total_pack) as TextView
        tvTotalPack.text = orderInfo?.show_order_total_items

        val tvOrderPrice = view!!.findViewById(R.id.tv_order_price) as TextView
        tvOrderPrice.text = orderInfo?.formatted_total_amount

        val tvPackId = view!!.findViewById(R.id.textView16) as TextView
        // Only the first data entry is shown, so a non-null data list needs at least one entry.
        val model = orderFinderResult.data?.get(0)
        tvPackId.text = model?.pack_id

        val tvDeliveryDate = view!!.findViewById(R.id.textView18) as DeliveryTextView
        // With the setting "1" the date is shown; otherwise GONE hides the view and also removes
        // its space from the layout.
        if (isShowDeliveryOn()) {
            tvDeliveryDate.text = model?.delivery_date
            tvDeliveryDate.visibility = View.VISIBLE
        } else {
            tvDeliveryDate.visibility = View.GONE
        }

        val tvOrderAmount = view!!.findViewById(R.id.tv_order_amount) as TextView
        // Kotlin's toString on a null receiver yields the text "null", so a missing total_product
        // shows that word.
        tvOrderAmount.text = orderInfo?.total_product.toString()

        val listStatus = orderFinderResult.data?.get(0)?.getListStatusView

        val orderStatusView = view!!.findViewById(R.id.pg_order_status) as DeliveryStatusView
        // currentStep must be non-null here, while totalStep and listStatus are passed on even
        // when null.
        orderStatusView.updateData(orderFinderResult.data?.get(0)?.totalStep, orderFinderResult.data?.get(0)?.currentStep!!, listStatus)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_pup_receipt_detail, container, false)
    }


    /**
     * Whether the order delivery date should be shown.
     */
    private fun isShowDeliveryOn(): Boolean {
        // Returns true only when settings exist and show_order_delivery_date is exactly "1"; a
        // value such as "0", "true" or null hides the date.
        return DataSingletonHelper.getInstance().getMobileOtherSetting() != null &&
            "1" == DataSingletonHelper.getInstance().getMobileOtherSetting()!!.show_order_delivery_date
    }

    private fun initAdapter() {
        // Takes the products from the same first data entry that handleUI displays.
        orderFinderReceiptList = mOrderFinderResult?.data?.get(0)?.list_product
        productReceiptAdapter = PupProductDetailAdapter()
        productReceiptAdapter.setIsHeader(true)
        val recyclerView = view!!.findViewById(R.id.rc_order_detail) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        // Turning off nested scrolling keeps the list from taking part in nested scrolling with a
        // scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = productReceiptAdapter
        // The adapter is attached first and then handed the product list, which may be null.
        productReceiptAdapter.updateData(orderFinderReceiptList)
    }

    fun onItemClick(answerid: OrderFinderReceiptModel) {
    }


    companion object {

        var NO_MORE_DATA = "NO_MORE_DATA"

        /**
         * onViewCreated reads this bundle entry back, so a non-null data should be passed.
         */
        fun newInstance(data: OrderDetailResult?): PupReceiptDetailFragment {

            val fragment = PupReceiptDetailFragment()
            val args = Bundle()
            args.putSerializable(NO_MORE_DATA, data)
            fragment.arguments = args
            return fragment
        }
    }
}
