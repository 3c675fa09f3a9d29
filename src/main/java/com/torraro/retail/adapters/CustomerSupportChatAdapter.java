/*
 * Shows a Zopim chat transcript in a RecyclerView, drawing each RowItem as a card. Visitor
 * messages get view type 1 and the user card layout, and every other row type gets type 0 and the
 * admin card layout. Both layouts are bound through ChatViewHolder, and only tvChat is set on
 * binding. setLstChat merges incoming rows into a list that the adapter owns. It first moves
 * itself onto the main thread through the activity, skips rows whose id is already held, and
 * notifies the view only when a row was added.
 */
package com.torraro.retail.adapters;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;
import com.zopim.android.sdk.model.items.AgentMessage;
import com.zopim.android.sdk.model.items.ChatEvent;
import com.zopim.android.sdk.model.items.RowItem;
import com.zopim.android.sdk.model.items.VisitorMessage;

import java.util.ArrayList;
import java.util.List;

public class CustomerSupportChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to run list updates and change notifications on the UI thread.
     */
    public CustomerSupportChatActivity activity;

    /**
     * Owned by the adapter, which never shares it out, and only ever appended to by setLstChat.
     */
    List<RowItem> lstChat;

    public CustomerSupportChatAdapter(CustomerSupportChatActivity activity) {
        this.activity = activity;
        lstChat = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // viewType comes from getItemViewType: 0 gives the admin card, and any other value gives
        // the user card.
        if (viewType == 0) {
            viewHolder = new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_chat_survey_admin, parent, false));
        } else {
            viewHolder = new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_chat_survey_user, parent, false));
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, AGENT_MESSAGE, CHAT_EVENT and attachment rows all map to 0.
        if (lstChat.get(position).getType() == RowItem.Type.VISITOR_MESSAGE) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Attachment rows are bound with empty text, so a recycled holder does not keep the
        // previous row's text.
        if (holder instanceof ChatViewHolder) {
            ChatViewHolder chatHolder = (ChatViewHolder) holder;
            // Each cast follows a getType check, so it relies on the row's type matching its SDK
            // class.
            if ((lstChat.get(position).getType() == RowItem.Type.AGENT_MESSAGE)) {
                AgentMessage agentMessage = (AgentMessage) lstChat.get(position);

                chatHolder.tvChat.setText(agentMessage.getMessage());
            } else if ((lstChat.get(position).getType() == RowItem.Type.AGENT_ATTACHMENT)) {
                // attachments are not displayed
                chatHolder.tvChat.setText("");
            } else if ((lstChat.get(position).getType() == RowItem.Type.VISITOR_MESSAGE)) {
                VisitorMessage visitorMessage = (VisitorMessage) lstChat.get(position);

                chatHolder.tvChat.setText(visitorMessage.getMessage());
            } else if ((lstChat.get(position).getType() == RowItem.Type.VISITOR_ATTACHMENT)) {
                // attachments are not displayed
                chatHolder.tvChat.setText("");
            } else if ((lstChat.get(position).getType() == RowItem.Type.CHAT_EVENT)) {
                ChatEvent chatEvent = (ChatEvent) lstChat.get(position);
                chatHolder.tvChat.setText(chatEvent.getMessage());
            }

        }
    }

    @Override
    public int getItemCount() {
        return lstChat.size();
    }

    /**
     * Fields are package-private so that the generated binding class can assign them.
     */
    public class ChatViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chat)
        TextView tvChat;
        @BindView(R.id.tv_time)
        TextView tv_time;

        @BindView(R.id.tv_full_name)
        TextView tv_full_name;

        @BindView(R.id.tv_status)
        TextView tv_status;

        @BindView(com.torraro.meat_deli_pro.R.id.tv_date_time)
        TextView tv_date_time;

        @BindView(R.id.img_chat)
        ImageView imgChat;

        @BindView(R.id.imgAvatar_color)
        CustomTextView imgAvatar_color;

        @BindView(R.id.iv_icon)
        ImageView ivIcon;

        ChatViewHolder(View view) {
            super(view);
            // Runs the generated binding, so both inflated card layouts must hold all eight bound
            // views.
            ButterKnife.bind(this, view);

        }
    }


    /**
     * A null argument is ignored. A call from a background thread is reposted to the main thread,
     * where the method runs again, so the list is only changed on the main thread.
     */
    public void setLstChat(final List<RowItem> lstChat) {

        if (lstChat != null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setLstChat(lstChat);
                    }
                });
                return;
            }
            boolean isNew = false;

            // The first non-empty batch is copied whole, with no duplicate-id check inside it.
            if (this.lstChat.size() == 0) {
                if (lstChat.size() > 0) {
                    this.lstChat.addAll(lstChat);
                    isNew = true;
                }
            } else {
                // Each incoming row is compared by getId with every held row, including rows added
                // earlier in this loop. For example, with held ids a and b and incoming ids b and
                // c, only c is appended and isNew becomes true.
                for (int i = 0; i < lstChat.size(); i++) {
                    boolean isRepeat = false;
                    for (int j = 0; j < this.lstChat.size(); j++) {
                        // equals is called on the held row's id, so held ids must be non-null.
                        if (this.lstChat.get(j).getId().equals(lstChat.get(i).getId())) {
                            isRepeat = true;
                        }
                    }

                    if (!isRepeat) {
                        isNew = true;
                        this.lstChat.add(lstChat.get(i));
                    }

                }
            }

            // Notifies only when at least one row was appended, and this code is already on the
            // main thread here.
            if (isNew)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
        }
    }
}
