/*
 * Handles the reply to the cancel request sent by VerifyOtpFragment's no-argument verifyOTPCode.
 * Both outcomes hide the progress dialog on the UI thread; only success clears the shared question
 * model and closes the activity.
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.retrofit.BaseObserver
import org.json.JSONObject

internal class CancelOrderObserver constructor(private val fragment: VerifyOtpFragment, showLoadingDialog:Boolean) : BaseObserver<String>(showLoadingDialog) {

  override fun onSuccess(response: JSONObject, responseStr: String) {
    fragment.activity?.runOnUiThread  {
      fragment.hideProgressDialog()
    }
    DataSingletonHelper.getInstance().currentQuestionModel = null
    fragment.activity?.finish()
  }

  override fun onFailure(e: Throwable, errorMsg: String) {
    fragment.activity?.runOnUiThread  {
      fragment.hideProgressDialog()
    }
  }
}
