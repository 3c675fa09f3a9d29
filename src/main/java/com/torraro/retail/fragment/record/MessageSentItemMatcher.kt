/*
 * Predicate that selects the list entry matching dataModel, using areItemsTheSame.
 */
package com.torraro.retail.fragment.record

import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Timeline.DataModel

internal class MessageSentItemMatcher(
        private val adapter: BaseRecyclerAdapter,
        private val indexTo: Int,
        private val item: ItemChangeAble,
        private val dataModel: DataModel) : (ItemChangeAble) -> Boolean {

    override fun invoke(item: ItemChangeAble): Boolean {
        // Each entry must be a DataModel; any other type throws ClassCastException.
        val it = item as DataModel

        return dataModel.areItemsTheSame(it)
    }
}
