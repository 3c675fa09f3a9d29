/*
 * Listener interface that passes the FriendListModel whose remove-friend action was clicked.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.FriendListModel;

public interface ChatRemoveFriendListener {
    void onRemoveFriendClick(FriendListModel friendModel);
}
