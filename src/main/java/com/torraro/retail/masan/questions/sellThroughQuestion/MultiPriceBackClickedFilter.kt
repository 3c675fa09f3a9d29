/*
 * Supplies a new IntentFilter for the product detail back-button broadcast on each call.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.content.IntentFilter

internal object MultiPriceBackClickedFilter: Function0<IntentFilter> {
    override fun invoke(): IntentFilter {
        return IntentFilter("productDetailBackButtonClicked")
    }
}
