/*
 * Listener interface with one no-argument onDelete callback.
 */
package com.torraro.retail.interfaces;

public interface onItemDelete {
    void onDelete();
}
