package com.torraro.retail.fragment.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import com.torraro.retail.R;
import com.torraro.retail.fragment.notification.adapter.SwipeToDeleteCallback;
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
        // Captured before the dialog opens, so a list change while it is open can point this index
        // at a different row.
        int position = viewHolder.getAdapterPosition();

        DialogInterface.OnClickListener onNoClick = (dialog, which) -> {
            dialog.dismiss();
            // Redrawing the row undoes the swipe animation when the user declines.
            fragment.friendListAdapter.notifyItemChanged(position);
        };
        DialogInterface.OnClickListener onYesClick = (dialog, which) -> {
            dialog.dismiss();
            SocketIO.getInstance().deleteRecentChat(
                    fragment.recentListModels.get(position).getChat_id(),
                    fragment.recentListModels.get(position).getChat_type(),
                    new RecentChatDeleteListener(this, position));

        };
        DialogUtils.showAlertDialog(fragment.getActivity(), fragment.getString(R.string.key_delete_conversation),
                fragment.getString(R.string.key_no), fragment.getString(R.string.key_yes), onNoClick
                , onYesClick, true);
    }
}
