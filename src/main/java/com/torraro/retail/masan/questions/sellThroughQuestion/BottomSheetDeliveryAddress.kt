/*
 * Bottom sheet that lists store addresses in a RecyclerView so the user can pick a delivery store
 * by id. The init block fills the adapter with the list and the starting selection. Tapping a row
 * only records the id locally. The update button passes the recorded id to the registered listener
 * and closes the sheet, while the other button closes it without notifying anyone.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.app.Activity
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.adapters.RVAdapterDeliveryAddress
import com.torraro.retail.models.StoreAddressModel

class BottomSheetDeliveryAddress(private val activity: Activity, private val storeAddressModels: List<StoreAddressModel>, private var storeIdSelected: String) : BottomSheetDialog(activity), RVAdapterDeliveryAddress.OnItemClickListener {
    private lateinit var rvAdapterOrderDetail: RVAdapterDeliveryAddress

    private var updateAddressListener: UpdateAddressListener? = null

    /**
     * Sets the selection from outside; unlike a row tap, this also passes the id to the adapter
     * and redraws every row.
     */
    fun setStoreIdSelected(storeIdSelected: String) {
        this.storeIdSelected = storeIdSelected
        rvAdapterOrderDetail.setStoreIdSelected(storeIdSelected)
        rvAdapterOrderDetail.notifyDataSetChanged()
    }

    fun setUpdateAddressListener(updateAddressListener: UpdateAddressListener) {
        this.updateAddressListener = updateAddressListener
    }

    init {
        setContentView(R.layout.layout_bottomsheet_address)
        rvAdapterOrderDetail = RVAdapterDeliveryAddress(activity, this)

        findViewById<RecyclerView>(R.id.rv_address)!!.layoutManager = LinearLayoutManager(activity)
        findViewById<RecyclerView>(R.id.rv_address)!!.adapter = rvAdapterOrderDetail
        rvAdapterOrderDetail.setData(storeAddressModels)
        rvAdapterOrderDetail.setStoreIdSelected(storeIdSelected)

        findViewById<TextView>(R.id.tv_lose)!!.setOnClickListener {
            hide()
        }

        findViewById<TextView>(R.id.tv_update)!!.setOnClickListener {
            // With no listener registered, the click only closes the sheet.
            updateAddressListener?.onUpdate(storeIdSelected)
            hide()
        }

    }

    override fun onItemClick(storeIdSelected: String) {
        this.storeIdSelected = storeIdSelected
    }

    interface UpdateAddressListener {
        fun onUpdate(storeIdSelected: String)
    }
}
