/*
 * Lists recent chats, one row per ChatRecentModel. Each row shows the name, a message preview, an
 * unread badge, a time, an online dot, and either an avatar image or an initials placeholder.
 * setFriendList replaces the list and refreshes every row. Tapping a row opens ChatActivity for
 * that chat, unless the stored "on_socket" preference is not "1"; then an alert is shown instead.
 * The adapter is also a swipe-dismiss listener: it animates removal of the row at the index given
 * through setPosition, so callers set that index before a dismiss happens.
 */
package com.torraro.retail.adapters;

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
import com.torraro.retail.socket.io.ChatRecentModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class RVAdapterRecentList extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener {

    public MainActivity mActivity;

    /**
     * Starts empty, so getItemCount returns 0 until setFriendList is called.
     */
    private List<ChatRecentModel> friendListModels;
    private OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public RVAdapterRecentList(MainActivity mActivity) {
        this.mActivity = mActivity;
        this.friendListModels = new ArrayList<>();
    }

    /**
     * Index used only by onDismiss. It is separate from the position that onBindViewHolder
     * receives.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_friend_list_item, viewGroup, false);
        return new AdminSubmitHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // This cast holds because onCreateViewHolder creates only AdminSubmitHolder rows.
        AdminSubmitHolder holder = (AdminSubmitHolder) viewHolder;
        ChatRecentModel memberModel = friendListModels.get(position);
        // A null entry returns early, so a recycled row keeps whatever it showed before.
        if (memberModel == null)
            return;
        holder.tvFullName.setText(memberModel.getName());

        if (!TextUtils.isEmpty(memberModel.getContent())) {

            // Content type 1 shows a localized photo label instead of the raw content.
            if (memberModel.getContent_type() == 1) {
                holder.tvContent.setText(mActivity.getResources().getString(R.string.key_send_photo));
            } else
                holder.tvContent.setText(memberModel.getContent());

        } else {
            holder.tvContent.setText("");
        }
        // The badge is hidden at zero and capped above 99. Example: 5 shows "5" and 150 shows
        // "99+".
        if (memberModel.getUnread_count() == 0) {
            holder.tv_num_of_new_message.setVisibility(View.GONE);
        } else {
            holder.tv_num_of_new_message.setVisibility(View.VISIBLE);
            final int num_of_new_messages = memberModel.getUnread_count();
            if (num_of_new_messages <= 99) {
                holder.tv_num_of_new_message.setText(String.valueOf(num_of_new_messages));
            } else {
                holder.tv_num_of_new_message.setText("99+");
            }
        }
        Calendar c = AppUtils.convertStrToDate(memberModel.getCreated_at());
        // Today's messages show 24-hour time such as "14:07". Older ones show the date in
        // dd/MM/yyyy form, with US locale digits.
        if (AppUtils.isToday(c)) {
            holder.tvTime.setText(String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));

        } else {
            holder.tvTime.setText(String.format("%s", new SimpleDateFormat("dd/MM/yyyy",
                    Locale.US).format(c.getTime())));
        }
        checkStatusUser(memberModel, holder.vStatus);
        // Returning true consumes the long press, so it triggers nothing else.
        holder.itemView.setOnLongClickListener(view -> true);

        // The literal text "null" is treated the same as an empty photo.
        if (!TextUtils.isEmpty(memberModel.getPhoto()) && !memberModel.getPhoto().equals("null")) {
            holder.imgAvatar.setVisibility(View.VISIBLE);
            holder.imgAvatar_color.setVisibility(View.GONE);
            Glide.with(mActivity)
                    .load(memberModel.getPhoto())
                    .fitCenter()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // If the image fails to load, the placeholder with the name's initials
                            // takes its place. Returning false lets Glide carry on with its usual
                            // failure handling.
                            holder.imgAvatar.setVisibility(View.INVISIBLE);
                            holder.imgAvatar_color.setVisibility(View.VISIBLE);
                            holder.imgAvatar_color.setText(AppUtils.getChars(memberModel.getName()));
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(holder.imgAvatar);
        } else {
            holder.imgAvatar.setVisibility(View.INVISIBLE);
            holder.imgAvatar_color.setVisibility(View.VISIBLE);
            holder.imgAvatar_color.setText(AppUtils.getChars(memberModel.getName()));
        }
        holder.itemView.setOnClickListener(v -> {
            // The chat opens only when "on_socket" holds "1". A missing key falls back to "" and
            // shows the alert.
            if (mActivity != null && !AppHelper.sp.getString("on_socket", "").equals("1")) {
                DialogUtils.showAlertDialogOneButton(mActivity, mActivity.getString(R.string.key_service_temporary_not_avilable), null, true);
            } else {
                ChatActivity.startActivity(mActivity, memberModel.getChat_id(), memberModel.getName(), memberModel.getChat_type());

            }
        });

    }

    private void checkStatusUser(ChatRecentModel model, View view) {
        // Status 1 shows the online background; any other value, including 0, shows the offline
        // one.
        if (model.getOnline_status() == 1) {
            view.setBackgroundResource(R.drawable.bg_online_user);
        } else {
            view.setBackgroundResource(R.drawable.bg_offline_user);
        }
    }

    @Override
    public int getItemCount() {
        return friendListModels.size();
    }


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onDismiss(View view) {
        // Uses the index stored by setPosition, not the view that was dismissed.
        notifyItemRemoved(getPosition());
    }

    @Override
    public void onDragStateChanged(int i) {

    }

    public void setFriendList(List<ChatRecentModel> models) {
        // The list is stored as given. It must not be null, because getItemCount calls size on it.
        this.friendListModels = models;
        notifyDataSetChanged();
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        System.gc();
        return onLoadMoreListener;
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

        AdminSubmitHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Read rows use gray and other rows use the title color, applied alike to the name, the
     * preview and the time.
     */
    private void updateItemReadStatus(AdminSubmitHolder holder, boolean isRead) {
        int color = AppUtils.getColor(mActivity, R.color.colorTitleCarView);
        if (isRead) {
            color = AppUtils.getColor(mActivity, R.color.gray);
        }
        holder.tvContent.setTextColor(color);
        holder.tvFullName.setTextColor(color);
        holder.tvTime.setTextColor(color);
    }


}
