/*
 * A serializable, Gson-mapped store group with a check flag, whose same-item check compares the id
 * and the check state.
 */
package com.torraro.retail.models

import com.torraro.retail.base.recycle.ItemChangeAble
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SelectGroupModel : Serializable, ItemChangeAble{
    @SerializedName("storeGroupId")
    var storeGroupId : String = ""

    @SerializedName("storeGroupName")
    var storeGroupName : String = ""

    var isCheck : Boolean = false

    override fun areItemsTheSame(newData: Any): Boolean {
        return if (newData is SelectGroupModel) {
            // A change in isCheck alone makes the group count as a different item.
            storeGroupId == newData.storeGroupId && isCheck == newData.isCheck
        } else false
    }


}
