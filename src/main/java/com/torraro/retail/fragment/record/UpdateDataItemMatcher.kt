/*
 * Predicate that matches list entries against the first model in the supplied pair's list, using
 * areItemsTheSame.
 */
package com.torraro.retail.fragment.record

import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Timeline.DataModel

internal class UpdateDataItemMatcher(
        private val adapter: BaseRecyclerAdapter,
        private val indexTo: Int,
        private val item: ItemChangeAble,
        private val fragment: TimelineFragment,
        private val data: Pair<Int, List<DataModel>>) : (ItemChangeAble) -> Boolean {

    override fun invoke(item: ItemChangeAble): Boolean {

        val it = item as DataModel

        // Only the first model of data.second is used, and an empty list throws
        // IndexOutOfBoundsException.
        val selectedDataModel = data.second[0]

        return selectedDataModel.areItemsTheSame(it)

    }
}
