/*
 * Holds a coupon row's code text and delete icon, looked up once per inflated view. Either field
 * is null when the layout lacks that id.
 */
package com.torraro.retail.pup.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R

class CouponHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var tv_coupon_code: TextView? = itemView.findViewById(R.id.tv_coupon_code)
    var iv_delete_coupon: ImageView? = itemView.findViewById(R.id.iv_delete_coupon)
}
