/*
 * Supplies rows for a performance list: getItemView inflates one of three layouts by view type,
 * and getItemHolder wraps the inflated view in a PerformanceViewHolder.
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

class PerformanceAdapter : BaseRecyclerAdapter() {
    /**
     * Any view type other than the performance and title types falls through to the data layout,
     * so an unknown type never fails here.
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
     * Every branch builds the same holder type; only the layout that getItemView picks differs,
     * and each call inflates a new view.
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
