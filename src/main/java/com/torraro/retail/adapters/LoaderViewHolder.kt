/*
 * Holds the progress bar and the "view more" text of the loader row.
 */
package com.torraro.retail.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.torraro.retail.R

class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val progress = view.findViewById<ProgressBar>(R.id.progress)
    val tvLoadmore = view.findViewById<TextView>(R.id.tvViewMore)
}
