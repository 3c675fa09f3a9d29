/*
 * Shows stores as single-choice rows, plus a trailing loader row that asks for more data, and
 * filters the rows by name. firstList keeps every store received and items holds what is shown.
 * updateData adds each new page to both lists, but items gets only the entries that match the
 * current filter, and fillStoreName rebuilds items from firstList. The clicked callback gets the
 * chosen store when a row is tapped, or null when the loader is tapped, which asks for the next
 * page. updateData clears the loading state, and setNoMoreData removes the loader row.
 */
package com.torraro.retail.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.models.StoreModel

class AdapterListStore(var items: MutableList<StoreModel>,
                       var currentStoreModel: StoreModel?,
                       var isNoMoreData: Boolean,
                       val context: Context,
                       val clicked: (StoreModel?) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val VIEWTYPE_ITEM = 1
    private val VIEWTYPE_LOADER = 2
    /**
     * Holds the last loader holder that was bound, so the show and hide methods act on it; before
     * one is bound they do nothing.
     */
    private var holder: LoaderViewHolder? = null
    var isloading = false
    private var currentFilter: String? = null
    var firstList: MutableList<StoreModel> = arrayListOf()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this snapshot
     * runs after the empty firstList initializer and is not overwritten by it.
     */
    init {
        setFirstList()
    }

    /**
     * An empty list shows no loader. Otherwise one extra row is the loader until isNoMoreData is
     * set: 5 stores with more to load gives 6 rows, and row 5 is the loader.
     */
    override fun getItemCount(): Int {
        return when {
            items.size == 0 -> 0
            isNoMoreData -> items.size
            else -> items.size + 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == VIEWTYPE_LOADER) {
            val view = LayoutInflater.from(context).inflate(R.layout.row_bottom_liststore, parent, false)
            return LoaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false)
            return ViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The last row is the loader while more data can be loaded
        return if (position != 0 && position == itemCount - 1 && !isNoMoreData) VIEWTYPE_LOADER else VIEWTYPE_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            initViewHolder(holder, position)
        } else if (holder is LoaderViewHolder) {
            initLoaderViewHolder(holder)
        }
    }

    private fun initViewHolder(holder: ViewHolder, position: Int) {
        with(currentStoreModel) {
            // A positive numeric storelocationid means rows are matched by id, so "12" compares
            // ids. A null, non-numeric or "0" id falls back to comparing location_name.
            if (this != null && this.storelocationid?.toIntOrNull() != null && currentStoreModel?.storelocationid?.toInt()!! > 0)
                holder.tvStoreName.isChecked = items[position].storelocationid == currentStoreModel?.storelocationid
            else holder.tvStoreName.isChecked = items[position].location_name == currentStoreModel?.location_name
        }
        holder.tvStoreName?.text = items[position].location_name
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Rebinding every row moves the check mark to the tapped store before the callback
                // runs.
                currentStoreModel = items[position]
                notifyDataSetChanged()
                clicked(currentStoreModel)
            }
        })
    }

    fun initLoaderViewHolder(holder: LoaderViewHolder) {
        // The holder is kept so the show and hide methods can switch it outside binding. Rebinding
        // restores its state from isloading.
        this.holder = holder
        when {
            !isloading -> hideProgressLoadmore()
            else -> showProgressLoadmore()
        }
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isloading = true
                // Passing null tells clicked that this is a load-more request, not a store choice.
                clicked(null)
                showProgressLoadmore()
            }
        })
    }

    fun showProgressLoadmore() {
        holder?.progress?.visibility = View.VISIBLE
        holder?.tvLoadmore?.visibility = View.GONE
    }

    fun hideProgressLoadmore() {
        holder?.progress?.visibility = View.INVISIBLE
        holder?.tvLoadmore?.visibility = View.VISIBLE
    }

    fun updateData(items: List<StoreModel>, numberVirtualItem: Int) {
        isloading = false
        //add and save list for search
        checkAndAddList(firstList, items, numberVirtualItem)
        // Only the new page is filtered, so rows already shown are not checked again.
        var filterList = filterBy(items, currentFilter ?: "")
        //add and save list for show
        if (filterList.size > 0) {
            checkAndAddList(this.items, filterList, numberVirtualItem)
            notifyDataSetChanged()
        }
        hideProgressLoadmore()
    }

    fun setFirstList() {
        firstList = ArrayList(items)
    }

    /**
     * Inserts newList ahead of the last numberVirtualItem entries: with size 10 and 2 virtual
     * items it inserts at index 8. When size is at most numberVirtualItem it inserts at index 0,
     * and an empty list just gets the items appended.
     */
    private fun checkAndAddList(list: MutableList<StoreModel>, newList: List<StoreModel>, numberVirtualItem: Int) {
        val startNumberItem: Int = when {
            list.size > numberVirtualItem -> list.size - numberVirtualItem // insert before the virtual items
            else -> 0
        }
        when {
            list.size > 0 -> list.addAll(startNumberItem, newList)
            else -> list.addAll(newList)
        }
    }

    fun setNoMoreData() {
        isNoMoreData = true
        notifyDataSetChanged()
    }

    /**
     * An empty filter returns a copy of every entry. Otherwise && binds tighter than ||, so the
     * filter keeps names containing nameFilter ignoring case, plus rows with an empty
     * storelocationid named key_create or key_not_found.
     */
    private fun filterBy(listInput: List<StoreModel>, nameFilter: String): MutableList<StoreModel> {
        return if (nameFilter == "")
            listInput.toMutableList()
        else
            listInput.filter { with(it) { location_name.toLowerCase().contains(nameFilter.toLowerCase()) || storelocationid.equals("") && (location_name.equals(context.getString(R.string.key_create)) || location_name.equals(context.getString(R.string.key_not_found))) } }.toMutableList()
    }

    fun fillStoreName(name: String) {
        currentFilter = name
        // items becomes a new list, so later pages from updateData go into this filtered list and
        // not into firstList.
        items = filterBy(firstList, name)//filter
        notifyDataSetChanged()
    }
}
