/*
 * Supplies the rows of a RecyclerView for one order or sell-through question. Four display modes
 * come from isConfirm and from whether the question's show field equals "4", and a second split
 * depends on isMultiCountSupport(). getItemHolder inflates the row through getItemView, then
 * builds the matching holder. bindData picks a bind method from the holder's class. Edits made in
 * a row are written back into its SubCategoryChild and reported to listener. isPupScanProduct and
 * isPupBottomSheet are read both when holders are built and when rows are bound, so they need to
 * be set before rows are created.
 */
package com.torraro.retail.masan.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.activities.SurveyQuestionActivity
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.inflate
import com.torraro.retail.extension.visible
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.holder.POOrderConfirmHolder
import com.torraro.retail.masan.adapter.holder.POOrderHolder
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.StringHelper
import com.torraro.retail.view.DecimalTextWatcher
import com.torraro.retail.view.OnEditTextDataChange
import com.bumptech.glide.Glide

class POMultipleAdapter(val isConfirm: Boolean, val questionModel: QuestionModel, val listener: SellThroughItemChangeListener?) : BaseRecyclerAdapter() {
    var isPupScanProduct = false
    var isPupBottomSheet = false
    /**
     * Only the exact string "4" turns images on. Any other value, or null, gives the layouts
     * without images.
     */
    private val isShowImage: Boolean = questionModel.show == "4"
    /**
     * Fixed once per adapter: isConfirm=true with show="4" gives TYPE_CONFIRM_WITH_IMAGE, and
     * isConfirm=false with show="2" gives TYPE_ORDER_WITHOUT_IMAGE. Every row therefore shares one
     * layout, and viewType is never consulted.
     */
    private val typeMultipleInput = if (isConfirm) {
        if (isShowImage) MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE
        else MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE
    } else {
        if (isShowImage) MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE
        else MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE
    }

