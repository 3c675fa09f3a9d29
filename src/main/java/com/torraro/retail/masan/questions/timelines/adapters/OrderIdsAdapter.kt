/*
 * Shows order ids in a RecyclerView: getItemHolder inflates item_order_id through getItemView and
 * wraps it in an OrderIdHolder, and bindData writes each OrderIdModel's orderId into that holder's
 * text view.
 */
package com.torraro.retail.masan.questions.timelines.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.masan.questions.timelines.holder.OrderIdHolder
import com.torraro.retail.masan.questions.timelines.models.OrderIdModel

class OrderIdsAdapter : BaseRecyclerAdapter() {
    var listener: (() -> Unit)? = null

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_order_id, false)
    }

    /**
     * Every item passed in must be an OrderIdModel, or the cast throws ClassCastException, and
     * holders of any other type are left unbound.
     */
    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        val item = data as OrderIdModel
        if (holder is OrderIdHolder) {
            bindOrderIdHolder(holder, item)
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OrderIdHolder(getItemView(context, parent, viewType))
    }

    private fun bindOrderIdHolder(holder: OrderIdHolder, item: OrderIdModel) {
        // The safe call skips binding when the row has no tv_order_id view.
        holder.tv_order_id?.text = item.orderId
    }
}
