/*
 * Carries one key and value pair, either of which may be null.
 */
package com.torraro.retail.models.Timeline

data class PerformanceActivityModel(
    val key: String?,
    val value: String?
)
