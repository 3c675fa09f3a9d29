/*
 * Shows a title-less dialog with a transparent background that lists order ids in a RecyclerView
 * and closes when its OK button is tapped. onViewCreated styles the dialog window, fills orderIds
 * with four fixed entries and binds them to OrderIdsAdapter. The window is moved up by 100 units
 * from its default position.
 */
package com.torraro.retail.masan.questions.timelines

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.masan.questions.timelines.adapters.OrderIdsAdapter
import com.torraro.retail.masan.questions.timelines.models.OrderIdModel

class NotYetActionDialogFragment: DialogFragment(){
    private lateinit var orderIdsAdapter : OrderIdsAdapter
    /**
     * Can be assigned through setListOrderId, but onViewCreated replaces it with a new list.
     */
    var orderIds: ArrayList<OrderIdModel>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_not_yet_action_dialog,container)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE);
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Touching outside the dialog does not close it, so the OK button is the on-screen way to
        // close it.
        dialog?.setCanceledOnTouchOutside(false)

        orderIdsAdapter = OrderIdsAdapter()
        orderIds = ArrayList()
        var item = OrderIdModel()
        item.orderId = "ME018828"
        orderIds?.add(item)
        item = OrderIdModel()
        item.orderId = "MA018f82A"
        orderIds?.add(item)
        item = OrderIdModel()
        item.orderId = "MB0188d280"
        orderIds?.add(item)
        item = OrderIdModel()
        item.orderId = "MH0188f2822"
        orderIds?.add(item)

        orderIds?.let {
            orderIdsAdapter.updateData(it)
        }

        // If the fragment has no activity, the layout manager is set to null.
        getView()!!.findViewById<RecyclerView>(R.id.rv_order_ids).layoutManager = activity?.let { LinearLayoutManager(it) }
        getView()!!.findViewById<RecyclerView>(R.id.rv_order_ids).isNestedScrollingEnabled = false
        getView()!!.findViewById<RecyclerView>(R.id.rv_order_ids).adapter = orderIdsAdapter

        getView()!!.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
        }

        // The window attributes are read, changed and written back so the y offset takes effect. A
        // negative y moves the dialog up from where its gravity places it.
        val params = dialog?.window?.attributes
        params?.y = -100
        dialog?.window?.attributes = params
    }

     /**
      * Only stores the reference. Whatever is set here is overwritten when the view is created.
      */
     fun setListOrderId(list: ArrayList<OrderIdModel>?){
         this.orderIds = list
     }
}
