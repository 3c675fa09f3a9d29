/*
 * Rejects edits that would leave the field as anything but an optional minus, limited integer
 * digits and an optional locale separator with limited fraction digits. Each accepted edit goes to
 * the optional listener.
 */
package com.torraro.retail.view

import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import com.torraro.retail.utils.AppUtils
import java.text.DecimalFormatSymbols
import java.util.regex.Pattern

class DecimalDigitsInputFilter @JvmOverloads constructor(
    val listening: OnEditTextDataChange? = null,
    mDigitsAfterZero: Int = DIGITS_AFTER_ZERO_DEFAULT,
    mDigitsBeforeZero: Int = DIGITS_BEFORE_ZERO_DEFAULT
) : InputFilter {


    /**
     * A lone separator and the empty string also match, so a field can be cleared or begin with
     * the separator. Any locale separator other than '.' is handled as ','.
     */
    private val mPattern: Pattern = when (decimalSeparator.toString()) {

        "," -> Pattern.compile("-?[0-9]{0," + mDigitsBeforeZero + "}+((\\,[0-9]{0," + mDigitsAfterZero + "})?)||(\\,)?")

        "." -> Pattern.compile("-?[0-9]{0," + mDigitsBeforeZero + "}+((\\.[0-9]{0," + mDigitsAfterZero + "})?)||(\\.)?")

        else -> Pattern.compile("-?[0-9]{0," + mDigitsBeforeZero + "}+((\\,[0-9]{0," + mDigitsAfterZero + "})?)||(\\,)?")
    }

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dStart: Int,
        dEnd: Int
    ): CharSequence? {
        // Put the new text in place of the replaced part of the destination
        val newVal = dest.subSequence(0, dStart).toString() + source.subSequence(start, end) +
                dest.subSequence(dEnd, dest.length)

        if (mPattern.matcher(newVal).matches()) {
            if (listening != null) {
                // The full resulting field text is reported, not just the inserted fragment.
                listening.onItemChange(newVal, AppUtils.convertStringToDouble(newVal))
            }
            return null
        }

        // On rejection, a deletion returns the removed span so it stays, while an insertion
        // returns empty. For example, with '.' and three fraction digits, typing 5 after "1.234"
        // is dropped.
        return if (TextUtils.isEmpty(source)) { // del
            dest.subSequence(dStart, dEnd)
        } else { // add
            ""
        }
    }

    companion object {
        private val decimalSeparator = DecimalFormatSymbols.getInstance().decimalSeparator
        private const val DIGITS_AFTER_ZERO_DEFAULT = 3
        private const val DIGITS_BEFORE_ZERO_DEFAULT = 50
    }


}
