/*
 * Shows friends as rows for building a chat group, in one of two modes. In select mode a tap
 * toggles the isChosen flag on the row's FriendListModel. In remove mode a tap passes the friend
 * to a remove listener. Each row shows either an avatar image loaded with Glide or a text badge
 * made from the chat name. Selection lives only in the models' isChosen flags, which
 * getPanelistIds, getGroupMembers and getName read back later. The mode is read at bind time, and
 * setRemoveFriend does not notify, so it must be set before rows are bound.
 */
package com.torraro.retail.adapters;

import android.app.Activity;
import android.support.design.widget.SwipeDismissBehavior;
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
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.ChatRemoveFriendListener;
import com.torraro.retail.models.FriendListModel;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RVAdapterCreateChatGroup extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeDismissBehavior.OnDismissListener{
 
    /**
     * Row index used only by onDismiss, through setPosition and getPosition.
     */
    private int position;
    /**
     * Holds the list reference given to setFriendList, so isChosen changes made here are also seen
     * by whoever shares that list.
     */
    List<FriendListModel> friendListModels;
    public Activity mActivity;
    private OnLoadMoreListener onLoadMoreListener;
    private ArrayList<String> panelistIds;
    /**
     * False selects toggle mode and true selects remove mode in onBindViewHolder.
     */
    private boolean isRemoveFriend;

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    private ChatRemoveFriendListener removeListener;
    public RVAdapterCreateChatGroup(Activity activity){
        this.mActivity = activity;
        this.friendListModels = new ArrayList<>();
        this.isRemoveFriend = false;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row uses the same layout and holder.
        return 0;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_friend_list_group_item, viewGroup, false);
        return new AdminSubmitHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever returns AdminSubmitHolder.
        final AdminSubmitHolder adminHolder = (AdminSubmitHolder) holder;
        adminHolder.tvFullName.setText(friendListModels.get(position).chatname);

        // An avatar counts only if it is non-null, non-empty and not the literal text "null"; any
        // of those three values falls through to the text badge.
        if(friendListModels.get(position).avatar!=null && !friendListModels.get(position).avatar.equals("") && !friendListModels.get(position).avatar.equals("null")){
            adminHolder.imgGroup.setVisibility(View.VISIBLE);
            adminHolder.imgAvatar.setVisibility(View.VISIBLE);
            adminHolder.imgAvatar_color.setVisibility(View.INVISIBLE);
            Glide.with(mActivity).load(friendListModels.get(position).avatar).fitCenter().into(adminHolder.imgAvatar);
        }else {
            // Recycled rows may carry visibility from a previous bind, so both branches set it.
            adminHolder.imgGroup.setVisibility(View.INVISIBLE);
            adminHolder.imgAvatar.setVisibility(View.INVISIBLE);
            adminHolder.imgAvatar_color.setVisibility(View.VISIBLE);
            adminHolder.imgAvatar_color.setText(AppUtils.getChars(friendListModels.get(position).chatname));
        }
        // Both modes set the icon and the click listener, so a recycled row never keeps the other
        // mode's behaviour.
        if (!isRemoveFriend) {
            if (friendListModels.get(position).isChosen)
                adminHolder.iv_check_box.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_radio_button_checked));
            else
                adminHolder.iv_check_box.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_radio_button_unchecked));

            // The handler uses the position captured at this bind. It flips isChosen on that model
            // and redraws only this row's icon, without notifying the adapter.
            adminHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (friendListModels.get(position).isChosen) {
                        friendListModels.get(position).isChosen = false;
                        adminHolder.iv_check_box.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_radio_button_unchecked));
                    } else {
                        friendListModels.get(position).isChosen = true;
                        adminHolder.iv_check_box.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.icon_radio_button_checked));
                    }
                }
            });
        } else {
            adminHolder.iv_check_box.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.ic_delete));
            adminHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (removeListener != null) {
                        // The size check skips the callback if the list has become shorter than
                        // the position captured at bind time.
                        if (position < friendListModels.size())
                            removeListener.onRemoveFriendClick(friendListModels.get(position));
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        if (friendListModels != null)
            return friendListModels.size();
        else
            return 0;
    }



    public class AdminSubmitHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.imgAvatar) public ImageView imgAvatar;
        @BindView(R.id.iv_check_box) public ImageView iv_check_box;
        @BindView(R.id.tvFullName) public TextView tvFullName;
        @BindView(R.id.imgAvatar_color) public CustomTextView imgAvatar_color;
        @BindView(R.id.imgGroup) public ImageView imgGroup;

        public AdminSubmitHolder(View view){
            super(view);
            // Fills the @BindView fields through the generated binding class, which throws if any
            // id is missing from the inflated row.
            ButterKnife.bind(this, view);
        }
    }


    @Override
    public void onDragStateChanged(int state) {

    }

    @Override
    public void onDismiss(View view) {
        // Only sends the removal notice for the index last stored by setPosition, which is 0 if it
        // was never set; the list itself is not changed here.
        notifyItemRemoved(getPosition());
    }

    public void setFriendList(List<FriendListModel> friendListModels) {
        // Stores the caller's list as given and redraws every row.
        this.friendListModels = friendListModels;
        notifyDataSetChanged();
    }

    public ArrayList<String> getPanelistIds() {
        ArrayList<String> ids = new ArrayList<>();
        // Collects the chatid of each chosen friend, in list order; with none chosen the result is
        // empty.
        for (int i = 0; i < friendListModels.size(); i++) {
            if (friendListModels.get(i).isChosen) {
                ids.add(friendListModels.get(i).chatid);
            }
        }
        return ids;
    }

    public ArrayList<FriendListModel> getGroupMembers() {
        ArrayList<FriendListModel> groupMembers = new ArrayList<>();
        for (int i = 0; i < friendListModels.size(); i++) {
            if (friendListModels.get(i).isChosen) {
                groupMembers.add(friendListModels.get(i));
            }
        }
        return groupMembers;
    }

    /**
     * Starts with the current user's full name from preferences, then adds each chosen chat name,
     * with a comma after each. For example, "Ann" with "Bo" and "Cy" chosen gives "Ann,Bo,Cy," and
     * then "Ann,Bo,Cy".
     */
    public String getName() {
        String names = AppHelper.sp.getString("fullname", "") + ",";
        for (int i = 0; i < friendListModels.size(); i++) {
            if (friendListModels.get(i).isChosen) {
                names += friendListModels.get(i).chatname + ",";
            }
        }
        // Drop the trailing separator
        StringBuilder builder =  new StringBuilder(names);
        // names always ends with an appended comma, so it has at least one character and the index
        // is in range. An empty stored name with nothing chosen gives "".
        builder.deleteCharAt(names.length() - 1);
        return builder.toString();
    }

    public void setRemoveFriend(boolean removeFriend) {
        // Does not notify, so rows already on screen keep their old mode until they are rebound.
        isRemoveFriend = removeFriend;
    }

    public void setRemoveListener(ChatRemoveFriendListener removeListener) {
        this.removeListener = removeListener;
    }

    public OnLoadMoreListener getOnLoadMoreListener() {
        System.gc();
        return onLoadMoreListener;
    }



}
