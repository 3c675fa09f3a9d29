/*
 * Shows a paged team timeline in a RecyclerView, lets the user filter it by order status and date,
 * select entries, and post a status change for them to the server. getListLocation fetches one
 * page by offset and limit, and showListLocation parses the reply, then either replaces the
 * adapter data (page 0) or appends to it, rebuilding the status filter and action buttons on page
 * 0. The fields offSet, isAllItemRequested, getListLocationCounter and listIdStatus are shared by
 * the refresh, filter, load-more, status-update and broadcast paths, and most of these set offSet
 * to 0 before asking for page 0 again. Two broadcast receivers are registered in onCreate and
 * unregistered in onDestroy: one reloads the list when the date changes, the other attaches an
 * uploaded comment image to the chosen entry. The views exist only after onCreateView, and the
 * adapter only after onFragmentReady, so most methods assume both have run.
 */
package com.torraro.retail.fragment.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.ChatAdapter;
import com.torraro.retail.adapters.RVAdapter;
import com.torraro.retail.adapters.RVAdapterCheckInTeam;
import com.torraro.retail.adapters.RVAdapterComment;
import com.torraro.retail.base.fragment.LazyFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.masan.questions.timelines.BottomSheetFilterStatus;
import com.torraro.retail.masan.questions.timelines.models.POStatusModel;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineParser;
import com.torraro.retail.models.Timeline.TimelineResponseModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the adapter's SelectedOrderListener and as the click listener for the status action
 * buttons that genButtonStatusList creates at runtime.
 */
public class TeamFragment extends LazyFragment implements RVAdapter.SelectedOrderListener, View.OnClickListener {
    public RVAdapterCheckInTeam rVAdapterCheckInTeam;
    public MainActivity activity;
    /**
     * Page size sent with every timeline request. It stays 0 until initData sets it to 20.
     */
    public int limit;
    /**
     * Grows by one per loaded page, not by the page size. After two load-more calls it is 2
     * whatever limit is, and a failed page rolls it back by one.
     */
    public int offSet;
    /**
     * When true, a status update is sent with type "1" and no per-order data, so selection is not
     * taken from individual items.
     */
    boolean isSelectAll = false;
    /**
     * Set from the server's is_end flag. While true, the load-more listener only marks loading as
     * done and requests nothing.
     */
    boolean isAllItemRequested;
    /**
     * Ids of the checked statuses, kept as strings. Each one must parse as an int, because
     * getStatusIds and the server request convert them with Integer.parseInt. Items are also
     * filtered locally against this list in filterStatusData.
     */
    List<String> listIdStatus = new ArrayList<>();
    /**
     * Replaced by the server's order_status_list on every page-0 reply. The check flags are then
     * restored from listIdStatus.
     */
    ArrayList<POStatusModel> poStatusModels = new ArrayList<>();
    /**
     * Status action buttons from the last page-0 reply. onClick ignores taps while this is empty.
     */
    ArrayList<POStatusModel> buttonStatusList = new ArrayList<>();

