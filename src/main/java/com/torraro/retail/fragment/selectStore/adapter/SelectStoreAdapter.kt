/*
 * Lists stores for selection, one row per SelectStoreModel showing its storeName, its address and
 * a check icon that follows isCheck. getItemHolder wraps the row inflated by getItemView in a
 * SelectStoreHolder, which looks up its three views once. bindData then casts each item, fills
 * those views and forwards row taps to onItemListener. The adapter never changes isCheck itself,
 * so the tapped model reaches the listener as it was bound.
 */
package com.torraro.retail.fragment.selectStore.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.models.SelectStoreModel

class SelectStoreAdapter : BaseRecyclerAdapter() {
    /**
     * Stays null until setOnItemListener is called, and taps before that do nothing.
     */
    private var onItemListener: OnItemListener? = null
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_select_store, false)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        // This unchecked cast throws ClassCastException if the list holds any model other than
        // SelectStoreModel.
        val item = data as SelectStoreModel
        // getItemHolder always builds a SelectStoreHolder, so rows created here are bound, and any
        // other holder is skipped.
        if (holder is SelectStoreHolder){
            bindSelectStoreHolder(holder,item)
        }
    }

    private fun bindSelectStoreHolder(holder: SelectStoreHolder, item: SelectStoreModel) {
        with(holder){
            tv_select_store_name?.text = item.storeName
            tv_select_store_address?.text = item.address
            if (item.isCheck){
                iv_select?.setImageResource(R.drawable.icon_unchecked_correct_single_thick)
            } else{
                iv_select?.setImageResource(R.drawable.icon_checked_correct_single_thick)
            }
            // The icon left on the row is the checked drawable when isCheck is true and the
            // unchecked one otherwise.
            iv_select?.setImageResource(if (item.isCheck) R.drawable.icon_checked_correct_single_thick else R.drawable.icon_unchecked_correct_single_thick)
            // The listener is read at tap time, so one set after binding still receives clicks.
            // Each rebind replaces the row's earlier click listener.
            itemView.setOnClickListener {
                onItemListener?.onItemClick(item)
            }
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SelectStoreHolder(getItemView(context, parent, viewType))
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

    interface OnItemListener {
        fun onItemClick(selectStoreModel: SelectStoreModel?)
    }

    /**
     * Keeps the row's views, so binding does not search the view tree again for every item.
     */
    class SelectStoreHolder (itemView: View) :RecyclerView.ViewHolder(itemView){
        var tv_select_store_name: TextView? = null
        var iv_select: ImageView? = null
        var tv_select_store_address: TextView? = null

        /**
         * findViewById returns null when an id is missing from the row layout. The fields are
         * nullable for that reason and are read with safe calls.
         */
        init {
            tv_select_store_name = itemView.findViewById(R.id.tv_select_store_name)
            iv_select = itemView.findViewById(R.id.iv_select)
            tv_select_store_address = itemView.findViewById(R.id.tv_select_store_address)
        }
    }
}
