/*
 * Shows a non-cancelable payment result dialog whose content comes from a JSON string passed in
 * the fragment arguments. newInstance stores the string, and onCreateDialog parses it, fills the
 * labels and switches rows on or off. Which rows show depends on whether DataSingletonHelper holds
 * blue user info and on the "enable_cash" and "is_show_point" flags. The close button dismisses
 * the dialog and calls the listener with an empty string, and any dismissal also finishes the
 * hosting activity. The print button starts PrinterActivity with the task id, so setTaskId must be
 * called before that button is tapped.
 */
package com.torraro.retail.pup.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.activities.PrinterActivity
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.utils.Log
import org.json.JSONObject

class BluePaymentSuccessFragmentDialog : DialogFragment() {

    /**
     * Set through setInputPinCodeDialogListener and notified only from the close button, always
     * with an empty string; when null, closing notifies no one.
     */
    private var inputListener: InputPinCodeDialogListener? = null
    /**
     * Sent to PrinterActivity as the "task_id" extra; stays null unless setTaskId was called
     * first.
     */
    private var taskId: String? = null

    /**
     * Dismisses any DialogFragment already registered under the same tag, so the new instance
     * replaces it rather than stacking on top of it.
     */
    override fun show(manager: FragmentManager, tag: String) {
        val dialogFragment = manager.findFragmentByTag(tag)
        if (dialogFragment is DialogFragment) {
            Log.d("InputCodeFragmentDialog", "dismiss")
            dialogFragment.dismiss()
        }
        // Mark the fragment as shown so committing with state loss does not leave it in a dismissed state
        try {
            // These are private framework fields read by name; if a lookup or write fails, the
            // stack trace is printed and the dialog is still added below.
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            dismissed.isAccessible = true
            shown.isAccessible = true

            dismissed.setBoolean(this, false)
            shown.setBoolean(this, true)
        } catch (t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
        // Uses commitAllowingStateLoss, so adding the dialog after the activity saved its state
        // does not throw; any IllegalStateException that still occurs is only logged.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (ise: IllegalStateException) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception $ise")
        }

    }

