/*
 * Listener interface receiving the position of the page that was selected.
 */
package com.torraro.retail.interfaces;

public interface PageSelectedListener {
    void onPageSelected(int position);
}
