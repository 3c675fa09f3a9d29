/*
 * Decides which card controls show. A model's own buttonStatus flag wins, and shared-preference
 * flags apply only when the model or its buttonStatus is null.
 */
package com.torraro.retail.fragment.record.holder

import android.support.v7.widget.RecyclerView
import android.view.View

import com.torraro.retail.helpers.AppHelper
import com.torraro.retail.models.Timeline.DataModel

open class BaseTimeLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Read once per holder on first fallback. A missing key gives "0", which means off.
     */
    private val canEditLocationInfo: Boolean by lazy {
        AppHelper.sp.getString("can_edit_location", "0") == "1"
    }

    private val canShowButtonCustomerInfo: Boolean by lazy {
        AppHelper.sp.getString("can_show_button_customer_info", "0") == "1"
    }

    private val canShowButtonDelete: Boolean by lazy {
        AppHelper.sp.getString("can_show_button_delete", "0") == "1"
    }

    fun isEditLocationInfo(dataModel: DataModel?): Boolean {
        // For example, a canEditTask of "0" gives false even when the preference is "1". A null
        // canEditTask also gives false, because == still yields a Boolean and the elvis fallback
        // never runs.
        return dataModel?.buttonStatus?.let {
            return@let it.canEditTask == "1"
        } ?: canEditLocationInfo
    }

    fun isShowButtonDelete(dataModel: DataModel?): Boolean {
        return dataModel?.buttonStatus?.let {
            return@let it.canDeleteTask == "1"
        } ?: canShowButtonDelete
    }

    fun isShowButtonCustomerInfo(dataModel: DataModel?): Boolean {
        return dataModel?.buttonStatus?.let {
            return@let it.canShowButtonCustomerInfo == "1"
        } ?: canShowButtonCustomerInfo
    }
}
