/*
 * Returns a new IntentFilter for the product detail back-button broadcast each time it is called.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.content.IntentFilter

internal object SellThroughBackClickedFilter: Function0<IntentFilter> {
    override fun invoke(): IntentFilter {
        return IntentFilter("productDetailBackButtonClicked")
    }
}
