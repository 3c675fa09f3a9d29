/*
 * Shows a chat member list in a RecyclerView where every row uses the same card layout and holder.
 * setFriendList() supplies the members and triggers a full redraw. onBindViewHolder() then fills
 * each row with the name and either a photo or a text avatar built from the name, and it attaches
 * a click handler. The click handler opens a chat only when a shared preference says the socket is
 * up. Otherwise it shows an alert. Swipe dismissal reports the removal at the index last stored
 * with setPosition().
 */
package com.torraro.retail.adapters;

import android.support.annotation.NonNull;
import android.support.design.widget.SwipeDismissBehavior;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.ChatActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.socket.io.ChatMemberModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterFriendList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SwipeDismissBehavior.OnDismissListener {

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Starts as an empty list and is replaced by reference in setFriendList(), so it may become
     * null if a null list is passed.
     */
    List<ChatMemberModel> friendListModels;
    /**
     * Index of the row to announce as removed when a swipe dismiss completes, and it must be set
     * before onDismiss() fires.
     */
    private int position;

    public OnLoadMoreListener getOnLoadMoreListener() {
        return onLoadMoreListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }
    public MainActivity mActivity;
    private boolean isFromFriendList;

    public RVAdapterFriendList(MainActivity activity, boolean fromFriendList) {
        this.isFromFriendList = fromFriendList;
        mActivity = activity;
        friendListModels =new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type 0, which is why onCreateViewHolder() ignores viewType.
        return 0;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_friend_list_item, viewGroup, false);

        return new AdminSubmitHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast is valid because onCreateViewHolder() only ever creates AdminSubmitHolder.
        AdminSubmitHolder holder = (AdminSubmitHolder) viewHolder;
        ChatMemberModel memberModel = friendListModels.get(position);
        // A null entry leaves the recycled row showing whatever it last displayed.
        if(memberModel == null) return;
        holder.tv_num_of_new_message.setVisibility(View.INVISIBLE);
        holder.tvFullName.setText(memberModel.getName());
        // A photo value that is empty or the literal text "null" is treated as having no photo, so
        // the text avatar is used instead.
        if (!TextUtils.isEmpty(memberModel.getPhoto()) && !memberModel.getPhoto().equals("null")) {
            holder.imgAvatar.setVisibility(View.VISIBLE);
            holder.imgAvatar_color.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(memberModel.getPhoto())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // When loading fails, the image is hidden and the initials view is
                            // shown, matching the no-photo branch below.
                            holder.imgAvatar.setVisibility(View.INVISIBLE);
                            holder.imgAvatar_color.setVisibility(View.VISIBLE);
                            holder.imgAvatar_color.setText(AppUtils.getChars(memberModel.getName()));
                            // Returning false lets Glide go on with its own failure handling after
                            // this swap.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // Returning false lets Glide place the loaded drawable into imgAvatar
                            // itself.
                            return false;
                        }
                    })
                    .into(holder.imgAvatar);
        } else {
            holder.imgAvatar.setVisibility(View.INVISIBLE);
            holder.imgAvatar_color.setVisibility(View.VISIBLE);
            holder.imgAvatar_color.setText(AppUtils.getChars(friendListModels.get(position).getName()));
        }
        holder.vStatus.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "on_socket" flag is read at click time rather than bind time, so a row bound
                // while offline still opens chat once the flag becomes "1".
                if (mActivity!=null && !AppHelper.sp.getString("on_socket", "").equals("1")) {
                    DialogUtils.showAlertDialogOneButton(mActivity, mActivity.getString(R.string.key_service_temporary_not_avilable), null, true);
                } else {
                    // The member is passed to ChatActivity as a Gson JSON string rather than as an
                    // object.
                    ChatActivity.startActivity(mActivity, new Gson().toJson(memberModel));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Guards against a null list having been set through setFriendList().
        if (friendListModels == null) return 0;

        return friendListModels.size();
    }

    @Override
    public void onDragStateChanged(int state) {

    }

    @Override
    public void onDismiss(View view) {
        // Only announces the removal, and the backing list is not changed here.
        notifyItemRemoved(getPosition());
    }

    public class AdminSubmitHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgAvatar)
        public ImageView imgAvatar;
        @BindView(R.id.tvFullName)
        public TextView tvFullName;
        @BindView(R.id.tvContent)
        public TextView tvContent;
        @BindView(R.id.tvTime)
        public TextView tvTime;
        @BindView(R.id.tv_num_of_new_message)
        public TextView tv_num_of_new_message;
        @BindView(R.id.imgAvatar_color)
        public CustomTextView imgAvatar_color;
        @BindView(R.id.vStatus)
        public View vStatus;

        public AdminSubmitHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // tvContent is hidden once per holder and is never shown again, because
            // onBindViewHolder() does not touch it.
            tvContent.setVisibility(View.GONE);
        }
    }

    public void setFriendList(List<ChatMemberModel> friendListModels) {
        // The caller's list object is kept as is, so later changes to it appear after the next
        // notify.
        this.friendListModels = friendListModels;
        notifyDataSetChanged();
    }
}
