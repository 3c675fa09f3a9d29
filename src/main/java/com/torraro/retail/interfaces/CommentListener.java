/*
 * Listener interface with two overloaded onMessageSent methods: one takes a position and
 * CommentModel, the other a NotiDetailDataModel.
 */
package com.torraro.retail.interfaces;

import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.noti.NotiDetailDataModel;

public interface CommentListener {
    void onMessageSent(int position, CommentModel commentModel);

    void onMessageSent(NotiDetailDataModel data);
}
