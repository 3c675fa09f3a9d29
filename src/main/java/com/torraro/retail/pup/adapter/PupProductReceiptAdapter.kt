/*
 * Shows selectable receipt rows, each with a name and a check icon that follows the item's isCheck
 * flag. bindData casts each entry to OrderFinderReceiptModel and binds ProductReceiptHolder rows.
 * A row click passes the receipt to the listener registered through setOnItemListener and then
 * marks that item checked.
 */
package com.torraro.retail.pup.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.pup.adapter.holder.ProductReceiptHolder
import com.torraro.retail.pup.model.OrderFinderReceiptModel

class PupProductReceiptAdapter() : BaseRecyclerAdapter() {

    private var onItemListener: OnItemListener? = null

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {

        return parent.inflate(R.layout.item_product_receipt)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        val item = data as OrderFinderReceiptModel
        when (holder) {
            is ProductReceiptHolder ->
                bindProductReceiptHolder(holder, item)
        }
    }


    interface OnItemListener {
        fun onItemClick(receipt: OrderFinderReceiptModel)
    }

    private fun bindProductReceiptHolder(holder: ProductReceiptHolder, item: OrderFinderReceiptModel) {
        (holder.tv_product_code)?.text = item.name
        when (item.isCheck) {
            true -> holder.iv_select?.setImageResource(R.drawable.icon_unchecked_correct_single_thick)
            false -> holder.iv_select?.setImageResource(R.drawable.icon_checked_correct_single_thick)

        }
        // The icon left on the view is the one set here: the checked drawable when isCheck is
        // true, the unchecked one otherwise.
        holder.iv_select?.setImageResource(if (item.isCheck) R.drawable.icon_checked_correct_single_thick else R.drawable.icon_unchecked_correct_single_thick)


        // The listener receives the item before isCheck becomes true, so it sees the earlier
        // state. Nothing here rebinds the row, so the icon changes only on a later bind.
        holder.itemView.setOnClickListener {
            onItemListener?.onItemClick(item)
            item.isCheck = true
        }

    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ProductReceiptHolder(getItemView(context, parent, viewType))
    }

    /**
     * Replaces any earlier listener. With none set, clicks still set isCheck.
     */
    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

}