    /**
     * Must stay in step with getItemHolder, because each holder looks up view ids that only its
     * matching layout provides. In multi-count mode, both modes without images share one layout.
     */
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View =
            if (questionModel.isMultiCountSupport()) {
                when (typeMultipleInput) {
                    MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_input_image)
                    MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_input_with_image_confirm)
                    MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE, MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_input_without_image)
                }
            } else {
                when (typeMultipleInput) {
                    MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE -> parent.inflate(R.layout.item_sell_through)
                    MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE -> parent.inflate(R.layout.item_sell_through_no_image)
                    MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE -> parent.inflate(R.layout.item_sell_through_review_with_image)
                    MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE -> parent.inflate(R.layout.item_sell_through_review_order)
                }
            }


    /**
     * The order of the checks matters. POMultiInputOrderImageHolder extends
     * POMultipleInputViewHolder, so it must be tested first, or its image click would never be
     * bound. Every item is cast to SubCategoryChild without a check.
     */
    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(viewHolder: H, data: T, position: Int) {
        val item = data as SubCategoryChild
        if (viewHolder is POMultiInputOrderImageHolder) {
            this.bindMultiInputProductHolder(viewHolder, item)
        } else if (viewHolder is POMultipleInputViewHolder) {
            this.bindMultiInputConfirmHolder(viewHolder, item)
        } else if (viewHolder is POOrderConfirmHolder) {
            this.bindConfirmOrder(viewHolder, item)
        } else if (viewHolder is POOrderHolder) {
            this.bindProductHolder(viewHolder, item)
        }
    }

    /**
     * In multi-count mode, TYPE_ORDER_WITHOUT_IMAGE also gets POMultipleInputViewHolder, so those
     * rows are bound by bindMultiInputConfirmHolder. The holder's init hides the delete icon for
     * them because isConfirm is false. The flag values passed to POOrderHolder and
     * POOrderConfirmHolder are read here, once per holder.
     */
    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (questionModel.isMultiCountSupport())
                when (typeMultipleInput) {
                    MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE -> {
                        POMultiInputOrderImageHolder(getItemView(context, parent, viewType))
                    }
                    MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE -> {
                        POMultipleInputViewHolder(getItemView(context, parent, viewType))
                    }
                    MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE, MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE -> {
                        POMultipleInputViewHolder(getItemView(context, parent, viewType))
                    }
                }
            else
                when (typeMultipleInput) {
                    MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE, MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE -> {
                        POOrderHolder(getItemView(context, parent, viewType), isDynamicPrice(), isShowPrice(), isShowProductCode(), isShowNegativeNumber(), questionModel.allow_decimal, listener)
                    }
                    MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE, MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE -> {
                        // The second argument is true in either popup mode. It is captured when
                        // the holder is built, so changing the popup flags later does not reach
                        // holders that already exist.
                        POOrderConfirmHolder(getItemView(context, parent, viewType), isPupScanProduct || isPupBottomSheet, isDynamicPrice(), isShowPrice(), isShowProductCode(), isShowTotalMount(), isShowNegativeNumber(), questionModel.allow_decimal, listener)
                    }
                }


    /**
     * Does the shared multi-input binding, then adds the product-detail action on the image. The
     * action does nothing when the view's context is not a SurveyQuestionActivity.
     */
    private fun bindMultiInputProductHolder(holder: POMultiInputOrderImageHolder, item: SubCategoryChild) {
        bindMultiInputConfirmHolder(holder, item)
        holder.iv_product.setOnClickListener {
            (it.context as? SurveyQuestionActivity)?.showSellProductDetailQuestion(questionModel, item)
        }
    }

    /**
     * Generic over the holder type, so the image subclass can reuse the same binding.
     */
    private fun <T : POMultipleInputViewHolder> bindMultiInputConfirmHolder(holder: T, item: SubCategoryChild) {
        holder.tv_product_name.text = item.name

        // The code and price fields are written only when the matching setting is non-null and not
        // "0". Otherwise this method leaves those views as they are.
        if (questionModel.include_productcode != null && questionModel.include_productcode != "0") {
            holder.tv_product_code.text = item.code
        }

        if (questionModel.order_pricing_separately != null && questionModel.order_pricing_separately != "0") {
            holder.tv_currency_price.text = StringHelper.convertStringToStringWithComma(item.init_price, questionModel.allow_decimal)
            holder.tv_currency_unit.text = item.price_unit
        }

        // A positive quantity is shown formatted. Zero or a negative value empties the field and
        // shows, as a hint, the unit of the inputMultiModel entry whose id is "number". If several
        // entries match, the last one wins.
        if (item.unit > 0.0) {
            holder.et_num_of_inventory.setText(StringHelper.convertPriceFromDouble(item.unit, questionModel.allow_decimal, true))
        } else {
            holder.et_num_of_inventory.setText(null)
            questionModel.inputMultiModel.forEach { model ->
                if (model.id == "number") {
                    holder.et_num_of_inventory.hint = model.unit
                }
            }
        }

        if (item.days > 0.0) {
            holder.et_num_of_days.setText(StringHelper.convertPriceFromDouble(item.days, questionModel.allow_decimal, true))
        } else {
            holder.et_num_of_days.setText(null)
            questionModel.inputMultiModel.forEach { model ->
                if (model.id == "days") {
                    holder.et_num_of_days.hint = model.unit
                }
            }
        }

        // Loads the first thumbnail and falls back to no_photo if loading fails. An empty
        // thumbnail list loads no_photo directly.
        if (isShowImage) {
            if (item.thumbnail.isNotEmpty()) {
                Glide.with(holder.iv_product.context).load(item.thumbnail[0]).error(R.drawable.no_photo).into(holder.iv_product)
            } else {
                Glide.with(holder.iv_product.context).load(R.drawable.no_photo).into(holder.iv_product)
            }
        }

        if ("1" == questionModel.show_prev_qty) {
        } else {
        }

    }


    /**
     * reloadUi fills the row first, then the previous-quantity line and the input type are applied
     * on top of it.
     */
    private fun bindProductHolder(holder: POOrderHolder, item: SubCategoryChild) {
        holder.reloadUi(item)
        holder.ll_product_description.setOnClickListener {
            (it.context as? SurveyQuestionActivity)?.showSellProductDetailQuestion(questionModel, item)
        }
        if (questionModel.show_prev_qty == "1") {
            holder.tv_previous_qty.visibility = View.VISIBLE
            // Formats prev_qty_unit into the key_previous_qty_value string resource.
            holder.tv_previous_qty.text = String.format(holder.tv_previous_qty.context.getString(R.string.key_previous_qty_value), item.prev_qty_unit)
        } else {
            holder.tv_previous_qty.visibility = View.GONE
        }
        // The signed decimal input type is set only when allow_negative_qty is "1" and is not
        // reset otherwise. Since questionModel is the same for every row, all rows get the same
        // type.
        if (questionModel.allow_negative_qty == "1") {
            holder.et_num_of_product.inputType = InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        Log.e("Tester", "bindProductHolder " + item.unit)
    }

    /**
     * reloadUi runs first. The popup flags then decide which controls appear, then the alpha
     * values, then the previous-quantity line.
     */
    private fun bindConfirmOrder(holder: POOrderConfirmHolder, item: SubCategoryChild) {
        holder.reloadUi(item)

        // The bottom-sheet popup shows neither the delete icon nor the per-item total.
        if (isPupBottomSheet) {
            holder.iv_delete.visibility = View.GONE
            holder.tv_total_price_item.visibility = View.GONE
        } else {
            holder.iv_delete.visibility = View.VISIBLE
            holder.tv_total_price_item.visibility = View.VISIBLE
            // In scan mode, delete only sets isChanged and keeps the row. Otherwise it zeroes
            // unit, notifies listener, and then removes the row. If itemCount is below 2 (the last
            // row), it calls onBackPressed on the Activity instead of removing it.
            holder.iv_delete.setOnClickListener {
                if (isPupScanProduct) {
                    item.isChanged = true
                } else {
                    item.unit = 0.toDouble()
                }
                // listener is told about the change before the row is removed or the screen is
                // left.
                listener?.onItemChange(item)
                if (!isPupScanProduct) {
                    if (itemCount < 2) {
                        (holder.iv_delete.context as? Activity)?.onBackPressed()
                    } else {
                        removeCurrentItem(item)
                    }
                }
            }
        }

        if (isPupBottomSheet || isPupScanProduct) {
            // Built as the formatted price_gross, a space, price_unit, then "/" and unit_label. If
            // unit_label is null or empty, the slash part is dropped.
            holder.tv_product_price.text = "${StringHelper.convertStringToStringWithComma(item.price_gross, questionModel.allow_decimal)} ${item.price_unit}${if (item.unit_label.isNullOrEmpty()) "" else "/${item.unit_label}"}"
            holder.tv_product_price.visible()
            // A discounted_price that parses above 0 is multiplied by quantity. For example, 5.0 ×
            // 3 gives 15.0, whose string "15.0" is then formatted into et_price. Otherwise the
            // holder's updateCustomPrice fills the field.
            val discountedPrice = AppUtils.convertStringToDouble(item.discounted_price)
            if (discountedPrice > 0) {
                val newPrice = discountedPrice * item.quantity
                holder.et_price.setText(StringHelper.convertStringToStringWithComma(newPrice.toString(), questionModel.allow_decimal))
            } else {
                holder.updateCustomPrice(item)
            }
            // The quantity field and both step buttons can be used only when allow_edit_quantity
            // is exactly "1". Null or any other value disables them.
            holder.et_num_of_product.isEnabled = (item.allow_edit_quantity == "1")
            holder.tv_decrease.isEnabled = (item.allow_edit_quantity == "1")
            holder.tv_increase.isEnabled = (item.allow_edit_quantity == "1")
            if (holder.tv_increase.isEnabled) {
                holder.tv_increase.alpha = 1f
            } else {
                holder.tv_increase.alpha = .5f
            }

            // All three must hold: scan mode, calculate_amount equal to "1", and a total view
            // present in the inflated layout.
            if (isPupScanProduct && isShowTotalMount() && holder.tv_total_pack_number != null) {
                // pack_number must parse above 0 for the total line to appear; the view is
                // hidden otherwise.
                if (AppUtils.convertStringToDouble(item.pack_number) > 0) {
                    holder.tv_total_pack_number?.visibility = View.VISIBLE
                    // With box_label empty, the key_pack resource is used. For example,
                    // pack_number "3" yields the key_total text, two spaces, "(" + pack label +
                    // "):", and " 3".
                    val box_label = if (item.box_label.isNullOrEmpty()) holder.itemView.context.getString(R.string.key_pack) else item.box_label
                    val totalPackNumberText = " ($box_label)"
                    holder.tv_total_pack_number?.text = holder.itemView.context.resources.getString(R.string.key_total) + " $totalPackNumberText" + ":" + " ${item.pack_number}"
                } else {
                    holder.tv_total_pack_number?.visibility = View.GONE
                }
            }

            if (isPupScanProduct) {
                // The strings are compared as text. So "10000" and "10000.0" count as different
                // and show a discount line with the base price struck through.
                if (!item.discounted_price.isNullOrEmpty() && item.discounted_price != item.price_gross) {
                    holder.tv_product_discount_price?.text = "${StringHelper.convertStringToStringWithComma(item.discounted_price, questionModel.allow_decimal)} ${item.price_unit}${if (item.unit_label.isNullOrEmpty()) "" else "/${item.unit_label}"}"
                    holder.tv_product_price.paintFlags = holder.tv_product_price.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.tv_product_discount_price?.visible()
                } else {
                    holder.tv_product_discount_price?.gone()
                    // Assigning 0 clears every paint flag on the price text. This removes a
                    // strike-through left on a recycled row.
                    holder.tv_product_price.paintFlags = 0
                }
            }
        } else {
            holder.tv_product_price.gone()
        }

        // Dims each control that is currently disabled, whether this method disabled it above or
        // reloadUi did.
        setBackgroundEnable(holder.tv_increase, holder.tv_increase.isEnabled)
        setBackgroundEnable(holder.tv_decrease, holder.tv_decrease.isEnabled)
        setBackgroundEnable(holder.et_num_of_product, holder.et_num_of_product.isEnabled)
        setBackgroundEnable(holder.et_price, holder.et_price.isEnabled)

        if (questionModel.show_prev_qty == "1") {
            holder.tv_previous_qty.visibility = View.VISIBLE
            holder.tv_previous_qty.text = String.format(holder.tv_previous_qty.context.getString(R.string.key_previous_qty_value), item.prev_qty_unit)
        } else {
            holder.tv_previous_qty.visibility = View.GONE
        }
        if (questionModel.allow_negative_qty == "1") {
            holder.et_num_of_product.inputType = InputType.TYPE_CLASS_NUMBER or
                    InputType.TYPE_NUMBER_FLAG_SIGNED or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
    }

    /**
     * Fully opaque when enabled, half transparent when disabled.
     */
    private fun setBackgroundEnable(view: View, isEnable: Boolean) {
        view.alpha = if (isEnable) 1f else 0.5f
    }

    /**
     * True only for a non-null, non-empty value other than "0".
     */
    private fun isDynamicPrice(): Boolean {
        return !questionModel.dynamic_price.isNullOrEmpty() && questionModel.dynamic_price != "0"
    }

    /**
     * Unlike bindMultiInputConfirmHolder, a null setting counts as shown here, because only the
     * exact string "0" hides the price. isShowProductCode follows the same rule.
     */
    private fun isShowPrice(): Boolean {
        return questionModel.order_pricing_separately != "0"
    }

    private fun isShowProductCode(): Boolean {
        return questionModel.include_productcode != "0"
    }

    /**
     * Only the exact string "1" enables it.
     */
    private fun isShowTotalMount(): Boolean {
        return questionModel.calculate_amount == "1"
    }

    private fun isShowNegativeNumber(): Boolean {
        return questionModel.allow_negative_qty == "1"
    }

    /**
     * Declared as inner so its listeners can reach the adapter's getCurrentItem,
     * removeCurrentItem, listener and questionModel. Declared as open so the image variant can
     * extend it.
     */
    open inner class POMultipleInputViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_product_name: TextView = itemView.findViewById(R.id.tv_product_name)
        val tv_product_code: TextView = itemView.findViewById(R.id.tv_product_code)
        val tv_currency_price: TextView = itemView.findViewById(R.id.tv_currency_price)
        val tv_currency_unit: TextView = itemView.findViewById(R.id.tv_currency_unit)
        val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
        val tv_inventory_label: TextView = itemView.findViewById(R.id.tv_inventory_label)
        val imv_inventory_decrease: ImageView = itemView.findViewById(R.id.imv_inventory_decrease)
        val et_num_of_inventory: EditText = itemView.findViewById(R.id.et_num_of_inventory)
        val imv_inventory_increase: ImageView = itemView.findViewById(R.id.imv_inventory_increase)
        val tv_days_label: TextView = itemView.findViewById(R.id.tv_days_label)
        val imv_days_decrease: ImageView = itemView.findViewById(R.id.imv_days_decrease)
        val et_num_of_days: EditText = itemView.findViewById(R.id.et_num_of_days)
        val imv_days_increase: ImageView = itemView.findViewById(R.id.imv_days_increase)
        val ll_inventory: View = itemView.findViewById(R.id.ll_inventory)
        val ll_day_of_sell: View = itemView.findViewById(R.id.ll_day_of_sell)
        val iv_product: ImageView = itemView.findViewById(R.id.iv_product)

        /**
         * Listeners are attached once per holder and look up the item by adapterPosition when each
         * event fires. They therefore act on whichever item the holder shows after it is recycled.
         */
        init {
            if (!isConfirm) {
                iv_delete.visibility = View.GONE
            }
            // The watcher passes the parsed value. The NO_POSITION check skips updates while the
            // holder is detached from the adapter.
            et_num_of_inventory.addTextChangedListener(DecimalTextWatcher(et_num_of_inventory, OnEditTextDataChange { text, value ->
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = getCurrentItem(adapterPosition) as? SubCategoryChild
                    item?.let {
                        it.unit = value
                        listener?.onItemChange(it)
                    }
                }
            }, questionModel.allow_decimal))
            // Same pattern as the quantity field, but writes days instead of unit.
            et_num_of_days.addTextChangedListener(DecimalTextWatcher(et_num_of_days, OnEditTextDataChange { text, value ->
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    val item = getCurrentItem(adapterPosition) as? SubCategoryChild
                    item?.let {
                        it.days = value
                        listener?.onItemChange(it)
                    }
                }
            }, questionModel.allow_decimal))

            // Clears both quantity and days before notifying listener. The last remaining row
            // (itemCount below 2) leaves the screen instead of being removed.
            iv_delete.setOnClickListener {
                val order = getCurrentItem(adapterPosition) as? SubCategoryChild
                order?.let {
                    it.unit = 0.0
                    it.days = 0.0
                    listener?.onItemChange(it)
                    if (itemCount < 2) {
                        (iv_delete.context as? Activity)?.onBackPressed()
                    } else {
                        removeCurrentItem(it)
                    }
                }
            }

            // Adds 1 to the stored value, so 2.5 becomes 3.5. It then writes the formatted result
            // back into the field.
            imv_inventory_increase.setOnClickListener {
                val item = getCurrentItem(adapterPosition) as? SubCategoryChild
                item?.let {
                    it.unit += 1
                    et_num_of_inventory.setText(StringHelper.convertPriceFromDouble(it.unit, questionModel.allow_decimal, true))
                    listener?.onItemChange(it)
                }
            }
            // Values above 1 drop by 1, and anything else becomes 0. For example, 2.5 becomes 1.5,
            // while 1.0 or 0.5 becomes 0. At 0 the field is emptied so the hint shows.
            imv_inventory_decrease.setOnClickListener {
                val item = getCurrentItem(adapterPosition) as? SubCategoryChild
                item?.let {
                    if (it.unit > 1) {
                        it.unit -= 1
                    } else {
                        it.unit = 0.0
                    }
                    et_num_of_inventory.setText(if (it.unit == 0.0) null else StringHelper.convertPriceFromDouble(it.unit, questionModel.allow_decimal, true))
                    listener?.onItemChange(it)
                }
            }

            // Same stepping as the quantity buttons, applied to days.
            imv_days_increase.setOnClickListener {
                val item = getCurrentItem(adapterPosition) as? SubCategoryChild
                item?.let {
                    it.days += 1
                    et_num_of_days.setText(StringHelper.convertPriceFromDouble(it.days, questionModel.allow_decimal, true))
                    listener?.onItemChange(it)
                }
            }

            // Values above 1 drop by 1, otherwise days becomes 0 and the field is emptied.
            imv_days_decrease.setOnClickListener {
                val item = getCurrentItem(adapterPosition) as? SubCategoryChild
                item?.let {
                    if (it.days > 1) {
                        it.days -= 1
                    } else {
                        it.days = 0.0
                    }
                    et_num_of_days.setText(if (it.days == 0.0) null else StringHelper.convertPriceFromDouble(it.days, questionModel.allow_decimal, true))
                    listener?.onItemChange(it)
                }
            }
            // Only the entries with id "number" and "days" reveal their sections and labels.
            // Sections for ids that are absent keep the visibility set in the layout.
            questionModel.inputMultiModel?.forEach { input ->
                if (input.id == "number") {
                    tv_inventory_label.text = input.label
                    tv_inventory_label.visibility = View.VISIBLE
                    ll_inventory.visibility = View.VISIBLE
                } else if (input.id == "days") {
                    tv_days_label.text = input.label
                    tv_days_label.visibility = View.VISIBLE
                    ll_day_of_sell.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The order-with-image row, which adds a two-line limit on the product name.
     * bindMultiInputProductHolder also gives it the image click.
     */
    inner class POMultiInputOrderImageHolder(itemView: View) : POMultipleInputViewHolder(itemView) {
        init {
            tv_product_name.maxLines = 2
        }
    }
}
