/*
 * Shows a dialog holding only a large progress spinner, with no title and a transparent
 * background, that cannot be cancelled. show first dismisses any fragment already registered under
 * the same tag. It then sets DialogFragment's private shown flags by reflection and adds itself in
 * a back-stack transaction committed with state loss allowed. dismissDialog closes only the
 * underlying Dialog, so PupBaseFragment.hideProgressDialog also pops the back stack to remove the
 * fragment.
 */
package com.torraro.retail.pup.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import android.view.Window
import android.widget.ProgressBar
import com.torraro.retail.utils.Log

class PupProgressDialogFragment : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Blocks back-button dismissal at the fragment level, matching the flags set on the dialog
        // in onCreateDialog.
        isCancelable = false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without a host activity there is no context for the builder or the ProgressBar, so the
        // default dialog is returned instead.
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        val builder = AlertDialog.Builder(activity!!)
        builder.setView(ProgressBar(activity, null, android.R.attr.progressBarStyleLarge))

        val dialog = builder.create()
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }


    fun dismissDialog() {
        try {
            val dialog = dialog
            // Skips a dialog that was never created or is already closed; any exception is only
            // printed, so a failed dismiss never reaches the caller.
            if (dialog != null && dialog.isShowing) {
                dialog.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun show(manager: FragmentManager, tag: String) {
        // An instance left under the same tag is removed first, so two spinners never stack.
        val dialogFragment = manager.findFragmentByTag(tag)
        if (dialogFragment is DialogFragment) {
            Log.d("PupProgressDialogFragment", "dismiss")
            dialogFragment.dismissAllowingStateLoss()
        }

        // Mark the dialog as shown so DialogFragment's state matches the manual transaction below
        try {
            val dismissField = DialogFragment::class.java.getDeclaredField("mDismissed")
            val shownField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            dismissField.isAccessible = true
            shownField.isAccessible = true
            dismissField.setBoolean(this, false)
            shownField.setBoolean(this, true)
        } catch (e: Throwable) {
            (e as java.lang.Throwable).printStackTrace()
        }

        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // The back-stack entry is what lets hideProgressDialog remove this fragment with
            // popBackStack.
            ft.addToBackStack(null)
            // Allows show to run after the host has saved its state; an IllegalStateException from
            // the transaction is logged and swallowed.
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            Log.d("SyncDialogFragment", "IllegalStateException Exception $e")
        }
    }

    companion object {
        const val PROGRESS_DIALOG = "PROGRESS_DIALOG"
        fun newInstance(): PupProgressDialogFragment {
            return PupProgressDialogFragment()
        }

    }

}
