/*
 * Holds one coupon for a recycler list and lets the list match items by coupon code.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.base.recycle.ItemChangeAble

import java.io.Serializable

/**
 * A coupon applied to a pick-up order (coupon_info of the coupon and check-out answers).
 */
class CouponModel : Serializable, ItemChangeAble {
    var coupon_code: String? = null
    var name: String? = null
    var description: String? = null

    /**
     * Only coupon_code decides identity: two coupons with code "A1" match even if their names
     * differ, and two coupons with null codes match each other.
     */
    override fun areItemsTheSame(newData: Any): Boolean {
        return newData is CouponModel && coupon_code == newData.coupon_code
    }
}
