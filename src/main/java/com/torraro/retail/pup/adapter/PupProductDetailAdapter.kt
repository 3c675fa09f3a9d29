/*
 * Binds order product rows into a recycler list, and uses one layout for both the header and each
 * row. getItemHolder and getHeaderView both inflate through getItemView, so the header carries the
 * same view ids as the rows. bindHeaderData restyles those ids as column titles. bindData casts
 * each entry to OrderProductModel and passes ProductDetailHolder instances to
 * bindProductDetailHolder; holders of any other type are left unbound.
 */
package com.torraro.retail.pup.adapter

import android.content.Context
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.pup.adapter.holder.ProductDetailHolder
import com.torraro.retail.pup.model.OrderFinderReceiptModel
import com.torraro.retail.pup.model.OrderProductModel
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.view.TextViewWithImages
import com.bumptech.glide.Glide
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor

class PupProductDetailAdapter() : BaseRecyclerAdapter() {

    private var onItemListener: OnItemListener? = null
    var isTimeLine: Boolean = false

    /**
     * viewType is ignored, so every row and the header inflate item_order_history_sub_pup.
     */
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {

        return parent.inflate(R.layout.item_order_history_sub_pup)
    }

    /**
     * The cast throws ClassCastException for any item that is not an OrderProductModel, even
     * before the holder type is checked.
     */
    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        val item = data as OrderProductModel
        when (holder) {
            is ProductDetailHolder ->
                bindProductDetailHolder(holder, item)
        }
    }

    /**
     * Header labels come from the layout itself; only the style and all-caps are changed here, the
     * item image is hidden, and missing views are skipped.
     */
    override fun bindHeaderData(itemView: View, position: Int) {
        itemView.findViewById<TextView>(R.id.tv_history_sub_product)?.apply {
            textAppearance = R.style.TextTitle
            isAllCaps =true
        }
        itemView.findViewById<AppCompatTextView>(R.id.tv_history_sub_qty)?.apply {
            textAppearance = R.style.TextTitle
            isAllCaps =true
        }
        itemView.findViewById<TextViewWithImages>(R.id.tv_history_sub_price)?.apply {
            textAppearance = R.style.TextTitle
            isAllCaps =true
        }
        itemView.findViewById<View>(R.id.iv_history_sub_image)?.visibility = View.GONE
    }

    interface OnItemListener {
        fun onItemClick(receipt: OrderFinderReceiptModel)
    }

    /**
     * Quantity text prefers the quantity field and falls back to qty when it is null or empty:
     * quantity "" with qty 3 shows "3". The price is always tinted red, and the sub-holder view is
     * always hidden.
     */
    private fun bindProductDetailHolder(holder: ProductDetailHolder, item: OrderProductModel) {
        Log.d("", "")

        (holder.tv_history_sub_product)?.text = item.name
        (holder.tv_history_sub_qty)?.text = if (item.quantity.isNullOrEmpty()) item.qty.toString()
            else item.quantity.toString()
        (holder.tv_history_sub_price)?.text = item.formatted_price
        (holder.tv_history_sub_price)?.apply {
            textColor = AppUtils.getColor(holder.itemView.context, R.color.red)
        }
        (holder.ll_history_sub_holder)?.visibility = View.GONE
        // isEmpty() == false is false for a null list and for an empty one, so Glide runs only
        // when at least one thumbnail exists. Only the first entry is loaded, with no_photo shown
        // if loading fails.
        if (item.thumbnail?.isEmpty() == false) {

            Glide.with(holder.itemView.context)
                .load(item.thumbnail?.get(0))
                .centerCrop()
                .error(R.drawable.no_photo)
                .into(holder.iv_history_sub_image)
        }
        (holder.group_sub_image)?.visibility =
            if ((item.thumbnail?.size ?: 0) > 0) View.VISIBLE else View.GONE


    }


    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return ProductDetailHolder(getItemView(context, parent, viewType))
    }

    override fun getHeaderView(context: Context, parent: ViewGroup): View {
        // The 0 is passed only to satisfy getItemView, which does not read viewType.
        return getItemView(context, parent, 0)
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

}
