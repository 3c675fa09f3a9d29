/*
 * Listener interface with one no-argument callback, onItemChanged.
 */
package com.torraro.retail.interfaces;

public interface OnItemChangeClickListener {
    void onItemChanged();
}
