/*
 * Click callbacks for list items, by position or by item; header and footer clicks do nothing
 * unless overridden.
 */
package com.torraro.retail.fragment.notification.adapter

import com.torraro.retail.base.recycle.ItemChangeAble

interface OnItemClickListening{
    fun onItemClicked(position : Int)

        fun onItemClicked(item: ItemChangeAble)

    fun onHeaderClicked(){}

    fun onFooterClicked(){}


}
