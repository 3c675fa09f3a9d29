/*
 * Shows a bottom sheet with edit, delete and cancel rows for one list position, and passes that
 * position to callbacks the caller supplies. The dialog is built once in init. show stores the
 * position that the next edit or delete tap reports, and each row tap closes the sheet afterwards.
 */
package com.torraro.retail.fragment.chat

import android.app.Activity
import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.LinearLayout
import com.torraro.retail.R
import com.torraro.retail.extension.setOnclickSingle

/**
 * The context must be an Activity, because its layout inflater is reached through a cast. With a
 * null context no dialog is created and show does nothing.
 */
class BottomSheetEditDelete(var context: Context?) {

    private var actionEdit: ((position:Int) -> Unit)? = null
    private var actionDelete: ((position:Int) -> Unit)? = null
    /**
     * Written by show and read by the edit and delete handlers, so a tap reports the position
     * passed to the most recent show call.
     */
    private var position: Int =0

    private var mBottomSheetDialog: BottomSheetDialog? = null

    init {
        context?.apply {
            mBottomSheetDialog = BottomSheetDialog(this);
            val sheetView = (this as Activity).layoutInflater.inflate(R.layout.bottomsheet_edit_delete, null)
            mBottomSheetDialog?.setContentView(sheetView)
            val editLayout = sheetView.findViewById<LinearLayout>(R.id.fragment_history_bottom_sheet_edit)
            val deleteLayout = sheetView.findViewById<LinearLayout>(R.id.fragment_history_bottom_sheet_delete)
            val cancelLayout = sheetView.findViewById<LinearLayout>(R.id.fragment_history_bottom_sheet_cancel)


            // Callbacks are looked up at tap time, so setOnclickEdit and setOnclickDelete may be
            // called before or after construction; with none set, the tap only closes the sheet.
            editLayout.setOnclickSingle {
                actionEdit?.invoke(position)
                hide()
             }
            deleteLayout.setOnclickSingle {
                actionDelete?.invoke(position)
                hide()
            }
            cancelLayout.setOnclickSingle {
                hide()
            }
        }
    }

    private fun hide(){
        mBottomSheetDialog?.hide()
    }

    fun setOnclickEdit(actionEdit: ((position:Int) -> Unit)) {
        this.actionEdit = actionEdit
    }

    fun setOnclickDelete(actionDelete: ((position:Int) -> Unit)) {
        this.actionDelete = actionDelete
    }

    fun show(position:Int) {
        this.position= position
        mBottomSheetDialog?.show()
    }

    fun clear() {
        this.context = null
    }
}
