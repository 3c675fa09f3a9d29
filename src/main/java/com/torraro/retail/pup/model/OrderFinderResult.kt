/*
 * Reply holding receipt rows, a flag read from the "is_end" key through Gson, a question, an
 * integer result code and a title.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.models.QuestionModel
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OrderFinderResult : Serializable {

    companion object {
        const val IS_END = "is_end"
    }

    var data: List<OrderFinderReceiptModel>? = null
    @SerializedName(IS_END)
    var isEnd: Boolean = false
    var question: QuestionModel? = null
    var result: Int? = null
    var title: String? = null
}
