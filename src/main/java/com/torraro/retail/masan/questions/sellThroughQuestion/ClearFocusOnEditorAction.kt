/*
 * Clears focus from the given EditText on any editor action and returns false, so the event is not
 * consumed.
 */
package com.torraro.retail.masan.questions.sellThroughQuestion

import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView

internal class ClearFocusOnEditorAction(val editText: EditText) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        editText.clearFocus()
        return false
    }
}
