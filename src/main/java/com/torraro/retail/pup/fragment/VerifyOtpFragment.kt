/*
 * Shows an OTP confirmation screen built from an OTPInfo in the fragment arguments, and sends
 * either a verify or a cancel POST. Both buttons go through the private verifyOTPCode, which picks
 * the endpoint and hands the reply to VerifyOtpObserver. The public no-argument verifyOTPCode
 * sends only a cancel, handled by CancelOrderObserver. Each request shows the progress dialog
 * first, and the observers hide it again.
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.extension.requireView
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.extension.setOnclickSingle
import com.torraro.retail.pup.model.OTPInfo
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.bumptech.glide.Glide

class VerifyOtpFragment : PupBaseFragment() {
  var otpInfo: OTPInfo? = null

  override fun getLayoutId(): Int = R.layout.fragment_otp_confirm
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Reads the OTPInfo stored under "NO_MORE_DATA". The safe cast leaves otpInfo null if the key
    // is absent or holds another type.
    otpInfo = arguments?.getSerializable("NO_MORE_DATA") as? OTPInfo
    requireView().findViewById<Button>(R.id.btn_submit).setOnclickSingle {
      verifyOTPCode(otpInfo!!, false)
    }
    requireView().findViewById<Button>(R.id.btn_cancel).setOnclickSingle {
      verifyOTPCode(otpInfo!!, true)
    }
    requireView().findViewById<TextView>(R.id.tv_title).text  = otpInfo?.title
    val imgPath:String? = null
    // Loads the logo when otpInfo has one; otherwise the null imgPath is passed to Glide.
    Glide.with(activity)
      .load(otpInfo?.logo  ?: imgPath)
      .centerCrop()
      .into(requireView().findViewById<ImageView>(R.id.img_logo))
  }

  private fun verifyOTPCode(otpInfo: OTPInfo?, isCancel:Boolean) {
    showProgressDialog()
    val params = HashMap<String, String>()
    // toString on a null value yields the text "null", so a missing otpInfo or info is sent as
    // that word.
    params["otpInfo"] = otpInfo?.info.toString()
    // A cancel request carries only otpInfo. A verify request also adds the typed code and
    // checkout_type "1".
    if(!isCancel) {
      params["otp"] = requireView().findViewById<AppCompatEditText>(R.id.edit_otp).text.toString()
      params["checkout_type"] = "1"
    }
    val observer = VerifyOtpObserver(this, isCancel, true)
    HttpRetrofitClientBase.getInstance().executePost(if(isCancel) PUB_CANCEL_ORDER else PUB_VERIFY_OTP_API, params, observer)
  }
  fun verifyOTPCode() {
    showProgressDialog()
    val params = HashMap<String, String>()
    params["otpInfo"] = otpInfo?.info.toString()
    val observer = CancelOrderObserver(this, true)
    HttpRetrofitClientBase.getInstance().executePost(PUB_CANCEL_ORDER, params, observer)
  }

  companion object {
    const val PUB_VERIFY_OTP_API = "api/CMS/PubVerifyOTP"
    const val PUB_CANCEL_ORDER = "api/CMS/PubCancelOrder"
    const val PUB_VERIFY_OTP = "VerifyOtpFragment"

    fun newInstance(bundle: Bundle): VerifyOtpFragment {
      val fragment = VerifyOtpFragment()
      fragment.arguments = bundle
      return fragment
    }
  }
}
