/*
 * Wraps a performance row's item view for RecyclerView, adding nothing of its own.
 */
package com.torraro.retail.masan.questions.performance

import android.support.v7.widget.RecyclerView
import android.view.View

class PerformanceViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
}
