/*
 * Listener interface reporting a delete action for the image at a position.
 */
package com.torraro.retail.interfaces;

public interface DeleteImageListener {
    void onDeleteListener(int position);
}
