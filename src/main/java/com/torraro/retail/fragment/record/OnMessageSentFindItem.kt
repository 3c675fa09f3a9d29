/*
 * Predicate that casts each list item to DataModel and matches it against the held dataModel via
 * areItemsTheSame; any non-DataModel item throws ClassCastException.
 */
package com.torraro.retail.fragment.record

import com.torraro.retail.base.recycle.BaseRecyclerAdapter
import com.torraro.retail.base.recycle.ItemChangeAble
import com.torraro.retail.models.Timeline.DataModel

class OnMessageSentFindItem(
    private val adapter: BaseRecyclerAdapter,
    private val indexTo: Int,
    private val item: ItemChangeAble,
    private val dataModel: DataModel
) : (ItemChangeAble) -> Boolean {
    override fun invoke(it: ItemChangeAble): Boolean {
        val next = it as DataModel
        return dataModel.areItemsTheSame(next)
    }
}
