/*
 * Handles the payment step of an order: the user redeems all points or a typed number of them,
 * pays the rest by bank, or pays cash when no member info is loaded, and the order is then posted
 * to the server. onActivityCreated reads the arguments, wires the listeners and runs handleData
 * before initUI, so the point limits exist before the input is reset and watched. The text watcher
 * and the click listeners update the shared fields inputBlue, fullAmount and the bank checkbox
 * through updateFullAmount and updateButtonStatus. The three buttons go through calculatePayment,
 * which checks the selections and calls submitOrder. On success, submitOrder either posts an
 * EventBus event naming the next fragment or shows the success dialog.
 */
package com.torraro.retail.pup.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.torraro.retail.R
import com.torraro.retail.extension.setOnclickSingle
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.helpers.MessageEvent
import com.torraro.retail.pup.dialog.BluePaymentSuccessFragmentDialog
import com.torraro.retail.pup.model.BlueCheckOutResult
import com.torraro.retail.retrofit.BaseObserver
import com.torraro.retail.retrofit.HttpRetrofitClientBase
import com.torraro.retail.utils.DialogUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.StringHelper
import com.torraro.retail.view.DecimalTextWatcher
import com.torraro.retail.view.OnEditTextDataChange
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_pup_check_out.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

class PupCheckOutFragment : PupBaseFragment() {
    /**
     * Total minus the points chosen by calculatedFullAmount; it is shown in tv_full_amount and
     * sent, rounded, as cash_amount for a cash checkout.
     */
    private var fullAmount = 0.0
    /**
     * Points used by "redeem all": the smaller of max_redeem_point and totalAmount. It stays 0
     * when no checkout result was passed in.
     */
    private var useAllBlue = 0.0
    /**
     * Point value typed into et_input_point, set by the watcher's onItemChange and set back to 0
     * by resetInputBlue.
     */
    private var inputBlue = 0.0
    private var inputAmountWatcher: DecimalTextWatcher?=null
    private var inputAmount = 10.0
    /**
     * Only the points path of calculatePayment assigns it, and submitOrder sends it as
     * remaining_amount.
     */
    private var paymentAmount = 0.0
    /**
     * Replaced in handleData by the "total" argument.
     */
    private var totalAmount = 490.0
    private var totalBlue = 150.0
    /**
     * Read from the "NO_MORE_DATA" argument. When it is null, useAllBlue stays 0 and no earn_point
     * or data is sent.
     */
    private var mBlueCheckOutResult : BlueCheckOutResult?=null
    private fun calculateRemain(){
        inputAmountWatcher?.setLimitWatcher(useAllBlue)
    }

    /**
     * Taken from the "task_id" argument, then replaced by any task_id in a success response. It is
     * sent with each submit when not empty.
     */
    var taskId: String? = null
    /**
     * Type 2 (cash) needs the cash checkbox and sends a redeem of 0. Types 0 and 1 need the bank
     * checkbox only when money remains after points. Example: total 490 and redeem all with
     * useAllBlue 150 gives 340 > 0, so bank must be ticked. If useAllBlue is 490, the result is 0
     * and bank is not needed.
     */
    private fun calculatePayment(checkOutType: Int) {
        if (checkOutType == 2) {
            if (!cb_item_no_account_cash.isChecked) {
                showDialog()
                return
            }
            submitOrder(checkOutType, 0.0)
            return
        }
        val redeemValue = if (rd_point_all.isChecked) {
            useAllBlue
        } else {
            inputBlue
        }
        paymentAmount = totalAmount - redeemValue
        if (paymentAmount > 0) {
            if (!cb_item_bank.isChecked) {
                showDialog()
                return
            }
        }

        submitOrder(checkOutType, redeemValue)
    }

    /**
     * The net effect is that useAllBlue is used only when nothing is typed, the points item is
     * ticked and "redeem all" is on. Otherwise the typed value is used. Example: total 490,
     * useAllBlue 150, redeem all gives 340; point input with nothing typed gives 490.
     */
    private fun calculatedFullAmount() {
        var blue = inputBlue
        if (inputBlue == 0.0) {
            blue = useAllBlue
        }
        // Only "redeem all" keeps the fallback to all points; otherwise the typed amount counts
        if (cb_item_blue.isChecked) {
            if (!rd_point_all.isChecked) {
                blue = inputBlue
            }
        } else {
            blue = inputBlue
        }
        fullAmount = totalAmount - blue
    }


    override fun getLayoutId() = R.layout.fragment_pup_check_out

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast with !! throws if this key holds some other Serializable type.
        if(arguments?.getSerializable("NO_MORE_DATA") !=null){
            mBlueCheckOutResult = (arguments?.getSerializable("NO_MORE_DATA") as? BlueCheckOutResult)!!
        }
        if(arguments?.getString("task_id")!=null){
            taskId = arguments?.getString("task_id","")
        }
        // The numbers passed here become checkout_type in submitOrder and choose the success
        // branch.
        tv_generate_qr_code.setOnclickSingle {
            calculatePayment(0)
        }
        tv_input_pin_code.setOnclickSingle {
            calculatePayment(1)
        }

