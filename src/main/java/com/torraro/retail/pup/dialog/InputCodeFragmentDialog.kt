/*
 * Shows a non-cancelable input dialog whose text field takes either a numeric item barcode or,
 * when newInstance gets true, a text member card code. The overridden show replaces any dialog
 * under the same tag and commits with state loss allowed. That commit adds a back-stack entry,
 * which the add and cancel buttons pop again. onCreateDialog builds the view from the arguments
 * that newInstance stores. The add button hands the typed text to the listener set through
 * setInputPinCodeDialogListener.
 */
package com.torraro.retail.pup.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.view.View
import android.view.Window
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.utils.Log

class InputCodeFragmentDialog : DialogFragment() {
    /**
     * A plain field, so it is not restored when the system recreates the fragment, and onInput
     * then never fires.
     */
    private var inputListener: InputPinCodeDialogListener? = null

    /**
     * Any dialog already under this tag is dismissed first, so a repeated call replaces the
     * earlier dialog rather than stacking a second one.
     */
    override fun show(manager: FragmentManager, tag: String) {
        val fragment = manager.findFragmentByTag(tag)
        if (fragment is DialogFragment) {
            Log.d("InputCodeFragmentDialog", "dismiss")
            fragment.dismiss()
        }
        // Sets by reflection the same private flags the base show sets, since this override does
        // not call it. If the fields are not found, the error is printed and the transaction still
        // runs.
        try {
            val dismissed = DialogFragment::class.java.getDeclaredField("mDismissed")
            val shown = DialogFragment::class.java.getDeclaredField("mShownByMe")
            dismissed.isAccessible = true
            shown.isAccessible = true
            dismissed.setBoolean(this, false)
            shown.setBoolean(this, true)
        } catch (t: Throwable) {
            (t as java.lang.Throwable).printStackTrace()
        }
        // commitAllowingStateLoss lets the dialog appear even after the activity has saved its
        // state; an IllegalStateException is only logged.
        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // This back-stack entry is the one that popBackStack removes in the button handlers.
            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception $e")
        }

    }

    fun setInputPinCodeDialogListener(inputPinCodeDialogListener: InputPinCodeDialogListener) {
        inputListener = inputPinCodeDialogListener
    }

    interface InputPinCodeDialogListener {
        fun onInput(input: String)
    }

    companion object {

        const val INPUT_CODE_FRAGMENT_DIALOG = "INPUT_CODE_FRAGMENT_DIALOG"

        /**
         * The flag is stored under "NO_MORE_DATA" and read back in onCreateDialog.
         */
        fun newInstance(isMemberCardInput: Boolean): InputCodeFragmentDialog {

            val fragment = InputCodeFragmentDialog()
            val args = Bundle()
            args.putBoolean("NO_MORE_DATA", isMemberCardInput)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Without a host activity the default dialog is returned and no input view is built.
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        val builder = AlertDialog.Builder(activity!!)
        val inflater = activity!!.layoutInflater
        val dialogView = inflater.inflate(R.layout.dialog_product_input_pin, null, false)
            ?: throw NullPointerException()
        builder.setView(dialogView)
        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        if (alertDialog.window != null){
            alertDialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        val bundle = arguments

        // Arguments are required: without them this value is null and the !! below throws.
        val isMemberCardInput = bundle?.getBoolean("NO_MORE_DATA")
        val edtBarcode = dialogView.findViewById<AppCompatEditText>(R.id.et_num_of_barcode)
            ?: throw NullPointerException()
        // Example: newInstance(false) gives a number keyboard, the barcode description and the
        // add-item label. newInstance(true) gives text input, the member card description and the
        // confirm label.
        edtBarcode.inputType = if (!isMemberCardInput!!) {
            InputType.TYPE_CLASS_NUMBER
        } else {
            InputType.TYPE_CLASS_TEXT
        }
        val descriptionId =
            if (isMemberCardInput == true) R.string.key_input_blue_card_member else R.string.key_input_item_barcode_number
        dialogView.findViewById<TextView>(com.torraro.meat_deli_pro.R.id.tv_description).setText(descriptionId)
        val addButtonTextId =
            if (isMemberCardInput == true) R.string.key_confirm_items else R.string.key_add_item
        dialogView.findViewById<TextView>(R.id.tv_add_item).setText(addButtonTextId)
        dialogView.findViewById<View>(R.id.tv_add_item)?.setOnClickListener { v ->
            AppHelper.hideKeyboard(activity)
            // Dismisses and pops the back-stack entry only while the dialog is showing. The text
            // is then delivered even when it is empty.
            if (alertDialog.isShowing) {
                alertDialog.dismiss()
                activity?.supportFragmentManager?.popBackStack()
            }

            if (inputListener != null) {
                val text = edtBarcode.text?.toString() ?: throw NullPointerException()
                inputListener?.onInput(text)
            }
        }
        // Cancel closes the dialog and pops its entry without calling the listener.
        dialogView.findViewById<View>(R.id.tv_cancel)?.setOnClickListener { v ->
            AppHelper.hideKeyboard(activity)
            if (alertDialog.isShowing) {
                activity?.supportFragmentManager?.popBackStack()
                alertDialog.dismiss()
            }
        }

        AppHelper.hideKeyboard(activity)

        return alertDialog
    }
}
