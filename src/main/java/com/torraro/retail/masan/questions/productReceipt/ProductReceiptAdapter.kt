/*
 * Lists selectable answer options, each bound into a ProductReceiptHolder that shows its English
 * text, a check icon and optional name and text meta lines. getItemHolder and bindData override
 * BaseRecyclerAdapter: the first wraps an inflated item_product_receipt view, and the second casts
 * the item to ProductReceiptModel and fills the holder. A row tap reports the answer id to the one
 * registered OnItemListener and marks the model as checked. The Activity is kept to build meta
 * TextViews and read resources.
 */
package com.torraro.retail.masan.questions.productReceipt

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.pup.adapter.holder.ProductReceiptHolder

class ProductReceiptAdapter(private val activity: Activity) :
    BaseRecyclerAdapter() {
    private var onItemListener: OnItemListener? = null

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_product_receipt)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(
        holder: H,
        data: T,
        position: Int
    ) {

        // This hard cast throws ClassCastException for any other item type, while a holder of
        // another type is just skipped.
        val model = data as ProductReceiptModel
        (holder as? ProductReceiptHolder)?.let {
            bindProductReceiptHolder(it, model)
        }

    }


    @SuppressLint("SetTextI18n")
    private fun bindProductReceiptHolder(holder: ProductReceiptHolder, item: ProductReceiptModel) {

        holder.tv_product_code?.text = item.englishcontent

        if (item.isCheck) {
            holder.iv_select?.setImageResource(R.drawable.icon_unchecked_correct_single_thick)
        } else {
            holder.iv_select?.setImageResource(R.drawable.icon_checked_correct_single_thick)
        }

        // This call runs last and decides the icon shown: the checked drawable when isCheck is
        // true, the unchecked one otherwise.
        holder.iv_select?.setImageResource(
            if (item.isCheck)
                R.drawable.icon_checked_correct_single_thick
            else R.drawable.icon_unchecked_correct_single_thick
        )

        if (!item.metaContent.isNullOrEmpty()) {
            // Clears lines left from a recycled row before adding, so meta lines don't pile up
            // across binds.
            holder.ll_meta_content?.removeAllViews()
            for (content in item.metaContent!!) {
                val tvContent: TextView = TextView(activity)
                    .apply {
                        layoutParams = LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                        // For example, name "Size" and text "500ml" show as "Size : 500ml".
                        text = "${content.name} : ${content.text}"
                        // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the
                        // value without scaling it again.
                        setTextSize(COMPLEX_UNIT_PX,activity.resources.getDimension(R.dimen._13sdp))
                        setTextColor(activity.resources.getColor(R.color.gray))

                        // Each new TextView adds itself to the meta container from inside apply.
                        holder.ll_meta_content?.addView(this)
                    }
            }

            holder.ll_meta_content?.visibility = VISIBLE
        } else holder.ll_meta_content?.visibility = GONE

        // onItemListener is read at tap time, so a listener set after binding still gets taps.
        // Nothing in this listener redraws the icon, so the new isCheck shows on the next bind.
        holder.itemView.setOnClickListener {
            onItemListener?.onItemClick(item.answerid)
            item.isCheck = true
        }

        return
    }


    override fun getItemHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ProductReceiptHolder(getItemView(context, parent, viewType))
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setOnItemListener(onItemListener: OnItemListener) {
        this.onItemListener = onItemListener
    }

    /**
     * Callback for row taps, given the tapped model's answerid.
     */
    interface OnItemListener {
        fun onItemClick(answerid : String)
    }
}