        tv_cash_check_out.setOnclickSingle {
            calculatePayment(2)
        }
        // The two radios act as a pair, because each click sets the other to the opposite state.
        // Choosing "all" clears any typed points before the bank state is recomputed.
        rd_point_all.setOnClickListener {
            rd_point_input.isChecked = !rd_point_all.isChecked

            if (rd_point_all.isChecked) {
                resetInputBlue()
                cb_item_blue.isChecked = true
                setMultiCheckedBG(item_blue, true)
                updateButtonStatus()
            }
        }
        rd_point_input.setOnClickListener {
            rd_point_all.isChecked = !rd_point_input.isChecked

            if (rd_point_input.isChecked) {
                enableView(et_input_point, true)
                enableView(ll_input_point, true)
                enableView(item_bank, true)
                cb_item_blue.isChecked = true
                setMultiCheckedBG(item_blue, true)
                updateFullAmount()
                updateButtonStatus()
            }
            // Kept in the singleton and read below on the next creation to decide whether the
            // point input starts enabled.
            DataSingletonHelper.getInstance().isInputBlue = rd_point_input.isChecked
        }

        // Unticking points clears both radios and the typed value, so updateButtonStatus sees a
        // redeem of 0 and enables and ticks bank for the full total.
        cb_item_blue.setOnClickListener {
            setMultiCheckedBG(item_blue, cb_item_blue.isChecked)
            if (cb_item_blue.isChecked) {
                rd_point_all.isChecked = true
            } else {
                resetInputBlue()
                rd_point_input.isChecked = false
                rd_point_all.isChecked = false
                setMultiCheckedBG(item_bank, true)
            }
            updateFullAmount()
            updateButtonStatus()
        }

        // Only the background follows this state; calculatePayment reads the checked state itself.
        cb_item_bank.setOnCheckedChangeListener { buttonView, isChecked ->
            setMultiCheckedBG(item_bank, isChecked)
        }

        // handleData must run before the watcher is created, because it sets useAllBlue, which the
        // watcher uses as its limit. initUI then disables the input.
        handleData()
        initUI()
        // Each parsed value goes into inputBlue and refreshes the total and the bank state. The
        // watcher is attached only when member info exists.
        val inputPointRemain = DecimalTextWatcher(et_input_point, object : OnEditTextDataChange {
            override fun onItemChange(str: String, v: Double) {
                inputBlue = v
                updateFullAmount()
                updateButtonStatus()
            }
        }, 0)

