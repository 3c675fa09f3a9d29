/*
 * Listener interface receiving a position, the clicked View and a type string.
 */
package com.torraro.retail.interfaces;

import android.view.View;

public interface SingleClickListener {
    void onItemClickListener(int position, View view, String type);
}
