/*
 * Actions on a timeline DataModel. TimelineAdapter hands one instance to the check-in and PO
 * holders.
 */
package com.torraro.retail.fragment.record.adapter

import com.torraro.retail.models.Timeline.DataModel

interface TimelineDelegate {
    fun deleteTask(dataModel: DataModel)
    fun editTask(dataModel: DataModel)
    fun checkOut(dataModel: DataModel)
}
