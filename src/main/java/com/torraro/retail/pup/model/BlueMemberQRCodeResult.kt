/*
 * Serializable reply with an integer result code and a nested member record, whose fields,
 * including has_payment, are all nullable strings.
 */
package com.torraro.retail.pup.model

import java.io.Serializable

class BlueMemberQRCodeResult : Serializable {
    var result: Int? = null
    var ec_member_info: BlueMemberQRCodeInfo? = null

    class BlueMemberQRCodeInfo : Serializable {
        var fullname: String? = null
        var panelistid: String? = null
        var avatar: String? = null
        var card_id: String? = null
        var email: String? = null
        var user_type: String? = null
        var membership_type: String? = null
        var has_payment: String? = null
    }
}
