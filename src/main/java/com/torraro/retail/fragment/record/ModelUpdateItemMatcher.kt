/*
 * Predicate that finds the list entry representing the same record as dataModel, using
 * areItemsTheSame.
 */
package com.torraro.retail.fragment.record

import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Timeline.DataModel

internal class ModelUpdateItemMatcher(
        private val adapter: BaseRecyclerAdapter,
        private val indexTo: Int,
        private val item: ItemChangeAble,
        private val fragment: TimelineFragment,
        private val dataModel: DataModel

) : (ItemChangeAble) -> Boolean {

    override fun invoke(item: ItemChangeAble): Boolean {
        val it = item as DataModel

        return dataModel.areItemsTheSame(it)
    }
}
