/*
 * A ClickableSpan tied to one timeline check-in row's data. The holder supplies the context, which
 * must be a MainActivity, and the date is read from RecordFragment's shared field at tap time, not
 * when the span is built.
 */
package com.torraro.retail.fragment.record.holder

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.torraro.retail.activities.MainActivity
import com.torraro.retail.fragment.record.RecordFragment
import com.torraro.retail.models.Timeline.DataModel

/**
 * Clickable store name inside a check-in line. Tapping it opens the store page for the current
 * RecordFragment date.
 */
class CheckinStoreSpan(
    private val holder: TimelineCheckinHolder,
    private val dataModel: DataModel
) :
    ClickableSpan() {
    /**
     * Keeps the span's link styling but removes the underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        // super sets the text color from the paint's linkColor and turns the underline on; the
        // next line turns the underline back off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }

    /**
     * Throws ClassCastException if the holder's context is not a MainActivity.
     */
    override fun onClick(widget: View) {
        (holder.mCtx as MainActivity).createStoreFragment(dataModel, RecordFragment.dateIndicator)
    }
}
