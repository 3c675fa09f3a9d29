/*
 * Callback interface with one method signalling that getting the menu has finished.
 */
package com.torraro.retail.interfaces;

public interface GetMenuListener {
    void onGetMenuFinish();
}
