/*
 * Shows a one-button alert on the constructor's context with the given message. When the message
 * is null or blank, it shows the connection error string taken from the receiver's resources
 * instead.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.content.Context
import com.torraro.retail.R
import com.torraro.retail.utils.DialogUtils

internal class ShowErrorDialogAction(
    private val context: Context,
    private val fragment: POMultiPriceConfirmFragment,
    private val messages: String?): Function1<Context, Unit> {

    override fun invoke(receiver: Context) {
        DialogUtils.showAlertDialogOneButton(
            context,
            if (!messages.isNullOrBlank()) {
                messages
            } else {
                receiver.resources.getString(R.string.key_msg_connection_eror)
            },
            null,
            false
        )
    }
}
