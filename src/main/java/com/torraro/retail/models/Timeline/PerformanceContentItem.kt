/*
 * Models a table from JSON: header labels plus rows, each carrying an id, name, avatar and its
 * data array read into subData.
 */
package com.torraro.retail.models.Timeline

import com.google.gson.annotations.SerializedName

data class PerformanceContentItem(
    @SerializedName("header") val header: List<String>?,
    @SerializedName("content") val content: List<SubContentItem?>?
) {
    inner class SubContentItem(
        val id: String?,
        val name: String?,
        val avatar: String?,
        @SerializedName("data") val subData: List<String?>
    )
}
