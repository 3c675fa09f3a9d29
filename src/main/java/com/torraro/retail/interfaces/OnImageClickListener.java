/*
 * Listener interface receiving a status string when an image is clicked.
 */
package com.torraro.retail.interfaces;

public interface OnImageClickListener {
    void onImageClick(String status);

}
