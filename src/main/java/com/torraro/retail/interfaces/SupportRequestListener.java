/*
 * Listener interface receiving a FriendListModel for a support request call.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.FriendListModel;

public interface SupportRequestListener {
    void onSupportRequestCall(FriendListModel supportList);
}
