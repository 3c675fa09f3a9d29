/*
 * Predicate matching list items against the first DataModel in data.second, which must be a
 * non-empty List whose first element is a DataModel. Each candidate is cast to DataModel and
 * compared with areItemsTheSame.
 */
package com.torraro.retail.fragment.record

import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Timeline.DataModel

class UpdateDataFindItem(
    private val adapter: BaseRecyclerAdapter,
    private val indexTo: Int,
    private val item: ItemChangeAble,
    private val fragment: TeamTimelineFragment,
    private val data: Pair<*, *>
) : (ItemChangeAble) -> Boolean {
    override fun invoke(it: ItemChangeAble): Boolean {
        val next = it as DataModel
        return ((data.second as List<*>)[0] as DataModel).areItemsTheSame(next)
    }
}
