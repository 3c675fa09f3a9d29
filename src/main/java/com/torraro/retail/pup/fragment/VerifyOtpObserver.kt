/*
 * Handles the reply to the verify or cancel request sent by VerifyOtpFragment, branching on the
 * isCancel flag given at construction. Each success hides the progress dialog and clears the
 * shared question model. A cancel then shows a non-cancelable notice whose OK button closes the
 * activity. A verification instead shows BluePaymentSuccessFragmentDialog built from the raw
 * response. A failure hides the progress dialog and passes errorMsg to the fragment.
 */
package com.torraro.retail.pup.fragment

import android.support.v7.app.AlertDialog
import com.torraro.retail.R
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.pup.dialog.BluePaymentSuccessFragmentDialog
import com.torraro.retail.retrofit.BaseObserver
import org.json.JSONException
import org.json.JSONObject

class VerifyOtpObserver constructor(private val fragment: VerifyOtpFragment, private val isCancel:Boolean, showLoadingDialog:Boolean) : BaseObserver<String>(showLoadingDialog) {

  override fun onSuccess(response: JSONObject, responseStr: String) {
    fragment.activity?.runOnUiThread  {
      fragment.hideProgressDialog()
    }
    DataSingletonHelper.getInstance().currentQuestionModel = null
    if(isCancel) {
      fragment.activity?.runOnUiThread  {
        AlertDialog.Builder(fragment.activity!!)
          .setMessage(R.string.key_cancel_order)
          .setTitle(fragment.getString(R.string.key_notifications))
          .setCancelable(false)
          .setNegativeButton(fragment.getString(R.string.key_ok)) { dialog, _ ->
            fragment.activity?.finish()
            dialog.dismiss()
          }
          .show()
      }
    }else {
      fragment.activity?.runOnUiThread  {
        val fm = fragment.fragmentManager
        val dialog = BluePaymentSuccessFragmentDialog.newInstance(responseStr)
        if (!dialog.isAdded) {
          // The "data" field holds JSON as a string. If getString or parsing throws JSONException,
          // an empty object is used and no task id is set.
          val json = try { JSONObject(response.getString("data")) } catch (e: JSONException) { JSONObject() }
          if (json.has("task_id")) {
            val taskId = json.getString("task_id")
            dialog.setTaskId(taskId)
          }
          dialog.show(fm!!, "BluePaymentSuccessFragmentDialog")
          // The listener ignores the text it receives and only closes the activity.
          dialog.setInputPinCodeDialogListener(object : BluePaymentSuccessFragmentDialog.InputPinCodeDialogListener {
            override fun onInput(input: String) {
              fragment.activity?.finish()
            }
          })
        }
      }
    }
  }

  override fun onFailure(e: Throwable, errorMsg: String) {
    fragment.activity?.runOnUiThread  {
      fragment.hideProgressDialog()
    }
    fragment.showErrorNetwork(errorMsg)
  }
}
