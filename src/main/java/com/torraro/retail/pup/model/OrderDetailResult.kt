/*
 * Order detail reply holding a string result, title, membership and store fields, a question,
 * per-pack order data and summary info.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.models.QuestionModel

import java.io.Serializable

class OrderDetailResult : Serializable {
    var result: String? = null
    var title: String? = null
    var membership_type: String? = null
    var store_location_id: String? = null
    var question: QuestionModel? = null
    var data: List<OrderDataModel>? = null
    var order_info: OrderInfoModel? = null
}
