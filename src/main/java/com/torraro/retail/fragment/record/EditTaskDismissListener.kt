package com.torraro.retail.fragment.record

import android.content.DialogInterface

/**
 * Stateless dialog button handler that closes the dialog and does nothing else.
 */
object EditTaskDismissListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
