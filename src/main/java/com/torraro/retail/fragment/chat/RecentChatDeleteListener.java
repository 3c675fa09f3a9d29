package com.torraro.retail.fragment.chat;

import android.app.Activity;

import com.torraro.retail.R;
import com.torraro.retail.socket.io.SocketListener;
import com.torraro.retail.utils.DialogUtils;

/**
 * Removes the swiped row once the server confirms the delete; position is the adapter position
 * taken at swipe time.
 */
class RecentChatDeleteListener implements SocketListener {
    final   RecentChatSwipeCallback callback;
    final int position;

    RecentChatDeleteListener(RecentChatSwipeCallback recentChatSwipeCallback, int position) {
        this.callback = recentChatSwipeCallback;
        this.position = position;
    }

    @Override
    public void onSuccess(Object... args) {
        Activity activity = callback.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> {
            // The bounds check skips the removal if the list has shrunk since the swipe, for
            // example after a refresh, or if the row was not found (position -1).
            if (position >= 0 && position < callback.fragment.recentListModels.size()) {
                callback.fragment.recentListModels.remove(position);
                callback.fragment.friendListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onFailure(Object... args) {
        // The failure alert is built on the UI thread.
        Activity activity = callback.fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(() -> DialogUtils.showAlertDialogOneButton(activity,
                activity.getString(R.string.delete_history_chat_fail)).show());
    }
}
