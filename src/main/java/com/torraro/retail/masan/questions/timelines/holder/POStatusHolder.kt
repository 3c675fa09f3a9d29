/*
 * Caches a status row's name text view and selection icon, found once at creation so each bind
 * skips the lookups. Either one is null if its id is absent.
 */
package com.torraro.retail.masan.questions.timelines.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torraro.retail.R

class POStatusHolder(root: View) : RecyclerView.ViewHolder(root) {
    var tv_filter_status: TextView? = null
    var iv_select: ImageView? = null

    init {
        tv_filter_status = root.findViewById(R.id.tv_filter_status)
        iv_select = root.findViewById(com.torraro.meat_deli_pro.R.id.iv_select)

    }
}
