/*
 * Holds a list of Blue items together with a total point value, kept as a string, and an end
 * marker.
 */
package com.torraro.retail.database.bean

import com.torraro.retail.models.Blue
import com.google.gson.annotations.SerializedName

class BlueResponse(blueList: List<Blue>) : BaseResponse() {

    @SerializedName(BLUE_LIST)
    val blueList: List<Blue> = blueList
    @SerializedName(BLUE_TOTAL_POINT)
    val totalPoint: String = ""
    /**
     * Integer marker read from the JSON key in the companion; it is 0 unless a value is supplied.
     */
    @SerializedName(BLUE_IS_END)
    val isEnd: Int? = 0

    companion object {
        const val BLUE_LIST = "list"
        const val BLUE_TOTAL_POINT = "total_point"
        const val BLUE_IS_END = "is_end"
    }
}
