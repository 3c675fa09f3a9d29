/*
 * Drives a RecyclerView for a manager's performance screen, where each row's kind comes from the
 * viewType on its GraphDataModel: a header with tab labels, totals and an activity filter, a
 * heading row, or a data row of one member's figures. Two layouts are chosen by whether topTitles
 * is empty: when empty, columns follow the metric keys in activityTitles and totals follow
 * performanceTitles; otherwise the header shows topTitles as cards and the table uses
 * contentData's headings and each model's contentRecord. The static type field holds the selected
 * tab, is shared by every instance and is read during each bind. Callers fill the public lists and
 * contentData, then call setData to supply rows. User actions leave the adapter as broadcasts
 * through the activity, an EventBus event, or the FilterOnClickedItem callback.
 */
package com.torraro.retail.adapters;

import android.content.Intent;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.PerformanceActivityModel;
import com.torraro.retail.models.Timeline.PerformanceContentItem;
import com.torraro.retail.models.Timeline.PerformanceTopItem;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.view.CustomPerformanceItem;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RVAdapterPerformanceManager extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Metric keys for the totals strip in the header; each known key picks a label, a number from
     * the row's model and an icon in showTotalData. While null the strip is not rebuilt.
     */
    public List<String> performanceTitles;
    /**
     * Metric keys that define the columns of heading and data rows in the default layout, in
     * display order. showActivityData builds nothing at all while this is null, even when
     * topTitles drives the layout.
     */
    public List<String> activityTitles;
    /**
     * One model per row; its viewType picks the holder and its fields supply the figures. It
     * starts empty and setData replaces it with the list reference passed in.
     */
    private List<GraphDataModel> graphDataModels;
    // Selected tab: "0" user, "1" area, "2" category, "3" group
    public static String type;
    /**
     * Only the CUSTOM value shows the edit-duration control in the header.
     */
    private AppConstant.CurrentFragment currentFragment;
    /**
     * Receives the key of an option chosen in the filter dialog; when null, choosing an option
     * only updates the label.
     */
    private RVAdapterPerformance.FilterOnClickedItem mFilterOnClickedItem;
    /**
     * Supplies the table headings when topTitles is non-empty. It also gates data rows: with
     * topTitles empty, showActivityData builds cells only while this is null.
     */
    public PerformanceContentItem contentData;
    /**
     * Non-empty switches the whole adapter to the card header and the server-supplied table; empty
     * keeps the metric-key layout.
     */
    public List<PerformanceTopItem> topTitles = new ArrayList<>();
    /**
     * Displayed value of the chosen activity filter. It is compared by value, not key, to
     * preselect the dialog, and is filled with the first option's value when empty at bind time.
     */
    private String mSelectedActivity;

    /**
     * Options for the activity filter; the filter box is made visible and wired only when this
     * list is non-null and non-empty.
     */
    public List<PerformanceActivityModel> mActivityFilters = new ArrayList<>();

    /**
     * Resets the static tab to "0" (user) on every construction, which also changes the tab seen
     * by any other adapter instance still alive.
     */
    public RVAdapterPerformanceManager(MainActivity activity, AppConstant.CurrentFragment currentFragment, RVAdapterPerformance.FilterOnClickedItem filterOnClickedItem) {
        this.mActivity = activity;
        this.graphDataModels = new ArrayList<>();
        type = "0";
        this.currentFragment = currentFragment;
        mFilterOnClickedItem = filterOnClickedItem;
    }

    /**
     * Used as the context for inflation, dynamic views, Glide and dialogs, and as the sender of
     * every broadcast.
     */
    public MainActivity mActivity;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Any viewType other than the performance and title constants yields a data row.
        if (viewType == AppConstant.VIEW_TYPE_PERFORMANCE) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_1, parent, false);
            return new PerformanceViewHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_title_1, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_data_1, parent, false);
            return new DataViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Dispatch is by holder class, so each branch relies on onCreateViewHolder having built
        // the holder that matches the row's viewType.
        if (viewHolder instanceof PerformanceViewHolder) {
            PerformanceViewHolder holder = (PerformanceViewHolder) viewHolder;

            showPerformance(holder, position);

            // The selected state is inverted: the active tab's label gets setSelected(false) and
            // the other three true. For example type "2" leaves only tv_category unselected. A
            // type matching no case leaves the previous states unchanged.
            switch (type) {
                case "0":
                    holder.tv_user.setSelected(false);
                    holder.tv_area.setSelected(true);
                    holder.tv_category.setSelected(true);
                    holder.tv_group.setSelected(true);
                    break;
                case "1":
                    holder.tv_user.setSelected(true);
                    holder.tv_area.setSelected(false);
                    holder.tv_category.setSelected(true);
                    holder.tv_group.setSelected(true);
                    break;
                case "2":
                    holder.tv_user.setSelected(true);
                    holder.tv_area.setSelected(true);
                    holder.tv_category.setSelected(false);
                    holder.tv_group.setSelected(true);
                    break;
                case "3":
                    holder.tv_user.setSelected(true);
                    holder.tv_area.setSelected(true);
                    holder.tv_category.setSelected(true);
                    holder.tv_group.setSelected(false);
                    break;
            }

            // Listeners are reassigned on every bind; each one writes the static tab (user "0",
            // area "1", category "2", group "3") and then rebinds all rows through onTabSwitched.
            holder.tv_user.setOnClickListener(view -> {
                type = "0";
                onTabSwitched();
            });
            holder.tv_category.setOnClickListener(view -> {
                type = "2";
                onTabSwitched();
            });
            holder.tv_area.setOnClickListener(view -> {
                type = "1";
                onTabSwitched();
            });
            holder.tv_group.setOnClickListener(view -> {
                type = "3";
                onTabSwitched();
            });
            holder.tv_category.setOnClickListener(view -> {
                type = "2";
                onTabSwitched();
            });
        } else if (viewHolder instanceof TitleViewHolder) {
            TitleViewHolder holder = (TitleViewHolder) viewHolder;

            // The heading row shows its avatar column only on the user tab, matching data rows,
            // which show an avatar only then, so headings and values stay aligned.
            holder.iv_avatar.setVisibility(type.equals("0") ? View.VISIBLE : View.GONE);

            // With no topTitles the headings come from activityTitles; otherwise they come from
            // contentData's header list.
            if (topTitles.isEmpty()) {
                showActivityTitle(holder, position);
            } else {
                showActivityHeader(holder);
            }
        } else if (viewHolder instanceof DataViewHolder) {
            showActivityData((DataViewHolder) viewHolder, position);
        }
    }

    /**
     * A full rebind is needed because every row reads the static type while binding. The broadcast
     * carries no extras, so receivers learn the new tab only from the static field.
     */
    private void onTabSwitched() {
        notifyDataSetChanged();
        Intent intent = new Intent("onPerformanceTabClicked");
        mActivity.sendBroadcast(intent);
    }

    /**
     * Rebuilds a data row's cells from scratch on each bind. Default layout: a name cell,
     * primary-coloured on the user tab and gray otherwise, then one centred value per
     * activityTitles key. Server layout: one cell per entry of the model's contentRecord. An
     * exception, such as a position past the list, is caught and ignored, leaving whatever cells
     * were already added.
     */
    private void showActivityData(DataViewHolder holder, final int position) {

        try {
            // When this condition fails the container is not cleared, so a recycled holder keeps
            // the cells of the row it showed before.
            if (activityTitles != null && (!topTitles.isEmpty() || contentData == null)) {
                // Clearing comes first because holders are recycled; without it cells from an
                // earlier row would pile up in front of the new ones.
                holder.ll_activity_data.removeAllViews();
                if (type.equals("0")) {
                    if (topTitles.isEmpty()) {
                        TextView textView = new TextView(mActivity);
                        // Every cell gets the same width and weight, so the cells split the row
                        // evenly and line up with the heading cells above.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 1.0f;

                        textView.setLayoutParams(params);
                        textView.setPadding(5, 5, 5, 5);
                        textView.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));
                        textView.setText(graphDataModels.get(position).name);
                        holder.ll_activity_data.addView(textView);
                    }

                    // The placeholder doubles as the error image, so a missing or failing avatar
                    // URL still shows the default picture.
                    holder.iv_avatar.setVisibility(View.VISIBLE);
                    Glide.with(mActivity).load(graphDataModels.get(position).avatar).fitCenter().placeholder(R.drawable.person_ava_circle).error(R.drawable.person_ava_circle).into(holder.iv_avatar);

                    // Clicking a user row broadcasts that member's id, avatar and name. The
                    // position is captured when the row is bound, so the listener reads whatever
                    // model is at that index when the click happens.
                    holder.itemView.setOnClickListener(view -> {
                        Intent intent = new Intent("onUserPerformanceRequest");
                        intent.putExtra("member_id", graphDataModels.get(position).id);
                        intent.putExtra("user_avatar", graphDataModels.get(position).avatar);
                        intent.putExtra("user_name", graphDataModels.get(position).name);
                        mActivity.sendBroadcast(intent);
                        Log.e("Quinn", "setOnClickListener sendBroadcast 198 , MEMBER_ID" + graphDataModels.get(position).id);
                    });

                } else {
                    // Other tabs hide the avatar and drop the click listener so a holder recycled
                    // from the user tab stops sending user requests.
                    holder.iv_avatar.setVisibility(View.GONE);
                    holder.itemView.setOnClickListener(null);


                    if (topTitles.isEmpty()) {
                        TextView textView = new TextView(mActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 1.0f;

                        textView.setLayoutParams(params);
                        textView.setPadding(5, 5, 5, 5);
                        textView.setText(graphDataModels.get(position).name);
                        textView.setTextColor(mActivity.getResources().getColor(R.color.gray));
                        holder.ll_activity_data.addView(textView);
                    }
                }
                // In the default layout the name cell is followed by one value cell per key; in
                // the server layout showActivityContent supplies all the cells.
                if (topTitles.isEmpty()) {
                    for (int i = 0; i < activityTitles.size(); i++) {
                        TextView textView = new TextView(mActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.weight = 1.0f;
                        textView.setLayoutParams(params);
                        textView.setPadding(5, 5, 5, 5);

                        // Each known key reads one field of the model through formatLargeNumber. A
                        // null or unknown key still adds an empty centred cell, so the cell count
                        // always equals activityTitles.size() plus the name cell. Example: keys
                        // [checkin, sale] give cells name, checkin value, sale value.
                        if (activityTitles.get(i) != null && activityTitles.get(i).equals("checkin")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).checkin));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("task")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).task));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("qty")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).qty));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("sale")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).sale));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("incentive")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("incentive_data")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive_data));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("work_off")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).work_off));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("approved_data")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).approved_data));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("rejected_data")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).rejected_data));
                        } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("pending_data")) {
                            textView.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).pending_data));
                        }
                        textView.setGravity(Gravity.CENTER);
                        holder.ll_activity_data.addView(textView);
                    }
                } else {
                    // No name cell is added here; contentRecord supplies every column.
                    showActivityContent(holder, graphDataModels.get(position));
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the heading row for the default layout: a blank first cell, then one single-line,
     * end-ellipsized heading per activityTitles key, in the same order as the data cells. Both
     * "incentive" and "incentive_data" get the incentive heading. An unknown or null key leaves
     * its heading blank, so the columns still line up.
     */
    private void showActivityTitle(TitleViewHolder holder, int position) {
        if (activityTitles != null) {
            holder.ll_activity_title.removeAllViews();
            // This blank cell sits above the name cell that each default-layout data row starts
            // with.
            TextView textView = new TextView(mActivity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1.0f;
            textView.setLayoutParams(params);
            textView.setPadding(5, 5, 5, 5);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.ll_activity_title.addView(textView);
            for (int i = 0; i < activityTitles.size(); i++) {
                textView = new TextView(mActivity);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                textView.setLayoutParams(params);
                textView.setPadding(5, 5, 5, 5);
                textView.setLines(1);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                if (activityTitles.get(i) != null && activityTitles.get(i).equals("checkin")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_checkin));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("task")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_task));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("qty")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_sales_quantity));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("sale")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_sales_amount));
                } else if (activityTitles.get(i) != null && (activityTitles.get(i).equals("incentive") || activityTitles.get(i).equals("incentive_data"))) {
                    textView.setText(mActivity.getResources().getString(R.string.key_incentive));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("work_off")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_off));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("approved_data")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_approved));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("rejected_data")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_rejected));
                } else if (activityTitles.get(i) != null && activityTitles.get(i).equals("pending_data")) {
                    textView.setText(mActivity.getResources().getString(R.string.key_pending));
                }

                textView.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                textView.setGravity(Gravity.CENTER);
                holder.ll_activity_title.addView(textView);
            }
        }
    }

    /**
     * Sets up the header row in order: calendar button, edit-duration button, totals strip or
     * topTitles cards, then the activity filter. Everything runs inside one try, so an exception
     * in an earlier step skips the later ones.
     */
    private void showPerformance(PerformanceViewHolder holder, final int position) {
        try {
            // The calendar shows unless the stored attendance_enable preference holds a value
            // other than "1"; a missing key counts as enabled.
            if (AppHelper.sp.getString("attendance_enable", "1").equals("1")) {
                holder.iv_calendar.setVisibility(View.VISIBLE);
                // The calendar click targets the signed-in user's id from preferences rather than
                // a row's member. It also stores that id in the shared DataSingletonHelper before
                // broadcasting.
                holder.iv_calendar.setOnClickListener(view -> {
                    Intent intent = new Intent("commentIntentFilter");
                    intent.putExtra("isFromCalendarClicked", true);
                    intent.putExtra("isFromManager", true);
                    intent.putExtra("memberid", AppHelper.sp.getString("userid", ""));
                    DataSingletonHelper.getInstance().member_id = AppHelper.sp.getString("userid", "");
                    mActivity.sendBroadcast(intent);
                    Log.e("Quinn", "setOnClickListener sendBroadcast 334 , MEMBER_ID" + graphDataModels.get(position).id);
                });
            } else {
                holder.iv_calendar.setVisibility(View.GONE);
            }
            // Only the CUSTOM fragment offers duration editing. The click posts an event flagged
            // isManager rather than calling the activity directly.
            if (currentFragment == AppConstant.CurrentFragment.CUSTOM) {
                holder.tv_edit_duration.setVisibility(View.VISIBLE);
                holder.tv_edit_duration.setOnClickListener(view -> {
                    MessageEvent messageEvent = new MessageEvent();
                    messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.OPEN_EDIT_DURATION_DIALOG_FRAGMENT;
                    messageEvent.isManager = true;
                    EventBus.getDefault().post(messageEvent);
                });
            } else {
                holder.tv_edit_duration.setVisibility(View.GONE);
            }

            // Same topTitles switch as the rest of the adapter: key-based totals when it is empty,
            // server cards otherwise.
            if (topTitles.isEmpty()) {
                showTotalData(holder, position);
            } else {
                showHeaderForMasan(holder);
            }

            if (mActivityFilters != null && !mActivityFilters.isEmpty()) {
                holder.cl_performance_layout.setVisibility(View.VISIBLE);

                // A value set earlier through setSelectedActivity is kept; only an empty one falls
                // back to the first option.
                if (TextUtils.isEmpty(mSelectedActivity)) {
                    mSelectedActivity = mActivityFilters.get(0).getValue();
                }

                holder.tv_title_filter.setText(mSelectedActivity);

                // The dialog is rebuilt on each click so its options and preselection reflect
                // mActivityFilters and mSelectedActivity at that moment.
                holder.cl_performance_layout.setOnClickListener(v -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

                    TextView title = new TextView(mActivity);
                    title.setText(R.string.key_select_activity);
                    title.setBackgroundColor(Color.WHITE);
                    title.setPadding(10, 10, 10, 10);
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(Color.DKGRAY);
                    title.setTextSize(20);
                    builder.setCustomTitle(title);

                    // The preselected option is found by comparing displayed values. If nothing
                    // matches, the first option stays checked, and with duplicate values the last
                    // match wins.
                    int checkedItem = 0; //this will checked the item when user open the dialog
                    String[] arraySpinner = new String[mActivityFilters.size()];
                    for (int i = 0; i < mActivityFilters.size(); i++) {
                        arraySpinner[i] = mActivityFilters.get(i).getValue();
                        if (!TextUtils.isEmpty(mSelectedActivity) && mSelectedActivity.equals(arraySpinner[i])) {
                            checkedItem = i;
                        }
                    }

                    // Picking an option closes the dialog, updates the label and the stored value,
                    // and passes the option's key, not its value, to the callback.
                    builder.setSingleChoiceItems(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, arraySpinner), checkedItem, (dialog, which) -> {
                        dialog.dismiss();
                        holder.tv_title_filter.setText(mActivityFilters.get(which).getValue());
                        mSelectedActivity = mActivityFilters.get(which).getValue();

                        if (mFilterOnClickedItem != null) {
                            mFilterOnClickedItem.onClickedItem(mActivityFilters.get(which).getKey());
                        }
                    });

                    builder.create().show();
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * The values returned here are the ones onCreateViewHolder compares against the view-type
     * constants.
     */
    @Override
    public int getItemViewType(int position) {
        if (graphDataModels != null) {
            return graphDataModels.get(position).viewType;
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // The row count is the model count; the header and heading rows are counted only if the
        // caller includes models for them.
        if (graphDataModels != null) {
            return graphDataModels.size();
        }
        return 0;
    }

    /**
     * The held list is cleared in place before the new one is adopted by reference. Passing null
     * therefore empties the old list without notifying the RecyclerView. Passing the list already
     * held empties it first, so the adapter ends up with no rows.
     */
    public void setData(List<GraphDataModel> graphDataModels) {
        if (this.graphDataModels != null) this.graphDataModels.clear();
        if (graphDataModels != null) {
            this.graphDataModels = graphDataModels;
            notifyDataSetChanged();
        }
    }

    /**
     * Data row: an avatar image and a container that showActivityData fills with cells on each
     * bind. ButterKnife.bind injects both fields when the holder is created.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        CircleImageView iv_avatar;
        @BindView(R.id.ll_activity_data)
        LinearLayout ll_activity_data;

        public DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Heading row; the avatar slot is a plain View because only its visibility is changed.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        View iv_avatar;
        @BindView(R.id.ll_activity_title)
        LinearLayout ll_activity_title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Header row holding the four tab labels, the duration and calendar controls, the totals
     * container and the activity filter box with its label.
     */
    public class PerformanceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_edit_duration)
        TextView tv_edit_duration;
        @BindView(R.id.tv_user)
        TextView tv_user;
        @BindView(R.id.tv_area)
        TextView tv_area;
        @BindView(R.id.tv_group)
        TextView tv_group;
        @BindView(R.id.tv_category)
        TextView tv_category;
        @BindView(R.id.ll_performance)
        LinearLayout ll_performance;
        @BindView(R.id.iv_calendar)
        ImageView iv_calendar;
        @BindView(R.id.cl_performance_layout)
        ConstraintLayout cl_performance_layout;
        @BindView(R.id.tv_title_filter)
        TextView tv_title_filter;

        public PerformanceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Adds one CustomPerformanceItem per performanceTitles key, each with a label, the formatted
     * figure from this row's model and an icon; equal weights share the strip's width. A null or
     * unknown key still adds an item with no text or icon set. "incentive" and "incentive_data"
     * share a label and icon but read different fields.
     */
    private void showTotalData(PerformanceViewHolder holder, int position) {
        if (performanceTitles != null) {
            holder.ll_performance.removeAllViews();
            for (int i = 0; i < performanceTitles.size(); i++) {
                CustomPerformanceItem customPerformanceItem = new CustomPerformanceItem(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                customPerformanceItem.getView().setLayoutParams(params);
                customPerformanceItem.getView().setPadding(5, 5, 5, 5);
                if (performanceTitles.get(i) != null) {
                    if (performanceTitles.get(i).equals("checkin")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_checkin));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).checkin));
                        Glide.with(mActivity).load(R.drawable.icon_location).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("task")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_task));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).task));
                        Glide.with(mActivity).load(R.drawable.icon_task_done).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("qty")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_quality));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).qty));
                        Glide.with(mActivity).load(R.drawable.icon_card).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("sale")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_sales));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).sale));
                        Glide.with(mActivity).load(R.drawable.sales_quantity_icon).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("incentive")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_incentive));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive));
                        Glide.with(mActivity).load(R.drawable.icon_cash).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("incentive_data")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_incentive));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive_data));
                        Glide.with(mActivity).load(R.drawable.icon_cash).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("approved_data")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_approved));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).approved_data));
                        Glide.with(mActivity).load(R.drawable.ic_approved).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("rejected_data")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_rejected));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).rejected_data));
                        Glide.with(mActivity).load(R.drawable.ic_rejected).into(customPerformanceItem.iv_icon);
                    } else if (performanceTitles.get(i).equals("pending_data")) {
                        customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_pending));
                        customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).pending_data));
                        Glide.with(mActivity).load(R.drawable.ic_pending).into(customPerformanceItem.iv_icon);
                    }

                }
                holder.ll_performance.addView(customPerformanceItem.getView());
            }
        }
    }

    /**
     * Lays out topTitles as cards with outlined backgrounds, each showing a name above its value,
     * with icons hidden and titles in orange. Each card is one third of the screen width minus a
     * small margin; for example a 1080 px screen and an 8 px margin give 352 px. The try covers
     * the whole loop, so an exception leaves only the cards added so far.
     */
    private void showHeaderForMasan(PerformanceViewHolder holder) {
        try {
            holder.ll_performance.removeAllViews();
            // The padding is set on the shared container and stays set after a recycled holder
            // later switches back to showTotalData.
            holder.ll_performance.setPadding(10, 5, 10, 5);
            for (int i = 0; i < topTitles.size(); i++) {
                CustomPerformanceItem customPerformanceItem = new CustomPerformanceItem(mActivity);
                customPerformanceItem.iv_icon.setVisibility(View.GONE);
                customPerformanceItem.tv_title.setTextColor(ContextCompat.getColor(customPerformanceItem.tv_title.getContext(), R.color.colorOrange));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.width = (AppUtils.getScreenWidthPixels() / 3) - (int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.default_margin_small);

                if (topTitles.get(i) != null) {
                    customPerformanceItem.tv_title.setText(topTitles.get(i).getName());
                    customPerformanceItem.tv_performance_number.setText(topTitles.get(i).getValue());
                }

                // First card gets the left-rounded outline, last the right-rounded one, and middle
                // cards square ones, so together they read as one rounded strip.
                if (i == 0) {
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_left_rounded_yellow));
                } else if (i == topTitles.size() - 1) {
                    // The negative margin of one outline width makes adjacent outlines overlap, so
                    // two neighbouring cards show a single line between them.
                    params.leftMargin = -(int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.bg_outline_width);
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_right_rounded_yellow));
                } else {
                    params.leftMargin = -(int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.bg_outline_width);
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_unrounded_yellow));
                }

                // A lone card is both first and last, so this overrides the left-rounded choice
                // with a fully rounded outline.
                if (topTitles.size() == 1) {
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_rounded_yellow));
                }

                customPerformanceItem.getView().setLayoutParams(params);
                holder.ll_performance.addView(customPerformanceItem.getView());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Server-layout headings: one single-line, end-ellipsized cell per contentData header entry.
     * No blank first cell is added, matching data rows that have no name cell in this layout. The
     * row is cleared even when there are no headings, leaving it empty.
     */
    private void showActivityHeader(TitleViewHolder holder) {
        holder.ll_activity_title.removeAllViews();
        if (contentData != null && contentData.getHeader() != null && !contentData.getHeader().isEmpty()) {
            for (int i = 0; i < contentData.getHeader().size(); i++) {
                TextView textView = new TextView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                textView.setLayoutParams(params);
                textView.setLines(1);
                textView.setMaxLines(1);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(5, 5, 5, 5);

                // Each header entry must be a CharSequence; anything else throws
                // ClassCastException, and this method has no catch around it.
                textView.setText((CharSequence) contentData.getHeader().get(i));

                textView.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                textView.setGravity(Gravity.CENTER);

                holder.ll_activity_title.addView(textView);
            }
        }
    }

    /**
     * Adds one centred cell per contentRecord string after showActivityData has cleared the row. A
     * record with fewer than two entries adds nothing, so that row stays empty.
     */
    private void showActivityContent(DataViewHolder holder, GraphDataModel graphDataModel) {
        if (graphDataModel.contentRecord != null && graphDataModel.contentRecord.size() > 1) {
            for (String s : graphDataModel.contentRecord) {
                TextView textView = new TextView(mActivity);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1.0f;
                textView.setLayoutParams(params);
                textView.setPadding(5, 5, 5, 5);
                textView.setText(s);
                textView.setGravity(Gravity.CENTER);
                holder.ll_activity_data.addView(textView);
            }
        }
    }

    /**
     * This only stores the value; the label changes when the header is next bound, and the dialog
     * preselects the option whose displayed value matches it.
     */
    public void setSelectedActivity(String selectedActivity) {
        this.mSelectedActivity = selectedActivity;
    }
}
