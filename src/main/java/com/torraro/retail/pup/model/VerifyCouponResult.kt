/*
 * Coupon check reply with a result code, coupon details, a product list and a coupon_data string.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.models.sellThroughModel.SubCategoryChild

import java.io.Serializable

class VerifyCouponResult : Serializable {
    var result: Int? = null
    var coupon_info: CouponModel? = null
    var items: List<SubCategoryChild>? = null
    var coupon_data: String? = null
}
