/*
 * Implemented by the owner of a paged list, which loads the next page and appends it.
 */
package com.torraro.retail.adapters;

public interface OnLoadMoreListener {
    /**
     * Called when the list has scrolled near its end and needs the next page.
     */
    void onLoadMore();
}
