/*
 * Listener interface for a delete at a position, plus owner and store icon clicks.
 */
package com.torraro.retail.interfaces;

public interface CustomerInfoListener {
    void onDeleteListener(int position, boolean isOwner);

    void onOwnerIconClicked();

    void onStoreIconClicked();
}
