/*
 * Lists store groups for selection, one row per SelectGroupModel with its storeGroupName and a
 * check icon that follows isCheck. getItemHolder wraps the row built by getItemView in a
 * ProductReceiptHolder, and bindData fills that holder and forwards row taps to onItemListener.
 * This adapter never changes isCheck; the registered listener receives the tapped model.
 */
package com.torraro.retail.fragment.selectStore.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.models.SelectGroupModel
import com.torraro.retail.pup.adapter.holder.ProductReceiptHolder

class SelectGroupAdapter : BaseRecyclerAdapter() {
    var listener : (()->Unit)? = null
    /**
     * Stays null until setOnItemListener is called, and taps before that do nothing.
     */
    private var onItemListener: OnItemListener? = null
    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_group_select_bottom_sheet, false)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        // This unchecked cast throws ClassCastException if the list holds any model other than
        // SelectGroupModel.
        val item = data as SelectGroupModel
        // getItemHolder always returns a ProductReceiptHolder, so rows created here pass this
        // check, and any other holder is left unbound.
        if (holder is ProductReceiptHolder){
            bindSelectGroupHolder(holder,item)
        }
    }

    private fun bindSelectGroupHolder(holder: ProductReceiptHolder, item: SelectGroupModel) {
        with(holder){
            tv_product_code?.text = item.storeGroupName
            if (item.isCheck){
                iv_select?.setImageResource(R.drawable.icon_unchecked_correct_single_thick)
            } else{
                iv_select?.setImageResource(R.drawable.icon_checked_correct_single_thick)
            }
            // The icon left on the row is the checked drawable when isCheck is true and the
            // unchecked one otherwise.
            iv_select?.setImageResource(if (item.isCheck) R.drawable.icon_checked_correct_single_thick else R.drawable.icon_unchecked_correct_single_thick)
            // The listener is read when the tap happens, so setting it after binding still works.
            // Rebinding a recycled row replaces its previous click listener.
            itemView.setOnClickListener {
                onItemListener?.onItemClick(item)
            }
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductReceiptHolder(getItemView(context, parent, viewType))
    }

    /**
     * The parameter is nullable, but this adapter always passes the bound, non-null item.
     */
    interface OnItemListener {
        fun onItemClick(selectGroupModel: SelectGroupModel?)
    }
}
