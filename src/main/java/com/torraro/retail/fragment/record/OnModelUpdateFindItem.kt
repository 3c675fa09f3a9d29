/*
 * Matching predicate for locating an updated timeline item: each candidate is cast to DataModel,
 * so other item types throw, and is compared with dataModel by areItemsTheSame.
 */
package com.torraro.retail.fragment.record

import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Timeline.DataModel

class OnModelUpdateFindItem(
    private val adapter: BaseRecyclerAdapter,
    private val indexTo: Int,
    private val item: ItemChangeAble,
    private val fragment: TeamTimelineFragment,
    private val dataModel: DataModel
) : (ItemChangeAble) -> Boolean {
    override fun invoke(it: ItemChangeAble): Boolean {
        val next = it as DataModel
        return dataModel.areItemsTheSame(next)
    }
}
