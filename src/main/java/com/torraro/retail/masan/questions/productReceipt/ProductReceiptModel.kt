/*
 * Holds one product row of a receipt question for a recycler list, and areItemsTheSame lets the
 * list match an old row to its new version.
 */
package com.torraro.retail.masan.questions.productReceipt

import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.MetaContentModel

import java.io.Serializable

/**
 * One product of a receipt question: the answer id it posts, its text and its meta lines
 * ("name : text"), and whether it is the checked one.
 */
class ProductReceiptModel : Serializable, ItemChangeAble {
    var answerid: String = ""
    var englishcontent: String? = null
    var metaContent: List<MetaContentModel>? = null
    var isCheck: Boolean = false

    /**
     * Rows match only when both the answer id and the checked state agree, so a row with id "7"
     * that went from unchecked to checked no longer matches its old version.
     */
    override fun areItemsTheSame(newData: Any): Boolean {
        return newData is ProductReceiptModel && answerid == newData.answerid && isCheck == newData.isCheck
    }
}
