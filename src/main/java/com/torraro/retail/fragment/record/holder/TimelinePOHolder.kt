/*
 * Binds one purchase-order entry of a timeline list into a reused row view: status badge, avatar,
 * delivery, order and pack lines, optional contact fields, product list, agent comments and
 * totals. Which optional lines appear is decided on every bind by show-flags read from the shared
 * DataSingletonHelper settings. Most order fields come from the first element of the entry's
 * responses list, while products and comments are gathered across all responses. Row actions
 * depend on the tab: the team tab offers a selection toggle reported to selectedOrderListener, and
 * otherwise edit and delete icons pass the entry to delegate.
 */
package com.torraro.retail.fragment.record.holder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.activities.MainActivity
import com.torraro.retail.adapters.ChatAdapter
import com.torraro.retail.adapters.RVAdapter
import com.torraro.retail.extension.visible
import com.torraro.retail.fragment.record.RecordFragment
import com.torraro.retail.fragment.record.adapter.TimelineDelegate
import com.torraro.retail.helpers.DataSingletonHelper
import com.torraro.retail.models.Timeline.DataModel
import com.torraro.retail.pup.adapter.PupProductDetailAdapter
import com.torraro.retail.pup.model.OrderProductModel
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.item_timeline_po.view.*

import org.jetbrains.anko.append

/**
 * Holds one timeline row. isTeamTab switches the row between selection mode and edit/delete mode.
 * Both listeners may be null, and then taps on the matching icons do nothing, because they are
 * invoked with ?. calls.
 */