    /**
     * Does nothing when the dialog has not been created yet.
     */
    fun dismissDialog() {
        dialog?.let {
            it.dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without an attached activity this falls back to the default dialog, with no layout,
        // buttons or data.
        activity ?: return super.onCreateDialog(savedInstanceState)
        val paymentData = arguments?.getString("NO_MORE_DATA")
        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity?.layoutInflater
        val rootView = inflater?.inflate(R.layout.dialog_blue_payment_success, null, false)
        builder.setView(rootView)
        val dialog = builder.create()
        // Back presses and outside touches cannot close the dialog, so tv_close is its only way
        // out.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if (dialog.window != null) {
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        }
        val tvTitle = rootView?.findViewById<View>(com.torraro.meat_deli_pro.R.id.tv_title) as TextView
        rootView?.findViewById<View>(R.id.tv_print_receipt)?.apply {
            setOnClickListener {
                val intent = Intent(this@BluePaymentSuccessFragmentDialog.context, PrinterActivity::class.java)
                // Reads taskId when the button is tapped, not when the dialog is built, so a later
                // setTaskId call still takes effect.
                intent.putExtra("task_id", this@BluePaymentSuccessFragmentDialog.taskId)
                startActivity(intent)
            }
        }

        rootView!!.findViewById<View>(R.id.tv_close)?.apply {
            setOnClickListener {
                // Dismisses only while the dialog is still showing, but the listener is called
                // either way.
                if (dialog.isShowing) {
                    dialog.dismiss()
                }
                if (inputListener != null) {
                    inputListener?.onInput("")
                }
            }
        }

        val tvEarnedPointValue = rootView.findViewById<View>(R.id.tv_earned_point_value) as TextView
        val tvUsedBlueValue = rootView.findViewById<View>(R.id.tv_used_blue_value) as TextView
        val tvAgentName =
                rootView.findViewById<View>(R.id.tv_agent_name)
                        as TextView
        val tvAddress =
                rootView.findViewById<View>(R.id.tv_address_name)
                        as TextView
        val tvMemberMBCId =
                rootView.findViewById<View>(R.id.tv_member_mbc_id)
                        as TextView
        val tvMemberBlueName =
                rootView.findViewById<View>(R.id.tv_member_blue_name)
                        as TextView
        val tvTotalAmountValue =
                rootView.findViewById<View>(R.id.tv_total_amount_value)
                        as TextView
        val tvPaidAmountValue =
                rootView.findViewById<View>(R.id.tv_paid_amount_value)
                        as TextView
        val tvBankAmountValue =
                rootView.findViewById<View>(R.id.tv_bank_amount_value)
                        as TextView
        val tvTotalPointValue =
                rootView.findViewById<View>(R.id.tv_total_point_value)
                        as TextView
        val tvPrintReceipt =
                rootView.findViewById<View>(R.id.tv_print_receipt)
                        as TextView

        // TextUtils.isEmpty is true for both null and "", so a missing argument, like unparsable
        // JSON below, returns the dialog with the layout's default text and visibility.
        if (TextUtils.isEmpty(paymentData)) {
            return dialog
        }
        var jsonData: JSONObject
        try {
            jsonData = JSONObject(paymentData!!)
        } catch (e: Exception) {
            return dialog
        }

        // Stays false when "is_show_point" is absent.
        var fromCenter = false
        // When "enable_cash" is present its value decides isShowPoint. For example,
        // {"enable_cash":"0","is_show_point":"1"} gives false, {"is_show_point":"1"} gives true,
        // and {} gives false.
        val hasEnableCash = jsonData.has("enable_cash")
        if (jsonData.has("is_show_point")) {
            fromCenter = "1" == jsonData.getString("is_show_point").toString()
        }

        // "enable_cash" takes precedence over "is_show_point" when present
        val isShowPoint = if (hasEnableCash) "1" == jsonData.getString("enable_cash").toString() else fromCenter

        // Each label is set only when its key exists, so absent keys leave the layout's text in
        // place.
        if (jsonData.has("pay_amt")) {
            tvBankAmountValue.text = jsonData.getString("pay_amt").toString()
        }
        if (jsonData.has("agent_name")) {
            tvAgentName.text = jsonData.getString("agent_name").toString()
        }
        if (jsonData.has("store_address")) {
            tvAddress.text = jsonData.getString("store_address").toString()
        }
        if (jsonData.has("mbc_id")) {
            tvMemberMBCId.text = jsonData.getString("mbc_id").toString()
        }
        if (jsonData.has("ec_fullname")) {
            tvMemberBlueName.setText(jsonData.getString("ec_fullname").toString())
        }
        if (jsonData.has("member_point")) {
            // The three point values pass through the string_value_of_blue format resource, while
            // the amounts are shown raw.
            tvTotalPointValue.text = getString(R.string.string_value_of_blue, jsonData.getString("member_point").toString())
        }
        if (jsonData.has("earn_point")) {
            tvEarnedPointValue.text = getString(R.string.string_value_of_blue, jsonData.getString("earn_point").toString())
        }
        if (jsonData.has("redeem_point")) {
            tvUsedBlueValue.text = getString(R.string.string_value_of_blue, jsonData.getString("redeem_point").toString())
        }
        if (jsonData.has("total_amt")) {
            tvTotalAmountValue.text = jsonData.getString("total_amt").toString()
        }
        if (jsonData.has("cash_amt")) {
            tvPaidAmountValue.text = jsonData.getString("cash_amt").toString()
        }

        // The receipt button is hidden only for the exact string "0"; any other value, or no key
        // at all, leaves it visible.
        if (jsonData.has("mobile_receipt") && "0" == jsonData.getString("mobile_receipt")) {
            tvPrintReceipt.visibility = View.GONE
        }

        // No blue user info is treated as a non-member. Paid-amount rows are shown and all point,
        // member and bank rows are hidden, whatever the JSON flags say.
        if (DataSingletonHelper.getInstance().blueUserInfo == null) {
            tvTitle.text = getString(R.string.key_order_has_been_confirmed_non_member)

            var v = rootView.findViewById<View>(R.id.tv_paid_amount)
            showOrHidePoint(v, true)
            v = rootView.findViewById(R.id.tv_paid_amount_value)
            showOrHidePoint(v, true)
            v = rootView.findViewById(R.id.tv_used_blue)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_earned_point)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_earned_point_value)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_total_point)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_total_point_value)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_member_mbc)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_member_mbc_id)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_member_blue)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_member_blue_name)
            showOrHidePoint(v, false)
            v = rootView.findViewById(R.id.tv_bank_amount)
            showOrHidePoint(v, false)
            showOrHidePoint(tvBankAmountValue, false)
        } else {

            // For members, the paid-amount rows depend only on whether "enable_cash" exists, not
            // on its value. The point rows follow isShowPoint, and the member, used-point and bank
            // rows keep their layout visibility.
            var v = rootView.findViewById<View>(R.id.tv_paid_amount)
            showOrHidePoint(v, hasEnableCash)
            v = rootView.findViewById(R.id.tv_paid_amount_value)
            showOrHidePoint(v, hasEnableCash)
            v = rootView.findViewById(R.id.tv_earned_point)
            showOrHidePoint(v, isShowPoint)
            v = rootView.findViewById(R.id.tv_earned_point_value)
            showOrHidePoint(v, isShowPoint)
            v = rootView.findViewById(R.id.tv_total_point)
            showOrHidePoint(v, isShowPoint)
            v = rootView.findViewById(R.id.tv_total_point_value)
            showOrHidePoint(v, isShowPoint)
        }

        return dialog
    }

    interface InputPinCodeDialogListener {
        fun onInput(input: String)
    }

    fun setInputPinCodeDialogListener(inputPinCodeDialogListener: InputPinCodeDialogListener) {
        inputListener = inputPinCodeDialogListener;
    }

    /**
     * GONE also removes the view's space from the layout, not just its drawing.
     */
    private fun showOrHidePoint(view: View, isShow: Boolean) {
        view.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Any dismissal, whether from the close button, dismissDialog or a replacing show call,
     * finishes the hosting activity before the normal dismiss handling runs.
     */
    override fun onDismiss(dialog: DialogInterface?) {
        activity?.finish()
        super.onDismiss(dialog)
    }

    public fun setTaskId(taskId: String) {
        this.taskId = taskId
    }

    companion object {

        const val INPUT_PIN_CODE_FRAGMENT_DIALOG = "BluePaymentSuccessFragmentDialog"

        /**
         * The JSON travels in the arguments under "NO_MORE_DATA", the key onCreateDialog reads
         * back; the listener and task id are plain fields set on the instance afterwards.
         */
        fun newInstance(data: String): BluePaymentSuccessFragmentDialog {
            val bundle = Bundle()
            bundle.putString("NO_MORE_DATA", data)
            val fragment = BluePaymentSuccessFragmentDialog()
            fragment.arguments = bundle
            return fragment
        }
    }

}
