/*
 * Order product line with string ids, prices and quantities, plus thumbnails.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.base.recycle.ItemChangeAble

import java.io.Serializable

class OrderProductModel : Serializable, ItemChangeAble {
    var productid: String? = null
    var brandid: String? = null
    var category: String? = null
    var category_code: String? = null
    var code: String? = null
    var name: String? = null
    var price: String? = null
    var price_gross: String? = null
    var quantity: String? = null
    var qty: String? = null
    var weight: String? = null
    var amount: String? = null
    var formatted_amount: String? = null
    var formatted_price: String? = null
    var thumbnail: List<String>? = null

    var id = ""

    /**
     * Set once at construction while quantity is still null, so it starts as "null" and does not
     * follow later changes to quantity.
     */
    var quantityString: String = quantity.toString()

    /**
     * Always true, so any two products count as the same item.
     */
    override fun areItemsTheSame(newData: Any): Boolean {
        return true
    }
}
