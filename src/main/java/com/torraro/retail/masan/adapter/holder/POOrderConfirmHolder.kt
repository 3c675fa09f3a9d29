/*
 * Binds one order-confirmation row of a RecyclerView to a SubCategoryChild and keeps that item's
 * count, price and total in step with user edits. The constructor flags fix the mode. With
 * isScanPub the count lives in quantity and the row total is written into the price field;
 * otherwise the count lives in unit, and isDynamic makes the price editable. reloadUi must run
 * first on each bind because it sets currentData. The text watchers and the plus/minus clicks then
 * change that item, notify the listener and recompute the total through calculateTotalPrice and
 * updateTotalView.
 */
package com.torraro.retail.masan.adapter.holder

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.visible
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.StringHelper
import com.torraro.retail.view.DecimalTextWatcher
import com.torraro.retail.view.OnEditTextDataChange
import com.bumptech.glide.Glide

/**
 * PO Order Confirm Item type
 */
class POOrderConfirmHolder(
    itemView: View,
    private val isScanPub: Boolean,
    val isDynamic: Boolean,
    val isShowPrice: Boolean,
    val isShowCode: Boolean,
    val isShowTotal: Boolean,
    val isNegativeNumber: Boolean,
    val allowDecimal: Int,
    val listener: SellThroughItemChangeListener?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Item bound by the most recent reloadUi; every watcher and click handler writes to it, so
     * none of them may fire before the first bind.
     */
    private lateinit var currentData:SubCategoryChild
    private val tv_product_name: TextView = itemView.findViewById(R.id.tv_product_name)
    val et_price: EditText = itemView.findViewById(R.id.et_price)
    private val tv_currency_unit: TextView = itemView.findViewById(R.id.tv_currency_unit)
    private val tv_product_code: TextView = itemView.findViewById(R.id.tv_product_code)
    val tv_decrease: TextView = itemView.findViewById(R.id.tv_decrease)
    val et_num_of_product: EditText = itemView.findViewById(R.id.et_num_of_product)
    val tv_increase: TextView = itemView.findViewById(R.id.tv_increase)
    val iv_delete: ImageView = itemView.findViewById(R.id.iv_delete)
    private val iv_product: ImageView = itemView.findViewById(R.id.iv_product)
    val tv_total_price_item: TextView = itemView.findViewById(R.id.tv_total_price_item)
    val tv_product_price: TextView = itemView.findViewById(R.id.tv_product_price)
    val tv_previous_qty: TextView = itemView.findViewById(R.id.tv_previous_qty)

    /**
     * Resolved once, from the item bound when it is first read, and reused for the total label on
     * every later bind of this holder.
     */
    private val originalPriceUnit by lazy {
        currentData.price_unit ?: ""
    }

    //SC
    internal var tv_total_pack_number: TextView? = null
    internal var tv_product_discount_price: TextView? = null

    init {
        // These two views are looked up only for the scan layout; in other modes they stay null.
        if (isScanPub) {
            tv_total_pack_number = itemView.findViewById(R.id.tv_total_pack_number)
            tv_product_discount_price = itemView.findViewById(R.id.tv_product_discount_price)
        }
        if(isDynamic){
            et_price.isEnabled = true
            // Price edits are parsed by DecimalTextWatcher with allowDecimal places. The typed
            // text goes to price_gross and the parsed number to priceCustom, which
            // calculateTotalPrice prefers over initPriceDouble whenever it is above zero.
            et_price.addTextChangedListener(DecimalTextWatcher(et_price,object : OnEditTextDataChange {
                override fun onItemChange(newValue: String?, value: Double) {
                    // Only a focused field on a bound holder writes back, so setText calls made
                    // while binding or by the plus/minus buttons do not echo into the item.
                    if (adapterPosition != RecyclerView.NO_POSITION && et_price.isFocused) {
                        currentData.apply {
                            price_gross = newValue
                            priceCustom = value
                            listener?.onItemChange(this)
                            updateTotalView(calculateTotalPrice(this))
                        }
                    }
                }
            },allowDecimal))
        }else{
            et_price.isEnabled = false
        }

        et_num_of_product.addTextChangedListener(DecimalTextWatcher(et_num_of_product,object :
            OnEditTextDataChange {
            override fun onItemChange(newValue: String?, value: Double) {
                if (adapterPosition != RecyclerView.NO_POSITION && et_num_of_product.isFocused) {
                    currentData.apply {
                        // Both counters take the typed value, so the total sees it in either mode.
                        quantity = value
                        unit = value
                        listener?.onItemChange(this)
                        updateTotalView(calculateTotalPrice(this))
                    }
                }
            }
        },allowDecimal))

        // Plus adds one to the current mode's counter, rewrites the field text and notifies the
        // listener, then refreshes the total.
        tv_increase.setOnClickListener {
            currentData.apply {
                if (isScanPub) {
                    quantity += 1
                    et_num_of_product.setText(
                        StringHelper.convertPriceFromDouble(
                            quantity, allowDecimal))
                    listener?.onItemChange(this)
                } else {
                    unit += 1
                    et_num_of_product.setText(
                        StringHelper.convertPriceFromDouble(
                            unit, allowDecimal))
                    listener?.onItemChange(this)
                }
                updateTotalView(calculateTotalPrice(this))
            }
        }

        tv_decrease.setOnClickListener {
            currentData.apply {
                if (isScanPub) {
                    // At or below one, the scan count snaps to zero instead of dropping further:
                    // 1.5 becomes 0.5, but 1 or 0.4 becomes 0.
                    if (quantity > 1)
                        quantity -= 1
                    else
                        quantity = 0.0
                    et_num_of_product.setText(
                        StringHelper.convertPriceFromDouble(
                            quantity, allowDecimal))
                    listener?.onItemChange(this)
                } else {
                    // Outside scan mode, a count of one or less still drops by one when
                    // isNegativeNumber is set, so 0 becomes -1; otherwise it is set to 0.
                    if (unit > 1)
                        unit -= 1
                    else if(isNegativeNumber)
                        unit -= 1
                    else
                        unit = 0.0
                    et_num_of_product.setText(
                        StringHelper.convertPriceFromDouble(
                            unit, allowDecimal))

                    listener?.onItemChange(this)
                }

                updateTotalView(calculateTotalPrice(this))
            }
        }
    }

    /**
     * Fills the price field. Fixed prices come from init_price, scaled by quantity in scan mode,
     * so init_price 10 with quantity 3 shows 30. Dynamic prices come from price_gross, scaled the
     * same way in scan mode.
     */
    fun updateCustomPrice(item:SubCategoryChild) {
        if (!isDynamic) {
            if (isScanPub) {
                val priceNewCustom = AppUtils.convertStringToDouble(item.init_price) * item.quantity
                et_price.setText(StringHelper.convertStringToStringWithComma(priceNewCustom.toString(),allowDecimal))
            }else{
                et_price.setText(
                    StringHelper.convertStringToStringWithComma(item.init_price,allowDecimal))
            }
        } else {
            val currentPrice = AppUtils.convertStringToDouble(item.price_gross)
            // In dynamic mode the typed price is kept in price_gross; a gross price of zero or less
            // empties the field, so a recycled holder does not keep another row's price.
            if (currentPrice > 0) {
                if(isScanPub){
                    val priceNewCustom = currentPrice * item.quantity
                    et_price.setText(StringHelper.convertStringToStringWithComma(priceNewCustom.toString(),allowDecimal))
                }else{
                    et_price.setText(StringHelper.convertStringToStringWithComma(item.price_gross,allowDecimal))
                }
            } else et_price.text = null
        }
        // The total is recomputed after the price text is set, so the label matches the price just
        // shown.
        updateTotalView(calculateTotalPrice(item))
    }

    /**
     * Update total for item price
     */
    private fun updateTotalView(totalAmount: String) {
        // Shows the total with the key_total label and the currency unit only when totals are
        // enabled. In scan mode the price field also receives the total, replacing any unit price
        // written earlier.
        if(isShowTotal) {
            tv_total_price_item.apply {
                this.text = "${context.resources.getString(R.string.key_total)}: " + "$totalAmount" + " ${originalPriceUnit}"
            }
        }
        if(isScanPub){
            et_price.setText(totalAmount)
        }
    }

    /**
     * Multiplies the chosen price by the mode's counter, stores the product in totalAmount and
     * returns it formatted to allowDecimal places.
     */
    private fun calculateTotalPrice(newItem:SubCategoryChild) : String {
        // A zero count in the mode's counter (quantity in scan mode, unit otherwise) gives a total of
        // "0" and resets totalAmount to zero.
        if((if (isScanPub) newItem.quantity else newItem.unit) == 0.0){
            newItem.totalAmount = 0.0
            return "0"
        }else {
            var priceValue: Double
            // Scan mode uses discounted_price and falls back to price_gross when the discount is
            // empty or parses to zero. For example, an empty discounted_price, price_gross 20 and
            // quantity 3 give a total of 60.
            if (isScanPub) {
                // fall back to the gross price when there is no discounted price
                priceValue = if (newItem.discounted_price.isNullOrEmpty()
                    && !newItem.price_gross.isNullOrEmpty())
                    AppUtils.convertStringToDouble(newItem.price_gross)
                else {
                    AppUtils.convertStringToDouble(newItem.discounted_price)
                }
                if (priceValue == 0.0) {
                    priceValue = AppUtils.convertStringToDouble(newItem.price_gross)
                }
            } else {
                // Other modes use the typed priceCustom when it is positive, else initPriceDouble.
                // For example, priceCustom 0, initPriceDouble 15 and unit 2 give 30.
                priceValue = if (newItem.priceCustom > 0) {
                    newItem.priceCustom
                } else {
                    newItem.initPriceDouble
                }
            }

            val numberOfProduct = if (isScanPub) newItem.quantity else newItem.unit
            //total value
            newItem.totalAmount = priceValue * (if (isScanPub) newItem.quantity else newItem.unit)
            return StringHelper.convertPriceFromDouble(newItem.totalAmount ,allowDecimal)
        }
    }

    /**
     * Binds an item. It stores the item as currentData, then sets the name, image, optional code,
     * optional unit price, the count field and the total, each according to the constructor flags.
     */
    fun reloadUi(item:SubCategoryChild){
        currentData = item
        tv_product_name.text = item.name
        tv_currency_unit.text = item.price_unit
        // Only the first thumbnail is loaded. no_photo is shown when the list is null or empty, or
        // through Glide's error drawable when the load fails.
        if (item.thumbnail != null && item.thumbnail.isNotEmpty()) {
            Glide.with(iv_product.context).load(item.thumbnail[0])
                .error(R.drawable.no_photo).into(iv_product)
        } else {
            Glide.with(iv_product.context).load(R.drawable.no_photo)
                .into(iv_product)
        }
        if (isShowCode) {
            tv_product_code.text = item.code
            tv_product_code.visible()
        } else {
            tv_product_code.gone()
        }

        if(isShowPrice) {
            val priceUnit = if (TextUtils.isEmpty(item.price_unit)) "" else item.price_unit
            tv_product_price.text = (StringHelper.convertStringToStringWithComma(item.init_price,allowDecimal)
                    + " " + priceUnit)
            tv_product_price.visible()
        }else{
            tv_product_price.gone()
        }

        if (isScanPub) {
            // A count of zero leaves the field empty rather than showing 0.
            if (item.quantity > 0) {//not first time
                et_num_of_product.setText(StringHelper.convertStringToStringWithComma(item.quantity.toString(),
                    allowDecimal))
            } else {
                //first time
                et_num_of_product.text = null
            }
        } else {
            if (item.unit > 0) {//not first time
                et_num_of_product.setText(StringHelper.convertStringToStringWithComma(item.unit.toString(),allowDecimal))
            } else {
                Log.d("Dev","248 item.unit: ${item.unit.toString()}")
                // A negative unit is shown only when negatives are allowed; a zero unit still
                // leaves the field empty.
                if (isNegativeNumber) {
                    if(item.unit != 0.0){
                        Log.e("Dev","248 item.unit: ${StringHelper.convertPriceFromDouble(item.unit)}")
                        et_num_of_product.setText(StringHelper.convertPriceFromDouble(item.unit))
                    }else  et_num_of_product.text = null
                } else {
                    et_num_of_product.text = null
                }
            }
            // Outside scan mode the price field is refreshed here. In scan mode, updateTotalView
            // below writes the total into it instead.
            updateCustomPrice(item)
        }
        // When totals are hidden, scan rows still refresh their price field through
        // updateTotalView.
        if(isShowTotal) {
            updateTotalView(calculateTotalPrice(item))
            tv_total_price_item.visible()
        }else{
            tv_total_price_item.gone()
            if (isScanPub) updateTotalView(calculateTotalPrice(item))
        }
    }
}
