/*
 * Caches a product row's name, code and inventory label views, plus the inventory container. The
 * three text views are nullable, while ll_inventory is declared non-null.
 */
package com.torraro.retail.pup.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torraro.retail.R

class ProductBarCodeHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val tv_product_name: TextView? = itemView.findViewById(R.id.tv_product_name)
    val tv_product_code: TextView? = itemView.findViewById(R.id.tv_product_code)
    val tv_inventory_label: TextView? = itemView.findViewById(R.id.tv_inventory_label)
    val ll_inventory: LinearLayout = itemView.findViewById(R.id.ll_inventory)
}
