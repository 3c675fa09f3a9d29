/*
 * Base for an ItemTouchHelper callback that allows left swipes only and never starts a drag.
 */
package com.torraro.retail.fragment.notification.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

/**
 * Swipe a row to the left to delete it; rows do not move by drag. Subclasses do the deleting in
 * onSwiped.
 */
abstract class SwipeToDeleteCallback(context: Context?) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    /**
     * The drag directions passed to SimpleCallback are 0, so no drag begins, and false keeps rows
     * in place regardless.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false
}
