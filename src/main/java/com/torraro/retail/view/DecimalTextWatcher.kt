/*
 * Reformats a number field after every edit: whole numbers get ',' thousands grouping, a typed '.'
 * starts a fraction cut to allowDecimal digits, and an optional limit replaces over-large whole
 * values. afterTextChanged guards against its own rewrite, lets convertText rewrite the Editable
 * in place, then passes the text and its parsed value to the listener. isExistSeperator carries
 * across edits whether the text already had a separator, which decides whether a trailing '.' is
 * dropped.
 */
package com.torraro.retail.view

import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.widget.EditText
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.StringHelper
import java.text.DecimalFormat
import java.util.Locale

open class DecimalTextWatcher(
    private val editText: EditText,
    var listening: OnEditTextDataChange?,
    private val allowDecimal: Int = ALLOW_DECIMAL
) :
    TextWatcher {
    /**
     * Formats in the English locale, so grouping is ',' whatever the device locale, and "1234567"
     * becomes "1,234,567".
     */
    private val groupingFormat = DecimalFormat.getInstance(Locale.ENGLISH) as DecimalFormat

    private var isNegativeNumber = false

    private var isExistSeperator = false
    /**
     * Set while convertText rewrites the text, because s.replace fires afterTextChanged again and
     * that nested call must return at once.
     */
    private var selfChange = false
    private var maxValue = Double.MAX_VALUE
    private var maxString: String = StringHelper.convertPriceFromDouble(maxValue, allowDecimal)

    init {

        if (allowDecimal == 0) {
            editText.keyListener = DigitsKeyListener.getInstance("0123456789")

        } else {
            // sp is '.', so only digits and the dot can be typed; the ',' grouping from
            // groupingFormat enters only through replace.
            editText.keyListener = DigitsKeyListener.getInstance("0123456789$sp")
        }


        // Touching an unfocused field still forwards the event and then puts the cursor at the
        // end. The listener always consumes the touch.
        editText.setOnTouchListener { v, event ->

            if (v is EditText && v.isFocused().not()) {
                v.onTouchEvent(event)
                v.setSelection(v.text.length)
                true
            } else {
                v.onTouchEvent(event)
                true
            }

        }

    }

    constructor(text: EditText, change: OnEditTextDataChange?) : this(text, change, ALLOW_DECIMAL)

    fun setLimitWatcher(max: Double = Double.MAX_VALUE) {
        maxValue = max
        maxString = StringHelper.convertPriceFromDouble(maxValue, allowDecimal)
    }


    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        if (selfChange) {
            return
        }
        selfChange = true

        convertText(s)
        if (listening != null) {
            if (s.isNullOrEmpty()) {
                listening?.onItemChange(null, 0.0)
            } else {
                listening?.onItemChange(s.toString(), AppUtils.convertStringToDouble(s.toString()))
            }
        }

        selfChange = false
    }

    private fun convertText(s: Editable?) {
        if (s.isNullOrEmpty()) {
            return
        }

        // Filters are lifted so the grouped or trimmed text is not rejected by them, and they are
        // restored in finally even if parsing fails.
        val filters = s.filters
        s.filters = arrayOf()

        var str = s.toString()

        //check 123456. => str == 123456.
        try {
            // Only a whole number is checked against the limit
            var value = 0.0
            if (str == ".") {
                str = "0."
                isExistSeperator = true
            } else if (str.indexOf(".") == -1) {
                if (str.contains("-").not()) {
                    // Non-digits such as old grouping commas are stripped before regrouping, so
                    // "12,3456" becomes "123,456". A negative whole number is left as typed.
                    value = str.replace(Regex("[^\\d]"), "").toDouble()
                    str = groupingFormat.format(value)

                }
                isExistSeperator = false
            } else if (str.last() == sp && isExistSeperator) {
                str =
                    str.dropLast(1)

                if (str.contains(sp)) {

                    isExistSeperator = true
                } else {

                    isExistSeperator = false
                }

            } else {
                var afterDecimal: String
                isExistSeperator = true
                try {
                    // Fraction digits past allowDecimal are cut, e.g. allowDecimal 2 turns
                    // "1.2345" into "1.23"; a second separator typed into it is dropped.
                    afterDecimal = str.substring(str.indexOf(".") + 1).replace(Regex("[^\\d]"), "")
                        .run { if (length > allowDecimal) substring(0, allowDecimal) else this }
                } catch (e: Exception) {
                    afterDecimal = ""
                }

                val beforeDecimal = if (!str.contains("-")) {
                    val intPart = str.substring(0, str.indexOf("."))
                    // An empty integer part becomes 0, so ".5" is rewritten as "0.5".
                    val unformatted = intPart.replace(Regex("[^\\d]"), "").ifEmpty { "0" }.toDouble()
                    groupingFormat.format(unformatted)
                } else {
                    str.substring(0, str.indexOf("."))
                }
                str = "$beforeDecimal$sp$afterDecimal"

            }

            // With a limit of 100, typing "1000" parses value 1000, so the whole text is replaced
            // by maxString.
            if (value > maxValue && maxValue != Double.MAX_VALUE) {
                str = maxString
            }

            val start = s.length
            val lengthAfter = str.length

            s.replace(0, start, str, 0, lengthAfter)
            // The cursor is moved only when the rewrite shortened the text, using the selection as
            // it stands after replace.
            if (lengthAfter < start) {
                val cursor = findCursorPosition(s, editText.selectionStart)
                editText.setSelection(cursor)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } finally {
            s.filters = filters
        }

    }


    /**
     * Steps one position right of selectionEnd, clamped to the end: with length 5, selectionEnd 3
     * gives 4 and selectionEnd 4 gives 5.
     */
    private fun findCursorPosition(editable: Editable, selectionEnd: Int): Int {
        if (editable.isEmpty()) {
            return selectionEnd
        }
        var newPositionCursor = selectionEnd
        val length = editable.length
        if (newPositionCursor + 1 < length) {
            newPositionCursor++
        } else {
            newPositionCursor = length
        }
        return newPositionCursor

    }

    companion object {
        private const val ALLOW_DECIMAL = 0
        private val sp: Char = "."[0]
        private val gp: Char = if (sp == '.') ',' else '.'
    }
}
