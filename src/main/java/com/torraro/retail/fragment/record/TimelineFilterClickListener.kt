/*
 * Fills the timeline filter sheet from the fragment's view model. On apply, it retitles, refetches
 * from page 0 and restyles the filter button, in that order.
 */
package com.torraro.retail.fragment.record

import android.view.View

import com.torraro.retail.masan.questions.timelines.BottomSheetFilterStatus

/**
 * Opens the status/date filter sheet; applying a filter refetches from the first page.
 */
internal class TimelineFilterClickListener(private val fragment: TimelineFragment) : View.OnClickListener {

    /**
     * A sheet built here is not stored on the fragment, so every tap made while the fragment has
     * none builds a fresh sheet.
     */
    override fun onClick(v: View) {

        // Reuses the fragment's sheet when present, else builds one; a null context throws here.
        val bottomSheetFilterStatus = fragment.bottomSheetFilterStatus
                ?: BottomSheetFilterStatus(fragment.context!!)

        // A second tap while the sheet is open does nothing.
        if (!bottomSheetFilterStatus.isShowing) {

            // The status list is the view model's value at tap time.
            bottomSheetFilterStatus.setData(fragment.viewModel.poStatusModels.value)

            // The sheet opens on the date filter already in use.
            bottomSheetFilterStatus.setDataDate(fragment.viewModel.date_filter)

            bottomSheetFilterStatus.setOnApplyListener(object : BottomSheetFilterStatus.OnApplyListener {
                override fun onApply(date_filter: String) {

                    // The title changes first, so it shows the new filter while data reloads.
                    fragment.viewModel.updateTitle(date_filter)

                    // Page 0 restarts pagination, since the filter changes the result set.
                    fragment.beginFetchDataFromRemote(0)

                    fragment.updateFilterBackground()

                }

            })


            // Shown only after the data and the apply listener are set.
            bottomSheetFilterStatus.show()
        }

    }
}
