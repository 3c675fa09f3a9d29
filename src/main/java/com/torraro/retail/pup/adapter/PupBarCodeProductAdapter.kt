/*
 * Lists products in a RecyclerView using the item_sell_through_multi_price_without_image layout
 * wrapped in a ProductBarCodeHolder, showing each SubCategoryChild's name and brandid and
 * revealing the inventory row and its label.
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
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.pup.adapter.holder.ProductBarCodeHolder

class PupBarCodeProductAdapter : BaseRecyclerAdapter() {
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_sell_through_multi_price_without_image)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        // The cast runs before the holder check, so data that is not a SubCategoryChild throws,
        // and any other holder type is left unbound.
        val child = data as SubCategoryChild
        when (holder) {
            is ProductBarCodeHolder -> {
                bindProductBarCodeHolder(holder, child)
            }
        }
    }

    private fun bindProductBarCodeHolder(holder: ProductBarCodeHolder, item: SubCategoryChild) {
        holder.tv_product_name?.text = item.name
        holder.tv_product_code?.text = item.brandid
        // Visibility is set on every bind, so recycled views show the inventory section whatever
        // state they arrive in.
        holder.ll_inventory.visibility = View.VISIBLE
        holder.tv_inventory_label?.visibility = View.VISIBLE

    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ProductBarCodeHolder(getItemView(context, parent, viewType))
    }

}
