/*
 * Four record types, each carrying a string code from "0" to "3".
 */
package com.torraro.retail.utils

enum class RECORD_TYPE(val value: String) {
    WHOLE_ALL("0"),UP_TO("1"),SINGLE("2"),SPECIFIED("3")
}
