/*
 * Lets classes implement TextWatcher while overriding only the callbacks they need, since all
 * three get empty default bodies.
 */
package com.torraro.retail.base.textwatcher

import android.text.Editable
import android.text.TextWatcher

interface SimpleTextWatcher : TextWatcher {
    @JvmDefault
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    @JvmDefault
    override fun afterTextChanged(s: Editable?) {}

    @JvmDefault
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

}
