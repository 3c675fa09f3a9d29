/*
 * Orders by which a list of items can be sorted.
 */
package com.torraro.retail.masan.adapter

enum class SortOption {
    CATALOGUE,
    PRICE,
    NAME,
    UNIT,
    DAYS
}
