/*
 * Kotlin extensions that give views lambda-based click and query-text listeners.
 */
package com.torraro.retail.view

import android.support.v7.widget.SearchView
import android.view.View
import com.torraro.retail.extension.setOnclickSingle

fun View.setOnSingleClickListener(action: () -> Unit) = setOnclickSingle { action() }

/** action gets the query text on every change. */
fun SearchView.setOnTextChangeListener(action: (String) -> Unit) {
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Returning false leaves submit to SearchView's default handling; null text reaches action
        // as an empty string.
        override fun onQueryTextSubmit(query: String?): Boolean = false

        override fun onQueryTextChange(newText: String?): Boolean {
            action(newText ?: "")
            return true
        }
    })
}
