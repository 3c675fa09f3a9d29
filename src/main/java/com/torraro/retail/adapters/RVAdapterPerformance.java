/*
 * Feeds one RecyclerView whose rows switch between an activity view, built from the list given to
 * setData, and an achievement view, built by setTargetSetting from a target-setting JSON object.
 * graphDataModels holds the shown rows and is cleared and refilled from graphDataModelsPer or
 * graphDataModelsTarget as isShowActivity flips. Each row's viewType picks its holder, and the
 * show methods build the cells at bind time from the title-key lists. Taps leave as EventBus
 * events, a broadcast Intent or the FilterOnClickedItem callback. setTargetSetting reads rows 0
 * and 1 of the shown list, so setData must come first.
 */
package com.torraro.retail.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.torraro.retail.models.getTargetSettingModel.GetTargetSettingResponse;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.view.CustomPerformanceItem;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RVAdapterPerformance extends RecyclerView.Adapter< RecyclerView.ViewHolder> {

    private final MainActivity mActivity;
    /**
     * Rows currently shown. getItemCount, getItemViewType and every show method index into this
     * list, and it is normally cleared and refilled in place rather than replaced.
     */
    private      List<GraphDataModel> graphDataModels;
    /**
     * Activity-tab rows as last passed to setData. onTvActivityClicked copies them back into the
     * shown list, and showAchievement scans them for the achievement flag.
     */
    private List<GraphDataModel>                    graphDataModelsPer;
    /**
     * Achievement-tab rows rebuilt by setTargetSetting, in order: header, option, a title row,
     * then one data row per target entry. search filters from this list, so the full set survives
     * a narrowing query.
     */
    private List<GraphDataModel>                    graphDataModelsTarget;
    /**
     * True while the activity tab is active. It starts true, is flipped by the two tab clicks, and
     * decides whether setData or setTargetSetting replaces the shown rows.
     */
    private boolean                                 isShowActivity;
    /**
     * Remembers whether the search box was opened, so a rebind of the option row restores the same
     * state.
     */
    private boolean                                 isShowingSearchBox;
    /**
     * Tag of the selected category chip, or null for none. It must equal one of the tag strings
     * given to addCategoryItem for a chip to be drawn as selected.
     */
    private String                                  chosenTag;
    /**
     * Keys for the header summary cells. A size of exactly one also turns on the two side views
     * around the strip.
     */
    public  List<String>                            performanceTitles = new ArrayList<>();
    /**
     * Column keys for the activity title and data rows. Both rows walk it in the same order, so
     * each label sits above its value.
     */
    public  List<String>                            activityTitles    = new ArrayList<>();
    /**
     * Column keys for the achievement title and data rows. setTargetSetting replaces it with the
     * response's achievementItems, which may be null.
     */
    private List<String>                            achievementTitles = new ArrayList<>();
    /**
     * When non-empty, the header, activity title and activity data rows switch to the layout
     * driven by topTitles and contentData instead of the key lists.
     */
    public  List<PerformanceTopItem>                topTitles         = new ArrayList<>();
    /**
     * Choices offered in the header's activity filter dialog. Each entry's value is what is
     * displayed, and its key is what goes to the callback.
     */
    public  List<PerformanceActivityModel>          mActivityFilters  = new ArrayList<>();
    /**
     * Member whose calendar the calendar icon opens. Null means the userid stored in preferences
     * is used.
     */
    public  String                                  memberid;
    public  boolean                                 isShowCalendarIcon;
    /**
     * Supplies the column headers that showActivityHeader uses when topTitles is non-empty.
     */
    public  PerformanceContentItem                  contentData;
    /**
     * Last target-setting JSON, kept so that switching to the achievement tab or clearing a search
     * can rebuild the achievement rows.
     */
    private JSONObject targetSetting;
    private FilterOnClickedItem mFilterOnClickedItem;
    /**
     * Filter value shown in the header. If it is empty on a bind, it is filled with the first
     * filter's value.
     */
    private String              mSelectedActivity;
    /**
     * Decides whether the edit-duration label appears and which EventBus target event
     * filterCategory posts.
     */
    private final AppConstant.CurrentFragment currentFragment;

    /**
     * All three lists start empty and the activity tab is active, so nothing is shown until
     * setData supplies rows.
     */
    public RVAdapterPerformance(MainActivity         activity,
                                AppConstant.CurrentFragment currentFragment,
                                FilterOnClickedItem filterOnClickedItem) {
        mActivity = activity;
        graphDataModels = new ArrayList<>();
        graphDataModelsPer = new ArrayList<>();
        graphDataModelsTarget = new ArrayList<>();
        isShowActivity = true;
        this.currentFragment = currentFragment;
        mFilterOnClickedItem = filterOnClickedItem;
    }

    public AppConstant.CurrentFragment getCurrentFragment() {
        return currentFragment;
    }

    /**
     * Maps each view type to its layout and holder. Any value that matches none of the listed
     * types falls through to an activity data row.
     */
    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == AppConstant.VIEW_TYPE_PERFORMANCE) {
            // Performance header
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_user_1, parent, false);
            return new PerformanceViewHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_OPTION) {
            // Activity / achievement option
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_option_user, parent, false);
            return new OptionViewHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_TARGET_SETTING_TITLE) {
            // Target title
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_target_setting_title_1, parent, false);
            return new AchievementTitleViewHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_TARGET_SETTING_DATA) {
            // Target data
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.card_view_statistic_chart_detail_v2, parent, false);
            return new AchievementDataHolder(view);
        } else if (viewType == AppConstant.VIEW_TYPE_TITLE) {
            // Activity title
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_title_user_1, parent, false);
            return new ActivityTitleViewHolder(view);
        } else {
            final View view = LayoutInflater.from(mActivity).inflate(R.layout.item_performance_data_user_1, parent, false);
            return new DataViewHolder(view);
        }
    }

    /**
     * Dispatches on the holder's class rather than the view type, so the fill method always
     * matches the inflated layout. Only the header, activity data and achievement data rows need
     * the position, to read their own GraphDataModel.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PerformanceViewHolder) {
            showPerformance((PerformanceViewHolder) holder,position);

        } else if(holder instanceof OptionViewHolder) {
            showOption((OptionViewHolder) holder);

        } else if(holder instanceof ActivityTitleViewHolder) {
            showActivityTitle((ActivityTitleViewHolder) holder);

        }  else if(holder instanceof DataViewHolder) {
            showActivityData((DataViewHolder) holder,position);

        }  else if(holder instanceof AchievementTitleViewHolder) {
            showAchievementTitle((AchievementTitleViewHolder) holder);

        }  else if(holder instanceof AchievementDataHolder) {

            showAchievementData((AchievementDataHolder) holder,position);
        }
    }

    /**
     * Fills the header row in this order: edit-duration label, side views, summary cells, activity
     * filter, avatar, calendar icon and name. The data comes from graphDataModels at position plus
     * the adapter's title lists.
     */
    private void showPerformance(PerformanceViewHolder holder ,int position) {
        if (currentFragment == AppConstant.CurrentFragment.CUSTOM) {
            holder.tv_edit_duration.setVisibility(View.VISIBLE);
            // The label only requests the duration dialog by posting an EventBus event, with
            // isManager set to false.
            holder.tv_edit_duration.setOnClickListener(v -> {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.OPEN_EDIT_DURATION_DIALOG_FRAGMENT;
                messageEvent.isManager = false;
                EventBus.getDefault().post(messageEvent);
            });
        } else {
            holder.tv_edit_duration.setVisibility(View.GONE);
        }
        // With exactly one title both side views are shown; with zero or several they are removed
        // from the layout.
        if (performanceTitles.size() == 1) {
            holder.rl_margin_left.setVisibility(View.VISIBLE);
            holder.rl_margin_right.setVisibility(View.VISIBLE);
        } else {
            holder.rl_margin_left.setVisibility(View.GONE);
            holder.rl_margin_right.setVisibility(View.GONE);
        }
        // With no topTitles the cells come from the performanceTitles keys; otherwise each
        // topTitles entry supplies its own name and value.
        if (topTitles.isEmpty()) {
            showTotalData(holder, position);
        } else {
            showHeaderForMasan(holder);
        }
        if (mActivityFilters != null && !mActivityFilters.isEmpty()) {
            holder.cl_performance_layout.setVisibility(View.VISIBLE);
            // Defaults the shown filter to the first entry. For example, filters [Visit, Order]
            // with nothing selected show Visit.
            if (TextUtils.isEmpty(mSelectedActivity)) {
                mSelectedActivity = mActivityFilters.get(0).getValue();
            }
            holder.tv_title_filter.setText(mSelectedActivity);
            holder.cl_performance_layout.setOnClickListener(view -> {
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                TextView title = new TextView(mActivity);
                title.setText(R.string.key_select_activity);
                title.setBackgroundColor(Color.WHITE);
                title.setPadding(10, 10, 10, 10);
                title.setGravity(Gravity.CENTER);
                title.setTextColor(Color.DKGRAY);
                title.setTextSize(20);
                builder.setCustomTitle(title);
                // The labels are rebuilt on every click, so they reflect the current
                // mActivityFilters. The loop also finds the index to preselect, which stays 0 when
                // no value matches mSelectedActivity.
                String[] array = new String[mActivityFilters.size()];
                int default_value = 0;
                for (int i = 0; i < mActivityFilters.size(); i++) {
                    array[i] = mActivityFilters.get(i).getValue();
                    if (!TextUtils.isEmpty(mSelectedActivity) && mSelectedActivity.equals(array[i])) {
                        default_value = i;
                    }
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_single_choice, array);
                // Picking an entry closes the dialog, updates the label and mSelectedActivity,
                // then passes that entry's key, not its value, to the callback if one was
                // supplied.
                builder.setSingleChoiceItems(arrayAdapter, default_value, (dialog, which) -> {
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
        // Only a non-null avatar URL is loaded. It is trimmed first, and a failed load shows the
        // default circle avatar.
        if (graphDataModels.get(position).avatar != null) {
            Glide.with(mActivity)
                    .load(graphDataModels.get(position).avatar.trim())
                    .fitCenter()
                    .error(R.drawable.person_ava_circle)
                    .into(holder.iv_avatar);
        }

        // The calendar icon shows when the stored attendance_enable is "1", and a missing key
        // counts as "1".
        String attendance_enable = AppHelper.sp.getString("attendance_enable", "1");
        if (attendance_enable.equals("1")) {
            holder.iv_calendar.setVisibility(View.VISIBLE);
            // A tap sends a broadcast with the action "commentIntentFilter" and
            // isFromCalendarClicked set to true.
            holder.iv_calendar.setOnClickListener(view -> {
                Intent intent = new Intent("commentIntentFilter");
                intent.putExtra("isFromCalendarClicked",true);
                // The chosen member id is written both to the Intent extra and to
                // DataSingletonHelper.member_id before sending. A null memberid falls back to the
                // stored userid, or to an empty string if that is missing.
                if (memberid == null) {
                    intent.putExtra("memberid", AppHelper.sp.getString("userid", ""));
                    DataSingletonHelper.getInstance().member_id = AppHelper.sp.getString("userid", "");

                } else {
                    intent.putExtra("memberid", memberid);
                    DataSingletonHelper.getInstance().member_id = memberid;
                }

                mActivity.sendBroadcast(intent);

            });
        } else {
            holder.iv_calendar.setVisibility(View.GONE);
        }
        holder.tv_user_name.setText(graphDataModels.get(position).name);
    }

    /**
     * Styles the option row for the current tab. The active tab label is orange, and only the
     * achievement tab shows the search icon, the search box in its remembered state and the
     * category chips.
     */
    private void showOption(OptionViewHolder holder) {
        // The achievement tab label appears only if some activity row has achievement_status "1".
        if (showAchievement()) {
            holder.tv_achievement.setVisibility(View.VISIBLE);
        } else {
            holder.tv_achievement.setVisibility(View.GONE);
        }

        if (isShowActivity) {
            holder.tv_activity.setTextColor(mActivity.getResources().getColor(R.color.orange_graph));
            holder.tv_achievement.setTextColor(mActivity.getResources().getColor(R.color.colorTitleCarView));
            holder.iv_search.setVisibility(View.GONE);
            holder.sv_search_box.setVisibility(View.GONE);
            holder.ll_catergories.setVisibility(View.GONE);
        } else {
            holder.iv_search.setVisibility(View.VISIBLE);
            if (isShowingSearchBox) {
                holder.sv_search_box.setVisibility(View.VISIBLE);
            } else {
                holder.sv_search_box.setVisibility(View.GONE);
            }
            holder.tv_activity.setTextColor(mActivity.getResources().getColor(R.color.colorTitleCarView));
            holder.tv_achievement.setTextColor(mActivity.getResources().getColor(R.color.orange_graph));
            // Chips are rebuilt on every bind. Removing the old children first keeps them from
            // piling up on a reused row.
            holder.ll_catergories.removeAllViews();
            holder.ll_catergories.setVisibility(View.VISIBLE);
            addCategoryOption(holder);
        }

        // Listeners are set again on each bind, so the search toggle acts on this holder's views.
        holder.tv_activity.setOnClickListener(view -> onTvActivityClicked());

        holder.tv_achievement.setOnClickListener(view -> onTvAchievementClicked());

        holder.iv_search.setOnClickListener(view -> onIvSearch(holder));

        // Only submitting filters the rows; text changes return false and do nothing here.
        // Returning false from submit leaves the SearchView's own submit handling in place.
        holder.sv_search_box.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                search(s);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    /**
     * Narrows the achievement rows to those whose name contains the query, ignoring case, and
     * always keeps the header, option and title rows. On the activity tab it does nothing.
     */
    private void search(String s) {
        // An empty or all-space query first rebuilds the full achievement list from targetSetting.
        // The filter below still runs afterwards.
        if ((s != null)
                && (s.trim().length() == 0)
                && !isShowActivity) {
            // Trường hợp xoá nội dung tìm kiếm
            onTvAchievementClicked();
        }

        /*
            Trường hợp có input data để tìm kiếm --> tìm kiếm trogn graphDataModelsTarget
            => Add các item có name chứa chuỗi tìm kiếm
            => clear graphDataModels rồi addAll vào graphDataModels list result.
            => notifyDataSetChanged
         */
        List<GraphDataModel> searchResult = new ArrayList<>();
        // Reads from graphDataModelsTarget, never from the shown list, so each query starts from
        // all rows. For example, the query "abc" keeps a data row named "ABC Store", because both
        // sides are lowercased, and drops "Store B".
        if (!isShowActivity
                && (graphDataModelsTarget != null)) {
            for (int idx = 0; idx < graphDataModelsTarget.size(); idx++) {

                if (graphDataModelsTarget.get(idx).viewType != AppConstant.VIEW_TYPE_TARGET_SETTING_DATA) {
                    // Các item TITLE, OPTION --> Add vô kqua search
                    searchResult.add(graphDataModelsTarget.get(idx));
                } else {
                    // An empty query matches no data row, so only the non-data rows remain. A row
                    // with a null name is never matched.
                    if ((graphDataModelsTarget.get(idx).name != null)
                            && !TextUtils.isEmpty(s)
                            && graphDataModelsTarget.get(idx).name.toLowerCase().contains(s.toLowerCase())) {
                        // Item Target data --> chỉ search trong TARGET DATA
                        searchResult.add(graphDataModelsTarget.get(idx));
                    }
                }
            }

            // The shown list is cleared and refilled in place, then the whole list is redrawn.
            graphDataModels.clear();
            graphDataModels.addAll(searchResult);
            notifyDataSetChanged();
        }

    }

    /**
     * Adds one chip for each enabled flag on the option row (index 1 of graphDataModelsTarget), in
     * the fixed order category, brand, product, area, store, with contentInt 1 to 5. get(1) throws
     * unless at least two rows exist; setTargetSetting adds the header and option rows first.
     */
    private void addCategoryOption(OptionViewHolder holder) {
        if (graphDataModelsTarget.get(1) != null) {
            // A flag must equal AppConstant.ENABLE_INT to add its chip, and a null flag hides it.
            // The tag strings passed here must match those that setTargetSetting assigns to
            // chosenTag, or the preselected chip will not be highlighted.
            if ((graphDataModelsTarget.get(1).showCategory != null)
                    && graphDataModelsTarget.get(1).showCategory.equals(AppConstant.ENABLE_INT)) {
                // Show category
                addCategoryItem(holder,
                        "com.torraro.retail.constants.AchievementCategory.CATEGORY",
                        mActivity.getString(R.string.key_category),
                        1);
            }

            if ((graphDataModelsTarget.get(1).showBrand != null)
                    && graphDataModelsTarget.get(1).showBrand.equals(AppConstant.ENABLE_INT)) {
                // Show brand
                addCategoryItem(holder,
                        "com.torraro.retail.constants.AchievementCategory.BRAND",
                        mActivity.getString(R.string.key_brand),
                        2);
            }

            if ((graphDataModelsTarget.get(1).showProduct != null)
                    && graphDataModelsTarget.get(1).showProduct.equals(AppConstant.ENABLE_INT)) {
                // Show product
                addCategoryItem(holder,
                        "com.torraro.retail.constants.AchievementCategory.PRODUCT",
                        mActivity.getString(R.string.key_product),
                        3);
            }

            if ((graphDataModelsTarget.get(1).showArea != null)
                    && graphDataModelsTarget.get(1).showArea.equals(AppConstant.ENABLE_INT)) {
                // Show area
                addCategoryItem(holder,
                        "com.torraro.retail.constants.AchievementCategory.AREA",
                        mActivity.getString(R.string.key_area),
                        4);
            }

            if ((graphDataModelsTarget.get(1).showStore != null)
                    && graphDataModelsTarget.get(1).showStore.equals(AppConstant.ENABLE_INT)) {
                // Show store
                addCategoryItem(holder,
                        "com.torraro.retail.constants.AchievementCategory.STORE",
                        mActivity.getString(R.string.key_store),
                        5);
            }
        }
    }

    /**
     * Creates one chip in ll_catergories. Its tag identifies it in clicks and restyling, and
     * contentInt is the value a click sends to filterCategory.
     */
    private void addCategoryItem(OptionViewHolder holder,
                                 String tag,
                                 String tagContent,
                                 int contentInt) {
        TextView tvCategory = new TextView(mActivity);
        // Every chip gets weight 1, so the chips share the strip equally.
        LinearLayout.LayoutParams tvCategoryLp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tvCategoryLp.weight = 1;
        tvCategory.setLayoutParams(tvCategoryLp);
        tvCategory.setLines(1);
        tvCategory.setMaxLines(1);
        tvCategory.setEllipsize(TextUtils.TruncateAt.END);
        tvCategory.setPadding(5, 5, 5, 5);
        tvCategory.setText(tagContent);
        tvCategory.setTextColor(mActivity.getResources().getColor(R.color.orange));
        tvCategory.setGravity(Gravity.CENTER);
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, mActivity.getResources().getDimension(R.dimen.sp_12));
        tvCategory.setTypeface(tvCategory.getTypeface(), Typeface.BOLD);
        // A chip whose tag equals chosenTag starts filled orange with white text; any other chip
        // is plain orange text.
        if ((tag != null)
                && tag.equals(chosenTag)) {
            tvCategory.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_no_border_orange_filled_rounded_corner));
            tvCategory.setTextColor(mActivity.getResources().getColor(R.color.white));
        } else {
            tvCategory.setBackground(null);
            tvCategory.setTextColor(mActivity.getResources().getColor(R.color.orange));
        }
        tvCategory.setTag(tag);
        // The tag is read back from the clicked view, so one listener body serves every chip.
        tvCategory.setOnClickListener(view -> {
            TextView v = (TextView) view;
            String tagClicked = (String) v.getTag();

            // Tapping the selected chip clears the selection and requests the unfiltered target
            // (0). Tapping another chip selects it and requests its category; for example, Brand
            // sends 2.
            if ((chosenTag != null)
                    && chosenTag.equals(tagClicked)) {
                // Clicked tag is already chosen --> deselect it
                chosenTag = null;
                filterCategory(0);
            } else {
                chosenTag = tagClicked;
                v.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_no_border_orange_filled_rounded_corner));
                v.setTextColor(mActivity.getResources().getColor(R.color.white));
                filterCategory(contentInt);
            }

            // Every chip whose tag differs from chosenTag is then reset to plain, so only the
            // newly chosen chip stays filled. After a deselect chosenTag is null, so all chips are
            // reset.
            for (int idx = 0; idx < holder.ll_catergories.getChildCount(); idx++) {
                if (holder.ll_catergories.getChildAt(idx) instanceof TextView) {
                    TextView tv = (TextView) holder.ll_catergories.getChildAt(idx);
                    String tagStr = (String) tv.getTag();

                    if ((chosenTag != null)
                            && chosenTag.equals(tagStr)) {
                        Log.d("RVAdapterPerformance", "chosenTag: " + chosenTag);
                    } else {
                        tv.setBackground(null);
                        tv.setTextColor(mActivity.getResources().getColor(R.color.orange));
                    }
                }
            }
        });
        holder.ll_catergories.addView(tvCategory);
    }

    /**
     * Toggles the search box. Hiding is immediate; showing runs a translationY(0) animation and
     * makes the box visible when it ends. isShowingSearchBox follows each change, so showOption
     * restores the same state.
     */
    private void onIvSearch(OptionViewHolder holder) {
        if (holder.sv_search_box.getVisibility() == View.VISIBLE) {
            isShowingSearchBox = false;
            holder.sv_search_box.setVisibility(View.GONE);
        } else {
            isShowingSearchBox = true;
            holder.sv_search_box.animate()
                    .translationY(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.sv_search_box.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Switches to the achievement tab and rebuilds its rows from the stored JSON. setTargetSetting
     * swaps them into view because isShowActivity is already false. Any exception during the
     * rebuild is caught, and the flag stays false.
     */
    private void onTvAchievementClicked() {
        try {
            isShowActivity = false;
            setTargetSetting(targetSetting);
        } catch (Exception e) {

        }
    }

    /**
     * Switches back to the activity tab by copying the saved activity rows into the shown list.
     */
    private void onTvActivityClicked() {
        isShowActivity = true;

        graphDataModels.clear();
        graphDataModels.addAll(graphDataModelsPer);

        notifyDataSetChanged();
    }

    /**
     * Posts a target-request event chosen by currentFragment, carrying contentInt: 0 for no
     * category, 1 to 5 in the chip order of addCategoryOption.
     */
    private void filterCategory(int contentInt) {
        MessageEvent messageEvent = new MessageEvent();
        // For a fragment other than TODAY, MONTH or CUSTOM, messageEventEnum keeps whatever value
        // MessageEvent starts with.
        switch (currentFragment) {
            case TODAY:
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.GET_TODAY_FRAGMENT_TARGET;
                break;
            case MONTH:
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.GET_MONTH_FRAGMENT_TARGET;
                break;
            case CUSTOM:
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.GET_CUSTOM_FRAGMENT_TARGET;
                break;

            default:
                break;
        }
        messageEvent.contentInt = contentInt;
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * Builds one achievement data row: a name cell of weight 3, then one cell of weight 4 per
     * achievementTitles key in order. This matches showAchievementTitle, so each value lines up
     * under its label.
     */
    private void showAchievementData(AchievementDataHolder holder, int position) {
        try {
            if (achievementTitles != null) {
                // Old cells are removed first, because the holder may be reused for another row.
                holder.ll_data.removeAllViews();
                TextView name = new TextView(mActivity);
                LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lnParams.weight = 3;
                name.setLayoutParams(lnParams);
                name.setPadding(5, 5, 5, 5);
                name.setText(graphDataModels.get(position).name);
                name.setGravity(Gravity.CENTER_VERTICAL);
                name.setMaxLines(3);
                name.setEllipsize(TextUtils.TruncateAt.END);
                holder.ll_data.addView(name);
                for (int i = 0; i < achievementTitles.size(); i++) {
                    TextView  data     = new TextView(mActivity);
                    LinearLayout.LayoutParams lnParamss = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lnParamss.weight = 4;
                    data.setLayoutParams(lnParamss);
                    data.setPadding(5, 5, 5, 5);
                    data.setSingleLine(true);
                    data.setEllipsize(TextUtils.TruncateAt.END);
                    if (achievementTitles.get(i) != null) {
                        // "achieve" is shown as stored, and every other key is passed through
                        // AppUtils.formatLargeNumber. An unknown or null key still adds an empty
                        // cell, which keeps the column count.
                        switch (achievementTitles.get(i)) {
                            case "achieve":
                                data.setText(graphDataModels.get(position).achieve);
                                break;
                            case "target":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).target));
                                break;
                            case "sale":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).sale));
                                break;
                            case "qty":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).qty));
                                break;
                            case "prev_sale":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).prev_sale));
                                break;
                            case "prev_qty":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).prev_qty));
                                break;
                            case "incentive":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive));
                                break;
                            case "act":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).act));
                                break;
                            case "incentive_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive_data));
                                break;
                            case "rejected_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).rejected_data));
                                break;
                            case "approved_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).approved_data));
                                break;
                            case "pending_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).pending_data));
                                break;
                        }
                    }
                    data.setGravity(Gravity.CENTER);
                    holder.ll_data.addView(data);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the achievement table header: a blank cell over the name column, then one label per
     * key, in the same order and with the same weights as showAchievementData.
     */
    private void showAchievementTitle(AchievementTitleViewHolder holder) {
        if (achievementTitles != null) {
            holder.ll_achievement_title.removeAllViews();
            TextView name = new TextView(mActivity);
            LinearLayout.LayoutParams lnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lnParams.weight = 3;
            name.setLayoutParams(lnParams);
            name.setPadding(5, 5, 5, 5);
            name.setGravity(Gravity.CENTER_VERTICAL);
            holder.ll_achievement_title.addView(name);
            for (int i = 0; i < achievementTitles.size(); i++) {
                TextView title = new TextView(mActivity);
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parameter.weight = 4;
                title.setLayoutParams(parameter);
                title.setPadding(5, 5, 5, 5);
                title.setLines(1);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                // incentive and incentive_data share one label. An unlisted key leaves its cell
                // blank but still occupies its column.
                if (achievementTitles.get(i) != null) {
                    switch (achievementTitles.get(i)) {
                        case "achieve":
                            title.setText(mActivity.getResources().getString(R.string.key_percent));
                            break;
                        case "target":
                            title.setText(mActivity.getResources().getString(R.string.key_target));
                            break;
                        case "sale":
                            title.setText(mActivity.getResources().getString(R.string.key_sales_amount));
                            break;
                        case "qty":
                            title.setText(mActivity.getResources().getString(R.string.key_sales_quantity));
                            break;
                        case "prev_qty":
                            title.setText(mActivity.getResources().getString(R.string.key_pre_month_qty));
                            break;
                        case "prev_sale":
                            title.setText(mActivity.getResources().getString(R.string.key_pre_month_amt));
                            break;
                        case "act":
                            title.setText(mActivity.getResources().getString(R.string.key_act));
                            break;
                        case "incentive":
                            title.setText(mActivity.getResources().getString(R.string.key_incentive));
                            break;
                        case "incentive_data":
                            title.setText(mActivity.getResources().getString(R.string.key_incentive));
                            break;
                        case "approved_data":
                            title.setText(mActivity.getResources().getString(R.string.key_approved));
                            break;
                        case "rejected_data":
                            title.setText(mActivity.getResources().getString(R.string.key_rejected));
                            break;
                        case "pending_data":
                            title.setText(mActivity.getResources().getString(R.string.key_pending));
                            break;
                    }
                }
                title.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                title.setGravity(Gravity.CENTER);
                holder.ll_achievement_title.addView(title);
            }
        }
    }

    /**
     * When topTitles is set, fills the row from the item's contentRecord. Otherwise it builds a
     * date cell followed by one cell per activityTitles key, all with weight 1.
     */
    private void showActivityData(DataViewHolder holder, int position) {
        try {
            // The topTitles check comes first, so a non-empty topTitles overrides activityTitles
            // even when both are set.
            if (!topTitles.isEmpty()) {
                showActivityContent(holder, graphDataModels.get(position));
            } else if (activityTitles != null) {
                holder.ll_activity_data.removeAllViews();
                TextView date = new TextView(mActivity);
                LinearLayout.LayoutParams dateParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dateParam.weight = 1;
                date.setLayoutParams(dateParam);
                date.setPadding(5, 5, 5, 5);
                date.setText(graphDataModels.get(position).date);
                holder.ll_activity_data.addView(date);
                for (int i = 0; i < activityTitles.size(); i++) {
                    TextView data = new TextView(mActivity);
                    LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    parameter.weight = 1;
                    data.setLayoutParams(parameter);
                    data.setPadding(5, 5, 5, 5);
                    if (activityTitles.get(i) != null) {
                        switch (activityTitles.get(i)) {
                            case "task":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).task));
                                break;
                            case "checkin":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).checkin));
                                break;
                            case "qty":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).qty));
                                break;
                            case "sale":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).sale));
                                break;
                            case "incentive":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive));
                                break;
                            case "incentive_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive_data));
                                break;
                            case "rejected_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).rejected_data));
                                break;
                            case "approved_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).approved_data));
                                break;
                            case "pending_data":
                                data.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).pending_data));
                                break;
                            // A work_off value other than "1" shows the work label, while "1" or
                            // null shows the off label. For example, "0" shows work.
                            case "work_off":
                                if (graphDataModels.get(position).work_off != null
                                        && !graphDataModels.get(position).work_off.equals("1")) {
                                    data.setText(mActivity.getResources().getString(R.string.key_work));
                                } else {
                                    data.setText(mActivity.getResources().getString(R.string.key_off));
                                }
                                break;
                        }
                    }
                    data.setGravity(Gravity.CENTER);
                    holder.ll_activity_data.addView(data);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Mirrors showActivityData. With topTitles set, the headers come from contentData; otherwise a
     * blank cell over the date column precedes one label per activityTitles key.
     */
    private void showActivityTitle(ActivityTitleViewHolder holder) {
        if (!topTitles.isEmpty()) {
            showActivityHeader(holder);
        } else if (activityTitles != null) {
            holder.ll_activity_title.removeAllViews();
            TextView time = new TextView(mActivity);
            LinearLayout.LayoutParams timeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            timeParams.weight = 1;
            time.setLayoutParams(timeParams);
            time.setPadding(5, 5, 5, 5);
            time.setGravity(Gravity.CENTER_VERTICAL);
            holder.ll_activity_title.addView(time);
            for (int i = 0; i < activityTitles.size(); i++) {
                TextView title = new TextView(mActivity);
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parameter.weight = 1;
                title.setLayoutParams(parameter);
                title.setLines(1);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setPadding(5, 5, 5, 5);
                if (activityTitles.get(i) != null) {
                    switch (activityTitles.get(i)) {
                        case "task":
                            title.setText(mActivity.getResources().getString(R.string.key_task));
                            break;
                        case "checkin":
                            title.setText(mActivity.getResources().getString(R.string.key_checkin));
                            break;
                        case "qty":
                            title.setText(mActivity.getResources().getString(R.string.key_sales_quantity));
                            break;
                        case "sale":
                            title.setText(mActivity.getResources().getString(R.string.key_sales_amount));
                            break;
                        case "incentive":
                            title.setText(mActivity.getResources().getString(R.string.key_incentive));
                            break;
                        case "incentive_data":
                            title.setText(mActivity.getResources().getString(R.string.key_incentive));
                            break;
                        case "rejected_data":
                            title.setText(mActivity.getResources().getString(R.string.key_rejected));
                            break;
                        case "approved_data":
                            title.setText(mActivity.getResources().getString(R.string.key_approved));
                            break;
                        case "pending_data":
                            title.setText(mActivity.getResources().getString(R.string.key_pending));
                            break;
                        case "work_off":
                            title.setText(mActivity.getResources().getString(R.string.key_work_off));
                            break;
                    }
                }
                title.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                title.setGravity(Gravity.CENTER);
                holder.ll_activity_title.addView(title);
            }
        }
    }

    /**
     * Fills the header strip with one CustomPerformanceItem per performanceTitles key. Each item
     * shows a label, this row's matching value formatted by AppUtils.formatLargeNumber, and an
     * icon loaded with Glide. An unknown key adds an empty item.
     */
    private void showTotalData(PerformanceViewHolder holder, int position) {
        try {
            if (performanceTitles != null) {
                holder.ll_performance.removeAllViews();
                for (int i = 0; i < performanceTitles.size(); i++) {
                    CustomPerformanceItem customPerformanceItem = new CustomPerformanceItem(mActivity);
                    LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    parameter.weight = 1;
                    customPerformanceItem.getView().setLayoutParams(parameter);
                    customPerformanceItem.getView().setPadding(5, 5, 5, 5);
                    if (performanceTitles.get(i) != null) {
                        switch (performanceTitles.get(i)) {
                            case "task":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_task));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).task));
                                Glide.with(mActivity)
                                        .load(R.drawable.icon_task_done)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "checkin":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_checkin));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).checkin));
                                Glide.with(mActivity)
                                        .load(R.drawable.icon_location)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "qty":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_quality));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).qty));
                                Glide.with(mActivity)
                                        .load(R.drawable.icon_card)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "sale":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_sales));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).sale));
                                Glide.with(mActivity)
                                        .load(R.drawable.sales_quantity_icon)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "incentive":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_incentive));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive));
                                Glide.with(mActivity)
                                        .load(R.drawable.icon_cash)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "incentive_data":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_incentive));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).incentive_data));
                                Glide.with(mActivity)
                                        .load(R.drawable.icon_cash)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "approved_data":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_approved));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).approved_data));
                                Glide.with(mActivity)
                                        .load(R.drawable.ic_approved)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "rejected_data":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_rejected));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).rejected_data));
                                Glide.with(mActivity)
                                        .load(R.drawable.ic_rejected)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                            case "pending_data":
                                customPerformanceItem.tv_title.setText(mActivity.getResources().getString(R.string.key_pending));
                                customPerformanceItem.tv_performance_number.setText(AppUtils.formatLargeNumber(graphDataModels.get(position).pending_data));
                                Glide.with(mActivity)
                                        .load(R.drawable.ic_pending)
                                        .into(customPerformanceItem.iv_icon);
                                break;
                        }
                    }
                    holder.ll_performance.addView(customPerformanceItem.getView());
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Lays the topTitles entries out as joined outlined boxes, with icons hidden and titles
     * orange.
     */
    private void showHeaderForMasan(PerformanceViewHolder holder) {
        try {
            holder.ll_performance.removeAllViews();
            holder.ll_performance.setPadding(10, 5, 10, 5);
            for (int i = 0; i < topTitles.size(); i++) {
                CustomPerformanceItem customPerformanceItem = new CustomPerformanceItem(mActivity);
                customPerformanceItem.iv_icon.setVisibility(View.GONE);
                customPerformanceItem.tv_title.setTextColor(ContextCompat.getColor(customPerformanceItem.tv_title.getContext(), R.color.colorOrange));
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each box is one third of the screen width minus a small margin, so three fit
                // across the row.
                parameter.width = AppUtils.getScreenWidthPixels() / 3 - (int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.default_margin_small);
                if (topTitles.get(i) != null) {
                    customPerformanceItem.tv_title.setText(topTitles.get(i).getName());
                    customPerformanceItem.tv_performance_number.setText(topTitles.get(i).getValue());
                }
                // The first box is rounded on the left, the last on the right, and the middle ones
                // are square. Boxes after the first get a negative left margin equal to the
                // outline width, so neighbouring outlines overlap. For four titles the shapes are
                // left, square, square, right.
                if (i == 0) {
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_left_rounded_yellow));
                } else if (i == (topTitles.size() - 1)) {
                    parameter.leftMargin = -(int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.bg_outline_width);
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_right_rounded_yellow));
                } else {
                    parameter.leftMargin = -(int) customPerformanceItem.getContext().getResources().getDimension(R.dimen.bg_outline_width);
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_unrounded_yellow));
                }
                // A single title overrides the left-rounded choice above with a fully rounded box.
                if (topTitles.size() == 1) {
                    customPerformanceItem.rl_item.setBackground(ContextCompat.getDrawable(customPerformanceItem.getView().getContext(), R.drawable.bg_outline_rounded_yellow));
                }
                customPerformanceItem.getView().setLayoutParams(parameter);
                holder.ll_performance.addView(customPerformanceItem.getView());
            }
        } catch (Exception e) {

        }
    }

    /**
     * The row type is stored on each model. setTargetSetting sets it on the title and data rows it
     * creates, while rows from setData carry their own.
     */
    @Override
    public int getItemViewType(int position) {
        if (graphDataModels != null) {
            return graphDataModels.get(position).viewType;
        }
        return 0;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        return graphDataModels != null ? graphDataModels.size() : 0;
    }

    /**
     * Header row holder. ButterKnife.bind fills the annotated fields from itemView through
     * RVAdapterPerformance$PerformanceViewHolder_ViewBinding, which is why the fields are not
     * private.
     */
    class PerformanceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_margin_left)
         RelativeLayout    rl_margin_left;
        @BindView(R.id.ll_performance)
         LinearLayout      ll_performance;
        @BindView(R.id.rl_margin_right)
         RelativeLayout    rl_margin_right;
        @BindView(R.id.tv_user_name)
         TextView          tv_user_name;
        @BindView(R.id.tv_edit_duration)
         TextView          tv_edit_duration;
        @BindView(R.id.iv_avatar)
         CircleImageView   iv_avatar;
        @BindView(R.id.iv_calendar)
         ImageView         iv_calendar;
        @BindView(R.id.cl_performance_layout)
         ConstraintLayout cl_performance_layout;
        @BindView(R.id.tv_title_filter)
         TextView         tv_title_filter;

        PerformanceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the tab and search row. Its five fields are filled by ButterKnife.bind in the
     * constructor.
     */
    class OptionViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_activity)
         TextView   tv_activity;
        @BindView(R.id.ll_catergories)
         LinearLayout ll_catergories;
        @BindView(R.id.sv_search_box)
         SearchView sv_search_box;
        @BindView(R.id.iv_search)
         ImageView  iv_search;
        @BindView(R.id.tv_achievement)
         TextView   tv_achievement;

        OptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the strip that showAchievementTitle fills with column labels.
     */
    public class AchievementTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_achievement_title)
        public LinearLayout ll_achievement_title;

        AchievementTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the strip that showAchievementData fills with one target row's values.
     */
    public class AchievementDataHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_data)
        public LinearLayout ll_data;

        AchievementDataHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the strip that receives the activity table's column labels.
     */
    public class ActivityTitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_activity_title)
        public LinearLayout ll_activity_title;

        ActivityTitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the strip that receives one activity row's cells.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_activity_data)
         LinearLayout ll_activity_data;

        DataViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Rebuilds graphDataModelsTarget from a target-setting JSON object. Rows 0 and 1 of the shown
     * list are reused as header and option, a new title row follows, and each entry of
     * response.data becomes a data row. It throws if the shown list has fewer than two rows.
     */
    public void setTargetSetting(JSONObject data) {
        targetSetting = data;
        if (graphDataModelsTarget == null) {
            graphDataModelsTarget = new ArrayList<GraphDataModel>();
        } else {
            graphDataModelsTarget.clear();
        }
        // The JSON is reparsed with Gson on every call, including each switch to the achievement
        // tab and each blank search.
        Gson gson = new Gson();
        // Add header
        graphDataModelsTarget.add(graphDataModels.get(0));

        // Option
        graphDataModelsTarget.add(graphDataModels.get(1));

        // Add header of information
        GraphDataModel header = new GraphDataModel();
        // The title row carries only its view type; showAchievementTitle builds its labels from
        // achievementTitles.
        header.viewType = AppConstant.VIEW_TYPE_TARGET_SETTING_TITLE;
        graphDataModelsTarget.add(header);

        if (data != null) {
            GetTargetSettingResponse response = gson.fromJson(data.toString(), GetTargetSettingResponse.class);
            // The show flags are copied onto the option row. That row object is also held in the
            // other lists, because only references were copied, so the flags appear there too.
            if (response != null) {
                // Add information to the OPTION item
                graphDataModelsTarget.get(1).showArea = response.showArea;
                graphDataModelsTarget.get(1).showBrand = response.showBrand;
                graphDataModelsTarget.get(1).showCategory = response.showCategory;
                graphDataModelsTarget.get(1).showProduct = response.showProduct;
                graphDataModelsTarget.get(1).showStore = response.showStore;

                if ((response.data != null)
                        && (response.data.size() > 0)) {
                    // The first data entry's type preselects the matching chip; for example,
                    // "Brand" sets chosenTag to the brand tag. Any other type leaves chosenTag
                    // unchanged.
                    graphDataModelsTarget.get(1).type = response.data.get(0).type;

                    if (graphDataModelsTarget.get(1).type != null) {
                        switch (graphDataModelsTarget.get(1).type) {
                            case "Brand":
                                chosenTag = "com.torraro.retail.constants.AchievementCategory.BRAND";
                                break;
                            case "Product":
                                chosenTag = "com.torraro.retail.constants.AchievementCategory.PRODUCT";
                                break;
                            case "Area":
                                chosenTag = "com.torraro.retail.constants.AchievementCategory.AREA";
                                break;
                            case "Store":
                                chosenTag = "com.torraro.retail.constants.AchievementCategory.STORE";
                                break;
                            case "Category":
                                chosenTag = "com.torraro.retail.constants.AchievementCategory.CATEGORY";
                                break;

                            default:
                                break;
                        }
                    }

                    // data
                    for (int idx = 0; idx < response.data.size(); idx++) {
                        // Response rows are given the target data type, so getItemViewType creates
                        // an AchievementDataHolder for them.
                        GraphDataModel model = response.data.get(idx);
                        model.viewType = AppConstant.VIEW_TYPE_TARGET_SETTING_DATA;
                        graphDataModelsTarget.add(model);
                    }
                }

                // Replaced whenever the response parses, even without data rows, and it may become
                // null.
                achievementTitles = response.achievementItems;
            }
        } else {
            // With no JSON, the achievement list holds only the header, option and title rows, and
            // an unfiltered target reload is requested.
            filterCategory(0);
        }

        // The rows are swapped into view only on the achievement tab; on the activity tab the list
        // is kept for later.
        if (!isShowActivity) {
            graphDataModels.clear();
            graphDataModels.addAll(graphDataModelsTarget);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns true as soon as any activity row has achievement_status "1", and false for an empty
     * or null list.
     */
    private boolean showAchievement() {
        if (graphDataModelsPer != null) {
            for (int i = 0; i < graphDataModelsPer.size(); i++) {
                if (graphDataModelsPer.get(i).achievement_status != null
                        && graphDataModelsPer.get(i).achievement_status.equals("1")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores a new activity list; null input is ignored.
     */
    public void setData(List<GraphDataModel> data) {
        if (data != null) {
            if (graphDataModelsPer != null) {
                graphDataModelsPer.clear();
            } else {
                graphDataModelsPer = new ArrayList<GraphDataModel>();
            }

            graphDataModelsPer.addAll(data);

            // The shown rows change only on the activity tab, so new activity data does not
            // replace an open achievement view.
            if (isShowActivity) {

                if (graphDataModels != null) {
                    graphDataModels.clear();
                }  else {
                    graphDataModels = new ArrayList<GraphDataModel>();
                }

                graphDataModels.addAll(data);
            }

            // The adapter is notified either way, which also rebinds the option row's achievement
            // tab visibility.
            notifyDataSetChanged();
        }
    }

    /**
     * Builds one equal-weight label per contentData header. The old cells are removed even when
     * there is no header, which leaves the row empty.
     */
    private void showActivityHeader(ActivityTitleViewHolder holder) {
        holder.ll_activity_title.removeAllViews();
        if (contentData != null && contentData.getHeader() != null && !contentData.getHeader().isEmpty()) {
            for (int i = 0; i < contentData.getHeader().size(); i++) {
                TextView title = new TextView(mActivity);
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parameter.weight = 1;
                title.setLayoutParams(parameter);
                title.setLines(1);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setPadding(5, 5, 5, 5);
                title.setText((CharSequence) contentData.getHeader().get(i));
                title.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryDark));
                title.setGravity(Gravity.CENTER);
                holder.ll_activity_title.addView(title);
            }
        }
    }

    /**
     * Adds one equal-weight cell per contentRecord string, so the columns line up with
     * showActivityHeader when the record and the header have the same length.
     */
    private void showActivityContent(DataViewHolder holder, GraphDataModel item) {
        holder.ll_activity_data.removeAllViews();
        if (item.contentRecord != null && !item.contentRecord.isEmpty()) {
            for (String content : item.contentRecord) {
                TextView data = new TextView(mActivity);
                LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parameter.weight = 1;
                data.setLayoutParams(parameter);
                data.setPadding(5, 5, 5, 5);
                data.setText(content);
                data.setGravity(Gravity.CENTER);
                holder.ll_activity_data.addView(data);
            }
        }
    }

    /**
     * Sets the filter label shown in the header and preselected in the dialog; it appears on the
     * next bind of the header row.
     */
    public void setSelectedActivity(String selectedActivity) {
        mSelectedActivity = selectedActivity;
    }

    /**
     * Receives the key of the activity chosen in the header's filter dialog.
     */
    public interface FilterOnClickedItem {
        void onClickedItem(String keyActivity);
    }
}
