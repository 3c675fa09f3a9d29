package com.torraro.retail.fragment.notification.adapter

import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torraro.retail.R
import com.torraro.retail.extension.invisible
import com.torraro.retail.extension.visible
import com.torraro.shopping.feature.notification.model.NotificationData

class NotificationHolder(
    itemView: View,
    itemClick: OnItemClickListening,
    itemLongClick: OnItemClickListening
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by bindData before any click can fire; the listeners read it, so a click before binding
     * throws.
     */
    lateinit var currentItem : NotificationData
    var constraint: ConstraintLayout
    var ivNotify : ImageView
    var ivNotifyEmpty : ImageView
    var tvDateTime : TextView
    var tvTitle : TextView
    var tvContent : TextView
    init {
        constraint = itemView.findViewById(R.id.constraint)
        ivNotify = itemView.findViewById(R.id.img_notify)
        ivNotifyEmpty = itemView.findViewById(R.id.img_notify_empty)
        tvDateTime = itemView.findViewById(com.torraro.meat_deli_pro.R.id.tv_date_time)
        tvTitle = itemView.findViewById(com.torraro.meat_deli_pro.R.id.tv_title)
        tvContent = itemView.findViewById(R.id.tv_content_full)
        //default single click
        constraint.setOnClickListener {
            itemClick.onItemClicked(currentItem)
        }
        constraint.setOnLongClickListener {
            // Returning true consumes the long press so the single-click listener does not also
            // fire.
            itemLongClick.onItemClicked(currentItem)
            true
        }
    }

    fun bindData(item: NotificationData) {
        currentItem = item
        tvTitle?.text = item.title
        tvContent?.text = item.message
        tvDateTime?.text = item?.formattedDate
        // Only an explicit 0 counts as unread; null or any other value takes the else branch.
        if (item.isRead != null && item.isRead == 0) {
            ivNotify.visible()
            // This branch never hides ivNotifyEmpty, so a recycled holder that last showed it
            // keeps it visible.
            ivNotifyEmpty.invalidate()
        } else {
            ivNotify.invisible()
            ivNotifyEmpty.visible()
        }
    }
}
