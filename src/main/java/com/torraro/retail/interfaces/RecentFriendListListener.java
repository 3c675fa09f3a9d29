/*
 * Listener interface with one no-argument onMessageReceiveOnRecentList callback.
 */
package com.torraro.retail.interfaces;

public interface RecentFriendListListener {
    void onMessageReceiveOnRecentList();
}
