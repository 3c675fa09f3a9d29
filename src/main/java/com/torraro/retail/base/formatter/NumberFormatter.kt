/*
 * Formats a BigDecimal as a currency amount, using the default locale's number layout and the
 * currency given by an ISO 4217 code.
 */
package com.torraro.retail.base.formatter

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

class NumberFormatter {

    fun formatPrice(value: BigDecimal, currencyCode: String) : String {
        return formatPriceValue(value, currencyCode)
    }

    private fun formatPriceValue(value: Any, currencyCode: String) : String{
        val formatter = NumberFormat.getCurrencyInstance()
        // An unknown code makes getInstance throw IllegalArgumentException.
        val symbol = Currency.getInstance(currencyCode)
        formatter.currency = symbol
        return formatter.format(value)
    }
}
