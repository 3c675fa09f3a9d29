/*
 * Listener interface whose single method reports a cancel click to its implementer.
 */
package com.torraro.retail.interfaces;

public interface CancelClickListener {
    void onCancelClickListener();
}
