/*
 * Binds the editable order item row after the common holder's binding, always showing both the
 * unit_label and box_label quantity groups and filling one shared price field.
 */
package com.torraro.retail.masan.adapter.holder

import android.view.View
import android.widget.ImageView
import com.torraro.retail.R
import com.torraro.retail.extension.visible
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.models.sellThroughModel.SubCategoryChild
import com.torraro.retail.utils.StringHelper

class POOrderMultiplePriceHolder(
    itemView: View
    , private val isDoublePrice: Boolean
    , isPriceType: Boolean
    , isShowCode: Boolean
    , isShowPrice: Boolean
    , isDynamicPrice: Boolean
    , allowDecimal: Int
    , listener: SellThroughItemChangeListener?
    , box_round_method: Int
    , isConfirm: Boolean
    ) : POOrderMultiplePriceCommonHolder(itemView, box_round_method, isShowCode, isShowPrice,
            isPriceType, isDynamicPrice, allowDecimal, listener, isConfirm = isConfirm) {

    val imvProduct = itemView.findViewById<ImageView>(R.id.iv_product)

    override fun reloadUi(item: SubCategoryChild) {
        super.reloadUi(item)
        // A positive custom price wins; otherwise isPriceType picks the box price over the gross
        // price, e.g. priceCustom 0 with isPriceType true shows price_box.
        val price = if (item.priceCustom > 0) {
            item.priceCustom.toString()
        } else if (isPriceType) {
            item.price_box
        } else item.price_gross
        etPrice.setText(StringHelper.convertStringToStringWithComma(price, allowDecimal))
        kgNumber.hint = item.unit_label
        visible(kgLayoutHolder)
        pkgNumber.hint = item.box_label
        visible(pkgLayoutHolder)
    }
}
