/*
 * Builds rows for a performance manager list: getItemView maps the view type to one of three
 * performance layouts, and getItemHolder wraps the result in a PerformanceViewHolder.
 */
package com.torraro.retail.masan.questions.performance

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.constants.AppConstant
import com.torraro.retail.extension.inflate

class PerformanceManagerAdapter : BaseRecyclerAdapter() {
    /**
     * The performance and title types get their own layouts; every other view type, including
     * unknown ones, gets the data layout.
     */
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            AppConstant.VIEW_TYPE_PERFORMANCE -> {
                parent.inflate(R.layout.item_performance_1)
            }
            AppConstant.VIEW_TYPE_TITLE -> {
                parent.inflate(R.layout.item_performance_title_1)
            }
            else -> parent.inflate(R.layout.item_performance_data_1)
        }
    }

    /**
     * All three branches create the same PerformanceViewHolder; the row's look depends only on the
     * view that getItemView inflates for viewType.
     */
    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            AppConstant.VIEW_TYPE_PERFORMANCE -> {
                PerformanceViewHolder(getItemView(context, parent, viewType))
            }
            AppConstant.VIEW_TYPE_TITLE -> {
                PerformanceViewHolder(getItemView(context, parent, viewType))
            }
            else -> PerformanceViewHolder(getItemView(context, parent, viewType))
        }
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        TODO("not implemented")
    }
}
