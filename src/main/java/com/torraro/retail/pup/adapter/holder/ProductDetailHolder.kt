/*
 * Looks up, once per row, the views that PupProductDetailAdapter fills for each order product: the
 * name, quantity and price texts, the thumbnail image, its enclosing group and a sub-holder view.
 * The ids come from two R classes. Every field is nullable and stays null when no view with that
 * id exists.
 */
package com.torraro.retail.pup.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torraro.meat_deli_pro.R
import com.torraro.retail.view.TextViewWithImages

class ProductDetailHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tv_history_sub_product: TextView? = itemView.findViewById(R.id.tv_history_sub_product)
    var iv_history_sub_image: ImageView? = itemView.findViewById(com.torraro.retail.R.id.iv_history_sub_image)

    var tv_history_sub_qty: TextView? = itemView.findViewById(R.id.tv_history_sub_qty)
    var tv_history_sub_price: TextViewWithImages? = itemView.findViewById(R.id.tv_history_sub_price)
    var ll_history_sub_holder: View? = itemView.findViewById(com.torraro.retail.R.id.ll_history_sub_holder)
    var group_sub_image: View? = itemView.findViewById(com.torraro.retail.R.id.group_sub_image)


}