        if (DataSingletonHelper.getInstance().blueUserInfo != null) {
            inputPointRemain.setLimitWatcher(useAllBlue)
            et_input_point.addTextChangedListener(inputPointRemain)
            enableView(et_input_point, DataSingletonHelper.getInstance().isInputBlue)
            enableView(ll_input_point, DataSingletonHelper.getInstance().isInputBlue)
        }
    }

    /**
     * Uses the same redeem choice as calculatePayment. Bank is enabled only while money remains.
     * Example: 490 - 490 = 0 disables bank.
     */
    private fun updateButtonStatus() {
        val redeemValue = if (rd_point_all.isChecked) {
            useAllBlue
        } else {
            inputBlue
        }
        val remainAmount = totalAmount - redeemValue
        enableView(item_bank, remainAmount > 0)
        enableView(cb_item_bank, remainAmount > 0)

        // This overrides any manual bank choice each time it runs.
        cb_item_bank.isChecked = remainAmount >  0
    }

    private fun showDialog() {
        DialogUtils.showAlertDialogOneButton(activity, getString(R.string.key_msg_not_enough_money)).show()
    }

    /**
     * Called on start, on "redeem all" and on unticking points, so a stale typed value never
     * counts toward the total.
     */
    private fun resetInputBlue() {
        enableView(et_input_point, false)
        enableView(ll_input_point, false)
        et_input_point.clearFocus()
        et_input_point.setText("")
        inputBlue = 0.0;
        updateFullAmount()
    }

    private fun resetInputCash() {
        enableView(ll_input_amount, false)
        inputAmount = 0.0
    }


    private fun initUI() {
        resetInputBlue()
    }

    /**
     * Disabled views are dimmed to 45% opacity and also stop taking input.
     */
    private fun enableView(view: View, isEnable: Boolean) {
        view.isEnabled = isEnable
        view.alpha = if (isEnable) 1f else 0.45f
    }

    private fun showOrHideView(view: View, isEnable: Boolean) {
        view.visibility = if (isEnable) View.VISIBLE else View.GONE
    }

    /**
     * getDouble gives 0.0 for a missing "total", while the !! throws only if arguments are null.
     * Example: max_redeem_point 600 with total 490 sets useAllBlue to 490, so "redeem all" covers
     * the whole bill.
     */
    private fun handleData() {
        totalAmount = arguments?.getDouble("total")!!
        tv_total_amount.text = StringHelper.convertPriceFromDouble(totalAmount) + " VND"
        if (mBlueCheckOutResult != null) {
            totalBlue = mBlueCheckOutResult?.member_point!!.toDouble()
            tv_member_point.text = StringHelper.convertPriceFromDouble(totalBlue)
            useAllBlue = Math.min(mBlueCheckOutResult?.max_redeem_point!!.toDouble(), totalAmount)
        }
        tv_point_exchange_all.text = StringHelper.convertPriceFromDouble(useAllBlue)
        updateFullAmount()

        if (totalBlue <= 0) {
            setMultiCheckedBG(item_blue, false)
        }

        // Without member info, only the cash item and the cash button show. With member info, the
        // points, bank, QR and PIN options show.
        showOrHideView(item_no_account_cash, DataSingletonHelper.getInstance().blueUserInfo == null)
        showOrHideView(tv_cash_check_out, DataSingletonHelper.getInstance().blueUserInfo == null)
        showOrHideView(tv_input_pin_code, DataSingletonHelper.getInstance().blueUserInfo != null)
        showOrHideView(tv_generate_qr_code, DataSingletonHelper.getInstance().blueUserInfo != null)
        showOrHideView(item_blue, DataSingletonHelper.getInstance().blueUserInfo != null)
        showOrHideView(item_bank, DataSingletonHelper.getInstance().blueUserInfo != null)
    }

    /**
     * Recomputes fullAmount and shows it; every change to points or selection goes through here.
     */
    private fun updateFullAmount() {
        calculatedFullAmount()
        tv_full_amount.text = StringHelper.convertPriceFromDouble(fullAmount)
    }

    private fun setMultiCheckedBG(view: View, isCheck: Boolean) {
        if (isCheck) {
            view.setBackgroundResource(R.drawable.bg_item_payment_selected)
        } else {
            view.setBackgroundResource(R.drawable.bg_item_payment_unselected)
        }
    }

    companion object {
        /**
         * Callers supply "total" and may add "NO_MORE_DATA" (a BlueCheckOutResult) and "task_id".
         */
        fun newInstance(args: Bundle): PupCheckOutFragment {
            val fragment = PupCheckOutFragment()
            fragment.arguments = args
            return fragment
        }

        const val PUB_CHECK_OUT_FRAGMENT = "PupCheckOutFragment"
        const val PUB_SUBMIT_ORDER = "/api/CMS/PubSubmitOrder"
    }

    /**
     * Builds string form parameters and posts them. The progress dialog is hidden in both
     * callbacks.
     */
    private fun submitOrder(checkOutType: Int, redeem: Double) {
        AppHelper.hideKeyboard(activity)
        showProgressDialog()
        val json = JSONObject()

        // JSONObject.put with a null value removes the key, so without member info receiver_info
        // is an empty object.
        json.put("name", DataSingletonHelper.getInstance().blueUserInfo?.fullname)
        json.put("panelistid", DataSingletonHelper.getInstance().blueUserInfo?.panelistid)
        val paramsSubmitOrder = HashMap<String, String>()
        if (DataSingletonHelper.getInstance().blueUserInfo != null) {
            // Uses the member's panelistid when it is present; otherwise it falls back to the
            // value stored in shared preferences.
            paramsSubmitOrder["ec_panelistid"] = if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().blueUserInfo?.panelistid)) {
                "" + DataSingletonHelper.getInstance().blueUserInfo?.panelistid
            } else {
                "" + AppHelper.sp.getString("panelistid", "")
            }
        } else {
            paramsSubmitOrder["ec_panelistid"] = "" + AppHelper.sp.getString("panelistid", "")
        }

        if (!DataSingletonHelper.getInstance().currentQuestionModel?.authentication_type.isNullOrEmpty()) {
            paramsSubmitOrder["authentication_type"] = "" + DataSingletonHelper.getInstance().currentQuestionModel?.authentication_type
        }

        if (checkOutType == 2) {
            // Rounds to whole units half up, so 12345.5 becomes 12346.
            val sumTotal = BigDecimal(fullAmount).setScale(0, RoundingMode.HALF_UP)
            Log.e("Dev", "sumTotal:$sumTotal : ")
            paramsSubmitOrder["cash_amount"] = "" + sumTotal
        }
        if(mBlueCheckOutResult!=null){
            if(mBlueCheckOutResult?.earn_point!=null) {
                paramsSubmitOrder["earn_point"] = mBlueCheckOutResult?.earn_point!!
            }
            if(mBlueCheckOutResult?.data!=null){
                val gson = Gson()
                // The result's data is sent as a Gson JSON string inside one form field.
                val dataJson = gson.toJson(mBlueCheckOutResult?.data)
                paramsSubmitOrder["data"] = dataJson
            }
        }
            paramsSubmitOrder["checkout_type"] = "" + checkOutType
            paramsSubmitOrder["redeem_point"] = "" + redeem
            paramsSubmitOrder["remaining_amount"] = "" + paymentAmount
            paramsSubmitOrder["receiver_info"] = json.toString()

            if (!TextUtils.isEmpty(taskId)) {
                paramsSubmitOrder["task_id"] = "" + taskId
            }

            // Callbacks may arrive off the main thread, so the UI work is posted with
            // runOnUiThread.
            val baseObserverSubmit: BaseObserver<String> = object : BaseObserver<String>(true) {
                @Throws(Exception::class)
                override fun onSuccess(jsonObject: JSONObject, json: String) {
                    activity?.runOnUiThread { hideProgressDialog() }
                    when (checkOutType) {
                        //checkOutType = 0 -> QR code check out
                        //checkOutType = 1 -> PIN code check out
                        //otherwise -> cash check out
                        0 -> {
                            // getString throws JSONException when "data" is missing; type 0 does
                            // not check for it first.
                            val jsonObjectData = JSONObject(jsonObject.getString("data"))
                            if (jsonObjectData.has("task_id")) {
                                taskId = jsonObjectData.getString("task_id")
                            }
                            val bundle = Bundle()
                            if (jsonObjectData.has("qr_code_string")) {
                                // The QR string goes to PupGenerateQRCodeFragment under the same
                                // "NO_MORE_DATA" key that this fragment reads its own input from.
                                bundle.putString("NO_MORE_DATA", jsonObjectData.getString("qr_code_string"))
                            }
                            val messageEvent =  MessageEvent();
                            messageEvent.content = "PupGenerateQRCodeFragment"
                            messageEvent.bundle = bundle
                            messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUP_FRAGMENT
                            EventBus.getDefault().post(messageEvent)
                        }
                        1 -> {
                            val bundle = Bundle()
                            if (jsonObject.has("data")) {
                                val jsonData = jsonObject.getString("data")
                                val jsonObjectData = JSONObject(jsonObject.getString("data"))
                                if (jsonObjectData.has("task_id")) {
                                    taskId = jsonObjectData.getString("task_id")
                                }
                                // The PIN screen gets the whole raw data string, not a single
                                // field.
                                bundle.putString("NO_MORE_DATA",jsonData)
                            }
                            val messageEvent =  MessageEvent();
                            messageEvent.bundle = bundle
                            messageEvent.content = "PupInputPinCodeFragment"
                            messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.PUP_FRAGMENT
                            EventBus.getDefault().post(messageEvent)
                        }
                        else -> {
                            // A cash checkout clears the current question model before showing the
                            // success dialog.
                            DataSingletonHelper.getInstance().currentQuestionModel = null
                            activity?.runOnUiThread {
                                val fragmentManager = fragmentManager
                                Bundle().putString("PupDialogFragment", getString(R.string.key_cash_checkout_completed))
                                val dialog = BluePaymentSuccessFragmentDialog.newInstance(jsonObject.getString("data"))
                                if (!dialog.isAdded) {
                                    dialog.show(fragmentManager!!, "BluePaymentSuccessFragmentDialog")
                                    val jsonObjectData = JSONObject(jsonObject.getString("data"))
                                    if (jsonObjectData.has("task_id")) {
                                        taskId = jsonObjectData.getString("task_id")
                                    }
                                    // The !! throws unless a task id came from the arguments or
                                    // from this response.
                                    dialog.setTaskId(taskId!!)
                                    dialog.setInputPinCodeDialogListener(object :
                                        BluePaymentSuccessFragmentDialog.InputPinCodeDialogListener {
                                        // Any input in the success dialog closes the hosting
                                        // activity.
                                        override fun onInput(input: String) {
                                            activity?.finish()
                                        }
                                    })
                                }
                            }
                        }
                    }
                }

                override fun onFailure(e: Throwable, errorMsg: String) {
                    activity?.runOnUiThread { hideProgressDialog() }
                    // The error message is shown to the user, and the selections stay as they were
                    // so the user can retry.
                    showErrorNetwork(errorMsg)
                }
            }
            // The observer, and with it the routing by checkOutType, runs when this post
            // completes.
            HttpRetrofitClientBase.getInstance().executePost(PUB_SUBMIT_ORDER, paramsSubmitOrder, baseObserverSubmit)
    }
}
