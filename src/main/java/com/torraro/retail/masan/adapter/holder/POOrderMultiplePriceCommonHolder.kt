/*
 * Binds one SubCategoryChild product row in a RecyclerView and lets the user enter either a
 * package count or a unit quantity, plus a price when dynamic pricing is on. reloadUi stores the
 * item in currentData, which every text watcher and plus/minus handler then reads and changes, so
 * reloadUi must run before any of them fires. Each edit writes the new value back into the item,
 * notifies the listener, enables or disables the opposite input, and calls the updateTotalView
 * hook. The package and unit inputs exclude each other: a non-zero value in one disables the
 * other.
 */
package com.torraro.retail.masan.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.extension.getDp
import com.torraro.retail.extension.getRealScreenSize
import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.StringHelper
import com.torraro.retail.view.DecimalTextWatcher
import com.torraro.retail.view.OnEditTextDataChange
import com.bumptech.glide.Glide

/**
 * When maxLabelWidth is null, the currency label keeps its layout width. listener may be null, and
 * then edits only update the item and the view.
 */
open class POOrderMultiplePriceCommonHolder(itemView: View,
                                            val box_round_method: Int,
                                            val isShowCode: Boolean,
                                            val isShowPrice: Boolean,
                                            val isPriceType: Boolean,
                                            val isDynamicPrice: Boolean,
                                            val allowDecimal: Int,
                                            val listener: SellThroughItemChangeListener?,
                                            val maxLabelWidth: Float? = null,
                                            val isConfirm: Boolean) : RecyclerView.ViewHolder(itemView) {
    /**
     * This is assigned only in reloadUi. The click handlers read it without a position check, so a
     * tap before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var currentData: SubCategoryChild
    val productName: TextView = itemView.findViewById(R.id.tv_product_name)
    val productCode: TextView = itemView.findViewById(R.id.tv_product_code)
    private val productImg: ImageView = itemView.findViewById(R.id.iv_product)

    private val pkgDecrease = itemView.findViewById<ImageView>(R.id.imv_inventory_decrease)
    private val pkgIncrease = itemView.findViewById<ImageView>(R.id.imv_inventory_increase)

    private val kgDecrease = itemView.findViewById<ImageView>(R.id.imv_days_decrease)
    private val kgIncrease = itemView.findViewById<ImageView>(R.id.imv_days_increase)

    private val llPriceHolder: View = itemView.findViewById(R.id.ll_price_holder)
    val tvPriceUnit: TextView =  itemView.findViewById(R.id.tv_currency_unit)
    val etPrice: EditText = itemView.findViewById(R.id.et_price)
    val pkgNumber: EditText = itemView.findViewById(R.id.et_num_of_inventory)
    val kgNumber: EditText = itemView.findViewById(R.id.et_num_of_days)

    val packageLabel: TextView = itemView.findViewById(R.id.tv_inventory_label)
    val kgLabel: TextView = itemView.findViewById(R.id.tv_days_label)

    val pkgLayoutHolder: View = itemView.findViewById(R.id.ll_inventory)
    val kgLayoutHolder: View = itemView.findViewById(R.id.ll_day_of_sell)

    open fun reloadUi(item: SubCategoryChild) {
        currentData = item

        productName.text = item.name

        // Uses the first thumbnail if there is one. The no_photo drawable is shown for an empty
        // list and also when loading fails.
        Glide.with(productImg.context)
                .load(if (item.thumbnail.size > 0) item.thumbnail[0] else R.drawable.no_photo)
                .error(R.drawable.no_photo)
                .into(productImg)

        // When isShowCode is false, the code text is not written here.
        if (isShowCode) productCode.text = item.code

        //package
        if (item.unit_pkg > 0) {
            // The text is set while the field is not focused, so the pkgNumber watcher ignores it
            // and the model is not written again. A stored package count locks the unit input.
            pkgNumber.setText(StringHelper.convertStringToStringWithComma(item.unit_pkg.toString(), allowDecimal))
            enableKg(false)
            updateTotalView(item, item.box_label)
        } else {
            pkgNumber.setText(null as String?)
            enableKg(true)
        }

        //kilo gram
        if (item.unit > 0) {
            // This block runs after the package block, so it decides the package state. With
            // unit_pkg=2 and unit=0, kg is disabled and the else branch below enables pkg. With
            // both above zero, both inputs end up disabled.
            kgNumber.setText(StringHelper.convertStringToStringWithComma(item.unit.toString(), allowDecimal))
            enablePkg(false)
            updateTotalView(item, item.unit_label)
        } else {
            kgNumber.setText(null as String?)
            enablePkg(true)
        }

        tvPriceUnit.text = item.price_unit
        //check disable input number
        if (AppHelper.isUseBlue() &&
                DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type == "1" &&
                isConfirm)
            // This runs last so it overrides the enable calls above. It sets isEnabled to false
            // but does not change alpha.
            disableInputNumber()
    }

    /**
     * Hook for subclasses to refresh the line total. unitLabel is the unit label currently in use.
     */
    open fun updateTotalView(item: SubCategoryChild, unitLabel: String) {

    }

    /**
     * A disabled input and its buttons are dimmed to half opacity. Enabled ones are fully opaque.
     */
    private fun enablePkg(isEnable: Boolean) {
        pkgNumber.isEnabled = isEnable
        pkgIncrease.isEnabled = isEnable
        pkgDecrease.isEnabled = isEnable

        pkgNumber.alpha = if (isEnable) 1f else 0.5f
        pkgIncrease.alpha = if (isEnable) 1f else 0.5f
        pkgDecrease.alpha = if (isEnable) 1f else 0.5f
    }

    private fun enableKg(isEnable: Boolean) {
        kgNumber.isEnabled = isEnable
        kgIncrease.isEnabled = isEnable
        kgDecrease.isEnabled = isEnable

        kgNumber.alpha = if (isEnable) 1f else 0.5f
        kgIncrease.alpha = if (isEnable) 1f else 0.5f
        kgDecrease.alpha = if (isEnable) 1f else 0.5f
    }

    init {
        // The price can only be typed when isDynamicPrice is set. The watcher below stays attached
        // either way.
        etPrice.isEnabled = isDynamicPrice
        etPrice.addTextChangedListener(DecimalTextWatcher(etPrice, object : OnEditTextDataChange {
            override fun onItemChange(text: String?, value: Double) {
                // The focus check limits model writes to user typing. setText calls from reloadUi
                // do not overwrite priceCustom. The total is labelled with box_label while a
                // package count is set, and with unit_label otherwise.
                if (adapterPosition != RecyclerView.NO_POSITION && etPrice.isFocused) {
                    currentData.priceCustom = value
                    listener?.onItemChange(currentData)
                    updateTotalView(currentData,
                            if (currentData.unit_pkg > 0) currentData.box_label else currentData.unit_label)
                }
            }
        }, allowDecimal))

        // The package field is parsed with 0 as the last argument, while the price and unit fields
        // pass allowDecimal. Clearing it to 0 re-enables the unit input.
        pkgNumber.addTextChangedListener(DecimalTextWatcher(pkgNumber, object : OnEditTextDataChange {
            override fun onItemChange(text: String?, value: Double) {
                if (adapterPosition != RecyclerView.NO_POSITION && pkgNumber.isFocused) {
                    currentData.unit_pkg = value
                    listener?.onItemChange(currentData)
                    enableKg(value == 0.0)
                    updateTotalView(currentData, currentData.box_label)
                }
            }
        }, 0))

        kgNumber.addTextChangedListener(DecimalTextWatcher(kgNumber, object : OnEditTextDataChange {
            override fun onItemChange(text: String?, value: Double) {
                if (adapterPosition != RecyclerView.NO_POSITION && kgNumber.isFocused) {
                    currentData.unit = value
                    listener?.onItemChange(currentData)
                    enablePkg(value == 0.0)
                    updateTotalView(currentData, currentData.unit_label)
                }
            }
        }, allowDecimal))

        pkgIncrease.setOnClickListener {
            // Example: unit_pkg 0.0 becomes 1.0, the field shows it formatted, and the unit input
            // is disabled.
            currentData.unit_pkg += 1
            pkgNumber.setText(StringHelper.convertPriceFromDouble(currentData.unit_pkg, allowDecimal))
            listener?.onItemChange(currentData)
            enableKg(currentData.unit_pkg == 0.0)
            updateTotalView(currentData, currentData.box_label)
        }
        pkgDecrease.setOnClickListener {
            // A value above 1 drops by one. Anything else goes to zero, so it never turns
            // negative. Examples: 2.0 becomes 1.0, 1.5 becomes 0.5, 0.5 becomes 0.0.
            if (currentData.unit_pkg > 1) currentData.unit_pkg -= 1
            else currentData.unit_pkg = 0.0
            // At zero the field is cleared instead of showing 0. This also frees the unit input
            // through the enableKg call below.
            pkgNumber.setText(if (currentData.unit_pkg == 0.0) null else
                StringHelper.convertPriceFromDouble(currentData.unit_pkg, allowDecimal,true))
            listener?.onItemChange(currentData)
            enableKg(currentData.unit_pkg == 0.0)
            updateTotalView(currentData, currentData.box_label)
        }

        kgIncrease.setOnClickListener {
            // Same flow as the package plus button, but for the unit quantity. A non-zero result
            // disables the package input.
            currentData.unit += 1
            kgNumber.setText(StringHelper.convertPriceFromDouble(currentData.unit, allowDecimal))
            listener?.onItemChange(currentData)
            enablePkg(currentData.unit == 0.0)
            updateTotalView(currentData, currentData.unit_label)
        }
        kgDecrease.setOnClickListener {
            // Uses the same floor-at-zero rule as the package minus button. Example: 0.8 becomes
            // 0.0.
            if (currentData.unit > 1) currentData.unit -= 1
            else currentData.unit = 0.0
            kgNumber.setText(if (currentData.unit == 0.0) null else
                StringHelper.convertPriceFromDouble(currentData.unit, allowDecimal,true))
            listener?.onItemChange(currentData)
            enablePkg(currentData.unit == 0.0)
            updateTotalView(currentData, currentData.unit_label)
        }

        // cap the price unit label to a quarter of the screen width
        maxLabelWidth?.let {
            // The width is the smaller of maxLabelWidth and a quarter of the real screen width
            // minus getDp(40). Example: a 1080px screen, with getDp(40) giving 120, caps the width
            // at 270-120=150.
            tvPriceUnit.layoutParams.width = Math.min(it.toInt(),
                    tvPriceUnit.context.getRealScreenSize().x / 4 - getDp(40))
        }
    }

    /**
     * Besides disabling them, both quantity fields lose focusability and clickability, and all
     * four buttons stop responding. The price field and the alpha values are left unchanged.
     */
    private fun disableInputNumber() {
        pkgNumber.isEnabled = false
        pkgNumber.isFocusable = false
        pkgNumber.isClickable = false
        kgNumber.isEnabled = false
        kgNumber.isFocusable = false
        kgNumber.isClickable = false
        pkgIncrease.isEnabled = false
        pkgDecrease.isEnabled = false
        kgIncrease.isEnabled = false
        kgDecrease.isEnabled = false
    }
}