    // broadcast
    BroadcastReceiver commentImageReceiver;
    private IntentFilter userFragmentIntentFilter;
    private BroadcastReceiver userFragmentReceiver;
    IntentFilter commentImageIntentFilter;
    /**
     * Date filter value passed into and back from the filter sheet, and sent with each timeline
     * request. "0" is the starting value.
     */
    private String date_filter = "0";
    String dateTimeString;
    SimpleDateFormat format;
    /**
     * Counts automatic retries of a failed page-0 request. The pull-to-refresh and date-change
     * paths reset it; the filter and status-update paths do not.
     */
    int getListLocationCounter;
    @BindView(R.id.tv_filter)
    TextView tv_filter;
    @BindView(R.id.rv_me)
    RecyclerView rv_me;
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rv_background)
    RelativeLayout rv_background;
    @BindView(R.id.iv_message)
    ImageView iv_message;
    @BindView(R.id.tv_message)
    TextView tv_message;
    @BindView(R.id.rl_filter)
    LinearLayout rl_filter;
    @BindView(R.id.tv_select_all)
    TextView tv_select_all;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //-------------------cmt_image_broadcast-------------------
        commentImageIntentFilter = new IntentFilter("commentPicture");
        commentImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!AppHelper.isOnline()) {
                    return;
                }
                if (RVAdapterComment.chosenFragment == null) {
                    return;
                }
                if (!RVAdapterComment.chosenFragment.equals("fragment_team")) {
                    return;
                }
                // Local file path of the picture; it is uploaded first, and the comment is built
                // only from the returned URL.
                String path = intent.getStringExtra("commentPictureLocal");

                CustomRequest.ExecuteUploadFileToPhpServer uploadfileTask = new CustomRequest.ExecuteUploadFileToPhpServer(new CustomRequest.ReceiverAudioUrlFromServer() {
                    @Override
                    public void onReceiveAudioUrl(String cmt_image_url, Map<String, Integer> data) {
                        if (!TextUtils.isEmpty(cmt_image_url)) {
                            if (rVAdapterCheckInTeam != null) {
                                if (rVAdapterCheckInTeam.datas != null) {
                                    // chosenPos is checked only against the upper bound of the
                                    // current list, which may have changed since the comment flow
                                    // began.
                                    if (RVAdapterComment.chosenPos < rVAdapterCheckInTeam.datas.size()) {
                                        DataModel selectedData = rVAdapterCheckInTeam.datas.get(RVAdapterComment.chosenPos);
                                        if (selectedData != null && selectedData.question_soa != null) {
                                            CommentModel commentModel = new CommentModel();
                                            commentModel.question_id = selectedData.question_soa.questionid;
                                            commentModel.business_panellist_id = selectedData.question_soa.business_panellist_id;
                                            commentModel.username = AppHelper.sp.getString("fullname", "");
                                            commentModel.isContent = true;
                                            commentModel.isImage = true;
                                            commentModel.img_url = cmt_image_url;
                                            commentModel.avatar = AppHelper.sp.getString("avatar", "");
                                            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM HH:mm", Locale.US);
                                            commentModel.date_formated = AppUtils.getDateTimeStamp(formatter);

                                            // The last entry is always the hidden non-content
                                            // entry appended in showListLocation. It is taken off,
                                            // the new image comment is added, and a fresh hidden
                                            // entry is put back so it stays last. For example,
                                            // [c1, c2, hidden] becomes [c1, c2, image, hidden].
                                            selectedData.question_soa.commentList.remove(selectedData.question_soa.commentList.size() - 1);
                                            selectedData.question_soa.commentList.add(commentModel);
                                            CommentModel commentModelHiddenTracking = new CommentModel();
                                            commentModelHiddenTracking.isContent = false;
                                            selectedData.question_soa.commentList.add(commentModelHiddenTracking);
                                            rVAdapterCheckInTeam.notifyDataSetChanged();
                                            // The comment is shown locally before the activity
                                            // sends it on.
                                            activity.sendComment(commentModel);
                                        }
                                    }
                                }
                            }
                        }

                    }

                    // An upload error leaves the list unchanged and gives the user no feedback.
                    @Override
                    public void onReceiveError(Exception e) {
                    }
                }, path);
                uploadfileTask.execute();

            }
        };

        // When the date indicator changes, paging and the retry counter are reset and page 0 is
        // fetched for the new RecordFragment.dateIndicator. Nothing happens while offline.
        userFragmentIntentFilter = new IntentFilter("meDateIndicatorchange");
        userFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppHelper.isOnline()) {
                    isAllItemRequested = false;
                    offSet = 0;
                    getListLocationCounter = 0;
                    getListLocation(offSet, limit);
                }
            }
        };

        // Uses activity, which onAttach sets before onCreate runs.
        registerReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e("MANDB", "TeamFragment-> onCreateView");
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        format = new SimpleDateFormat("EEE ,dd/MM", Locale.US);
        dateTimeString = AppUtils.getDateTimeStamp(format);
        // Pull-to-refresh clears select-all and reloads page 0 with a fresh retry budget. When
        // offline it only stops the spinner.
        swipeContainer.setOnRefreshListener(() -> {
            if (AppHelper.isOnline()) {
                offSet = 0;
                unselectedAll();
                isAllItemRequested = false;
                getListLocationCounter = 0;
                getListLocation(offSet, limit);
            } else {
                swipeContainer.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * initData must run before initView, because initView immediately fetches using limit and
     * offSet.
     */
    @Override
    public void onFragmentReady() {
        initData();
        initView();
    }

    @Override
    public void onSelected() {
        // Leaving select-all on when the page is selected again would make the next status action
        // apply to everything, so it is cleared here.
        if (isSelectAll) {
            unselectedAll();
        }
    }

    //region OnClick

    @OnClick(R.id.tv_filter)
    public void tvFilterOnclick() {
        // On apply, the check flags of poStatusModels are read back into listIdStatus, so the
        // sheet's choices must be recorded on those same model objects. Paging then restarts at
        // page 0 with the new date and status filter.
        BottomSheetFilterStatus bottomSheetFilterStatus = new BottomSheetFilterStatus(activity);
        bottomSheetFilterStatus.setData(poStatusModels);
        bottomSheetFilterStatus.setDataDate(date_filter);
        bottomSheetFilterStatus.setOnApplyListener(date -> {
            offSet = 0;
            listIdStatus.clear();
            date_filter = date;
            for (POStatusModel model : poStatusModels) {
                if (model.isCheck()) {
                    listIdStatus.add(model.id);
                }
            }
            getListLocation(offSet, limit);
        });
        bottomSheetFilterStatus.show();
    }

    @OnClick(R.id.tv_select_all)
    public void tvSelectAllOnClick() {
        // Marks every non-null item. The null loading placeholder at the end of the list is
        // skipped.
        isSelectAll = !isSelectAll;
        rVAdapterCheckInTeam.setSelectAll(isSelectAll);

        for (DataModel model : rVAdapterCheckInTeam.datas) {
            if (model != null) model.isSelected = isSelectAll;
        }
        tv_select_all.setTextColor(getResources().getColor(isSelectAll ? R.color.white : R.color.gray));
        tv_select_all.setBackgroundResource(isSelectAll ? R.drawable.bg_orange_border_white_filled_round_coner_4 : R.drawable.bg_gray_989898_border_white_filled_round_coner_4);
        rVAdapterCheckInTeam.notifyDataSetChanged();
    }

    private void approveOrRejectAction(String id, String title) {
        // With nothing selected and select-all off, only an informational dialog is shown and no
        // request is made.
        if (!existSelectedOrder() && !isSelectAll) {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);
            builder.setMessage(getString(R.string.key_not_selected))
                    .setCancelable(true)
                    .setPositiveButton(activity.getResources().getString(R.string.key_ok),
                            (dialog, which) -> dialog.dismiss());
            builder.show();
        } else {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity);
            // title is the lowercased text of the tapped status button, inserted into the
            // confirmation message.
            builder.setMessage(String.format(getString(R.string.key_confirm_action), title))
                    .setCancelable(true)
                    .setPositiveButton(activity.getResources().getString(R.string.key_alert_title_confirm),
                            (dialog, which) -> {
                                ArrayList listOrderid = new ArrayList<>();
                                // Both branches end in updateTaskStatus(id), where id is the
                                // tapped button's view id, which genButtonStatusList set to the
                                // status id.
                                if (isSelectAll) {
                                    updateTaskStatus(id);
                                } else {
                                    for (DataModel model : rVAdapterCheckInTeam.datas) {
                                        if (model != null && model.isSelected) {
                                            for (TimelineResponseModel res : model.responses) {
                                                listOrderid.add(res.order_id);
                                            }
                                        }
                                    }
                                    updateTaskStatus(id);
                                }
                                dialog.dismiss();
                            });
            builder.setNegativeButton(activity.getResources().getString(R.string.key_cancel), (dialog, id1) -> dialog.dismiss());
            builder.show();
        }
    }

    //endregion

    public void updateTaskStatus(String status) {
        Map<String, String> params = new HashMap<>();
        // The current status filter goes with the update as a JSON array of integers, for example
        // "[3,5]".
        params.put("filter_order_status", getStatusIds());

        // Per-order data is sent only when select-all is off, and only for selected items with
        // delivery_type 1. With three selected items, one of them delivery_type 2, the data array
        // holds two objects.
        if (rVAdapterCheckInTeam.datas != null && rVAdapterCheckInTeam.datas.size() > 0 && !isSelectAll) {
            JSONArray jsonData = new JSONArray();
            for (int i = 0; i < rVAdapterCheckInTeam.datas.size(); i++) {
                if (rVAdapterCheckInTeam.datas.get(i) != null && rVAdapterCheckInTeam.datas.get(i).delivery_type == 1) {
                    if (rVAdapterCheckInTeam.datas.get(i).isSelected) {
                        JSONObject orderJson = new JSONObject();
                        try {
                            // The server key panelistid takes the item's redo_id.
                            orderJson.put("panelistid", rVAdapterCheckInTeam.datas.get(i).redo_id);
                            orderJson.put("user_device_type", rVAdapterCheckInTeam.datas.get(i).user_device_type);
                            orderJson.put("user_device_id", rVAdapterCheckInTeam.datas.get(i).user_device_id);
                            orderJson.put("user_id", rVAdapterCheckInTeam.datas.get(i).user_id);
                            orderJson.put("order_id", rVAdapterCheckInTeam.datas.get(i).order_id);
                            jsonData.put(orderJson);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            params.put("data", jsonData.toString());
        }
        // "1" means apply to all; "0" means apply to the listed orders in data.
        params.put("type", isSelectAll ? "1" : "0");
        params.put("status", status);
        // On success or onNext, select-all is cleared and page 0 is reloaded on the UI thread. On
        // failure the error is only logged, and the selections stay as they were.
        HttpRetrofitClientBase.getInstance().executePost("/retail/UpdateTaskStatus", params, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String errorMessage) {
                e.printStackTrace();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                activity.runOnUiThread(() -> {
                    offSet = 0;
                    unselectedAll();
                    getListLocation(offSet, limit);
                });
            }

            @Override
            public void onNext(String cs) {
                activity.runOnUiThread(() -> {
                    offSet = 0;
                    unselectedAll();
                    getListLocation(offSet, limit);
                });
            }
        });
    }

    /**
     * Converts the string ids to numbers. For example, ["3","5"] gives "[3,5]", and an empty list
     * gives "[]". A non-numeric id throws NumberFormatException.
     */
    private String getStatusIds() {
        JSONArray array = new JSONArray();
        {
            for (int i = 0; i < listIdStatus.size(); i++) {
                array.put(Integer.parseInt(listIdStatus.get(i)));
            }
        }
        return array.toString();
    }

    /**
     * Returns false for a null or empty list. The null loading placeholder is never counted.
     */
    private boolean existSelectedOrder() {
        if (rVAdapterCheckInTeam.datas != null && rVAdapterCheckInTeam.datas.size() > 0) {
            for (DataModel model : rVAdapterCheckInTeam.datas) {
                if (model != null && model.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    private void initData() {
        limit = 20;
        offSet = 0;
        isAllItemRequested = false;
    }

    private void initView() {
        // The layout manager comes from ChatAdapter; the list scrolls vertically and is not
        // reversed.
        ChatAdapter.WrapContentLinearLayoutManager mLayoutManager = new ChatAdapter.WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rVAdapterCheckInTeam = new RVAdapterCheckInTeam(activity);
        rVAdapterCheckInTeam.setSelectedOrderListener(this);
        rv_me.setLayoutManager(mLayoutManager);


        rVAdapterCheckInTeam.setRecyclerView(rv_me);
        rv_me.setAdapter(rVAdapterCheckInTeam);

        // When offline, the no-internet background is shown and no request is made. The list then
        // stays empty until a refresh or a date-change broadcast.
        if (AppHelper.isOnline()) {
            getListLocation(offSet, limit);
            showBackgroundNoDataOrConnection(false, false);
        } else {
            showBackgroundNoDataOrConnection(true, true);
        }

    }

    //region broadcast receiver
    public void registerReceiver() {
        // Both filters and receivers are created in onCreate just before this call; the null
        // checks only matter if this is called from elsewhere.
        if (userFragmentIntentFilter != null && userFragmentReceiver != null) {
            activity.registerReceiver(userFragmentReceiver, userFragmentIntentFilter);
        }

        if (commentImageReceiver != null && commentImageIntentFilter != null) {
            AppUtils.registerAppReceiver(activity, commentImageReceiver, commentImageIntentFilter);
        }
    }

    public void unregisterReceiver() {
        if (userFragmentReceiver != null) {
            // Mirrors registerReceiver so that neither receiver outlives the fragment.
            activity.unregisterReceiver(userFragmentReceiver);
        }

        if (commentImageReceiver != null) {
            activity.unregisterReceiver(commentImageReceiver);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    //endregion
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be MainActivity, otherwise this cast throws ClassCastException.
        this.activity = (MainActivity) context;
    }

    /**
     * Called only for page 0. It replaces the list and installs the load-more listener again each
     * time.
     */
    public void setData(ArrayList<DataModel> data) {
        rVAdapterCheckInTeam.setLocationInfoList(filterStatusData(data));
        rVAdapterCheckInTeam.setOnLoadMoreListener(() -> {
            if (isAllItemRequested) {
                rVAdapterCheckInTeam.setLoaded();
                return;
            }
            // While a page-0 refresh is in progress, no next page is requested, so a refresh reply
            // and a load-more reply are not mixed.
            if (!swipeContainer.isRefreshing()) {
                // A null entry serves as the loading row. showListLocation or the failure handler
                // removes it. The insert notification is posted to rv_me so that it runs after the
                // current scroll or layout pass.
                rVAdapterCheckInTeam.datas.add(null);
                rv_me.post(() -> rVAdapterCheckInTeam.notifyItemInserted(rVAdapterCheckInTeam.datas.size() - 1));
                offSet += 1;
                getListLocation(offSet, limit);
            }
        });

    }

    public void updateData(ArrayList<DataModel> data) {
        if (data == null) return;
        // Appended pages pass through the same local status filter as page 0.
        rVAdapterCheckInTeam.datas.addAll(filterStatusData(data));
        rVAdapterCheckInTeam.notifyDataSetChanged();
    }

    /**
     * Removes items in place and returns the same list. The i-- makes the loop recheck the item
     * that shifted into the removed slot. With filter ["2"] and statuses 1, 2, 1: index 0 is
     * removed, the 2 moves to index 0 and stays, and the last 1 is removed, leaving [2]. When
     * listIdStatus is empty, every item is kept.
     */
    private ArrayList<DataModel> filterStatusData(ArrayList<DataModel> data) {
        if (data == null) return new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            if (listIdStatus.size() > 0) {
                if (!listIdStatus.contains(data.get(i).profile_status)) {
                    data.remove(i);
                    i--;
                }
            }
        }
        return data;
    }


    /**
     * pubdate is derived from RecordFragment.dateIndicator as yyyy-MM-dd. The status filter and
     * date filter are sent with every page.
     */
    public void getListLocation(int offset, int limit) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", "" + offset);
        params.put("limit", "" + limit);
        params.put("pubdate", AppUtils.getPreviousDateTimeStamp(new SimpleDateFormat("yyyy-MM-dd", Locale.US), RecordFragment.dateIndicator));
        params.put("type", "1");
        params.put("date_filter", date_filter);
        params.put("filter_order_status", getStatusIds());
        // The spinner is shown only for page 0; later pages show the null loading row instead.
        if (offset == 0) {
            swipeContainer.setRefreshing(true);
        }
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetTimeline", params, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String errorMessage) {
                if (activity == null) return;
                // The retry test reads the shared offSet field rather than the offset argument, so
                // a page-0 retry happens only while no later page has been requested since.
                activity.runOnUiThread(() -> {
                    // retry the first page at most twice before giving up
                    if (getListLocationCounter < 2 && offSet == 0) {
                        getListLocationCounter++;
                        getListLocation(offSet, limit);
                        return;
                    }
                    // A failed later page has its loading row removed, and offSet is rolled back
                    // so the next load-more asks for the same page again. If offset 3 fails,
                    // offSet becomes 2, and the next load-more sends 3 again.
                    if (offset != 0) {
                        int last = rVAdapterCheckInTeam.datas.size() - 1;
                        if (last >= 0 && rVAdapterCheckInTeam.datas.get(last) == null) {
                            rVAdapterCheckInTeam.datas.remove(last);
                            rVAdapterCheckInTeam.notifyItemRemoved(last);
                        }
                        offSet = offset - 1;
                    }
                    // Ends the loading state, and stops the spinner only when offSet is 0.
                    requestFinish();
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                if (activity == null) return;
                // The reply is handled on the UI thread because showListLocation touches views and
                // the adapter.
                activity.runOnUiThread(() -> showListLocation(offset, jsonObject));
            }
        });
    }

    private void showListLocation(int offset, JSONObject jsonObject) {
        // Ends the loading state before parsing, so a bad reply still stops the spinner.
        requestFinish();
        if (offset != 0) {
            try {
                // Takes off the null loading row added by load-more, with any exception swallowed.
                // After the removal the size equals the removed index: with 21 entries, index 20
                // is removed, the size becomes 20, and position 20 is notified.
                rVAdapterCheckInTeam.datas.remove(rVAdapterCheckInTeam.datas.size() - 1);
                rVAdapterCheckInTeam.notifyItemRemoved(rVAdapterCheckInTeam.datas.size());
            } catch (Exception e) {
            }
        } else {
            // Page 0 replaces the whole list instead of appending to it.
            rVAdapterCheckInTeam.datas.clear();
        }
        TimelineParser timelineParser = null;
        // Parsing happens only when result is "1". Any other reply adds nothing after the
        // placeholder removal or the clear.
        if (jsonObject.optString("result") != null) {
            if (jsonObject.optString("result").equals("1")) {
                timelineParser = new Gson().fromJson(jsonObject.toString(), TimelineParser.class);
            }
        }
        if (timelineParser != null) {
            if (offset == 0) {
                if (timelineParser.order_status_list != null) {
                    // The fresh status models lose their old check flags, so the flags are
                    // restored from listIdStatus here.
                    poStatusModels = timelineParser.order_status_list;
                    if (listIdStatus.size() > 0) {
                        for (POStatusModel model : poStatusModels) {
                            if (listIdStatus.contains(model.getId())) {
                                model.setCheck(true);
                            }
                        }
                    }
                    // The filter bar is hidden when the server lists no statuses.
                    rl_filter.setVisibility(poStatusModels.size() > 0 ? View.VISIBLE : View.GONE);
                }

                if (timelineParser.button_status_list != null) {
                    buttonStatusList = timelineParser.button_status_list;
                    genButtonStatusList(timelineParser.button_status_list);
                }
            }
            // Only the exact string "1" marks the end; a missing is_end keeps load-more active.
            isAllItemRequested = timelineParser.is_end != null && timelineParser.is_end.equals("1");
            if (timelineParser.data != null) {
                for (int i = 0; i < timelineParser.data.size(); i++) {
                    if (timelineParser.data.get(i).question_soa != null) {
                        if (timelineParser.data.get(i).question_soa.commentList == null)
                            timelineParser.data.get(i).question_soa.commentList = new ArrayList<>();
                        for (int j = 0; j < timelineParser.data.get(i).question_soa.commentList.size(); j++) {
                            // Every server comment counts as content. isImage is true only when
                            // img_url is non-null and not blank.
                            timelineParser.data.get(i).question_soa.commentList.get(j).isContent = true;
                            timelineParser.data.get(i).question_soa.commentList.get(j).isImage = timelineParser.data.get(i).question_soa.commentList.get(j).img_url != null && timelineParser.data.get(i).question_soa.commentList.get(j).img_url.trim().length() > 0;
                        }

                        // trailing non-content entry after the real comments
                        CommentModel commentModelHiddenTracking = new CommentModel();
                        // This is the trailing entry that the comment-image receiver removes and
                        // adds back around each new image comment.
                        commentModelHiddenTracking.isContent = false;
                        timelineParser.data.get(i).question_soa.commentList.add(commentModelHiddenTracking);
                    }
                }
            }
            if (offset == 0) {
                setData(timelineParser.data);
                // An empty or missing page 0 shows the team empty-state message instead of the
                // list.
                if (timelineParser.data == null || timelineParser.data.size() == 0) {
                    showBackgroundNoDataOrConnection(true, false);
                } else {
                    showBackgroundNoDataOrConnection(false, false);
                }
            } else {
                updateData(timelineParser.data);
            }

        }


    }

    /**
     * Clears the bar, adds back the static filter and select-all views, then adds one styled
     * TextView per status. Each view's id is the parsed status id, which onClick later sends as
     * the new status; a non-numeric id throws NumberFormatException.
     */
    private void genButtonStatusList(ArrayList<POStatusModel> buttonStatusList) {
        rl_filter.removeAllViews();
        rl_filter.addView(tv_filter);
        rl_filter.addView(tv_select_all);
        for (POStatusModel model : buttonStatusList) {
            TextView tv_filter = new TextView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            int pad_7 = getResources().getDimensionPixelOffset(R.dimen._7sdp);
            params.setMargins(pad_7, pad_7, pad_7, pad_7);
            tv_filter.setPadding(pad_7, pad_7, pad_7, pad_7);
            tv_filter.setLayoutParams(params);
            tv_filter.setText(model.getStatus_name());
            tv_filter.setOnClickListener(this);
            tv_filter.setBackgroundResource(R.drawable.bg_gray_989898_border_white_filled_round_coner_4);
            tv_filter.setTextColor(getResources().getColor(R.color.gray));
            tv_filter.setId(Integer.parseInt(model.getId()));
            rl_filter.addView(tv_filter);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are handled only after a page-0 reply has supplied action buttons. The tapped
        // view's id becomes the status and its lowercased text becomes the dialog title.
        if (buttonStatusList.size() > 0) {
            String title = "";
            if (v instanceof TextView) {
                TextView tv = (TextView) v;
                title = tv.getText().toString().toLowerCase();
            }
            approveOrRejectAction(String.valueOf(v.getId()), title);
        }
    }

    /**
     * Load-more is always re-enabled here, but the spinner is stopped only while offSet is 0, so a
     * later-page reply leaves the refresh spinner alone.
     */
    public void requestFinish() {
        rVAdapterCheckInTeam.setLoaded();
        if (offSet == 0) {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * When isDisplay is false the background is hidden and the second flag is ignored. When it is
     * true, the second flag chooses between the no-internet message and the team empty-state
     * message.
     */
    public void showBackgroundNoDataOrConnection(boolean isDisplay, boolean isNoInternetConnection) {
        if (isDisplay) {
            rv_background.setVisibility(View.VISIBLE);
            if (isNoInternetConnection) {
                iv_message.setImageResource(R.drawable.ic_no_internet);
                tv_message.setText(R.string.key_no_internet_connection);
            } else {
                iv_message.setImageResource(R.drawable.bg_today_action);
                tv_message.setText(R.string.key_msg_teamview);
            }
        } else {
            rv_background.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the flag, the adapter and the button style, but leaves each item's isSelected flag as
     * it is. The callers that reload page 0 replace the items afterwards.
     */
    private void unselectedAll() {
        isSelectAll = false;
        rVAdapterCheckInTeam.setSelectAll(isSelectAll);
        tv_select_all.setBackgroundResource(R.drawable.bg_gray_989898_border_white_filled_round_coner_4);
        tv_select_all.setTextColor(getResources().getColor(R.color.gray));
    }


}
