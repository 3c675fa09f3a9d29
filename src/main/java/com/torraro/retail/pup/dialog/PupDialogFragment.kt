/*
 * Shows a non-cancelable message dialog whose single OK button closes it and finishes the host
 * activity. The message comes from the "PupDialogFragment" argument, or from a checkout-completed
 * string when there are no arguments. Its show override works like the one in
 * InputCodeFragmentDialog. Any dialog under the same tag is dismissed, the base class flags are
 * set by reflection, and the fragment is added with a back-stack entry, with state loss allowed.
 */
package com.torraro.retail.pup.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.torraro.retail.R
import com.torraro.retail.utils.Log

class PupDialogFragment : DialogFragment() {

    companion object {
        const val PUB_DIALOG = "PupDialogFragment"

        fun newInstance(bundle: Bundle): PupDialogFragment {
            val fragment =
                PupDialogFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches cannot close it, so OK is the only way out.
        isCancelable = false
        val bundle = arguments
        if (bundle != null) {
            bundle.getString("PupDialogFragment")
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        if (activity == null) {
            return super.onCreateDialog(savedInstanceState)
        }

        val builder = AlertDialog.Builder(activity!!)
        builder.setPositiveButton(
            android.R.string.ok
        ) { dialog, _ ->
            dialog?.dismiss()
            // The host activity is finished after the dialog closes, so pressing OK ends that
            // screen as well.
            activity?.finish()
        }

        // A bundle without the key still takes the else branch and sets a null message, so no text
        // is shown.
        if (arguments == null) {
            builder.setMessage(getString(R.string.key_cash_checkout_completed))
        } else {
            builder.setMessage(arguments?.getString("PupDialogFragment"))
        }

        val alertDialog = builder.create()
        alertDialog.setCanceledOnTouchOutside(false)
        alertDialog.setCancelable(false)
        return alertDialog
    }

    /**
     * Example: showing twice with PUB_DIALOG dismisses the first instance before the second is
     * added.
     */
    override fun show(manager: FragmentManager, tag: String) {
        val fragment = manager.findFragmentByTag(tag)
        if (fragment is DialogFragment) {
            Log.d("InputCodeFragmentDialog", "dismiss")
            fragment.dismiss()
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

}
