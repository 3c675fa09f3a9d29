/*
 * Order summary made of string fields that are null by default. Outside the class, only
 * total_product and thumbnail can be assigned; every other field has a private setter and is
 * read-only to callers.
 */
package com.torraro.retail.pup.model

import java.io.Serializable

class OrderInfoModel : Serializable {
    var task_id: String? = null
        private set
    var order_id: String? = null
        private set
    var show_order_total_items: String? = null
        private set
    var created_date: String? = null
        private set
    var order_status: String? = null
        private set
    var total_amount: String? = null
        private set
    /**
     * Publicly writable, as is thumbnail.
     */
    var total_product: String? = null
    var thumbnail: String? = null
    var status_name: String? = null
        private set
    var formatted_total_amount: String? = null
        private set
    var formatted_date: String? = null
        private set
    var item_type: String? = null
        private set
    var is_repeat: String? = null
        private set
}
