/*
 * Lists POStatusModel rows, each a name with a radio icon, and reports taps to a
 * SelectedDateListener. getItemHolder builds a POStatusHolder from item_po_order_status, and
 * bindData casts and binds each item. A tap on the icon flips the model's isCheck, redraws the
 * icon and passes the item's id to the listener. Taps made before setSelectedDateListener is
 * called still toggle the item but report nothing.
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
import com.torraro.retail.masan.questions.timelines.holder.POStatusHolder
import com.torraro.retail.masan.questions.timelines.models.POStatusModel

class POFilterDateAdapter : BaseRecyclerAdapter() {
    var listener: (() -> Unit)? = null
    private var selectedDateListener: SelectedDateListener? = null

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_po_order_status, false)
    }

    /**
     * Every item must be a POStatusModel, or the cast throws ClassCastException.
     */
    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        val item = data as POStatusModel
        if (holder is POStatusHolder) {
            bindPOStatusHolder(holder, item)
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return POStatusHolder(getItemView(context, parent, viewType))
    }

    private fun bindPOStatusHolder(holder: POStatusHolder, item: POStatusModel) {
        holder.tv_filter_status?.text = item.status_name
        if (item.isCheck) {
            holder.iv_select?.setImageResource(R.drawable.radio_select)
        } else {
            holder.iv_select?.setImageResource(R.drawable.radio_unselected)
        }
        // The handler is replaced on each bind, so a recycled holder acts on the model it now
        // shows. Only this item's isCheck changes, and other rows keep their flags. For example,
        // when an unchecked item is tapped, isCheck becomes true, radio_select is shown and
        // selectedDate receives item.id.
        holder.iv_select?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                item.isCheck = !item.isCheck
                if (item.isCheck) {
                    holder.iv_select?.setImageResource(R.drawable.radio_select)
                } else {
                    holder.iv_select?.setImageResource(R.drawable.radio_unselected)
                }
                selectedDateListener?.selectedDate(item.id)
            }
        })
        if (item.isCheck){
            holder.iv_select?.setImageResource(R.drawable.radio_select)
        } else {
            holder.iv_select?.setImageResource(R.drawable.radio_unselected)
        }
    }

    fun setSelectedDateListener(selectedDateListener: SelectedDateListener) {
        this.selectedDateListener = selectedDateListener
    }
    interface SelectedDateListener{
        fun selectedDate(id : String)
    }
}
