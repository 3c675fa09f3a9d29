package com.torraro.retail.base.recycle

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

// LinearLayoutManager with predictive item animations turned off
class LinearLayoutManagerWrapper(context: Context) : LinearLayoutManager(context) {
    /**
     * This stops RecyclerView from running its extra pre-layout pass for item animations.
     */
    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
