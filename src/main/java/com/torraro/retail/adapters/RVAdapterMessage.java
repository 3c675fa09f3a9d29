package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.interfaces.MessagesClickListener;
import com.torraro.retail.models.MessageModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a message list with one footer row after the last message; the row layout depends on
 * whether the sender is admin and on the message's status.
 */
public class RVAdapterMessage extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SwipeDismissBehavior.OnDismissListener {
    List<MessageModel> messages;
    public Activity mActivity;
    private int position;
    private OnLoadMoreListener onLoadMoreListener;
    private MessagesClickListener listener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        // Forces a garbage collection each time the listener is read.
        System.gc();
        return onLoadMoreListener;
    }

    public RVAdapterMessage(Activity mActivity, MessagesClickListener listener) {
        this.mActivity = mActivity;
        this.listener = listener;
    }

    public List<MessageModel> getMessages() {
        return this.messages;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == AppConstant.ADMIN_SUBMIT_MESSAGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_message_admin_submit, parent, false);
            return new AdminSubmitHolder(v);
        } else if (viewType == AppConstant.ADMIN_VIEWED_MESSAGE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_message_admin_viewed, parent, false);
            return new AdminSubmitHolder(v);
        } else if (viewType == AppConstant.USER_MESSAGE) {

            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_message_user, parent, false);
            return new AdminSubmitHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_by_date_footer, parent, false);
            return new FooterViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AdminSubmitHolder) {
            AdminSubmitHolder vh = (AdminSubmitHolder) holder;
            // Fields are read from the model without null checks, so type must be non-null for
            // every message.
            MessageModel myModel = messages.get(position);

            vh.itemView.setTag(myModel.itemId);
            vh.tvFullName.setText(messages.get(position).fullname);
            vh.tvTime.setText(messages.get(position).dateCreated);

            if (messages.get(position).type.equals("admin"))
                vh.tvContent.setText(messages.get(position).title);
            else
                vh.tvContent.setText(messages.get(position).content);

            // tvBrand is set only when msg_type is non-empty; otherwise a recycled row keeps the
            // brand text from its previous message.
            if (messages.get(position).msg_type != null && !messages.get(position).msg_type.equals(""))
                vh.tvBrand.setText(messages.get(position).msg_type);

            if (messages.get(position).totalMsg > 0) {
                vh.tvMessageNumber.setVisibility(View.VISIBLE);
                vh.tvMessageNumber.setText(String.valueOf(messages.get(position).totalMsg));
            } else {
                // The count is reset to "0" and hidden, so recycled rows never show an old count.
                vh.tvMessageNumber.setText(String.valueOf(0));
                vh.tvMessageNumber.setVisibility(View.INVISIBLE);
            }

            Glide.with(mActivity)
                    .load(messages.get(position).photo)
                    .into(vh.imgAvatar);
        } else {
            FooterViewHolder vh = (FooterViewHolder) holder;
        }
    }

    private void btnActionClick(int index) {
        listener.onMessageClicked(messages.get(index), index);
    }


    /**
     * Admin messages use type 1 when item_status is 0 and type 3 otherwise; all other messages use
     * type 2. The extra position equal to the list size is the footer, type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // Returns 0(footer view) if the position is at the last of item in the list
        if (position == messages.size()) {
            return AppConstant.VIEW_TYPE_FOOTER_ITEM;
        } else if (messages.get(position).type.equals("admin")
                && messages.get(position).item_status == 0) {
            return AppConstant.ADMIN_SUBMIT_MESSAGE;
        }else if(messages.get(position).type.equals("admin")){
            return AppConstant.ADMIN_VIEWED_MESSAGE;
        }else  {
            return AppConstant.USER_MESSAGE;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // One is added for the footer row. A null list shows no rows at all, not even the footer.
        return messages != null ? messages.size() + 1 : 0;
    }

    public MessageModel getItem(int position) {
        if (messages.size() != 0) {
            return messages.get(position);
        }
        return null;
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class AdminSubmitHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAvatar)
        public ImageView imgAvatar;

        @BindView(R.id.tvMessageNumber)
        public CustomTextView tvMessageNumber;

        @BindView(R.id.tvFullName)
        public TextView tvFullName;

        @BindView(R.id.tvContent)
        public TextView tvContent;

        @BindView(R.id.tvTime)
        public TextView tvTime;

        @BindView(R.id.tvBrand)
        public TextView tvBrand;

        @BindView(R.id.btnAction)
        public TextView btnAction;

        @BindView(R.id.cv)
        public CardView cv;

        public AdminSubmitHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void onDragStateChanged(int state) {

    }

    public void addMessages(ArrayList<MessageModel> msgs) {
        messages = msgs;
        notifyDataSetChanged();
    }

    /**
     * Sets item_status to 1, which moves an admin message from view type 1 to view type 3 on the
     * next rebind.
     */
    public void changeItemStatus(int index){
        messages.get(index).item_status = 1;
        notifyDataSetChanged();
    }

    @Override
    public void onDismiss(View view) {

        notifyItemRemoved(getPosition());

    }
}
