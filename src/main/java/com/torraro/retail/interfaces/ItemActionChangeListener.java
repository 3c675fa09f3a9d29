/*
 * Listener interface with one no-argument callback, onItemChanged.
 */
package com.torraro.retail.interfaces;

public interface ItemActionChangeListener {
    void onItemChanged();
}
