/*
 * Shows performance statistics for a chosen date range in one RecyclerView, in one of two modes.
 * In team mode, used for user_level "2" unless a single member was picked,
 * rvAdapterPerformanceManager is attached and fed by getPerformanceManager. In member mode,
 * rvAdapterPerformance is attached and fed by getPerformance for member_id, or for the logged-in
 * user when member_id is null. onCreateView binds views and builds two broadcast receivers that
 * switch modes, and onFragmentReady sets the default range and does the first load. callRequest
 * picks the endpoint from member_id for refreshes and filter changes. EventBus events change
 * startDate/endDate, open the duration dialog and carry target-setting responses.
 */
package com.torraro.retail.fragment.statisticChart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterPerformance;
import com.torraro.retail.adapters.RVAdapterPerformanceManager;
import com.torraro.retail.base.fragment.LazyFragment;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.PerformanceActivityModel;
import com.torraro.retail.models.Timeline.PerformanceContentItem;
import com.torraro.retail.models.Timeline.PerformanceTopItem;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first load happens in onFragmentReady, not in onCreateView; onCreateView only binds views,
 * clears the member selection and prepares the receivers, which are registered later in onResume.
 */
public class CustomFragment extends LazyFragment {
    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rv_performance)
    RecyclerView       rv_performance;
    @BindView(R.id.rv_background)
    RelativeLayout     rv_background;

    /**
     * Only one of these two adapters is attached at a time. getPerformanceManager writes its
     * results into the manager adapter and getPerformance writes into the member adapter, so a
     * request must only run after its matching adapter has been created.
     */
    private RVAdapterPerformanceManager rvAdapterPerformanceManager;
    private RVAdapterPerformance        rvAdapterPerformance;

    /**
     * Handles "onUserPerformanceRequest": it switches to member mode for the member_id carried in
     * the intent.
     */
    private BroadcastReceiver userPerformanceReceiver;
    private IntentFilter      userPerformanceIntentFilter;

    /**
     * Handles "onPerformanceTabClicked": it clears the member selection and returns to team mode.
     */
    private BroadcastReceiver performanceReceiver;
    private IntentFilter      performanceIntentFilter;

    /**
     * Guards registerReceiver/unregisterReceiver so that a repeated onResume or onPause does not
     * register twice, or unregister a receiver that isn't registered, which Android rejects with
     * an IllegalArgumentException.
     */
    private boolean isRegisterReceiver;

    /**
     * Null means "the logged-in user": the requests then send the "userid" preference as
     * member_id, and callRequest treats null as team mode for level "2" users.
     */
    private String member_id;
    private String user_name;
    private String user_avatar;
    /**
     * Decides whose name and avatar head the performance card: true uses user_name/user_avatar,
     * false uses the logged-in user's "fullname"/"avatar" preferences.
     */
    private boolean isFromUserItemClicked;
    private MainActivity activity;
    /**
     * Every date sent to the server goes through this pattern; Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    private String startDate;
    private String endDate;
    /**
     * Activity-type filter chosen in an adapter; when it is empty, the requests leave out
     * activity_type entirely.
     */
    private String mFilter = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic_chart_v2_today, container, false);
        ButterKnife.bind(this, view);

        // Starts a new view with no member selected, so the requests default to the logged-in user
        // until a receiver or onFragmentReady sets a member.
        resetData();

        // Pull-to-refresh goes through callRequest, so it reloads whichever mode member_id and
        // user_level currently imply.
        swipeContainer.setOnRefreshListener(this::callRequest);

        performanceIntentFilter = new IntentFilter("onPerformanceTabClicked");
        performanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When offline the broadcast is ignored, and the current adapter and member
                // selection stay as they were.
                if (!AppHelper.isOnline()) {
                    return;
                }
                // Going back to the team tab reuses the manager adapter, built here when
                // onFragmentReady showed a single member first.
                resetData();
                if (rvAdapterPerformanceManager == null) {
                    rvAdapterPerformanceManager = newPerformanceManagerAdapter();
                }
                rv_performance.setAdapter(rvAdapterPerformanceManager);
                getPerformanceManager();
            }
        };

        userPerformanceIntentFilter = new IntentFilter("onUserPerformanceRequest");
        userPerformanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!AppHelper.isOnline()) {
                    return;
                }
                // getStringExtra returns null for a missing extra; a null member_id then makes the
                // requests fall back to the logged-in user.
                member_id = intent.getStringExtra("member_id");
                user_avatar = intent.getStringExtra("user_avatar");
                user_name = intent.getStringExtra("user_name");
                // Stored in preferences so that onFragmentReady can restore this member's name and
                // avatar when DataSingletonHelper asks to show a normal user's info.
                AppHelper.sp.edit().putString("normal_user_avatar", user_avatar).putString("normal_user_name", user_name).apply();
                isFromUserItemClicked = true;

                // A new adapter is built on each request. Its filter callback is empty, so picking
                // a filter in this adapter changes no mFilter and triggers no reload.
                rvAdapterPerformance = new RVAdapterPerformance(activity, AppConstant.CurrentFragment.CUSTOM, filter -> {
                });
                rvAdapterPerformance.isShowCalendarIcon = true;
                rvAdapterPerformance.memberid = member_id;
                rv_performance.setAdapter(rvAdapterPerformance);
                getPerformance();
            }
        };
        return view;
    }

    /**
     * The adapter's filter callback stores the chosen filter and reloads through callRequest, so
     * the new activity_type is sent with the current dates and mode.
     */
    private RVAdapterPerformanceManager newPerformanceManagerAdapter() {
        return new RVAdapterPerformanceManager(activity, AppConstant.CurrentFragment.CUSTOM, mFilter -> {
            this.mFilter = mFilter;
            callRequest();
        });
    }

    @Override
    public void onFragmentReady() {
        // Default range: the start comes from AppUtils.getPreviousDateTimeStamp with offset -7 and
        // the end is today. A CUSTOM_FRAGMENT_DURATION event later replaces both.
        startDate = AppUtils.getPreviousDateTimeStamp(df, -7);
        endDate = df.format(Calendar.getInstance().getTime());
        // The layout manager is set only here; the receivers just swap adapters on the same
        // RecyclerView.
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        rv_performance.setLayoutManager(llm);

        // Chooses the initial mode. Level "2" with isShowNormalUserInfo false gives team mode. Any
        // other level, or level "2" with isShowNormalUserInfo true, gives member mode.
        if (AppHelper.sp.getString("user_level", "").equals("2") && !DataSingletonHelper.getInstance().isShowNormalUserInfo) {
            rvAdapterPerformanceManager = newPerformanceManagerAdapter();
            rv_performance.setAdapter(rvAdapterPerformanceManager);
            getPerformanceManager();
        } else {
            rvAdapterPerformance = new RVAdapterPerformance(activity, AppConstant.CurrentFragment.CUSTOM, mFilter -> {
                this.mFilter = mFilter;
                callRequest();
            });
            rvAdapterPerformance.isShowCalendarIcon = true;
            // Restores a previously chosen member: the id comes from the singleton, and the name
            // and avatar come from the preferences written by userPerformanceReceiver. Without
            // this flag, member_id stays null and the logged-in user is shown.
            if (DataSingletonHelper.getInstance().isShowNormalUserInfo) {
                isFromUserItemClicked = true;
                member_id = DataSingletonHelper.getInstance().member_id;
                user_name = AppHelper.sp.getString("normal_user_name", "");
                user_avatar = AppHelper.sp.getString("normal_user_avatar", "");
            }

            rvAdapterPerformance.memberid = member_id;
            rv_performance.setAdapter(rvAdapterPerformance);
            getPerformance();
        }
    }

    /**
     * Clears only the member selection; dates, mFilter and both adapters are kept.
     */
    private void resetData() {
        member_id = null;
        user_name = null;
        user_avatar = null;
        isFromUserItemClicked = false;
    }

    /**
     * Example: a level "2" user with member_id null gets getPerformanceManager; after picking a
     * member (member_id set) the same user gets getPerformance, and any other level always gets
     * getPerformance.
     */
    private void callRequest() {
        if (AppHelper.sp.getString("user_level", "").equals("2")
                && member_id == null) {
            getPerformanceManager();
        } else {
            getPerformance();
        }
    }

    /**
     * Builds the target-setting request for the same member and date range as the performance
     * request. The bundle tags it with the ordinal of GET_CUSTOM_FRAGMENT_TARGET_RESPONSE, the
     * event that onMessageEvent routes to rvAdapterPerformance.setTargetSetting.
     */
    private void getTargetSetting(int unitToShow) {
        Map<String, String> map = new HashMap<>();
        map.put("panelistid", AppHelper.sp.getString("userid", ""));
        if (member_id == null) {
            map.put("member_id", AppHelper.sp.getString("userid", ""));
        } else {
            map.put("member_id", member_id);
        }

        // Zero means no unit was chosen, so unit_to_show is left out of the request.
        if (unitToShow != 0) {
            map.put("unit_to_show", String.valueOf(unitToShow));
        }

        map.put("start_date", startDate);
        map.put("end_date", endDate);
        map.put("current_date", df.format(Calendar.getInstance().getTime()));
        // All three requests in this class send the same duration_type value alongside the
        // explicit start and end dates.
        map.put("duration_type", "8");

        Bundle bundle = new Bundle();
        bundle.putInt("current_fragment", MessageEvent.MessageEventEnum.GET_CUSTOM_FRAGMENT_TARGET_RESPONSE.ordinal());

        AppHelper.getTargetSetting(activity, map, bundle);
    }

    /**
     * Builds the member view's rows in a fixed order: a performance header, an option row, a title
     * row, then the data rows. The rows are handed to rvAdapterPerformance on the UI thread.
     */
    private void getPerformance() {
        Log.e("Alex", "getPerformance calledFrom: " + AppUtils.calledFrom());
        // When offline the spinner is stopped, because no callback will arrive to stop it.
        if (!AppHelper.isOnline()) {
            swipeContainer.setRefreshing(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (member_id == null) {
            map.put("member_id", AppHelper.sp.getString("userid", ""));
        } else {
            map.put("member_id", member_id);
        }
        map.put("duration_type", "8");
        map.put("end_date", endDate);
        map.put("start_date", startDate);
        map.put("current_date", df.format(Calendar.getInstance().getTime()));
        // The spinner stays on until onFailure or the UI block in onSuccess turns it off.
        swipeContainer.setRefreshing(true);

        if (!TextUtils.isEmpty(mFilter))
            map.put("activity_type", mFilter);

        HttpRetrofitClientBase.getInstance()
                .executePost("/retail/GetTimelinePerformanceUser", map, new BaseObserver<String>(false) {

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        // The view is touched through runOnUiThread. swipeContainer is
                        // null-checked because unbinding the view nulls the bound fields.
                        activity.runOnUiThread(() -> {
                            if (swipeContainer != null) {
                                swipeContainer.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(JSONObject result, String errorMsg) {
                        try {
                            Gson gson = new Gson();
                            ArrayList<GraphDataModel> graphDataModels = new ArrayList<>();
                            // If total_data is missing, the header keeps an empty GraphDataModel
                            // and shows only the name and avatar set below.
                            JSONObject jsonObject = result.optJSONObject("total_data");
                            GraphDataModel graphDataModel = new GraphDataModel();
                            if (jsonObject != null) {
                                graphDataModel = gson.fromJson(jsonObject.toString(), GraphDataModel.class);
                            }

                            // A top-level achievement_status replaces whatever value came from
                            // total_data.
                            if (result.has("achievement_status")) {
                                graphDataModel.achievement_status = result.optString("achievement_status");
                            }
                            // The else branch covers Gson returning null, and builds the same
                            // header from a fresh model.
                            if (graphDataModel != null) {
                                graphDataModel.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;

                                if (isFromUserItemClicked) {
                                    graphDataModel.avatar = user_avatar;
                                    graphDataModel.name = user_name;
                                } else {
                                    graphDataModel.avatar = AppHelper.sp.getString("avatar", "");
                                    graphDataModel.name = AppHelper.sp.getString("fullname", "");
                                }
                                graphDataModels.add(graphDataModel);
                            } else {
                                GraphDataModel model = new GraphDataModel();
                                model.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                                if (isFromUserItemClicked) {
                                    model.avatar = user_avatar;
                                    model.name = user_name;
                                } else {
                                    model.avatar = AppHelper.sp.getString("avatar", "");
                                    model.name = AppHelper.sp.getString("fullname", "");
                                }

                                graphDataModels.add(model);
                            }
                            // The option row follows the header; getPerformanceManager adds no
                            // such row.
                            GraphDataModel model = new GraphDataModel();
                            model.viewType = AppConstant.VIEW_TYPE_OPTION;
                            graphDataModels.add(model);

                            GraphDataModel titleModel = new GraphDataModel();
                            titleModel.viewType = AppConstant.VIEW_TYPE_TITLE;
                            graphDataModels.add(titleModel);

                            // Whether top_items is empty decides where the data rows come from:
                            // the "data" array when it is empty, or content_items otherwise.
                            rvAdapterPerformance.topTitles = getTopItems(result);

                            rvAdapterPerformance.contentData = getContentItems(result);
                            rvAdapterPerformance.mActivityFilters = getActivityFilter(result);

                            if (rvAdapterPerformance.topTitles.isEmpty()) {
                                ArrayList<GraphDataModel> tmpGraphDataModels = new ArrayList<>();
                                Type type = new TypeToken<List<GraphDataModel>>() {
                                }.getType();
                                if (result.has("data") && result.optJSONArray("data") != null) {
                                    tmpGraphDataModels = gson.fromJson(result.optJSONArray("data").toString(), type);
                                }
                                if (tmpGraphDataModels != null) {
                                    // Walks "data" from the end, so an array [a, b, c] is added as
                                    // rows c, b, a.
                                    for (int i = tmpGraphDataModels.size() - 1; i >= 0; i--) {
                                        tmpGraphDataModels.get(i).viewType = AppConstant.VIEW_TYPE_DATA;
                                        graphDataModels.add(tmpGraphDataModels.get(i));
                                    }
                                }
                            } else {
                                if (rvAdapterPerformance.contentData != null
                                        && rvAdapterPerformance.contentData.getContent() != null
                                        && !rvAdapterPerformance.contentData.getContent().isEmpty()) {
                                    // One data row per content item, each carrying only that
                                    // item's sub-data.
                                    for (PerformanceContentItem.SubContentItem dataItem : rvAdapterPerformance.contentData.getContent()) {
                                        GraphDataModel item = new GraphDataModel();
                                        item.viewType = AppConstant.VIEW_TYPE_DATA;
                                        item.contentRecord = dataItem.getSubData();
                                        graphDataModels.add(item);
                                    }
                                }
                            }

                            // getListDataFromJson gives an empty list when the key is missing or
                            // can't be parsed. performanceTitles only replaces the adapter's value
                            // when it is non-null, while activityTitles always replaces it.
                            final List<String> performanceTitles = getListDataFromJson(result, "activities_top");
                            final List<String> activityTitles = getListDataFromJson(result, "activities_items");
                            activity.runOnUiThread(() -> {
                                if (swipeContainer != null) {
                                    swipeContainer.setRefreshing(false);
                                }
                                if (rvAdapterPerformance != null) {
                                    if (null != performanceTitles) {
                                        rvAdapterPerformance.performanceTitles = performanceTitles;
                                    }
                                    rvAdapterPerformance.activityTitles = activityTitles;
                                    rvAdapterPerformance.setData(graphDataModels);
                                }
                            });

                        } catch (Exception e) {
                            Log.e("CustomFragment", "getPerformance Exception" + e);
                        }
                    }
                });
    }

    /**
     * Team version of getPerformance: no member_id is sent, but "type" is. The rows are a header
     * for the logged-in user, a title row, then data rows that also carry each entry's avatar,
     * name and id. There is no option row.
     */
    private void getPerformanceManager() {
        if (!AppHelper.isOnline()) {
            swipeContainer.setRefreshing(false);
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("end_date", endDate);
        map.put("start_date", startDate);
        map.put("current_date", df.format(Calendar.getInstance().getTime()));
        // The type comes from a static field of RVAdapterPerformanceManager, so it is whatever
        // that adapter class last stored.
        map.put("type", RVAdapterPerformanceManager.type);
        map.put("duration_type", "8");
        swipeContainer.setRefreshing(true);

        if (!TextUtils.isEmpty(mFilter))
            map.put("activity_type", mFilter);

        HttpRetrofitClientBase.getInstance()
                .executePost("/retail/GetTimelinePerformance", map, new BaseObserver<String>(false) {

                    @Override
                    public void onFailure(Throwable e, String errorMsg) {
                        activity.runOnUiThread(() -> {
                            if (swipeContainer != null) {
                                swipeContainer.setRefreshing(false);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(JSONObject result, String errorMsg) {
                        try {
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<GraphDataModel>>() {
                            }.getType();
                            ArrayList<GraphDataModel> graphDataModels = new ArrayList<>();
                            if (result.has("total_data")) {
                                gson.fromJson(result.optJSONObject("total_data").toString(), GraphDataModel.class);
                            }

                            GraphDataModel model = new GraphDataModel();
                            model.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                            model.avatar = AppHelper.sp.getString("avatar", "");
                            model.name = AppHelper.sp.getString("fullname", "");
                            graphDataModels.add(model);

                            GraphDataModel titleModel = new GraphDataModel();
                            titleModel.viewType = AppConstant.VIEW_TYPE_TITLE;
                            graphDataModels.add(titleModel);

                            rvAdapterPerformanceManager.topTitles = getTopItems(result);
                            rvAdapterPerformanceManager.contentData = getContentItems(result);
                            rvAdapterPerformanceManager.mActivityFilters = getActivityFilter(result);

                            // Same fallback as in getPerformance: with no top_items the rows come
                            // from "data" in reverse order, and otherwise one row per content
                            // item.
                            if (rvAdapterPerformanceManager.topTitles.isEmpty()) {
                                ArrayList<GraphDataModel> tmpGraphDataModels = new ArrayList<>();
                                if (result.optJSONArray("data") != null) {
                                    tmpGraphDataModels = gson.fromJson(result.optJSONArray("data").toString(), type);
                                }
                                if (tmpGraphDataModels != null) {
                                    for (int i = tmpGraphDataModels.size() - 1; i >= 0; i--) {
                                        tmpGraphDataModels.get(i).viewType = AppConstant.VIEW_TYPE_DATA;
                                        graphDataModels.add(tmpGraphDataModels.get(i));
                                    }
                                }
                            } else {
                                if (rvAdapterPerformanceManager.contentData != null && rvAdapterPerformanceManager.contentData.getContent() != null
                                        && !rvAdapterPerformanceManager.contentData.getContent().isEmpty()) {
                                    for (PerformanceContentItem.SubContentItem dataItem : rvAdapterPerformanceManager.contentData.getContent()) {
                                        GraphDataModel item = new GraphDataModel();
                                        item.viewType = AppConstant.VIEW_TYPE_DATA;
                                        item.contentRecord = dataItem.getSubData();
                                        item.avatar = dataItem.getAvatar();
                                        item.name = dataItem.getName();
                                        // An empty id leaves the row's id at its default instead
                                        // of overwriting it.
                                        if (!TextUtils.isEmpty(dataItem.getId()))
                                            item.id = dataItem.getId();
                                        graphDataModels.add(item);
                                    }
                                }
                            }

                            final List<String> performanceTitles = getListDataFromJson(result, "activities_top");
                            final List<String> activityTitles = getListDataFromJson(result, "activities_items");
                            activity.runOnUiThread(() -> {

                                if (swipeContainer != null) {
                                    swipeContainer.setRefreshing(false);
                                }
                                if (rvAdapterPerformanceManager != null) {
                                    if (null != performanceTitles) {
                                        rvAdapterPerformanceManager.performanceTitles = performanceTitles;
                                    }
                                    rvAdapterPerformanceManager.activityTitles = activityTitles;
                                    rvAdapterPerformanceManager.setData(graphDataModels);
                                }
                            });

                        } catch (Exception e) {
                            Log.e("CustomFragment", "getPerformance Exception" + e);
                        }
                    }
                });
    }


    /**
     * Called from onResume; both receivers are registered together against the host activity.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            AppUtils.registerAppReceiver(activity, performanceReceiver, performanceIntentFilter);
            AppUtils.registerAppReceiver(activity, userPerformanceReceiver, userPerformanceIntentFilter);
        }
    }

    private void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            // Unregisters from the same activity they were registered on, in onPause.
            activity.unregisterReceiver(performanceReceiver);
            activity.unregisterReceiver(userPerformanceReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration is paired with onStart/onStop, so events arrive only while the
        // fragment is started; EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both onAttach overloads store the host, so activity is set whichever one the framework
     * calls. A host that isn't a MainActivity fails here with ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, so the handlers can touch views and
     * adapters directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageEventEnum == null)
            return;

        switch (event.messageEventEnum) {
            // The event's contentInt is the unit to show; 0 makes getTargetSetting leave out
            // unit_to_show.
            case GET_CUSTOM_FRAGMENT_TARGET: {
                int unitToShow = event.contentInt;
                getTargetSetting(unitToShow);
            }
            break;
            // Turns the dialog's millisecond bounds into yyyy-MM-dd strings using the device's
            // default time zone; two instants on the same local day give equal startDate and
            // endDate. isManager picks the endpoint directly instead of going through callRequest.
            case CUSTOM_FRAGMENT_DURATION: {
                Bundle bundle = event.bundle;
                long startDateMillis = bundle.getLong("start_date");
                long endDateMillis = bundle.getLong("end_date");

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startDateMillis);
                startDate = df.format(calendar.getTime());

                calendar.setTimeInMillis(endDateMillis);
                endDate = df.format(calendar.getTime());

                if (event.isManager) {
                    getPerformanceManager();
                } else {
                    getPerformance();
                }
            }
            break;
            // Opens the range dialog already filled with the current dates; isManager is passed on
            // so the dialog's reply can choose the endpoint.
            case OPEN_EDIT_DURATION_DIALOG_FRAGMENT: {
                showDurationChosenDialog(event.isManager);
            }
            break;
            case GET_CUSTOM_FRAGMENT_TARGET_RESPONSE: {
                // The response to the request sent by getTargetSetting goes to the member adapter.
                rvAdapterPerformance.setTargetSetting(event.response);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Reuses a dialog already held by the fragment manager under this tag and replaces its
     * arguments in place. It returns early when that dialog is already added, so only one copy is
     * ever shown.
     */
    private void showDurationChosenDialog(boolean isManager) {
        String id = "com.torraro.retail.fragment.statisticChart.EditDurationDialogFragment";

        EditDurationDialogFragment dialogFragment = (EditDurationDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(id);

        Bundle args = new Bundle();
        args.putString("start_date", startDate);
        args.putString("end_date", endDate);
        args.putBoolean("is_manager", isManager);
        if (dialogFragment == null) {
            dialogFragment = new EditDurationDialogFragment();
            dialogFragment.setArguments(args);
        } else if (dialogFragment.getArguments() != null) {
            dialogFragment.getArguments().clear();
            dialogFragment.getArguments().putAll(args);
        }

        if (dialogFragment.isAdded() || activity.getSupportFragmentManager() == null)
            return;

        FragmentTransaction transaction = activity.getSupportFragmentManager()
                .beginTransaction();

        dialogFragment.show(transaction, id);
    }

    /**
     * Returns an empty list when the input is null or top_items is absent, so callers can call
     * isEmpty on the result without a null check.
     */
    private List<PerformanceTopItem> getTopItems(JSONObject jsonObject) {
        List<PerformanceTopItem> resultList = new ArrayList<>();
        if (jsonObject == null) return resultList;
        JSONArray data = jsonObject.optJSONArray("top_items");
        if (data != null) {
            Gson gson = new Gson();
            resultList = gson.fromJson(data.toString(), new TypeToken<List<PerformanceTopItem>>() {
            }.getType());
        }

        return resultList;
    }

    /**
     * Returns null when content_items is absent or Gson fails to parse it, which is why both
     * callers check contentData and its content before use.
     */
    private PerformanceContentItem getContentItems(JSONObject jsonObject) {
        PerformanceContentItem resultList = null;
        if (jsonObject == null) return resultList;
        JSONObject data = jsonObject.optJSONObject("content_items");
        if (data != null) {
            Gson gson = new Gson();
            try {
                resultList = gson.fromJson(data.toString(), new TypeToken<PerformanceContentItem>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        }

        return resultList;
    }

    /**
     * Any parse failure is swallowed and returns an empty list, so the caller's UI update still
     * runs.
     */
    private List<String> getListDataFromJson(JSONObject jsonObject, String jsonKey) {
        List<String> resultList = new ArrayList<>();
        if (jsonObject == null) return resultList;
        JSONArray data = jsonObject.optJSONArray(jsonKey);
        if (data != null) {
            try {
                return new Gson().fromJson(data.toString(),
                        new TypeToken<List<String>>() {
                        }.getType());
            } catch (Exception e) {
                return resultList;
            }

        }
        return resultList;
    }

    /**
     * getJSONArray throws JSONException when activity_options isn't an array, which gives an empty
     * list. Gson errors are not caught here and reach the caller's catch block.
     */
    private List<PerformanceActivityModel> getActivityFilter(JSONObject jsonObject) {
        List<PerformanceActivityModel> resultList = new ArrayList<>();
        if (jsonObject == null || !jsonObject.has("activity_options")) return resultList;
        try {
            JSONArray data = jsonObject.getJSONArray("activity_options");
            return new Gson().fromJson(data.toString(),
                    new TypeToken<List<PerformanceActivityModel>>() {
                    }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            return resultList;
        }
    }
}
