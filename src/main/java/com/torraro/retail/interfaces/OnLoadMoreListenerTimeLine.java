/*
 * Listener interface with one no-argument onLoadMore callback.
 */
package com.torraro.retail.interfaces;

public interface OnLoadMoreListenerTimeLine {
    void onLoadMore();
}
