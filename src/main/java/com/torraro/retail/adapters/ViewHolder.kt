/*
 * Holds the checkable text view of a single-choice store row.
 */
package com.torraro.retail.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckedTextView

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val tvStoreName = view.findViewById<CheckedTextView>(android.R.id.text1)
}
