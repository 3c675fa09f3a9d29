/*
 * Binds one product row of a purchase-order list to its views, letting the user edit an optional
 * custom price and an order quantity. reloadUi stores the item and fills the views from it. After
 * that, the price and quantity watchers and the plus/minus buttons write edits straight back into
 * that same stored item and report it through the listener. The constructor flags fix the row's
 * mode for its lifetime: price editability, visible labels, negative quantities and decimal
 * places.
 */
package com.torraro.retail.masan.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.AppUtils
import com.torraro.retail.utils.Log
import com.torraro.retail.utils.StringHelper
import com.torraro.retail.view.DecimalTextWatcher
import com.torraro.retail.view.OnEditTextDataChange
import com.torraro.retail.view.SquareImageView
import com.bumptech.glide.Glide

/**
 * Price editing and its watcher are set up only when isDynamic is true, so rebinding cannot change
 * a holder's mode.
 */
class POOrderHolder(itemView: View, val isDynamic: Boolean, val isShowPrice: Boolean,
                    val isShowCode: Boolean, val isNegativeNumber: Boolean,
                    val allowDecimal: Int, val listener: SellThroughItemChangeListener?) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by reloadUi; every watcher and click handler mutates this object, so reloadUi must run
     * before any of them fires or the lateinit access throws.
     */
    private lateinit var currentData: SubCategoryChild
    private val tv_init_price: TextView = itemView.findViewById(R.id.tv_init_price)
    private val tv_product_code: TextView = itemView.findViewById(R.id.tv_product_code)
    private val tv_sales_off: TextView = itemView.findViewById(R.id.tv_sales_off)
    private val tv_product_name: TextView = itemView.findViewById(R.id.tv_product_name)
    private val et_price: EditText = itemView.findViewById(R.id.et_price)
    private val tv_currency_unit: TextView = itemView.findViewById(R.id.tv_currency_unit)
    private val tv_currency_unit_init: TextView = itemView.findViewById(R.id.tv_currency_unit_init)
    private val tv_decrease: TextView = itemView.findViewById(R.id.tv_decrease)
    val et_num_of_product: EditText = itemView.findViewById(R.id.et_num_of_product)
    private val tv_increase: TextView = itemView.findViewById(R.id.tv_increase)
    private val ll_init_price: LinearLayout = itemView.findViewById(R.id.ll_init_price)
    private val iv_product: SquareImageView = itemView.findViewById(R.id.iv_product)
    val ll_product_description: LinearLayout = itemView.findViewById(R.id.ll_product_description)
    val tv_previous_qty: TextView = itemView.findViewById(R.id.tv_previous_qty)

    init {
        if (isDynamic) {
            et_price.isEnabled = true
            et_price.text = null
            et_price.addTextChangedListener(
                    DecimalTextWatcher(et_price,
                            object : OnEditTextDataChange {
                                override fun onItemChange(result: String?, change: Double) {
                                    // Skipping NO_POSITION ignores rows being removed, and
                                    // requiring focus means text that reloadUi or
                                    // updateCustomPrice sets into an unfocused field is not
                                    // written back into the item.
                                    if (adapterPosition != RecyclerView.NO_POSITION && et_price.isFocused) {
                                        currentData.apply {
                                            Log.e("MANDB", "et_price $adapterPosition $change")
                                            price_gross = result
                                            priceCustom = change
                                            // The discount label is refreshed before the listener
                                            // is told, so it reflects the price just typed.
                                            updateSafeOff(this)
                                            listener?.onItemChange(this)
                                        }
                                    }
                                }
                            }, allowDecimal)
            )
        } else {
            et_price.isEnabled = false
        }

        et_num_of_product.addTextChangedListener(
                DecimalTextWatcher(et_num_of_product,
                        object : OnEditTextDataChange {
                            override fun onItemChange(result: String?, change: Double) {
                                // Same guard as the price field, so only typed quantities are
                                // copied into unit.
                                if (adapterPosition != RecyclerView.NO_POSITION && et_num_of_product.isFocused) {
                                    Log.e("MANDB", "et_number $adapterPosition $change")
                                    currentData.apply {
                                        unit = change
                                        listener?.onItemChange(this)
                                    }
                                }
                            }
                        }, allowDecimal)
        )

        tv_increase.setOnClickListener {
            currentData.apply {
                unit += 1
                et_num_of_product.setText(StringHelper.convertPriceFromDouble(unit, allowDecimal))
                listener?.onItemChange(this)
            }
        }
        tv_decrease.setOnClickListener {
            currentData.apply {
                // Steps down by one while above 1. At or below 1 the value either keeps falling
                // (isNegativeNumber) or snaps to zero; e.g. 1.5 becomes 0.5, then 0.0 without
                // negatives or -0.5 with them.
                if (unit > 1) {
                    unit -= 1
                } else {
                    if (isNegativeNumber) {
                        unit -= 1

                    } else {
                        unit = 0.0
                    }

                }

                // Zero is shown as an empty field rather than a number, as reloadUi also does.
                et_num_of_product.setText(if (unit == 0.0) null else StringHelper.convertPriceFromDouble(unit, allowDecimal, true))
                listener?.onItemChange(this)
            }
        }

    }

    /**
     * A discount shows only for a positive custom price below the original; otherwise
     * calculateSaleOff returns -1, which lies outside 0..100 and clears the label.
     */
    private fun updateSafeOff(item: SubCategoryChild) {
        if (item.priceCustom > 0) {
            if (adapterPosition < 3) {
                Log.e("MANDB", "$adapterPosition ${item.initPriceDouble}  ${item.priceCustom}")
            }
            val saleOff = calculateSaleOff(item.initPriceDouble, item.priceCustom)
            if (saleOff in (0.0..100.0)) {

                tv_sales_off.text = AppUtils.formatDecimalNumberRound(saleOff) + "% off"
            } else {
                tv_sales_off.text = null
            }
        } else {
            tv_sales_off.text = null
        }
    }

    /**
     * In dynamic mode the input stays empty unless price_gross differs from init_price and is
     * positive; otherwise the read-only field shows init_price.
     */
    private fun updateCustomPrice(item: SubCategoryChild) {
        if (!isDynamic) {
            et_price.setText(StringHelper.convertStringToStringWithComma(item.init_price, allowDecimal))
        } else {
            if (item.price_gross == item.init_price) {
                et_price.setText(null)
            } else {
                if (AppUtils.convertStringToDouble(item.price_gross) > 0) {
                    et_price.setText(StringHelper.convertStringToStringWithComma(item.price_gross, allowDecimal))
                } else {
                    et_price.setText(null)
                }
            }
        }

    }

    // Discount in percent; -1 when the custom price is not strictly between 0 and the original price
    private fun calculateSaleOff(originalPrice: Double, customPrice: Double): Double {
        // E.g. original 200 and custom 150 give (200 - 150) * 100 / 200 = 25.
        return if (0.0 < customPrice && customPrice < originalPrice) {
            return ((originalPrice - customPrice) * 100.0 / originalPrice)
        } else {
            -1.0
        }
    }

    /**
     * Must be called on each bind, because it replaces currentData and a recycled holder still
     * shows the previous item's text.
     */
    fun reloadUi(item: SubCategoryChild) {
        currentData = item
        tv_product_name.text = item.name
        tv_currency_unit.text = item.price_unit

        // Uses the first thumbnail; no_photo is shown on a load error or when the list is empty.
        if (item.thumbnail.size > 0) {
            Glide.with(iv_product.context)
                    .load(item.thumbnail[0])
                    .error(R.drawable.no_photo)
                    .into(iv_product)
        } else {
            Glide.with(iv_product.context)
                    .load(R.drawable.no_photo)
                    .into(iv_product)
        }

        if (isShowCode) {
            tv_product_code.text = item.code
        }
        if (isShowPrice) {
            tv_init_price.text = StringHelper.convertStringToStringWithComma(item.init_price, allowDecimal)
            tv_currency_unit_init.text = item.price_unit
            ll_init_price.visibility = View.VISIBLE
        } else {
            ll_init_price.visibility = View.GONE
        }

        // Positive quantities use the comma formatter; zero is shown empty, and negatives appear
        // only when isNegativeNumber allows them.
        if (item.unit > 0) {
            et_num_of_product.setText(StringHelper.convertStringToStringWithComma(item.unit.toString(), allowDecimal))

        } else {
            Log.e("Sang", "et_num_of_product ${item.unit}")
            if (isNegativeNumber) {
                if (item.unit != 0.0) {
                    et_num_of_product.setText(StringHelper.convertPriceFromDouble(item.unit))
                } else {
                    et_num_of_product.text = null
                }
            } else {
                et_num_of_product.text = null
            }
        }

        // Price is restored before the discount is computed, and both read from the item rather
        // than the fields.
        updateCustomPrice(item)
        updateSafeOff(item)
    }
}
