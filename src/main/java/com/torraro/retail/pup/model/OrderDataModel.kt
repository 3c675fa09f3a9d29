/*
 * Order pack with its products, a status key and a status-key-to-label map; reading
 * getListStatusView returns the labels and sets currentStep as a side effect.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.base.recycle.ItemChangeAble
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderDataModel : Serializable , ItemChangeAble {
    var list_product: List<OrderProductModel>? = null
    var pack_id: String? = null
    var delivery_date: String? = null

    @SerializedName("status")
    val status: String = "-1"

    @SerializedName("list_status")
    val list_status: Map<String, String> = mapOf()


    /**
     * Changed only when getListStatusView is read; for example, list_status
     * {"1":"Placed","2":"Shipped"} with status "2" yields [Placed, Shipped] and currentStep 1.
     */
    var currentStep: Int = 0

    // Also records the index of the current status as currentStep
    val getListStatusView: List<String>
        get() = list_status.entries.mapIndexed { i, item ->
            item.key.toString().apply {
                if (this == status)
                    currentStep = i
            }
            item.value
        }

    val totalStep: Int get() = list_status.size

    override fun areItemsTheSame(newData: Any): Boolean {
        return false
    }

}
