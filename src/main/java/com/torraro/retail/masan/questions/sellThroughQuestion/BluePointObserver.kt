/*
 * Parses the blue point reply with Gson into BlueInfoResponse. When its success flag is 1, the
 * fragment gets a new BlueAccountItem built with the fragment's own total amount, the show-point
 * setting is stored, and the fragment is told to refresh; otherwise the server error message is
 * shown.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import com.torraro.retail.database.bean.BlueInfoResponse
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.models.BlueAccountItem
import com.torraro.retail.retrofit.BaseObserver
import com.google.gson.Gson

import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class BluePointObserver(
    private val fragment: POMultiPriceConfirmFragment,
    showLoading: Boolean
) : BaseObserver<String>(showLoading) {
    override fun onSuccess(result: JSONObject, response: String) {
        fragment.activity?.hideWaiting()

        val blueInfoResponse = Gson().fromJson(response, BlueInfoResponse::class.java)

        blueInfoResponse?.let {
            // A null success flag, or any value other than 1, takes the error branch.
            if (it.isSuccess?.toInt() == 1) {
                fragment.context?.runOnUiThread {
                    fragment.blueAccountItem = BlueAccountItem(
                        it.pointConversion,
                        it.memberPoint,
                        it.earnPoint,
                        it.maxRedeemPoint,
                        fragment.totalAmount
                    )
                    // Only the exact string "1" turns the display on; null or any other value
                    // turns it off.
                    AppHelper.setShowBluePoint(it.isShowPoint == "1")
                    fragment.notifyUpdateBlueAccount()
                    fragment.checkToShowBlue()
                }
            } else {
                fragment.showError(it.errMsg)
            }
        }
    }

    override fun onFailure(e: Throwable, errorMsg: String) {
    }
}
