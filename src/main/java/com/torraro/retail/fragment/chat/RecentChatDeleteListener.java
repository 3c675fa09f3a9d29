package com.torraro.retail.fragment.chat;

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
        callback.fragment.getActivity().runOnUiThread(() -> {
            // The bounds check skips the removal if the list has shrunk since the swipe, for
            // example after a refresh.
            if (position < callback.fragment.recentListModels.size()) {
                callback.fragment.recentListModels.remove(position);
                callback.fragment.friendListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onFailure(Object... args) {
        // The failure alert is built without switching to the UI thread.
        DialogUtils.showAlertDialogOneButton(callback.fragment.getActivity(),
                callback.fragment.getActivity().getString(R.string.delete_history_chat_fail)).show();
    }
}
