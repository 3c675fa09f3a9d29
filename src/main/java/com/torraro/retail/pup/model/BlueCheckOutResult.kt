/*
 * Nested serializable reply tree for checkout. The top level carries a result code, point and cash
 * fields and a coupon, and wraps data. Data splits into packs, and each pack holds a warehouse
 * code and id plus a list of product lines. Every field is nullable and starts as null, so readers
 * must null-check each level while walking down data, packs and list_product.
 */
package com.torraro.retail.pup.model

import java.io.Serializable

class BlueCheckOutResult : Serializable {
    var result: Int? = null
    var point_conversion: Int? =null
    var member_point: String? = null
    var earn_point: String? = null
    var max_redeem_point: String? = null
    var data: BlueCheckOutData? = null
    var enable_cash: String? = null
    var coupon_info: CouponModel? = null

    class BlueCheckOutData : Serializable {

        var id: Int? = null
        var name: String? = null
        var avatar: String? = null
        var description: String? = null
        var packs: List<BlueCheckOutPack>? = null
    }

    class BlueCheckOutPack : Serializable {
        var pack_name: String? = null
        var warehouse_code: String? = null
        var warehouse_id: Int? = null
        var list_product: List<CheckOutProduct>? = null
    }

    class CheckOutProduct : Serializable {
        var productid: String? = null
        var name: String? = null
        var category: String? = null
        var weight: String? = null
        var code: String? = null
        var quantity: String? = null
        var price: String? = null
        var price_gross: String? = null
        /**
         * This is the only numeric field in a product line; quantity and every price field arrive
         * as strings.
         */
        var amount: Double? = null
        var brandid: String? = null
        var allow_edit_quantity: String? = null
        var logistic_code: String? = null
        var formatted_price: String? = null
        var thumbnail: List<String>? = null
        var batch_number: String? = null
        var price_before_tax: String? = null
        var tax: String? = null
        var product_code: String? = null

    }

}
