/*
 * A serializable status entry whose same-item check compares the status name and check flag and
 * ignores the id.
 */
package com.torraro.retail.masan.questions.timelines.models

import com.torraro.retail.base.recycle.ItemChangeAble
import java.io.Serializable

class POStatusModel : Serializable, ItemChangeAble{
    lateinit var id : String
    var status_name : String? = null
    var isCheck : Boolean = false

    override fun areItemsTheSame(newData: Any): Boolean {
        return if (newData is POStatusModel) {
            // Toggling isCheck alone makes the entry count as a different item.
            status_name == newData.status_name && isCheck == newData.isCheck
        } else false
    }
}
