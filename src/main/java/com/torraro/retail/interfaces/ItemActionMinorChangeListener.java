/*
 * Listener interface with one no-argument callback, onActionChanged.
 */
package com.torraro.retail.interfaces;

public interface ItemActionMinorChangeListener {
    void onActionChanged();
}
