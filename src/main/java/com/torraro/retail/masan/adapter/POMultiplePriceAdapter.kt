/*
 * Builds the rows of a multiple-price order question, choosing one of four layouts and one of two
 * holder classes from the confirm flag and from whether the question's show value is "4". The
 * choice is made once per adapter and ignores viewType, so every row in a list shares the same
 * layout and holder class. Question settings become boolean flags through the small predicate
 * helpers and go into the holder constructor. Binding reloads each holder from a SubCategoryChild
 * and attaches handlers: order rows open product details, and confirm rows delete the item.
 */
package com.torraro.retail.masan.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.activities.SurveyQuestionActivity
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.inflate
import com.torraro.retail.interfaces.SellThroughItemChangeListener
import com.torraro.retail.masan.adapter.holder.POOrderMultiplePriceConfirmHolder
import com.torraro.retail.masan.adapter.holder.POOrderMultiplePriceHolder
import com.torraro.retail.models.QuestionModel
import com.torraro.retail.models.sellThroughModel.SubCategoryChild

class POMultiplePriceAdapter(val isConfirm: Boolean, val questionModel: QuestionModel, val listener: SellThroughItemChangeListener?) :
    BaseRecyclerAdapter() {

    /**
     * Only the exact string "4" enables the image layouts; any other value, null included, gives a
     * layout without an image.
     */
    private val isShowImage = questionModel.show == "4"
    /**
     * For example, isConfirm = true with show = "2" resolves to TYPE_CONFIRM_WITHOUT_IMAGE.
     */
    private val typeMultipleInput = if (isConfirm) if (isShowImage) MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE
                                           else MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE
                                    else if (isShowImage) MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE
                                          else MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE

    /**
     * Read only when a confirm holder is constructed, so a later change reaches only holders
     * created afterwards.
     */
    var maxWidthLabelUnit : Float?  = null
    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {



        return when (typeMultipleInput) {
            MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_price_image)
            MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_price_without_image)
            MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_price_image_confirm)
            MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE -> parent.inflate(R.layout.item_sell_through_multi_price_without_image_confirm)
        }

    }

    /**
     * The view is inflated through getItemView, so the layout and the holder always come from the
     * same typeMultipleInput branch.
     */
    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when (typeMultipleInput) {

            MultipleInputDataShowType.TYPE_ORDER_WITH_IMAGE, MultipleInputDataShowType.TYPE_ORDER_WITHOUT_IMAGE ->
                POOrderMultiplePriceHolder(
                    getItemView(context, parent, viewType),
                    questionModel.dbPrice,
                    isPriceType(),
                    isShowProductCode(),
                    isShowPrice(),
                    isDynamicPrice(),
                    questionModel.allow_decimal,
                    listener,
                    questionModel.box_round_method,
                    isConfirm
                )

            MultipleInputDataShowType.TYPE_CONFIRM_WITH_IMAGE, MultipleInputDataShowType.TYPE_CONFIRM_WITHOUT_IMAGE ->
                POOrderMultiplePriceConfirmHolder(getItemView(context, parent, viewType),
                    questionModel.convertBy,
                    questionModel.getRoundMethod(),
                    questionModel.displayEstInfo,
                    isShowProductCode(),
                    isPriceType(),
                    isDynamicPrice(),
                    isShowTotalMount(),
                    isShowPrice(),
                    questionModel.allow_decimal,
                    listener,
                    maxWidthLabelUnit,
                    questionModel.box_round_method, isConfirm)
        }

    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(viewHolder: H, data: T, position: Int) {
        // An item of any other type fails here with a ClassCastException.
        data as SubCategoryChild
        // A holder of neither type is left unbound.
        if (viewHolder is POOrderMultiplePriceConfirmHolder){
            bindConfirmOrder(viewHolder, data)
        }else  if (viewHolder is POOrderMultiplePriceHolder){
            bindProductHolder(viewHolder, data)
        }
    }

    private fun bindProductHolder(holder: POOrderMultiplePriceHolder, item: SubCategoryChild) {

        holder.reloadUi(item)

        // The image, code and name all open the same detail screen, and only when the row's
        // context is a SurveyQuestionActivity; in any other context a tap does nothing.
        holder.imvProduct.setOnClickListener {
            (it.context as? SurveyQuestionActivity)?.showSellProductDetailQuestion(questionModel, item)
        }
        holder.productCode.setOnClickListener {
            (it.context as? SurveyQuestionActivity)?.showSellProductDetailQuestion(questionModel, item)
        }
        holder.productName.setOnClickListener {
            (it.context as? SurveyQuestionActivity)?.showSellProductDetailQuestion(questionModel, item)
        }

    }

    private fun bindConfirmOrder(holder: POOrderMultiplePriceConfirmHolder, item: SubCategoryChild) {
        holder.reloadUi(item)

        holder.imvDelete.setOnClickListener {
            // Both quantities are zeroed before the listener is notified, so the listener receives
            // the item with no quantity.
            item.unit = 0.0
            item.unit_pkg = 0.0
            listener?.onItemChange(item)
            // Deleting the last remaining item leaves the screen instead of showing an empty list
            if (itemCount < 2) {
                (it.context as? Activity)?.onBackPressed()
            } else removeCurrentItem(item)

        }
    }

    /**
     * Product code and price are hidden only for the exact string "0", so null or any other value
     * shows them.
     */
    private fun isShowProductCode() = questionModel.include_productcode != "0"

    /**
     * Total amount, dynamic price and price type, by contrast, turn on only for the exact string
     * "1".
     */
    private fun isShowTotalMount() = questionModel.calculate_amount == "1"

    private fun isShowPrice() = questionModel.order_pricing_separately != "0"

    private fun isDynamicPrice() = questionModel.dynamic_price == "1"

    private fun isPriceType() = questionModel.price_type == "1"

}
