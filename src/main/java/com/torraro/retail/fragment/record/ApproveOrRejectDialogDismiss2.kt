/*
 * Click listener that dismisses the clicked dialog regardless of which button fired it.
 */
package com.torraro.retail.fragment.record

import android.content.DialogInterface

object ApproveOrRejectDialogDismiss2: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
