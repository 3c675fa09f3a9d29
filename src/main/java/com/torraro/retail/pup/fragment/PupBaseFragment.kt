/*
 * Base for the pup screens, which inflates the layout a subclass returns from getLayoutId. It then
 * fills the optional task image and question-name views from shared DataSingletonHelper state,
 * skipping each one when its data or its view is missing. It also owns one lazily created progress
 * dialog. showProgressDialog attaches it at once, and hideProgressDialog dismisses it, pops the
 * back stack and drops the reference. showErrorNetwork shows an alert only for the
 * connection-error message.
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.extension.requireView
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.pup.dialog.PupProgressDialogFragment
import com.bumptech.glide.Glide

open class PupBaseFragment : Fragment() {

    private var progressDialogFragment: PupProgressDialogFragment? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both the image and the view must exist, because not every subclass layout contains
        // iv_pic_survey.
        if (DataSingletonHelper.getInstance().taskImage != null && requireView().findViewById<ImageView>(R.id.iv_pic_survey) != null) {
            Glide.with(activity!!)
                    .load(DataSingletonHelper.getInstance().taskImage)
                    .centerCrop()
                    .into(requireView().findViewById<ImageView>(R.id.iv_pic_survey))
        }
        val currentQuestionModel = DataSingletonHelper.getInstance().currentQuestionModel
        // The name is written only when it is non-empty, so an empty name leaves the layout's own
        // text in place.
        if (currentQuestionModel != null && !TextUtils.isEmpty(currentQuestionModel.name)
                && requireView().findViewById<TextView?>(R.id.tv_question_name) != null
        ) {
            val sampleTask = requireView().findViewById<TextView>(R.id.tv_question_name)
            sampleTask.text = DataSingletonHelper.getInstance().currentQuestionModel.name
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Default layout for subclasses that do not override this.
     */
    open fun getLayoutId(): Int = R.layout.fragment_pup_check_out

    open fun showProgressDialog() {
        val manager = fragmentManager
        if (progressDialogFragment == null) {
            progressDialogFragment = PupProgressDialogFragment.newInstance()
        }
        // The isAdded check stops a second show while the dialog is attached;
        // executePendingTransactions attaches it right away, so an immediate hide finds it.
        if (!progressDialogFragment!!.isAdded) {
            progressDialogFragment!!.show(manager!!, PupProgressDialogFragment.PROGRESS_DIALOG)
            manager.executePendingTransactions()
        }
    }

    open fun hideProgressDialog() {
        progressDialogFragment?.let {
            it.dismissDialog()
            val parent = activity
            if (parent != null) {
                val manager = parent.supportFragmentManager
                // Pops the top entry of the activity's back stack, which is the one show added if
                // nothing was pushed in between.
                manager?.popBackStack()
            }
            // Cleared so the next showProgressDialog builds a fresh instance.
            progressDialogFragment = null
        }
    }

    open fun showErrorNetwork(errorMsg: String) {
        // Compares against the localized connection-error string; any other message is ignored
        // silently.
        if (AppHelper.getAppContext().getString(R.string.key_connection_error) == errorMsg) {
            // runOnUiThread lets this be called from a network callback thread.
            activity?.runOnUiThread(Runnable {
                AlertDialog.Builder(activity!!)
                        .setMessage(errorMsg)
                        .setCancelable(false)
                        .setNegativeButton(getString(R.string.key_ok)) { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()
            })
        }
    }

}
