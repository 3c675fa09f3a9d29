/*
 * Shows a non-cancelable single-choice dialog built from a string-array resource id passed in the
 * arguments. A tapped index is turned into a call on OnForceCloseSurveyListener, and what each
 * index means depends on whether the array has exactly two entries. show replaces any dialog
 * already shown under the same tag. setOnApplyListener must be called before the user taps, or the
 * choice dismisses nothing and calls nothing.
 */
package com.torraro.retail.fragment.question.custom

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.Window

import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.SurveyQuestionSingleton

class BottomSheetSaveTask : DialogFragment() {

    private var onApplyListener: OnForceCloseSurveyListener? = null

    companion object {
        const val CHOICE_LIST = "CHOICE_LIST"
        const val TITLE = "TITLE"

        /**
         * The Bundle becomes the arguments as given, so CHOICE_LIST must hold an array resource id
         * and TITLE an optional string.
         */
        fun newInstance(bundle: Bundle): BottomSheetSaveTask {
            val dialog = BottomSheetSaveTask()
            dialog.arguments = bundle
            return dialog
        }
    }

    /**
     * Overrides show without calling super, so it does the bookkeeping itself: a dialog fragment
     * already under this tag is dismissed before this one is added.
     */
    override fun show(manager: FragmentManager, tag: String) {
        val dFragment = manager.findFragmentByTag(tag)
        if (dFragment is DialogFragment) {
            Log.d("InputSaveTaskNameFragmentDialog", "dismiss")
            dFragment.dismiss()
        }

        // Sets the private dismissed and shown flags through reflection, as a normal show would
        // leave them, because super.show is skipped. Any failure is only printed, and the dialog
        // is still added.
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

        // commitAllowingStateLoss lets this run after the host has saved its state. An
        // IllegalStateException is only logged, and the dialog is then not shown.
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
        val list = arguments?.getInt(CHOICE_LIST)
        val titleDialog = arguments?.getString(TITLE)
        if (!titleDialog.isNullOrEmpty())
            builder.setTitle(titleDialog)
        val listChoice = list?.let { resources.getStringArray(it) }
        // With two entries, index 0 stops and 1 cancels. Otherwise 0 saves, 1 clears
        // closeToSavedOfflineTask and then stops, and 2 cancels. Any other index does nothing and
        // leaves the dialog open.
        val is2Option = listChoice != null && listChoice.size == 2
        builder.setSingleChoiceItems(listChoice, -1) { di, i ->
            if (is2Option) {
                when (i) {
                    0 -> {
                        onApplyListener?.onStopTask()
                        di.dismiss()
                    }
                    1 -> {
                        onApplyListener?.onCanCel()
                        di.dismiss()
                    }
                }
            } else {
                when (i) {
                    0 -> {
                        onApplyListener?.onSavedTask()
                        di.dismiss()
                    }

                    1 -> {
                        SurveyQuestionSingleton.getInstance().closeToSavedOfflineTask = false
                        onApplyListener?.onStopTask()
                        di.dismiss()
                    }
                    2 -> {
                        onApplyListener?.onCanCel()
                        di.dismiss()
                    }
                }
            }
        }
        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        AppHelper.hideKeyboard(activity)
        return dialog
    }

    fun setOnApplyListener(onApplyListener: OnForceCloseSurveyListener) {
        this.onApplyListener = onApplyListener
    }

    interface OnForceCloseSurveyListener {
        fun onStopTask()
        fun onCanCel()
        fun onSavedTask()
    }
}
