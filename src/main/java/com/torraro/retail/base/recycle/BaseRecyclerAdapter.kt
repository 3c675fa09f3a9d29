/*
 * Shows a list of ItemChangeAble items in a RecyclerView through an AsyncListDiffer, optionally
 * framed by one header row and one footer row, with a loading row that can be appended while more
 * data is fetched. Adapter positions are shifted by the header offset before they index the
 * differ's current list. updateData keeps the unfiltered list in originalData and submits it
 * through the optional predicate filter. addTransformer, removeCurrentItem and findAndUpdateItem
 * rebuild the display from originalData, while subclasses supply item views and binding.
 */
package com.torraro.retail.base.recycle

import android.content.Context
import android.os.Handler
import android.support.v7.recyclerview.extensions.AsyncListDiffer
import android.support.v7.util.DiffUtil
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.View
import android.view.ViewGroup
import com.torraro.retail.R
import com.torraro.retail.extension.inflate
import com.torraro.retail.extension.replace

@Suppress("UNCHECKED_CAST")
abstract class BaseRecyclerAdapter(
    private val onItemClickListener: OnItemClickListening? = null,
    private var withHeader: Boolean = false,
    private var withFooter: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var originalData: List<ItemChangeAble>? = null
    /**
     * Holds the displayed, possibly filtered list; rows are matched by the items' own
     * areItemsTheSame and compared by equality.
     */
    val mDiffer: AsyncListDiffer<ItemChangeAble> = AsyncListDiffer(this, diffCallback)
    private var predicateFilter: ((ItemChangeAble) -> Boolean)? = null
    /**
     * Overwritten on every bind with the header-adjusted index, so a header row with a header
     * present stores -1.
     */
    var position = 0


    inner class HeaderViewHolder(headerView: View) : ViewHolder(headerView)
    inner class FooterViewHolder(footerView: View) : ViewHolder(footerView)
    inner class LoadingViewHolder(loadingView: View) : ViewHolder(loadingView)

    class LoadingItem : ItemChangeAble {
        override fun areItemsTheSame(newData: Any): Boolean = true

        override fun getType(): Int = LOADING_TYPE
    }

    inner class DefaultViewHolder(itemView: View, onItemClickListener: OnItemClickListening?, withHeader: Boolean) :
        ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // withHeader is the value passed when this holder was built, not a later
                // setIsHeader value.
                val headerOffset = if (withHeader) 1 else 0
                val position = adapterPosition - headerOffset
                // With a header, adapterPosition 3 gives item index 2, while the header itself
                // gives -1 and is ignored.
                if (position >= 0)
                    onItemClickListener?.onItemClicked(mDiffer.currentList[position])
            }
        }
    }

    protected open fun getItemHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder {
        return DefaultViewHolder(getItemView(context, parent, viewType), onItemClickListener, withHeader)
    }


    open fun getHeaderView(context: Context, parent: ViewGroup): View {
        return View(context)
    }

    open fun getFooterView(context: Context, parent: ViewGroup): View {
        return View(context)
    }

    open fun getLoadingView(context: Context, parent: ViewGroup): View {
        return parent.inflate(R.layout.item_loading)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val itemHolder = when (viewType) {
            HEADER_TYPE -> HeaderViewHolder(getHeaderView(context, parent))
            FOOTER_TYPE -> FooterViewHolder(getFooterView(context, parent))
            LOADING_TYPE -> LoadingViewHolder(getLoadingView(context, parent))
            else -> getItemHolder(context, parent, viewType)
        }
        return itemHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Index into the differ list; it is negative for the header and equals the list size for
        // the footer.
        val currentPosition = position - getHeaderOffset()
        when {
            holder is HeaderViewHolder -> bindHeaderData(holder.itemView, position)
            holder is FooterViewHolder -> bindFooterData(holder.itemView, position)
            holder is LoadingViewHolder -> {
            }
            // The range check keeps out-of-range positions from being bound to an item.
            currentPosition in mDiffer.currentList.indices -> {
                bindData(holder, mDiffer.currentList[currentPosition], currentPosition)
            }
        }
        this.position = currentPosition
    }

    override fun getItemCount(): Int {
        return mDiffer.currentList.size + getHeaderOffset() + getFooterOffset()
    }

    override fun getItemViewType(position: Int): Int {
        val index = position - getHeaderOffset()
        return when {
            // The loading check comes before the footer check. For example, with a header, a
            // footer and 3 items, itemCount is 5. Position 4 gives index 3, which is not below 3,
            // so it becomes FOOTER_TYPE.
            withHeader && position == 0 -> HEADER_TYPE
            index < mDiffer.currentList.size && isLoadingItem(index) -> LOADING_TYPE
            withFooter && position == itemCount - 1 -> FOOTER_TYPE
            index < mDiffer.currentList.size -> mDiffer.currentList[index].getType()
            else -> DEFAULT_TYPE
        }
    }

    private fun getHeaderOffset(): Int = if (withHeader) 1 else 0
    private fun getFooterOffset(): Int = if (withFooter) 1 else 0
    private fun isLoadingItem(position: Int): Boolean = mDiffer.currentList[position] is LoadingItem

    fun addLoading() {
        // Handler() uses the calling thread's Looper, and the append runs on a later message
        // rather than inside the current call.
        Handler().post {
            val newList = mDiffer.currentList.toMutableList()
            newList.add(LoadingItem())
            updateData(newList)
        }
    }

    fun updateLoadMoreData(data: List<ItemChangeAble>?) {
        val newList = mDiffer.currentList.toMutableList()
        // Nothing happens while the list is empty. Otherwise new data is appended and every
        // LoadingItem is stripped.
        if (newList.isNotEmpty()) {
            if (data?.isNotEmpty() == true) newList.addAll(data)
            updateData(newList.filter { it !is LoadingItem })
        }
    }

    fun updateData(data: List<ItemChangeAble>?, isMoveTop: Boolean = false) {
        // Submitting null first clears the list, so the new one is inserted fresh instead of
        // diffed against the old one.
        if (isMoveTop) mDiffer.submitList(null)
        originalData = data
        submitData(data)
    }

    fun submitData(data: List<ItemChangeAble>?) {
        // The filter affects only what is displayed; originalData keeps every item.
        predicateFilter?.let {
            mDiffer.submitList(data?.filter(it))
        } ?: mDiffer.submitList(data)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ItemChangeAble> getCurrentData(): List<T> = mDiffer.currentList.asSequence().filter {
        it is ItemChangeAble
    }.map {
        it as T
    }.toList()

    @Suppress("UNCHECKED_CAST")
    fun <T : ItemChangeAble> getCurrentItem(pos: Int): T? = if (pos in mDiffer.currentList.indices) {
        mDiffer.currentList[pos] as T
    } else null

    fun removeCurrentItem(item: ItemChangeAble) {
        // Drops every entry that areItemsTheSame with item, then resubmits through the current
        // filter.
        updateData(originalData?.filter { !it.areItemsTheSame(item) })
    }

    // Without a valid indexTo the matching item is replaced in place; otherwise matches are dropped and the item goes first.
    inline fun <reified T : ItemChangeAble> findAndUpdateItem(
        item: T,
        crossinline predicate: T.() -> Boolean,
        indexTo: Int = -1
    ) {
        originalData?.let { originalList ->
            val newData = originalList.filterIsInstance<T>()
            // With indexTo -1, or indexTo 5 on a 3-item list, the match is replaced in place. With
            // indexTo 0, the matches are dropped and item is inserted at index 0. Either way,
            // filterIsInstance first removes entries that are not T.
            val updatedData = if (indexTo < 0 || newData.lastIndex < indexTo) {
                newData.replace(item) { predicate(it) }
            } else {
                newData.filter { !predicate(it) }.toMutableList().apply {
                    add(0, item)
                }
            }
            // The display is rebuilt from the updated list, which also becomes originalData.
            originalData = updatedData
            // Clearing first makes the rebuilt list appear without diff animations from the old
            // one.
            mDiffer.submitList(null)
            submitData(updatedData)
        }
    }

    /**
     * Passing null removes the filter. Either way, the display is rebuilt from originalData.
     */
    fun addTransformer(predicate: ((ItemChangeAble) -> Boolean)?) {
        this.predicateFilter = predicate
        mDiffer.submitList(null)
        submitData(originalData)
    }

    companion object {
        const val DEFAULT_TYPE = 100
        /**
         * onCreateViewHolder checks these values before item types, so any item whose getType
         * returns one of them would get that special holder.
         */
        private const val HEADER_TYPE = -1
        private const val FOOTER_TYPE = -2
        private const val LOADING_TYPE = -99

        val diffCallback = object : DiffUtil.ItemCallback<ItemChangeAble>() {
            override fun areItemsTheSame(oldItem: ItemChangeAble, newItem: ItemChangeAble): Boolean {
                return oldItem.areItemsTheSame(newItem)
            }

            override fun areContentsTheSame(oldItem: ItemChangeAble, newItem: ItemChangeAble): Boolean {
                return oldItem == newItem
            }
        }
    }

    abstract fun getItemView(context: Context, parent: ViewGroup, viewType: Int): View
    abstract fun <T : ItemChangeAble, H : ViewHolder> bindData(holder: H, data: T, position: Int)
    protected open fun bindHeaderData(itemView: View, position: Int) {}
    protected open fun bindFooterData(itemView: View, position: Int) {}

    open fun setIsFooter(isFooter: Boolean) {
        // Only the flag changes; getItemCount and the position offsets read it on their next call.
        this.withFooter = isFooter
    }

    open fun setIsHeader(isHeader: Boolean) {
        this.withHeader = isHeader
    }
}
