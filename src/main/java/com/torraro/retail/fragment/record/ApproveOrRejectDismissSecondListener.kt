/*
 * Dialog click listener that only closes the dialog, whichever button was pressed.
 */
package com.torraro.retail.fragment.record

import android.content.DialogInterface

object ApproveOrRejectDismissSecondListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
