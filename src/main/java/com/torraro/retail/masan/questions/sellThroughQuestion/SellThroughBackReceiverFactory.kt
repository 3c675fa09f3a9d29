/*
 * Follows the same pattern as the multi-price factory, but for the sell-through confirm fragment:
 * each intent it receives saves the fragment's data and then shows its question model through the
 * activity.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

internal class SellThroughBackReceiverFactory(
    private val fragment: POSellThroughConfirmFragment
): Function0<BroadcastReceiver> {
    override fun invoke(): BroadcastReceiver {
        return object: BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                fragment.saveData()
                fragment.activity.showPOQuestion(fragment.questionModel)
            }
        }
    }
}
