/*
 * Holds an optional filter: a name plus catalogue and sub-catalogue ids, all nullable.
 */
package com.torraro.retail.masan.adapter

data class POFilterOption(
    var name: String? = null,
    var catalogueId: String? = null,
    var subCatalogueId: String? = null
)
