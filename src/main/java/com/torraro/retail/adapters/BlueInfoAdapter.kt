/*
 * Shows Blue records from an item_user_blue layout, each wrapped in a BlueHolder. getItemHolder
 * builds the holder from the view that getItemView returns. bindData passes each row to
 * bindProductReceiptHolder, which fills in the name, time and pointExt text and colours the points
 * with blueItemColor.
 */
package com.torraro.retail.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Blue

class BlueInfoAdapter : BaseRecyclerAdapter() {

    override fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View {
        // The inflater comes from parent.context, and the context argument is not used.
        return LayoutInflater.from(parent.context).inflate(R.layout.item_user_blue, parent, false)
    }

    override fun <T : ItemChangeAble, H : RecyclerView.ViewHolder> bindData(holder: H, data: T, position: Int) {
        bindProductReceiptHolder(holder, data, position)
    }

    private fun bindProductReceiptHolder(holder: RecyclerView.ViewHolder, data: ItemChangeAble, position: Int) {
        // A holder or data item of any other type is left unbound without an error.
        if (holder is BlueHolder && data is Blue) {
            holder.tvTitle?.text = data.name
            holder.tvDate?.text = data.time
            holder.tvBluePoint?.text = data.pointExt
            holder.tvBluePoint?.setTextColor(data.blueItemColor)
        }
    }

    override fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BlueHolder(getItemView(context, parent, viewType))
    }

    inner class BlueHolder(view: View) : RecyclerView.ViewHolder(view) {
        var tvTitle: TextView? = view.findViewById(R.id.tv_item_blue_content)
        var tvDate: TextView? = view.findViewById(R.id.tv_item_blue_date)
        var tvBluePoint: TextView? = view.findViewById(R.id.tv_item_blue_point)
    }
}
