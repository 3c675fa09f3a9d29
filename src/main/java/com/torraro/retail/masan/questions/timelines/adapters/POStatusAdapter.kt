/*
 * Lists POStatusModel rows as a name plus a toggleable tick icon, built from item_po_order_status
 * into POStatusHolder. bindData casts and binds each item. A tap on the icon flips isCheck on the
 * model itself and swaps between green_tick and empty_tick, with no callback to other code.
 * Because the flag lives in the model, the state survives scrolling and rebinding.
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

class POStatusAdapter : BaseRecyclerAdapter() {
    var listener: (() -> Unit)? = null

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_po_order_status, false)
    }

    /**
     * Every item must be a POStatusModel, or the cast throws ClassCastException, and holders of
     * other types are left unbound.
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
            holder.iv_select?.setImageResource(R.drawable.green_tick)
        } else {
            holder.iv_select?.setImageResource(R.drawable.empty_tick)
        }
        // The handler is set anew on each bind, so a recycled holder toggles the model it now
        // shows. For example, an item with isCheck false shows empty_tick and switches to
        // green_tick after one tap.
        holder.iv_select?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                item.isCheck = !item.isCheck
                if (item.isCheck) {
                    holder.iv_select?.setImageResource(R.drawable.green_tick)
                } else {
                    holder.iv_select?.setImageResource(R.drawable.empty_tick)
                }
            }
        })
        // Same icon choice as above, so the view stays in sync with item.isCheck after binding.
        if (item.isCheck){
            holder.iv_select?.setImageResource(R.drawable.green_tick)
        } else {
            holder.iv_select?.setImageResource(R.drawable.empty_tick)
        }
    }

}
