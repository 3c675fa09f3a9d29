/*
 * Opens the timeline's status filter bottom sheet on click. It reuses the fragment's sheet or
 * builds one from the fragment's context. Before showing, the sheet is loaded with the view
 * model's status models and date filter. Applying the sheet updates the title, refetches from page
 * 0 and refreshes the filter background.
 */
package com.torraro.retail.fragment.record

import android.view.View
import com.torraro.retail.masan.questions.timelines.BottomSheetFilterStatus

internal class FilterClickListener(private val fragment: TeamTimelineFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        val sheetFilterStatus: BottomSheetFilterStatus =
            fragment.bottomSheetFilterStatus.let {
                it?: BottomSheetFilterStatus(
                    fragment.context?: throw NullPointerException()
                )
            }
        // Does nothing while the sheet is already visible, so its data and apply listener are not
        // reset while it is in use.
        if (!sheetFilterStatus.isShowing) {
            sheetFilterStatus.setData(fragment.viewModel.poStatusModels.value)
            sheetFilterStatus.setDataDate(fragment.viewModel.date_filter)
            sheetFilterStatus.setOnApplyListener(object : BottomSheetFilterStatus.OnApplyListener {
                override fun onApply(date_filter: String) {
                    fragment.viewModel.updateTitle(date_filter)
                    fragment.beginFetchDataFromRemote(0)
                    fragment.updateFilterBackground()
                }
            })
            sheetFilterStatus.show()
        }
    }
}
