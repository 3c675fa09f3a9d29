package com.torraro.retail.fragment.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.torraro.retail.R;
import com.torraro.retail.fragment.notification.adapter.SwipeToDeleteCallback;
import com.torraro.retail.socket.io.ChatRecentModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.DialogUtils;

/**
 * Asks for confirmation on swipe and then deletes the chat on the server through the socket.
 */
class RecentChatSwipeCallback extends SwipeToDeleteCallback {


    final RecentFriendListFragment fragment;

    RecentChatSwipeCallback(RecentFriendListFragment recentFriendListFragment, Context fragmentActivity) {
        super(fragmentActivity);
        fragment = recentFriendListFragment;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Captured before the dialog opens; the confirmed delete sends the swiped chat's own id
        // and looks its row up again, since a list change while the dialog is open can move it.
        int position = viewHolder.getAdapterPosition();
        final ChatRecentModel swiped = fragment.recentListModels.get(position);

        DialogInterface.OnClickListener onNoClick = (dialog, which) -> {
            dialog.dismiss();
            // Redrawing the row undoes the swipe animation when the user declines.
            fragment.friendListAdapter.notifyItemChanged(position);
        };
        DialogInterface.OnClickListener onYesClick = (dialog, which) -> {
            dialog.dismiss();
            // A new message replaces the chat's model, so its row is found by chat id and type.
            int currentPosition = -1;
            for (int i = 0; i < fragment.recentListModels.size(); i++) {
                ChatRecentModel model = fragment.recentListModels.get(i);
                if (model.getChat_id() == swiped.getChat_id() && model.getChat_type() == swiped.getChat_type()) {
                    currentPosition = i;
                    break;
                }
            }
            SocketIO.getInstance().deleteRecentChat(swiped.getChat_id(), swiped.getChat_type(),
                    new RecentChatDeleteListener(this, currentPosition));

        };
        DialogUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.key_delete_conversation),
                fragment.getString(R.string.key_no), fragment.getString(R.string.key_yes), onNoClick
                , onYesClick, true);
    }
}
