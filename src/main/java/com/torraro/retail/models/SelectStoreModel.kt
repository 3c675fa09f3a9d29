/*
 * Holds one store parsed from JSON for a store list, plus a local isCheck selection flag.
 */
package com.torraro.retail.models

import com.torraro.retail.base.recycle.ItemChangeAble
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SelectStoreModel() : Serializable, ItemChangeAble {
    @SerializedName("storeId")
    var storeId: String = ""

    @SerializedName("storeName")
    var storeName: String = ""

    @SerializedName("address")
    var address: String = ""

    @SerializedName("groupId")
    var groupId: String = ""

    @SerializedName("isDefault")
    var isDefault: String = "0"

    var isCheck: Boolean = false
    /**
     * A matching storeId alone is not enough, because toggling isCheck makes the row count as a
     * different item.
     */
    override fun areItemsTheSame(newData: Any): Boolean {
        return newData is SelectStoreModel && this.storeId == newData.storeId && this.isCheck == newData.isCheck
    }

}
