/*
 * Turns timeline items into cards. View-type codes 1, 4 and 16 map to check-in, routing and PO
 * layouts and holders, and each DataModel is bound through the holder built for its code. The
 * team-tab flag, both listeners and the delegate are passed into the holders, so every card
 * reports user actions back through these same objects.
 */
package com.torraro.retail.fragment.record.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.torraro.retail.R
import com.torraro.retail.adapters.RVAdapter
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.extension.getDp
import com.torraro.retail.extension.inflate
import com.torraro.retail.fragment.record.holder.TimelineCheckinHolder
import com.torraro.retail.fragment.record.holder.TimelinePOHolder
import com.torraro.retail.fragment.record.holder.TimelineRoutingHolder
import com.torraro.retail.interfaces.CommentListener
import com.torraro.retail.models.Timeline.DataModel

class TimelineAdapter(
    private val isTeamTab: Boolean,
    private val timelineDelegate: TimelineDelegate,
    private val commentListening: CommentListener,
    private val selectedListening: RVAdapter.SelectedOrderListener
) : BaseRecyclerAdapter() {

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            // Type 1 is the check-in card, and the team tab swaps its layout, so
            // TimelineCheckinHolder binds both layouts.
            1 -> if (isTeamTab) parent.inflate(R.layout.card_view_today_timeline_team)
                    else parent.inflate(R.layout.card_view_today_timeline_me)
            4 -> parent.inflate(R.layout.card_view_today_timeline_me_route_setting)
            16 -> parent.inflate(R.layout.card_view_po)
            else -> {
                // An unrecognised code yields an empty plain View instead of throwing.
                View(context)
            }
        }
    }

    /**
     * Items that are not DataModel, and holders of other classes such as those from
     * super.getItemHolder, are left unbound here.
     */
    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        if (data is DataModel) {
            when (holder) {
                is TimelinePOHolder -> holder.bindData(data)
                is TimelineRoutingHolder -> holder.bindData(data)
                is TimelineCheckinHolder -> holder.bindData(data)
            }
        }
    }

    /**
     * Each holder gets its view from getItemView with the same code, so a code added here needs a
     * matching layout branch there, or it receives an empty View.
     */
    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> TimelineCheckinHolder(
                getItemView(context, parent, viewType),
                isTeamTab,
                commentListening,
                timelineDelegate
            )
            4 -> TimelineRoutingHolder(getItemView(context, parent, viewType))
            16 -> TimelinePOHolder(getItemView(context, parent, viewType), isTeamTab, selectedListening, timelineDelegate)
            else -> super.getItemHolder(context, parent, viewType)
        }
    }

    override fun getLoadingView(context: Context, parent: ViewGroup): View {
        val v = super.getLoadingView(context, parent)
        // Keeps the base loading view but adds getDp(50) of bottom padding. setPadding takes
        // pixels.
        v.setPadding(0,0,0,getDp(50))
        return v
    }
}
