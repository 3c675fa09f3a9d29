/*
 * Shows coupons in a RecyclerView: each row inflates item_coupon, is wrapped in a CouponHolder and
 * is filled from a CouponModel with its name and, when present, a green description. Tapping a
 * row's delete icon hands that coupon to the listener registered through setOnItemListener.
 */
package com.torraro.retail.pup.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.pup.adapter.holder.CouponHolder
import com.torraro.retail.pup.model.CouponModel

import org.jetbrains.anko.append

class CouponAdapter : BaseRecyclerAdapter() {
    private var onItemListener: OnItemListener? = null
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_coupon)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        // Every item must be a CouponModel, because the cast throws for any other type before the
        // holder is checked.
        val model = data as CouponModel
        if (holder is CouponHolder) {
            bindCouponHolder(holder, model)
        }

    }

    /**
     * Example: the name SAVE10 with the description 10% off renders as SAVE10, then a new line
     * with (10% off), with the inner text in green.
     */
    private fun bindCouponHolder(holder: CouponHolder, item: CouponModel) {
        holder.tv_coupon_code?.apply {
            text = SpannableStringBuilder().apply {
                append(item.name)
                // A null or empty description leaves only the name.
                if (TextUtils.isEmpty(item.description).not()) {
                    append("\n(")
                    val sequence = item.description.toString()
                    val color = ContextCompat.getColor(holder.tv_coupon_code?.context
                            ?: throw NullPointerException(), R.color.green)
                    append(sequence, ForegroundColorSpan(color))
                    append(")")
                }
            }
        }
        // With no listener set, the click is ignored.
        holder.iv_delete_coupon?.setOnClickListener {
            onItemListener?.onItemRemove(item)
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CouponHolder(getItemView(context, parent, viewType))
    }

    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

    interface OnItemListener {
        fun onItemRemove(couponModel: CouponModel)
    }
}
