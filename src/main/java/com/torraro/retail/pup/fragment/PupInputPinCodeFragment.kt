/*
 * Collects a pin code, sends it together with a JSON payload taken from the fragment arguments to
 * a verify endpoint, and acts on the server's answer. onViewCreated wires up the input field and
 * the authenticate button, and sets the keyboard type from the argument JSON. verifyPinCode builds
 * the request. On success it either posts an EventBus message that switches the flow to OTP
 * verification, or shows a payment success dialog that ends the activity. The status view moves
 * through step 0 (empty), step 1 (typed or failed) and step 2 (authenticated).
 */
package com.torraro.retail.pup.fragment

import com.torraro.retail.extension.requireView
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.MessageEvent
import com.torraro.retail.pup.dialog.BluePaymentSuccessFragmentDialog
import com.torraro.retail.pup.model.OTPInfo
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.view.PinCodeStatusView
import com.torraro.retail.view.setOnSingleClickListener
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Both onViewCreated and verifyPinCode parse the "NO_MORE_DATA" argument, so the fragment needs a
 * bundle carrying that JSON string, as supplied through newInstance.
 */
class PupInputPinCodeFragment : PupBaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_pup_input_pin_code
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.tv_authenticate_pin).setOnSingleClickListener {
            // The length check keeps an empty field from sending a request; the !! only throws if
            // the text itself is null.
            if(requireView().findViewById<AppCompatEditText>(R.id.et_num_of_pin_code).text?.length!! > 0){
                verifyPinCode()
            }
        }
        requireView().findViewById<AppCompatEditText>(R.id.et_num_of_pin_code).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Any character moves the status to step 1 and clearing the field returns it to
                // step 0; only a successful verification sets step 2.
                if(TextUtils.isEmpty(s)){
                    requireView().findViewById<PinCodeStatusView>(R.id.pg_order_status).updateCurrent(0)
                }else{
                    requireView().findViewById<PinCodeStatusView>(R.id.pg_order_status).updateCurrent(1)

                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Throws if the arguments or the key are missing, and JSONObject throws on malformed JSON,
        // so the screen cannot open without a valid payload.
        var jstr = arguments?.getString("NO_MORE_DATA")!!
        var jsonObject = JSONObject(jstr)
        // Only the exact string "1" selects numeric password input; a missing key or any other
        // value falls back to plain text.
        if(jsonObject.has("pin_code_type") && "1" == jsonObject.getString("pin_code_type")){
            requireView().findViewById<AppCompatEditText>(R.id.et_num_of_pin_code).inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        }else{
            requireView().findViewById<AppCompatEditText>(R.id.et_num_of_pin_code).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_NORMAL
        }
    }

    private fun verifyPinCode(){
        showProgressDialog()
        val params : HashMap<String, String> = HashMap()
        // Prefers the panelistid of the in-memory blueUserInfo; if that is null or empty, it uses
        // the stored preference, which defaults to an empty string.
        if(DataSingletonHelper.getInstance().blueUserInfo != null && !TextUtils.isEmpty(DataSingletonHelper.getInstance().blueUserInfo?.panelistid)){
            params.put("ec_panelistid", "${DataSingletonHelper.getInstance().blueUserInfo?.panelistid}")
        }else{
            params.put("ec_panelistid", "${AppHelper.sp.getString("panelistid", "")}")
        }
        params.put("pincode", requireView().findViewById<AppCompatEditText>(R.id.et_num_of_pin_code).text.toString())
        // The argument JSON is parsed again and re-serialized so the whole payload travels as a
        // string in the "data" field.
        var data = JSONObject(arguments?.getString("NO_MORE_DATA").toString())
        params.put("data", "$data")
        HttpRetrofitClientBase.getInstance().executePost(
            PUB_VERIFY_PIN_CODE, params,
            object :
                BaseObserver<String>(true) {
                override fun onSuccess(jsonObject: JSONObject, jsonStr: String) {
                    // Only hiding the progress dialog is posted to the UI thread; the branching
                    // below runs on the callback's thread.
                    activity?.runOnUiThread {
                        hideProgressDialog()
                    }
                    // A payment_status of "2" routes to OTP: the event names "VerifyOtpFragment"
                    // and carries the parsed OTPInfo for the PUP_FRAGMENT subscriber to show.
                    if(jsonObject.has("payment_status") && "2" == jsonObject.getString("payment_status")){
                        val otpInfo = Gson().fromJson(jsonObject.getString("otpInfo"), OTPInfo::class.java)
                        var messageEvent = MessageEvent()
                        messageEvent.content = "VerifyOtpFragment"
                        messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUP_FRAGMENT
                        messageEvent.serializableValue = otpInfo
                        EventBus.getDefault().post(messageEvent)
                    }else{
                        // Any other status, including a missing one, is treated as authenticated,
                        // and the current question model is cleared.
                        DataSingletonHelper.getInstance().currentQuestionModel = null
                        activity?.runOnUiThread {
                            requireView().findViewById<TextView>(R.id.tv_description).text = getString(
                                R.string.key_pin_code_successfully_authenticated)
                            requireView().findViewById<PinCodeStatusView>(R.id.pg_order_status).updateCurrent(2)
                            val fm = fragmentManager
                            // The response's "data" string goes to the dialog and is parsed here
                            // as well to pass along an optional task_id.
                            val alertDialog = BluePaymentSuccessFragmentDialog.newInstance(jsonObject.getString("data"))
                            if (!alertDialog.isAdded) {
                                var taskData = JSONObject(jsonObject.getString("data"))
                                if(taskData.has("task_id")){
                                    alertDialog.setTaskId(taskData.getString("task_id"))
                                }
                                alertDialog.show(fm!!, "BluePaymentSuccessFragmentDialog")
                                // When the dialog reports input, the host activity finishes, which
                                // closes the whole pin flow.
                                alertDialog.setInputPinCodeDialogListener(object : BluePaymentSuccessFragmentDialog.InputPinCodeDialogListener{
                                    override fun onInput(input: String) {
                                        activity?.finish()
                                    }
                                })
                                }
                        }
                    }
                }

                // Resets the status to step 1 and shows the failure text so the user can edit the
                // pin and retry; the network error is shown outside the UI-thread block.
                override fun onFailure(e: Throwable, errorMsg: String) {
                    activity?.runOnUiThread {
                        requireView().findViewById<PinCodeStatusView>(R.id.pg_order_status).updateCurrent(1)
                        requireView().findViewById<TextView>(R.id.tv_description).text = getString(
                            R.string.key_pin_code_failed_authenticate)
                        hideProgressDialog()
                    }
                    showErrorNetwork(errorMsg)
                }
            })
    }

    companion object {
         const val PUB_INPUT_PIN_CODE = "PupInputPinCodeFragment"

        // API
        const val PUB_VERIFY_PIN_CODE = "api/CMS/PubVerifyPinCode"

        /**
         * The bundle must hold the "NO_MORE_DATA" JSON string; both onViewCreated and
         * verifyPinCode read it.
         */
        fun newInstance(bundle: Bundle): PupInputPinCodeFragment {
            val fragment = PupInputPinCodeFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
