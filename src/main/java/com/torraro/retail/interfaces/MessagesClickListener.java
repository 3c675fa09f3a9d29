/*
 * Listener interface passing the clicked MessageModel together with its position.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.MessageModel;

public interface MessagesClickListener {
    void onMessageClicked(MessageModel message, int pos);
}
