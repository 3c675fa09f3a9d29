/*
 * Feeds an expandable list with menu entries: each group row shows a title, an icon loaded through
 * Glide, and an arrow only when the entry has children. Counts, items and views all read the same
 * headers list. Group positions index into that list, and child positions index into the chosen
 * entry's child list. A row is inflated only when the list view passes no view to reuse.
 */
package com.torraro.retail.fragment.commonMain

import android.content.Context
import android.support.constraint.Group
import android.support.v7.widget.AppCompatImageView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.TextView
import com.torraro.retail.R
import com.torraro.retail.extension.gone
import com.torraro.retail.extension.visible
import com.torraro.retail.models.MenuModel
import com.bumptech.glide.Glide
import java.util.ArrayList

class ExpandableMenuAdapter(val context: Context?, var _listDataHeader: List<MenuModel>) : BaseExpandableListAdapter() {

    /**
     * Holds the list object given to the constructor, so a later assignment to _listDataHeader
     * does not change what this adapter shows.
     */
    private var headers: List<MenuModel>? = ArrayList()

    init {
        headers = _listDataHeader
    }

    // This Function used to inflate parent rows view

    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, view: View?, parent: ViewGroup?): View {
        val model = getGroup(groupPosition) as MenuModel
        var convertView = view
        if (convertView == null) {
            val infalInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.item_menu, null)
        }

        // Get header view //

        val titleTxt = convertView!!.findViewById<TextView>(R.id.tv_title)
        titleTxt.text = model.title

        val imageIcon = convertView.findViewById<AppCompatImageView>(R.id.menu_icon)
        Glide.with(context).load(model.icon).into(imageIcon)
        val arrowGroup = convertView.findViewById<Group>(R.id.arrow_group)
        // The arrow is set on every bind because a reused row may come from a group with a
        // different child count.
        if (getChildrenCount(groupPosition) > 0) {
            arrowGroup.visible();

        } else {
            arrowGroup.gone()
        }

        return convertView
    }

    override fun getChildrenCount(groupPosition: Int): Int {
        // A null child list counts as zero children, so such a group shows no arrow and has
        // nothing to show when expanded.
        return if (headers?.get(groupPosition)?.child != null) headers!![groupPosition].child!!.size else 0
    }

    override fun getGroup(groupPosition: Int): Any? {
        return headers!![groupPosition]
    }

    override fun getChild(groupPosition: Int, childPosition: Int): Any? {
        // For a group whose child list is null this throws. It relies on the list view asking only
        // for positions below getChildrenCount, which is zero for such groups.
        val child = if (headers?.get(groupPosition)?.child != null) headers!![groupPosition].child!![childPosition] else null;
        return child!!;
    }

    /**
     * Ids are the positions themselves, and hasStableIds returns false, so the list view does not
     * treat them as lasting across data changes.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return groupPosition.toLong()
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    // This Function used to inflate child rows view

    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View?, parent: ViewGroup?): View {
        var convertView = view
        // Child entries are MenuModel too, so child rows show the same title and icon fields as
        // groups but use their own layout.
        val model = getChild(groupPosition, childPosition) as MenuModel

        if (convertView == null) {
            val infalInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.item_child_menu, null)
        }
        if(convertView != null){
            val txtListChild = convertView.findViewById<TextView>(R.id.tv_title)
            if(txtListChild != null){
                txtListChild.text = model.title
            }
        }
        val imageIcon = convertView!!.findViewById<AppCompatImageView>(R.id.menu_icon)
        Glide.with(context).load(model.icon).into(imageIcon)
        return convertView
    }

    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
        return true
    }

    override fun getGroupCount(): Int {
        return headers!!.size
    }
}
