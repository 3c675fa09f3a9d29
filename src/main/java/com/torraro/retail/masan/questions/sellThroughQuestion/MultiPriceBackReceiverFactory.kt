/*
 * Builds a broadcast receiver that, on each intent it receives, saves the multi-price confirm
 * fragment's data and then has its activity show the fragment's question model.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class MultiPriceBackReceiverFactory(
    private val fragment: POMultiPriceConfirmFragment): Function0<BroadcastReceiver> {
    override fun invoke(): BroadcastReceiver {
        return object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                fragment.saveData()
                fragment.activity.showPOQuestion(fragment.questionModel)
            }
        }
    }
}
