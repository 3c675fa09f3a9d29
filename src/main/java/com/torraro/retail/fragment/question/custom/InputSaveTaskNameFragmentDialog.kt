/*
 * Shows a non-cancelable dialog with a text field for a task name, plus add and cancel buttons,
 * and passes the entered text to InputPinCodeDialogListener. show dismisses any dialog under the
 * same tag and commits this one with a back-stack entry. Both button handlers later remove that
 * entry with popBackStack. The listener has to be set before the add button is tapped for the text
 * to be delivered.
 */
package com.torraro.retail.fragment.question.custom

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.view.Window

import com.torraro.retail.R
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.utils.Log

class InputSaveTaskNameFragmentDialog : DialogFragment() {

    private var inputPinCodeDialogListener: InputPinCodeDialogListener? = null


    interface InputPinCodeDialogListener {
        fun onInput(pinCode: String)
    }

    /**
     * Repeats the tag replacement and sets the dismissed and shown flags through reflection,
     * because super.show is not called. Failures are printed or logged, never thrown.
     */
    override fun show(manager: FragmentManager, tag: String) {
        val dFragment = manager.findFragmentByTag(tag)
        if (dFragment is DialogFragment) {
            Log.d("InputSaveTaskNameFragmentDialog", "dismiss")
            dFragment.dismiss()
        }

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

        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.addToBackStack(null)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception $e")
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (activity == null) return super.onCreateDialog(savedInstanceState)

        val builder = AlertDialog.Builder(activity!!)

        val layout = activity?.layoutInflater
            ?.inflate(R.layout.dialog_save_task_name_input, null, false)

        builder.setView(layout)

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        if (dialog.window != null) dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        // The inflated layout must hold this id as an AppCompatEditText, or the cast throws.
        val etTask = layout?.findViewById<View>(R.id.et_num_of_barcode) as AppCompatEditText
        // Non-empty text dismisses the dialog and pops the back stack. The listener is then called
        // with the text in either case, so an empty string still reaches onInput while the dialog
        // stays open.
        layout.findViewById<View>(R.id.tv_add_item)?.setOnClickListener {
            AppHelper.hideKeyboard(activity)
            if (etTask.text?.toString()?.isNotEmpty()!!) {
                if (dialog.isShowing) {
                    dialog.dismiss()
                    val fm = activity?.supportFragmentManager
                    fm?.popBackStack()
                }
            }
            if (inputPinCodeDialogListener != null) {
                inputPinCodeDialogListener?.onInput(etTask.text?.toString()!!)
            }
        }
        // Cancel pops the back-stack entry added in show and dismisses the dialog without
        // notifying the listener.
        layout.findViewById<View>(R.id.tv_cancel)?.setOnClickListener {
            AppHelper.hideKeyboard(activity)
            if (dialog.isShowing) {
                val fm = activity?.supportFragmentManager
                fm?.popBackStack()
                dialog.dismiss()
            }
        }

        AppHelper.hideKeyboard(activity)
        return dialog
    }

    fun setInputPinCodeDialogListener(inputPinCodeDialogListener: InputPinCodeDialogListener) {
        this.inputPinCodeDialogListener = inputPinCodeDialogListener
    }
}
