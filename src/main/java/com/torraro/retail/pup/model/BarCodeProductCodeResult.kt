/*
 * Serializable holder pairing an integer result code with one product entry and a task id string.
 */
package com.torraro.retail.pup.model

import com.torraro.retail.models.sellThroughModel.SubCategoryChild

import java.io.Serializable

class BarCodeProductCodeResult : Serializable {
    var result: Int? = null
    var product_info: SubCategoryChild? = null
    var task_id: String? =null
}
