/*
 * Shows a product confirmation dialog for a scanned item. The constructor inflates the layout,
 * wires the three buttons and attaches a POMultipleAdapter to the product list. Callers then pass
 * the list through setData and register an OnApplyListener. Each button reports through that
 * listener and then closes the dialog. Both confirm buttons look only at the first product and
 * refuse to go on while its quantity is 0.0. The context must be an AppCompatActivity, because
 * show and dismiss cast it.
 */
package com.torraro.retail.pup.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.extension.setOnclickSingle
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.masan.adapter.POMultipleAdapter
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.DialogUtils

class BottomSheetAddProduct(private val mContext: Context) :
    Dialog(mContext, android.R.style.Theme_DeviceDefault_Dialog_Alert) {

    /**
     * Created in initAdapter from the constructor, so it already exists when setData is called.
     */
    private lateinit var productAdapter: POMultipleAdapter
    /**
     * Stored by setData so the confirm buttons can read index 0; while it is null the quantity
     * check is skipped.
     */
    private var products: List<SubCategoryChild>? = null
    private var onApplyListener: OnApplyListener? = null

    init {
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Requested before setContentView, because a window feature cannot be requested once
        // content is set.
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setContentView(
            LayoutInflater.from(mContext)
                .inflate(R.layout.layout_bottomsheet_product_scan, null)
        )
        // initView must run after setContentView, since it looks up the buttons in the inflated
        // layout.
        initView()
        initAdapter(mContext)
    }

    override fun show() {
        super.show()
        // Hides the keyboard once the dialog is showing; the cast throws ClassCastException if the
        // context is not an Activity.
        AppHelper.hideKeyboard(mContext as Activity)
    }

    private fun setWindow() {
        window?.requestFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        val wlp = window?.attributes ?: throw NullPointerException()
        window?.setGravity(Gravity.TOP or Gravity.END)
        wlp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        wlp.x = DataSingletonHelper.dpToPixel(mContext, 20f)
        wlp.y = DataSingletonHelper.dpToPixel(mContext, 30f)
        window?.attributes = wlp
    }

    private fun initView() {
        // Continuous scan passes no product and skips the quantity check.
        findViewById<TextView>(R.id.tv_continuous_scan).setOnclickSingle {
            onApplyListener?.onContinuousScan()
            dismiss()
        }

        // Check quantity, then apply and close
        findViewById<TextView>(R.id.tv_confirm).setOnclickSingle {
            // Example: with products = [item with quantity 0.0], the input-quantity alert appears,
            // no listener is called and the dialog stays open. With quantity 2.0, onApply receives
            // that item. A null list passes null to onApply, and an empty list throws when index 0
            // is read.
            if (products != null) {
                val item = products!![0]
                if (item != null) {
                    if (item.quantity == 0.0) {
                        DialogUtils.showAlertDialogOneButton(
                            mContext,
                            mContext.getString(R.string.key_input_quantity)
                        )
                            .show()
                        return@setOnclickSingle
                    }
                }
            }
            onApplyListener?.onApply(products?.get(0))
            dismiss()
        }

        // check quantity, then apply and continue scanning
        findViewById<TextView>(R.id.tv_confirm_continue_scanning).setOnclickSingle {
            // Same check as the confirm button; only the callback that follows differs.
            if (products != null) {
                val item = products!![0]
                if (item != null) {
                    if (item.quantity == 0.0) {
                        DialogUtils.showAlertDialogOneButton(
                            mContext,
                            mContext.getString(R.string.key_input_quantity)
                        )
                            .show()
                        return@setOnclickSingle
                    }
                }
            }
            onApplyListener?.onApplyAndContinuousScan(products?.get(0))
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        val currentFragmentManager = (mContext as AppCompatActivity).supportFragmentManager
        currentFragmentManager.backStackEntryCount
        mContext.supportFragmentManager.backStackEntryCount
    }

    private fun initAdapter(
        context: Context) {

        val currentQuestionModel = DataSingletonHelper.getInstance().currentQuestionModel
        productAdapter =
            POMultipleAdapter(true, currentQuestionModel,  null)
        productAdapter.isPupBottomSheet = true
        findViewById<RecyclerView>(R.id.rv_product_barcode).isNestedScrollingEnabled = false
        findViewById<RecyclerView>(R.id.rv_product_barcode).adapter = productAdapter
    }

    /**
     * A null list clears the stored products but leaves the rows the adapter already shows.
     */
    fun setData(products: List<SubCategoryChild>?) {
        this.products = products
        products?.let { productAdapter.updateData(it) }
    }

    /**
     * Callbacks for the three buttons; dismiss follows each one, and nothing is reported while no
     * listener is set.
     */
    interface OnApplyListener {
        fun onApply(product: SubCategoryChild?)
        fun onContinuousScan()
        fun onApplyAndContinuousScan(product: SubCategoryChild?)
    }

    fun setOnApplyListener(onApplyListener: OnApplyListener) {
        this.onApplyListener = onApplyListener
    }
}
