/*
 * Shows the comments of one message thread. Comments with created_type 1 use the user-side card
 * layout, and all others use the admin-side layout. Each bind loads the author photo into that
 * side's avatar and hides the other avatar. It then fills text and date and rebuilds a row of 60dp
 * thumbnails from the semicolon-separated images string. addMessages and setMessageCommentModels
 * replace the whole list and refresh everything. A swipe dismiss removes the entry at the position
 * last given to setPosition.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.MessagesClickListener;
import com.torraro.retail.models.MessageCommentModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterMessageDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SwipeDismissBehavior.OnDismissListener {
    /**
     * Null until one of the list setters runs; getItemCount reports zero until then.
     */
    private List<MessageCommentModel> messages;
    public Activity mActivity;
    private int position;
    private OnLoadMoreListener onLoadMoreListener;
    private MessagesClickListener listener;
    /**
     * Overwritten on every bind that has images, so it only ever holds the most recently bound
     * comment's urls.
     */
    String[] sentImageUrls;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        System.gc();
        return onLoadMoreListener;
    }

    public RVAdapterMessageDetail(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public List<MessageCommentModel> getMessages() {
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

        // Both layouts go into the same holder type, so each must contain all five ids bound in
        // MessageHolder.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_message_detail, parent, false);
            return new MessageHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_message_detail_admin, parent, false);
            return new MessageHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageHolder vh = (MessageHolder) holder;
        MessageCommentModel msg = messages.get(position);

        // Only the avatar on the author's side receives the photo; the opposite avatar is hidden.
        if (msg.created_type == 1) {
            Glide.with(mActivity)
                    .load(msg.photo)
                    .into(vh.rlUserAvatar);
            vh.rlAdminAvatar.setVisibility(View.GONE);
        } else {
            Glide.with(mActivity)
                    .load(msg.photo)
                    .into(vh.rlAdminAvatar);
            vh.rlUserAvatar.setVisibility(View.GONE);
        }


        vh.tvMessage.setText(msg.content);
        vh.ptvPubdate.setText(msg.pubdate);

        //Images handle
        /**
         * The size of image.
         */
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, mActivity.getResources()
                .getDisplayMetrics());

        // Recycled holders still contain the previous comment's thumbnails, so the row is emptied
        // before any new ones are added.
        vh.llImages.removeAllViews();

        if (msg.images != null && !msg.images.equals("")) {

            vh.llImages.setVisibility(View.VISIBLE);
            // A value such as "a.jpg;b.jpg" gives two thumbnails in that order; a trailing ";"
            // adds none, because split drops trailing empty strings.
            sentImageUrls = msg.images.split(";");

            for (int i = 0; i < sentImageUrls.length; i++) {

                ImageView img = new ImageView(mActivity);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
                img.setPadding(5, 0, 5, 0);
                img.setLayoutParams(params);
                vh.llImages.addView(img);

                Glide.with(mActivity)
                        .load(sentImageUrls[i])
                        .into(img);
            }
        }
        //end images handler
    }


    @Override
    public int getItemViewType(int position) {
        // Returns 1 for messages created by the user, 0 otherwise
        if (messages.get(position).created_type == 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return messages != null ? messages.size() : 0;
    }

    public MessageCommentModel getItem(int position) {
        // Returns null only for an empty list; any other bad position throws from List.get.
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

    public class MessageHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rlAdminAvatar)
        public CircleImageView rlAdminAvatar;

        @BindView(R.id.rlUserAvatar)
        public CircleImageView rlUserAvatar;

        @BindView(R.id.tvMessage)
        public TextView tvMessage;

        @BindView(R.id.ptvPubdate)
        public TextView ptvPubdate;

        @BindView(R.id.llImages)
        public LinearLayout llImages;

        public MessageHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    @Override
    public void onDragStateChanged(int state) {

    }

    /**
     * Replaces the current list with msgs rather than appending, then redraws every row.
     */
    public void addMessages(ArrayList<MessageCommentModel> msgs) {
        messages = msgs;
        notifyDataSetChanged();
    }

    public void setMessageCommentModels(List<MessageCommentModel> list) {
        messages = list;
        notifyDataSetChanged();
    }

    @Override
    public void onDismiss(View view) {

        // Removes the item and notifies the view at the same stored position, so setPosition must
        // be called with a valid index before the dismiss.
        messages.remove(getPosition());
        notifyItemRemoved(getPosition());

    }
}
