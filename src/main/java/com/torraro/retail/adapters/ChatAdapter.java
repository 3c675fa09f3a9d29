/*
 * Binds chat messages to rows whose layout depends on whether SocketIO reports the sender as the
 * current user. One bottom sheet serves all rows, and its edit and delete callbacks look the
 * message up by adapter position in whatever list is current. Callers swap the whole list with
 * addChatList or remove one message with deleteMessage. Each row shows text or a photo and a time,
 * plus a name and initials for the partner.
 */
package com.torraro.retail.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torraro.retail.R;
import com.torraro.retail.fragment.chat.BottomSheetEditDelete;
import com.torraro.retail.socket.io.ChatContentModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

/**
 * Lists the messages of one chat, oldest first: the user's own messages use the user layout, the
 * others' the admin layout. Content type 1 is a photo. A long press on one's own message offers
 * edit and delete; the last own message shows whether it was read.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {

    /**
     * Receives the message picked in the bottom sheet for editing or deleting.
     */
    public interface IDeleteOrEdit {
        void onDeleteMessage(ChatContentModel chatContentModel);

        void onEditMessage(ChatContentModel chatContentModel);
    }

    /**
     * LinearLayoutManager with predictive item animations turned off, like LinearLayoutManagerWrapper.
     */
    public static class WrapContentLinearLayoutManager extends LinearLayoutManager {
        public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public boolean supportsPredictiveItemAnimations() {
            return false;
        }
    }

    /**
     * These view types select the user or admin layout, so a recycled holder always matches its
     * row's sender.
     */
    private static final int TYPE_OTHER = 0;
    private static final int TYPE_MINE = 1;

    private List<ChatContentModel> lsChat;
    private final Context context;
    private final BottomSheetEditDelete bottomSheetEditDelete;

    public ChatAdapter(List<ChatContentModel> lsChat, Context context, IDeleteOrEdit iDeleteOrEdit) {
        this.lsChat = lsChat;
        this.context = context;
        // The row position is passed to show and handed back to these callbacks.
        bottomSheetEditDelete = new BottomSheetEditDelete(context);
        bottomSheetEditDelete.setOnclickEdit(position -> {
            // Reads this.lsChat at tap time, so it sees a list set later by addChatList.
            iDeleteOrEdit.onEditMessage(this.lsChat.get(position));
            // The callbacks are Kotlin functions, which must return Unit.
            return Unit.INSTANCE;
        });
        bottomSheetEditDelete.setOnclickDelete(position -> {
            iDeleteOrEdit.onDeleteMessage(this.lsChat.get(position));
            return Unit.INSTANCE;
        });
    }

    public void addChatList(List<ChatContentModel> lsChat) {
        // The given list itself becomes the backing list, and outside changes to it show only
        // after another notify.
        this.lsChat = lsChat;
        notifyDataSetChanged();
    }

    public void deleteMessage(int messageId) {
        // Only the first message with that id is removed; an id not in the list changes nothing.
        for (int i = 0; i < lsChat.size(); i++) {
            if (lsChat.get(i).getId() == messageId) {
                lsChat.remove(i);
                notifyItemRemoved(i);
                // The row that is now last may have to show the read mark.
                if (i > 0) notifyItemChanged(i - 1);
                return;
            }
        }
    }

    private boolean isMine(ChatContentModel model) {
        // The result picks the view type, the layout, the labels and the long-press handling.
        return SocketIO.getInstance().isMyself(model.getFrom_id());
    }

    @Override
    public int getItemViewType(int position) {
        return isMine(lsChat.get(position)) ? TYPE_MINE : TYPE_OTHER;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MINE ? R.layout.card_view_chat_survey_user : R.layout.card_view_chat_survey_admin;
        return new ChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatContentModel model = lsChat.get(position);
        boolean isMine = isMine(model);
        // The name and initials are the chat partner's, so they label only the partner's messages.
        holder.tvFullName.setText(isMine ? "" : model.getName());
        // Both views are toggled on every bind because holders are reused; type 1 loads content
        // through Glide as an image.
        if (model.getContent_type() == 1) {
            holder.tvChat.setVisibility(View.GONE);
            holder.imgChat.setVisibility(View.VISIBLE);
            Glide.with(context).load(model.getContent()).fitCenter().into(holder.imgChat);
        } else {
            holder.imgChat.setVisibility(View.GONE);
            holder.tvChat.setVisibility(View.VISIBLE);
            holder.tvChat.setText(model.getContent());
        }
        if (!TextUtils.isEmpty(model.getCreated_at())) {
            Calendar c = AppUtils.convertStrToDate(model.getCreated_at());
            // Today's messages show only hours and minutes, zero-padded so that 9:05 reads 09:05;
            // older ones also show day, month and year.
            holder.tvTime.setText(AppUtils.isToday(c)
                    ? String.format(Locale.US, "%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE))
                    : new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(c.getTime()));
        } else {
            holder.tvTime.setText("");
        }
        holder.imgAvatarColor.setText(isMine ? "" : AppUtils.getChars(model.getName()));
        // Only the last row, and only when it is the user's own, shows the mark: status 0 gives
        // the empty tick and any other status gives the green one.
        if (isMine && position == lsChat.size() - 1) {
            holder.ivIcon.setVisibility(View.VISIBLE);
            holder.ivIcon.setImageResource(model.getStatus() == 0 ? R.drawable.empty_tick : R.drawable.green_tick);
        } else {
            holder.ivIcon.setVisibility(View.GONE);
        }
        // The listener is set again on every bind so that it captures this row's model.
        holder.itemView.setOnLongClickListener(v -> {
            // Returning false leaves the long press unconsumed on the partner's messages.
            if (!isMine(model)) return false;
            // getAdapterPosition gives the row's current index, which can differ from the bound
            // position after a removal.
            bottomSheetEditDelete.show(holder.getAdapterPosition());
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return lsChat.size();
    }

    /**
     * Both layouts must carry all six ids, since onBindViewHolder uses every one on every row.
     */
    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final TextView tvChat;
        final TextView tvTime;
        final TextView tvFullName;
        final TextView imgAvatarColor;
        final ImageView imgChat;
        final ImageView ivIcon;

        ChatViewHolder(View view) {
            super(view);
            tvChat = view.findViewById(R.id.tv_chat);
            tvTime = view.findViewById(R.id.tv_time);
            tvFullName = view.findViewById(R.id.tv_full_name);
            imgAvatarColor = view.findViewById(R.id.imgAvatar_color);
            imgChat = view.findViewById(R.id.img_chat);
            ivIcon = view.findViewById(R.id.iv_icon);
        }
    }
}
