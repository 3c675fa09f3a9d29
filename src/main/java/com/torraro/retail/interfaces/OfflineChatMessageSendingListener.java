/*
 * Listener interface receiving a sent message as a single string.
 */
package com.torraro.retail.interfaces;

public interface OfflineChatMessageSendingListener {
    void onMessageSent(String message);
}
