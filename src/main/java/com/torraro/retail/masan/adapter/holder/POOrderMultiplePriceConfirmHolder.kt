/*
 * Binds an order item row on the confirm screen whose quantity can be in two units, the unit_label
 * unit and the box_label unit. reloadUi lets the common holder bind the row first, then shows each
 * unit's input group only for a positive quantity and fills the shared price field.
 * updateTotalView, when totals are on, picks the unit by its label and shows quantity times price.
 * It then passes the box factor to updateEstimate, which shows a converted estimate only when
 * convertBy matches the chosen unit: 2 for unit_label, 1 for box_label.
 */
package com.torraro.retail.masan.adapter.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.visible
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.StringHelper
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.floor
import kotlin.math.roundToInt

class POOrderMultiplePriceConfirmHolder(itemView: View
                                        , private val convertBy: Int
                                        , private val roundedType: RoundingMode
                                        , private val estTitle: String?
                                        , isShowCode: Boolean
                                        , isPriceType: Boolean
                                        , isDynamicPrice: Boolean
                                        , private val isShowTotal: Boolean
                                        , isShowPrice: Boolean
                                        , allowDecimal: Int
                                        , listener: SellThroughItemChangeListener?
                                        , maxLabelWidthSize: Float?
                                        , box_round_method: Int
                                        , isConfirm: Boolean) : POOrderMultiplePriceCommonHolder(itemView, box_round_method, isShowCode, isShowPrice, isPriceType
            , isDynamicPrice, allowDecimal, listener, maxLabelWidthSize,isConfirm) {

    private val totalPrice = itemView.findViewById<TextView>(R.id.tv_total_price_item)
    private val estPrice = itemView.findViewById<TextView>(R.id.tv_est_price_item)
    val imvDelete = itemView.findViewById<ImageView>(R.id.iv_delete)
    override fun reloadUi(item: SubCategoryChild) {
        super.reloadUi(item)
        // Order matters: both steps write etPrice and tvPriceUnit, so when both quantities are
        // positive the unit step runs last and its values win.
        processBoxUnit(item)
        processKgUnit(item)
    }
    private fun processBoxUnit(item: SubCategoryChild) {
        if (item.unit_pkg > 0) {
            // A positive custom price wins over the listed box price; the Double is turned to text
            // before comma formatting.
            val price = if (item.priceCustom > 0) item.priceCustom.toString() else item.price_box
            etPrice.setText(StringHelper.convertStringToStringWithComma(price))
            pkgNumber.hint = item.box_label
            tvPriceUnit.text = item.price_unit + "/" + item.box_label
            visible(pkgLayoutHolder)
        } else gone(pkgLayoutHolder)
    }

    private fun processKgUnit(item: SubCategoryChild) {
        if (item.unit > 0) {
            val price = if (item.priceCustom > 0) item.priceCustom.toString() else item.price_gross
            etPrice.setText(StringHelper.convertStringToStringWithComma(price))
            kgNumber.hint = item.unit_label
            tvPriceUnit.text = item.price_unit + "/" + item.unit_label
            visible(kgLayoutHolder)
        } else gone(kgLayoutHolder)
    }
    /**
     * unitLabel picks the unit. If it matches neither unit_label nor box_label, amount stays null, no
     * total text is set and the estimate is hidden.
     */
    override fun updateTotalView(item: SubCategoryChild, unitLabel: String) {
        if(isShowTotal) {
            visible(totalPrice)
            var isEstimate = false
            var amount: Double? = null
            var percent = 0.0
            val unit: Double
            var price = 0.0
            // If unit_label and box_label are equal, this first branch always wins.
            if (unitLabel == item.unit_label) {
                // isEstimate is true only when the chosen unit is the one convertBy converts from.
                isEstimate = convertBy == 2
                price = if (item.priceCustom > 0) item.priceCustom else item.initPriceDouble
                amount = item.unit
            } else if (unitLabel == item.box_label) {
                isEstimate = convertBy == 1
                price = if (item.priceCustom > 0) item.priceCustom else item.boxPriceDouble
                amount = item.unit_pkg
            }
            amount?.let {
                totalPrice.text =
                    String.format(totalPrice.context.getString(R.string.feature_multi_price_total_each_item), unitLabel,
                        calculateTotalPrice(it, price), item.price_unit
                    )
            }
            // These reach updateEstimate as percentBox (unit_box, the box factor) and percentCase
            // (the unit quantity).
            unit = item.unit_box
            percent = item.unit
            // The estimate is labelled with the unit other than the one typed, so convertBy 1
            // turns boxes into unit_label.
            val label = if (convertBy == 1) {
                item.unit_label
            } else item.box_label
            updateEstimate(isEstimate, amount, unit, percent, label, roundedType)
        }
    }

    private fun updateEstimate(isEstimate: Boolean, amount: Double?, percentBox: Double, percentCase: Double,
                                       label: String, typeRounded: RoundingMode) {
        if (isEstimate && amount != null) {
            var percent = percentBox
            var roundDigit = allowDecimal
            // A zero unit_box becomes a factor of 1.0, so the convertBy 2 division never divides
            // by zero. With convertBy 2 the factor is unit / unit_box, e.g. 25 / 10 = 2.5 packs;
            // otherwise it is unit_box, multiplied by amount below, e.g. 3 boxes * 12 = 36.
            percent = if (percent == 0.0) {
                1.0
            } else if (convertBy == 2) {
                percentCase / percent
            } else {
                percentBox
            }
            visible(estPrice)
            // For convertBy 2 amount is left out because percentCase already holds item.unit; pack
            // counts go through roundNewForPack, the other case through roundDouble with
            // roundedType.
            estPrice.text = String.format(estPrice.context.getString(R.string.feature_multi_price_est_each_item),
                estTitle, label,
                StringHelper.convertPriceFromDouble(if (convertBy == 2) roundNewForPack(percent) else roundDouble(
                    amount * percent, roundDigit,typeRounded), roundDigit),
                label.toLowerCase()
            )
        } else gone(estPrice)
    }

    // 0 keeps the value, 1 rounds to the nearest whole pack, any other method rounds down
    private fun roundNewForPack(valueConvert: Double): Double {
        // With 2.5: method 0 gives 2.5, 1 gives 3.0 because roundToInt rounds halves up, and any
        // other method gives 2.0.
        return when (box_round_method) {
            0 -> valueConvert
            1 -> {
                valueConvert.roundToInt().toDouble()
            }
            else -> {
                floor(valueConvert)
            }
        }
    }

    private fun calculateTotalPrice(amount: Double, unitPrice: Double): String {
        // For example 3 * 12000.0 = 36000.0, which StringHelper then formats using allowDecimal.
        return StringHelper.convertPriceFromDouble(amount * unitPrice, allowDecimal)

    }
    private fun roundDouble(value: Double, places: Int, type: RoundingMode): Double {
        // places is only checked here; both paths below round to scale 0, so the result is always
        // a whole number.
        if (places < 0) throw IllegalArgumentException()
        when (type) {
            // UP and DOWN round to a whole number away from or toward zero, as BigDecimal does.
            // So 2.3 gives 3.0 for UP and 2.0 for DOWN.
            RoundingMode.UP, RoundingMode.DOWN -> {
                return BigDecimal(value.toString()).setScale(0, type).toDouble()
            }
            else -> {}
        }
        // Building the BigDecimal from the Double's string form keeps its short decimal text, so
        // 2.5 gives 2.0 with HALF_EVEN and 3.0 with HALF_UP.
        val decimal = BigDecimal(value.toString()).setScale(0, type)
        return decimal.toDouble()
    }
}
