/*
 * Listener interface that receives a message status update as a single string.
 */
package com.torraro.retail.interfaces;

public interface ChatStatusUpdateListener {
    void onMessageStatusUpdate(String lastSeenSentStatus);
}
