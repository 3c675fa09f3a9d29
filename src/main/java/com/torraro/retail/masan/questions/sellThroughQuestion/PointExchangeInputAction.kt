package com.torraro.retail.masan.questions.sellThroughQuestion

import android.widget.EditText
import com.torraro.retail.R
import com.torraro.retail.utils.StringHelper

internal class PointExchangeInputAction(
    val editText: EditText,
    val fragment: POMultiPriceConfirmFragment
): Function2<String?, Double, Unit> {
    override fun invoke(input: String?, value: Double) {
        // An empty input is written back as "0", so the field never stays blank.
        var point: Double = if (input.isNullOrEmpty()) {
            editText.setText("0")
            0.0
        } else {
            // Both separators are stripped before parsing, so "1,234" and "1.234" both read as
            // 1234.
            editText.text?.toString()?.replace(",","")?.replace(".", "")?.toDoubleOrNull()
                ?: 0.0
        }

        // cap point at maximum value
        if (point > fragment.getMaxExchangeValue()) point = fragment.getMaxExchangeValue()

        // pass exchanged points to the fragment
        fragment.onPointExchange(point)

        // format point to string
        val formatted = StringHelper.convertPriceFromDouble(point)

        // write to Exchange input
        if (formatted != input) {
            // The cursor moves to the end because rewriting the text would otherwise put it at the
            // start.
            with(editText) {
                setText(formatted)
                setSelection(formatted.length)
            }
        }

        // write to Exchange grey text
        fragment.view!!.findViewById<EditText>(R.id.point_exchange_grey)?.setText(formatted)
    }
}
