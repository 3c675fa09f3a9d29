/*
 * Holds a nullable order id; models with equal ids, both null included, count as the same item.
 */
package com.torraro.retail.masan.questions.timelines.models

import com.torraro.retail.base.recycle.ItemChangeAble

class OrderIdModel : ItemChangeAble {
    var orderId: String? = null
    override fun areItemsTheSame(newData: Any): Boolean {
        if (newData is OrderIdModel) {
            return orderId == newData.orderId
        }
        return false
    }
}
