/*
 * Holds an amount and an order type as nullable strings, both starting null.
 */
package com.torraro.retail.models.Timeline

import java.io.Serializable

class ProductOrderModel : Serializable {
    var amount: String? = null
    var typeOrder: String? = null
}
