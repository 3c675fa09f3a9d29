/*
 * Selectable list row with id, name, a numeric type and a checked flag.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.base.recycle.ItemChangeAble

import java.io.Serializable

class OrderFinderReceiptModel : Serializable, ItemChangeAble {
    var id: String? = null
    var name: String? = null
    var businesspanelist_id: String? = null


    var type: Int? = 0
    val type_2: Int?
        get()=type


    var isCheck: Boolean = false

    /**
     * Requires an equal id and an equal isCheck, so toggling the check makes the row count as
     * changed.
     */
    override fun areItemsTheSame(newData: Any): Boolean {
        return newData is OrderFinderReceiptModel && id == newData.id && isCheck == newData.isCheck
    }
}
