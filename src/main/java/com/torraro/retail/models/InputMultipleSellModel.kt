/*
 * A serializable, Gson-mapped input row with an id, label, unit and editable value; the companion
 * holds two type strings.
 */
package com.torraro.retail.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class InputMultipleSellModel(
    @SerializedName("id")
    val id: String,

    @SerializedName("label")
    val label : String,

    @SerializedName("unit")
    val unit : String,

    @SerializedName("value")
    var value : String,
) : Serializable{
    companion object {
        const val DayType = "days"
        const val UnitType = "number"
    }
}
