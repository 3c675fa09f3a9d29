/*
 * Contract for list items: identity check against new data, and a view type that defaults to 100.
 */
package com.torraro.retail.base.recycle

import kotlin.jvm.JvmDefault

interface ItemChangeAble {
    fun areItemsTheSame(newData: Any): Boolean
    @JvmDefault
    fun getType(): Int = 100
}
