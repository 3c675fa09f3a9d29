/*
 * Listener interface with callbacks for a spinner being opened and being closed.
 */
package com.torraro.retail.interfaces;

public interface OnSpinnerEventsListener {
    void onSpinnerOpened();

    void onSpinnerClosed();
}
