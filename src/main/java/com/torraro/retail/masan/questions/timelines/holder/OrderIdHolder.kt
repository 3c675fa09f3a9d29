/*
 * Caches the row's order id text view, found once at creation, which is null if the layout lacks
 * that id.
 */
package com.torraro.retail.masan.questions.timelines.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.torraro.meat_deli_pro.R

class OrderIdHolder(root: View) : RecyclerView.ViewHolder(root) {
    var tv_order_id: TextView? = null

    init {
        tv_order_id = root.findViewById(R.id.tv_order_id)
    }
}
