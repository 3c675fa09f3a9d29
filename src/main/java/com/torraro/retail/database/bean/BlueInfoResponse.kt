/*
 * Adds loyalty point figures to the shared result fields, with a display flag stored as a string.
 * Each property is a var that takes its initial value from the matching constructor argument and
 * is mapped to the JSON key named in the companion.
 */
package com.torraro.retail.database.bean

import com.google.gson.annotations.SerializedName

/**
 * All numeric arguments default to 0.0 and the flag to null, so an object built with no arguments
 * has zero points.
 */
class BlueInfoResponse(pointConversion: Double = 0.0,
                       memberPoint: Double = 0.0,
                       earnPoint: Double = 0.0,
                       maxRedeemPoint: Double = 0.0,
                       isShowPoint: String? = null
) : BaseResponse() {
    @SerializedName(POINT_CONVERSION)
    var pointConversion: Double = pointConversion
    @SerializedName(MEMBER_POINT)
    var memberPoint: Double = memberPoint
    @SerializedName(EARN_POINT)
    var earnPoint: Double = earnPoint
    @SerializedName(MAX_REDEEM_POINT)
    var maxRedeemPoint: Double = maxRedeemPoint
    @SerializedName(IS_SHOW_POINT)
    var isShowPoint : String? = isShowPoint


    companion object {
        const val POINT_CONVERSION = "point_conversion"
        const val MEMBER_POINT = "member_point"
        const val EARN_POINT = "earn_point"
        const val MAX_REDEEM_POINT = "max_redeem_point"
        const val IS_SHOW_POINT = "is_show_point"
    }
}
