/*
 * Caches a receipt row's name text, selection icon and meta content container for
 * PupProductReceiptAdapter. Each field is nullable, so a missing id leaves it null and the
 * adapter's safe calls skip it.
 */
package com.torraro.retail.pup.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torraro.retail.R

class ProductReceiptHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tv_product_code: TextView? = itemView.findViewById(R.id.tv_product_code)
    var iv_select: ImageView? = itemView.findViewById(com.torraro.meat_deli_pro.R.id.iv_select)
    var ll_meta_content: LinearLayout? = itemView.findViewById(R.id.ll_meta_content)
}
