/*
 * Click callbacks by position or by item. Header and footer clicks do nothing unless overridden.
 */
package com.torraro.retail.base.recycle

interface OnItemClickListening {
    fun onItemClicked(position: Int)
    fun onItemClicked(item: ItemChangeAble)
    fun onHeaderClicked() {}
    fun onFooterClicked() {}
}