@SuppressLint("SetTextI18n")
class TimelinePOHolder(
        itemView: View,
        private val isTeamTab: Boolean = false,
        private val selectedOrderListener: RVAdapter.SelectedOrderListener? = null,
        private val delegate: TimelineDelegate? = null
) : BaseTimeLineViewHolder(itemView) {

    /**
     * Resolved on first use and then kept, which is safe because a holder's itemView, and so its
     * context, never changes.
     */
    private val context: Context by lazy { itemView.context }

    /**
     * Fills the row from dataModel and is called again each time a recycled row is rebound. That
     * is why most branches set visibility in both directions instead of relying on the layout
     * defaults.
     */
    fun bindData(dataModel: DataModel) {

        // A null status hides the badge. Otherwise the code picks the badge colour: "-1", "11" or
        // "12" give blue, "14", "0" or "2" give green, "1" gives red, and any other value, such as
        // "7", gives gray.
        if (dataModel.profile_status != null) {
            itemView.tvState.visible()
            itemView.tvState.text = dataModel.profile_status_name

            when (dataModel.profile_status) {
                "-1", "11", "12" -> itemView.tvState.setBackgroundResource(R.drawable.bg_no_border_blue_filled_rounded_corner)
                "14", "0", "2" -> itemView.tvState.setBackgroundResource(R.drawable.bg_no_border_green_filled_rounded_corner)
                "1" -> itemView.tvState.setBackgroundResource(R.drawable.bg_no_border_red_filled_rounded_corner)
                else -> itemView.tvState.setBackgroundResource(R.drawable.bg_no_border_gray_filled_rounded_corner)
            }
        } else {
            itemView.tvState.visibility = View.GONE
        }

        // Glide loads the avatar into iv_checkin_icon and shows person_ava_circle if the load
        // fails.
        Glide.with(itemView.context).load(dataModel.user_avatar).fitCenter().error(R.drawable.person_ava_circle).into(itemView.iv_checkin_icon)
        itemView.tv_date_time.text = dataModel.checkin_time

        // Cleared first so that comment lines added during an earlier bind of this reused row do
        // not pile up.
        itemView.ll_order_comment_holder.removeAllViews()
        // Everything inside this block assumes responses[0] exists, which the size check
        // guarantees.
        if (dataModel.responses != null && dataModel.responses.size > 0) {
            // Uses expected_delivery_date when it is non-empty and falls back to delivery_date
            // otherwise. A null in the chosen field becomes "".
            val mDeliveryDate = if (TextUtils.isEmpty(dataModel.responses[0].expected_delivery_date)) {
                dataModel.responses[0].delivery_date ?: ""
            } else {
                dataModel.responses[0].expected_delivery_date ?: ""
            }
            // Null and empty both become "", so the two branches below only need one emptiness
            // check.
            val deliveryStatusName = if (TextUtils.isEmpty(dataModel.delivery_status_name))
                ""
            else
                dataModel.delivery_status_name
            // With the delivery-date flag on, a date of "2 Jan" and a status of "Shipped" give
            // "<key_delivery_on> 2 Jan Shipped". With the flag off, the date is left out. An empty
            // status hides the line either way.
            if (isShowDeliveryOn()) {
                if (TextUtils.isEmpty(deliveryStatusName)) {
                    itemView.tv_delivery_on.visibility = View.GONE
                } else {
                    itemView.tv_delivery_on.text = context.getString(R.string.key_delivery_on) + " " + mDeliveryDate + " " + deliveryStatusName
                    itemView.tv_delivery_on.visibility = View.VISIBLE
                }
            } else {
                if (TextUtils.isEmpty(deliveryStatusName)) {
                    itemView.tv_delivery_on.visibility = View.GONE
                } else {
                    itemView.tv_delivery_on.text = context.getString(R.string.key_delivery_on) + " " + deliveryStatusName
                    itemView.tv_delivery_on.visibility = View.VISIBLE
                }
            }

            // The order id comes only from the first response, even when there are several.
            if (isShowOrderId()) {
                itemView.tv_order_id.visibility = View.VISIBLE
                itemView.tv_order_id.text = context.getString(R.string.key_order_id) + " " + dataModel.responses[0].order_id
            } else {
                itemView.tv_order_id.visibility = View.GONE
            }

            // P.U.P ID
            itemView.tv_order_pup_id.visibility = View.GONE
            // The text is filled in although the view was just set to GONE, so it only shows if
            // something else makes the view visible.
            itemView.tv_order_pup_id.text = context.getString(R.string.key_order_pup_id) + " " + dataModel.responses[0].order_pup_id

            if (isShowPackId()) {
                itemView.tv_pack_id.visibility = View.VISIBLE
                itemView.tv_pack_id.text = context.getString(R.string.key_pack_id) + " " + dataModel.pack_id
            } else {
                itemView.tv_pack_id.visibility = View.GONE
            }

            // The whole personal-info block is hidden only when all three flags are off.
            if (!isShowName() && !isShowPhone() && !isShowAddress()) {
                itemView.rl_personal_info.visibility = View.GONE
            } else {
                // Each flag is read once and reused, so the label, the value and the text always
                // agree within one bind.
                val isShowName = isShowName()
                showAndSetText(itemView.tv_name_value, itemView.tv_name, isShowName)
                if (isShowName) {
                    // The name field shows delivery_user_id.
                    itemView.tv_name_value.text = dataModel.delivery_user_id
                }

                val isShowPhone = isShowPhone()
                showAndSetText(itemView.tv_phone_value, itemView.tv_phone, isShowPhone)
                if (isShowPhone) {
                    itemView.tv_phone_value.text = dataModel.delivery_phone
                }

                val isShowAddress = isShowAddress()
                showAndSetText(itemView.tv_address_value, itemView.tv_address, isShowAddress)
                if (isShowAddress) {
                    itemView.tv_address_value.text = dataModel.delivery_formated_address
                }
            }

            // Products from every response are merged into one list. For example, responses
            // holding 2 and 3 products give 5 rows.
            val listNOrder = ArrayList<OrderProductModel>()
            // Collect the products of all responses and add one comment line per commented response
            for (response in dataModel.responses) {
                if (response.data2 != null && response.data2.size > 0) {
                    for (product in response.data2) {
                        val noProductModel = OrderProductModel()
                        // Only delivery_type 1 copies the product fields. For any other type a
                        // blank OrderProductModel is still added, so it counts toward the list
                        // size and the non-empty check below.
                        if (dataModel.delivery_type == 1) {
                            noProductModel.name = product.product_name
                            noProductModel.quantity = product.qty
                            // A price of "12" with the unit "kg" becomes "12 kg".
                            noProductModel.formatted_price = product.price + " " + product.unit
                            noProductModel.thumbnail = product.thumbnail
                        }
                        listNOrder.add(noProductModel)
                    }
                }

                if (!response.commentContent.isNullOrEmpty()) {
                    // One TextView is created per response with a non-empty comment. Its padding
                    // is given in raw pixels.
                    val textView = TextView(context)
                    textView.setPadding(0, 5, 5, 5)
                    textView.text = itemView.context.resources.getString(R.string.key_agent_comment) + ": " + response.commentContent
                    itemView.ll_order_comment_holder.addView(textView)
                }
            }

            // The totals are taken from the first response only, even though the product list
            // spans all responses.
            if (listNOrder.isNotEmpty()) {
                itemView.tv_total_amount.text = context.getString(R.string.key_total_amount_colon) + " " + dataModel.responses[0].total_amount + " " + dataModel.responses[0].unit

                if (!TextUtils.isEmpty(dataModel.responses[0].total_unit)) {
                    // A unit_label of "Kg" with a total_unit of "5" gives "<key_total> Kg(s): 5 ",
                    // trailing space included. An empty total_unit hides the line.
                    itemView.tv_total_kgs.text = itemView.context.getString(R.string.key_total) + " " + dataModel.responses[0].unit_label + "(s): " + dataModel.responses[0].total_unit + " "
                    itemView.tv_total_kgs.visibility = View.VISIBLE
                } else {
                    itemView.tv_total_kgs.visibility = View.GONE
                }

                // Works like the unit total above, but for total_box and box_label.
                if (!TextUtils.isEmpty(dataModel.responses[0].total_box)) {
                    itemView.tv_total_packs.visibility = View.VISIBLE
                    itemView.tv_total_packs.text = itemView.context.getString(R.string.key_total) + " " + dataModel.responses[0].box_label + "(s): " + dataModel.responses[0].total_box
                } else {
                    itemView.tv_total_packs.visibility = View.GONE
                }

                // A fresh adapter and layout manager are attached on every bind, so nothing from
                // the previous entry carries over.
                val productDetailAdapter = PupProductDetailAdapter()
                productDetailAdapter.isTimeLine = true
                val llManager = ChatAdapter.WrapContentLinearLayoutManager(context, RecyclerView.VERTICAL, false)
                itemView.rv_order_detail.layoutManager = llManager
                itemView.rv_order_detail.adapter = productDetailAdapter
                productDetailAdapter.updateData(listNOrder)
                productDetailAdapter.setIsHeader(true)

                // The progress view gets the number of entries in profile_status_list as its step
                // count, together with currentStep and the step views built by the model.
                val listNOrderStep = dataModel.getListStatusView()
                itemView.pg_order_status.updateData(dataModel.profile_status_list.size, dataModel.currentStep, listNOrderStep)
                itemView.pg_order_status.visibility = View.VISIBLE
                itemView.ll_order_detail.visibility = View.VISIBLE
                itemView.rl_other_info.visibility = View.VISIBLE
                itemView.tv_view_more.visibility = View.VISIBLE
            } else {
                // With no products, the detail section, the extra info and the toggle are all
                // hidden.
                itemView.ll_order_detail.visibility = View.GONE
                itemView.rl_other_info.visibility = View.GONE
                itemView.tv_view_more.visibility = View.GONE
            }
        } else {
            // With no responses at all, every order-specific line is hidden.
            itemView.tv_delivery_on.visibility = View.GONE
            itemView.tv_order_id.visibility = View.GONE
            itemView.tv_pack_id.visibility = View.GONE
            itemView.ll_order_detail.visibility = View.GONE
            itemView.rl_other_info.visibility = View.GONE
            itemView.tv_view_more.visibility = View.GONE
        }

        // On the team tab the row begins with the user's name plus a space. Elsewhere the prefix
        // is empty, so the spans below cover no text.
        val staffNameNUserName = if (isTeamTab)
            dataModel.user_name + " "
        else
            ""
        itemView.tv_p_o_for.apply {
            val spannable = SpannableStringBuilder()
            // Anko's append adds the text and applies each given span over exactly that appended
            // range, making the name bold, clickable and coloured.
            spannable.append(
                    staffNameNUserName,
                    StyleSpan(Typeface.BOLD),
                    object : ClickableSpan() {
                        // Keeps the link colour handling of the base span but removes its
                        // underline.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.isUnderlineText = false
                        }

                        // The view's context is cast to MainActivity, so this row must be hosted
                        // in that activity for a tap on the name to work.
                        override fun onClick(widget: View) {
                            (context as MainActivity).createUserFragment(dataModel, RecordFragment.dateIndicator)
                        }

                    },
                    ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_user_name))
            )
            // The fixed phrase and the survey name follow without the name's click span, so only
            // the user name reacts to taps.
            spannable.append("${context.resources.getString(R.string.key_p_o_for)} ")
            spannable.append(dataModel.surveyname, ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)))
            text = spannable
        }

        // Every text is reassigned, empty included, because a recycled row would otherwise keep
        // the last entry's values.
        itemView.tv_store_name.text = dataModel.name
        // When address is null the text is cleared, because the view is recycled.
        if (dataModel.address != null) {
            itemView.tv_store_address.text = dataModel.address
        } else {
            itemView.tv_store_address.text = ""
        }

        // Flips the detail section between shown and hidden and updates the label to offer the
        // opposite action.
        itemView.tv_view_more.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (itemView.ll_order_detail.visibility == View.VISIBLE) {
                    itemView.ll_order_detail.visibility = View.GONE
                    itemView.tv_view_more.text = context.getString(R.string.key_show_order_details)
                } else {
                    itemView.tv_view_more.text = context.getString(R.string.key_hide_order_details)
                    itemView.ll_order_detail.visibility = View.VISIBLE
                }
            }
        })

        // This runs after the responses block has set the detail visibility, so the toggle label
        // matches the current state. If responses is null or empty, ll_order_detail is hidden.
        val viewMoreTitle = if (itemView.ll_order_detail.visibility == View.VISIBLE) context.getString(R.string.key_hide_order_details) else context.getString(R.string.key_show_order_details)
        itemView.tv_view_more.text = viewMoreTitle

        // These three icons are hidden on every bind, whichever tab is active.
        itemView.iv_customer_info.visibility = View.GONE
        itemView.iv_check_out_icon.visibility = View.GONE
        itemView.iv_edit_icon.visibility = View.GONE
        // On the team tab, editing and deleting are replaced by selection.
        if (isTeamTab) {
            itemView.iv_edit_task_icon.visibility = View.GONE
            itemView.iv_delete_task.visibility = View.GONE
            // A tap flips the model's isSelected flag rather than the holder's state, so the
            // choice survives recycling. The icon is updated and the listener is notified after
            // each tap.
            itemView.iv_select.setOnClickListener {
                dataModel.isSelected = !dataModel.isSelected
                itemView.iv_select.setImageResource(if (dataModel.isSelected) R.drawable.green_tick else R.drawable.empty_tick)
                selectedOrderListener?.onSelected()
            }
            // Sets the tick from the stored flag, so a rebound row shows the earlier choice.
            itemView.iv_select.setImageResource(if (dataModel.isSelected) R.drawable.green_tick else R.drawable.empty_tick)
            // Selection is offered only when approval_item is exactly "1".
            itemView.iv_select.visibility = if (dataModel.approval_item == "1") View.VISIBLE else View.GONE
        } else {
            // The edit and delete icons are each shown only when their check passes, and a tap
            // passes the whole dataModel to the delegate.
            if (isEditLocationInfo(dataModel)) {
                itemView.iv_edit_task_icon.visibility = View.VISIBLE
                itemView.iv_edit_task_icon.setOnClickListener { delegate?.editTask(dataModel) }
            } else {
                itemView.iv_edit_task_icon.visibility = View.GONE
            }
            if (isShowButtonDelete(dataModel)) {
                itemView.iv_delete_task.visibility = View.VISIBLE
                itemView.iv_delete_task.setOnClickListener { delegate?.deleteTask(dataModel) }
            } else {
                itemView.iv_delete_task.visibility = View.GONE
            }
        }

    }

    /**
     * Each show-flag helper reads the shared settings on every call. It returns true only when
     * mobileOtherSetting exists and the field is exactly "1", so null, "0" or "true" all count as
     * off.
     */
    private fun isShowOrderId(): Boolean {
        val instance = DataSingletonHelper.getInstance()
        return instance.mobileOtherSetting != null && "1" == instance.mobileOtherSetting.show_order_id
    }

    private fun isShowPackId(): Boolean {
        val instance = DataSingletonHelper.getInstance()
        return instance.mobileOtherSetting != null && "1" == instance.mobileOtherSetting.show_order_pack_id
    }

    private fun isShowName(): Boolean {
        val instance = DataSingletonHelper.getInstance()
        return instance.mobileOtherSetting != null && "1" == instance.mobileOtherSetting.show_member_loginid
    }

    private fun isShowPhone(): Boolean {
        val instance = DataSingletonHelper.getInstance()
        return instance.mobileOtherSetting != null && "1" == instance.mobileOtherSetting.show_member_phone
    }

    private fun isShowAddress(): Boolean {
        val instance = DataSingletonHelper.getInstance()
        return instance.mobileOtherSetting != null && "1" == instance.mobileOtherSetting.show_member_address
    }

    private fun isShowDeliveryOn(): Boolean {
        val instance = DataSingletonHelper.getInstance()
        return instance.mobileOtherSetting != null && "1" == instance.mobileOtherSetting.show_order_delivery_date

    }

    /**
     * Gives the value view and its label the same visibility, VISIBLE or GONE. The caller writes
     * the text itself.
     */
    private fun showAndSetText(textViewValue: TextView, textView: TextView, isShow: Boolean) {
        if (isShow) {
            textViewValue.visibility = View.VISIBLE
            textView.visibility = View.VISIBLE
        } else {
            textViewValue.visibility = View.GONE
            textView.visibility = View.GONE
        }
    }

}
