/*
 * Turns a Date, or a string already in the same pattern, into the English long date shown below.
 */
package com.torraro.retail.base.formatter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateFormatter {

    // e.g. "Sunday, Apr 21, 2019"
    private val dateFormat = SimpleDateFormat("EEEE, MMM dd, yyyy", Locale.ENGLISH)


    fun format(date: Date) : String{
        return dateFormat.format(date)
    }

    fun format(date: String) : String {
        // A string that does not match the pattern makes parse throw ParseException.
        return dateFormat.format(dateFormat.parse(date))
    }
}
