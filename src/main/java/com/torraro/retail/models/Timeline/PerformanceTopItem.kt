/*
 * Holds an id, a name and a value, any of which may be null.
 */
package com.torraro.retail.models.Timeline

data class PerformanceTopItem(
    val id: String?,
    val name: String?,
    val value: String?
)
