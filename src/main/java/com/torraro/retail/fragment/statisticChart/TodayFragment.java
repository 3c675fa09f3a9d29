/*
 * Shows the current day's performance timeline in one RecyclerView, in one of two modes: a
 * per-member list built by RVAdapterPerformance from /retail/GetTimelinePerformanceUser, or a
 * multi-member list built by RVAdapterPerformanceManager from /retail/GetTimelinePerformance. Both
 * requests post today's date, duration_type "1" and an optional activity_type filter. Each
 * response is flattened into GraphDataModel rows tagged with a viewType, and the rows are handed
 * to the adapter on the UI thread. The fields member_id, user_name, user_avatar,
 * isFromUserItemClicked and mFilter hold the current mode. Two broadcasts switch between modes,
 * and EventBus events carry the target-setting request and its response. onAttach must run first
 * because every request and adapter uses the attached MainActivity.
 */
package com.torraro.retail.fragment.statisticChart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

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

public class TodayFragment extends LazyFragment {
    private static final String TAG = "TodayFragment";

    /**
     * Set in both onAttach overloads, which cast the host to MainActivity, so hosting this
     * fragment in any other activity fails with ClassCastException.
     */
    private MainActivity activity;
    /**
     * Activity filter key sent as activity_type, which is omitted while the key is empty. It
     * starts empty and is replaced by the adapters' filter callbacks. getPerformance also compares
     * it with each PerformanceActivityModel key to mark the selected option.
     */
    private String mFilter = "";

    /**
     * Package-private without annotations, because TodayFragment_ViewBinding assigns these three
     * fields directly when ButterKnife.bind runs.
     */
    SwipeRefreshLayout swipeContainer;
    RecyclerView rv_performance;
    RelativeLayout rv_background;

    private RVAdapterPerformance rvAdapterPerformance;
    private RVAdapterPerformanceManager rvAdapterPerformanceManager;

    /**
     * A null member_id means the logged-in user: requests substitute the stored userid, and
     * callRequest treats null as the cue to load the manager list when user_level is "2".
     */
    private String member_id, user_avatar, user_name;
    /**
     * Chooses which identity the header row shows: the stored user_avatar and user_name when true,
     * otherwise the logged-in avatar and fullname from preferences.
     */
    private boolean isFromUserItemClicked = false;

    private BroadcastReceiver performanceReceiver, userPerformanceReceiver;
    private IntentFilter performanceIntentFilter, userPerformanceIntentFilter;
    /**
     * Keeps register and unregister paired, because calling unregisterReceiver for a receiver that
     * is not registered throws IllegalArgumentException.
     */
    private boolean isRegisterReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic_chart_v2_today, container, false);
        ButterKnife.bind(this, view);
        // Clears any member selection, so a recreated view starts on the logged-in user until a
        // broadcast or onFragmentReady sets one.
        resetData();
        // Pull-to-refresh goes through callRequest, so it reloads whichever mode member_id and
        // user_level currently select.
        swipeContainer.setOnRefreshListener(this::callRequest);

        // Receivers are built here but registered only between onResume and onPause.
        performanceIntentFilter = new IntentFilter("onPerformanceTabClicked");
        performanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppHelper.isOnline()) {
                    // Clearing member_id here makes later callRequest calls, from refresh or a
                    // filter change, take the manager branch again.
                    resetData();
                    // The manager adapter is created once and reused on each tab broadcast, so it
                    // keeps its state across switches.
                    if (rvAdapterPerformanceManager == null) {
                        rvAdapterPerformanceManager = newPerformanceManagerAdapter();
                    }
                    rv_performance.setAdapter(rvAdapterPerformanceManager);
                    getPerformanceManager();
                }
            }
        };

        userPerformanceIntentFilter = new IntentFilter("onUserPerformanceRequest");
        userPerformanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intentUserPerformance) {
                if (AppHelper.isOnline()) {
                    // A new per-member adapter is built for every request. Its filter callback
                    // stores the chosen key and calls callRequest, which takes the per-member
                    // branch because member_id is set just below.
                    rvAdapterPerformance = new RVAdapterPerformance(activity, AppConstant.CurrentFragment.TODAY, mFilter -> {
                        TodayFragment.this.mFilter = mFilter;
                        callRequest();
                    });
                    rv_performance.setAdapter(rvAdapterPerformance);

                    member_id = intentUserPerformance.getStringExtra("member_id");
                    user_avatar = intentUserPerformance.getStringExtra("user_avatar");
                    user_name = intentUserPerformance.getStringExtra("user_name");

                    // Saved so that onFragmentReady can restore this member's name and avatar when
                    // DataSingletonHelper.isShowNormalUserInfo is set.
                    AppHelper.sp.edit()
                            .putString("normal_user_avatar", user_avatar)
                            .putString("normal_user_name", user_name)
                            .apply();
                    isFromUserItemClicked = true;

                    // The adapter's memberid must be set before getPerformance, whose response
                    // fills this same adapter.
                    rvAdapterPerformance.memberid = member_id;
                    getPerformance();
                }
            }
        };

        return view;
    }

    /**
     * Shared by the tab broadcast and onFragmentReady. The callback stores the chosen filter and
     * reloads through callRequest, which stays on the manager branch while member_id is null.
     */
    private RVAdapterPerformanceManager newPerformanceManagerAdapter() {
        return new RVAdapterPerformanceManager(activity, AppConstant.CurrentFragment.TODAY, mFilter -> {
            this.mFilter = mFilter;
            callRequest();
        });
    }

    @Override
    public void onFragmentReady() {
        // The layout manager is attached here, not in onCreateView, so it must be in place before
        // either adapter below is set.
        rv_performance.setLayoutManager(new LinearLayoutManager(activity));

        // The manager list appears only when the stored user_level is exactly "2" and the
        // singleton is not asking to show one member. A missing user_level defaults to "" and
        // falls through to the per-member list.
        if (AppHelper.sp.getString("user_level", "").equals("2") &&
                !DataSingletonHelper.getInstance().isShowNormalUserInfo) {
            rvAdapterPerformanceManager = newPerformanceManagerAdapter();
            rv_performance.setAdapter(rvAdapterPerformanceManager);
            getPerformanceManager();
        } else {
            rvAdapterPerformance = new RVAdapterPerformance(activity, AppConstant.CurrentFragment.TODAY, mFilter -> {
                this.mFilter = mFilter;
                callRequest();
            });
            rv_performance.setAdapter(rvAdapterPerformance);

            // Restores a member chosen elsewhere: the id comes from the singleton, and the name
            // and avatar come from the preferences written by the user broadcast.
            if (DataSingletonHelper.getInstance().isShowNormalUserInfo) {
                isFromUserItemClicked = true;
                member_id = DataSingletonHelper.getInstance().member_id;
                user_name = AppHelper.sp.getString("normal_user_name", "");
                user_avatar = AppHelper.sp.getString("normal_user_avatar", "");
            }
            // member_id may still be null here, in which case getPerformance requests the
            // logged-in user's own data.
            rvAdapterPerformance.memberid = member_id;
            getPerformance();
        }
    }

    /**
     * Returns the fragment to "no member selected", which callRequest and the header logic both
     * read as the logged-in user.
     */
    private void resetData() {
        this.member_id = null;
        this.user_name = null;
        this.user_avatar = null;
        this.isFromUserItemClicked = false;
    }

    /**
     * Routes reloads by state. With user_level "2" and member_id null it loads the manager list.
     * With user_level "2" and member_id "15", or with any other level, it loads the per-member
     * list.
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
     * Builds the target-setting form for the current member, or for the logged-in user when none
     * is chosen. A selectedDay of 0 leaves out unit_to_show. The bundle carries the ordinal of
     * GET_TODAY_FRAGMENT_TARGET_RESPONSE, the event that onMessageEvent passes to the per-member
     * adapter.
     */
    private void getTargetSetting(int selectedDay) {
        Map<String, String> formData = new HashMap<>();
        formData.put("panelistid", AppHelper.sp.getString("userid", ""));

        if (this.member_id == null) {
            formData.put("member_id", AppHelper.sp.getString("userid", ""));
        } else {
            formData.put("member_id", this.member_id);
        }

        if (selectedDay != 0) {
            formData.put("unit_to_show", String.valueOf(selectedDay));
        }
        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the device locale, and the date is
        // taken from the device clock at call time.
        formData.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        formData.put("duration_type", "1");

        if (!TextUtils.isEmpty(mFilter)) {
            formData.put("activity_type", mFilter);
        }

        Bundle bundle = new Bundle();
        bundle.putInt("current_fragment", MessageEvent.MessageEventEnum.GET_TODAY_FRAGMENT_TARGET_RESPONSE.ordinal());
        AppHelper.getTargetSetting(activity, formData, bundle);
    }

    /**
     * Loads one member's timeline. Offline, it only stops the spinner. Otherwise it builds rows in
     * this fixed order: performance header, option row, title row, then data rows.
     */
    private void getPerformance() {
        if (!AppHelper.isOnline()) {
            swipeContainer.setRefreshing(false);
            return;
        }
        Map<String, String> formData = new HashMap<>();
        if (this.member_id == null) {
            formData.put("member_id", AppHelper.sp.getString("userid", ""));
        } else {
            formData.put("member_id", this.member_id);
        }

        if (!TextUtils.isEmpty(mFilter)) {
            formData.put("activity_type", mFilter);
        }

        formData.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        formData.put("duration_type", "1");

        swipeContainer.setRefreshing(true);
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetTimelinePerformanceUser", formData, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                // Both callbacks post to the UI thread before touching views. The null check
                // covers a swipeContainer already cleared by the binding's unbind.
                activity.runOnUiThread(() -> {
                    if (swipeContainer != null) swipeContainer.setRefreshing(false);
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String msg) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GraphDataModel>>() {
                    }.getType();
                    List<GraphDataModel> adapterData = new ArrayList<>();

                    // optJSONObject returns null when total_data is missing or not an object, and
                    // then the empty GraphDataModel created on the next line becomes the header.
                    JSONObject totalDataJson = jsonObject.optJSONObject("total_data");
                    GraphDataModel apiTotalData = new GraphDataModel();
                    if (totalDataJson != null) {
                        apiTotalData = gson.fromJson(totalDataJson.toString(), GraphDataModel.class);
                    }

                    // achievement_status is read from the top level of the response, not from
                    // total_data, and overrides any value Gson parsed.
                    if (jsonObject.has("achievement_status")) {
                        apiTotalData.achievement_status = jsonObject.optString("achievement_status");
                    }

                    if (apiTotalData != null) {
                        apiTotalData.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                        // The header shows the chosen member when one came from a broadcast or
                        // from the singleton, and otherwise the logged-in user.
                        if (isFromUserItemClicked) {
                            apiTotalData.avatar = user_avatar;
                            apiTotalData.name = user_name;
                        } else {
                            apiTotalData.avatar = AppHelper.sp.getString("avatar", "");
                            apiTotalData.name = AppHelper.sp.getString("fullname", "");
                        }
                        adapterData.add(apiTotalData);
                    } else {
                        apiTotalData = new GraphDataModel();
                        apiTotalData.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                        if (isFromUserItemClicked) {
                            apiTotalData.avatar = user_avatar;
                            apiTotalData.name = user_name;
                        } else {
                            apiTotalData.avatar = AppHelper.sp.getString("avatar", "");
                            apiTotalData.name = AppHelper.sp.getString("fullname", "");
                        }
                        adapterData.add(apiTotalData);
                    }

                    // The option row appears only in the per-member list; the manager list goes
                    // straight from header to title row.
                    GraphDataModel apiActivity = new GraphDataModel();
                    apiActivity.viewType = AppConstant.VIEW_TYPE_OPTION;
                    adapterData.add(apiActivity);

                    GraphDataModel apiHeader = new GraphDataModel();
                    apiHeader.viewType = AppConstant.VIEW_TYPE_TITLE;
                    adapterData.add(apiHeader);

                    // A non-empty top_items list means data rows come from content_items, one row
                    // per SubContentItem holding its subData. An empty one means they come from
                    // the data array instead.
                    rvAdapterPerformance.topTitles = getTopItems(jsonObject);
                    if (rvAdapterPerformance.mActivityFilters == null) {
                        rvAdapterPerformance.mActivityFilters = new ArrayList<>();
                    }
                    rvAdapterPerformance.mActivityFilters = getActivityFilter(jsonObject);
                    // Only the first option whose key equals mFilter is marked. When nothing
                    // matches, including when mFilter is empty, the adapter's selection is left as
                    // it was.
                    for (PerformanceActivityModel performance : rvAdapterPerformance.mActivityFilters) {
                        if (mFilter.equals(performance.getKey())) {
                            rvAdapterPerformance.setSelectedActivity(performance.getValue());
                            break;
                        }
                    }
                    rvAdapterPerformance.contentData = getContentItems(jsonObject);

                    if (!rvAdapterPerformance.topTitles.isEmpty()) {
                        // When content_items is missing or empty, no data rows are added and the
                        // list ends at the title row.
                        if (rvAdapterPerformance.contentData == null || rvAdapterPerformance.contentData.getContent() == null ||
                                rvAdapterPerformance.contentData.getContent().isEmpty()) {
                        } else {
                            for (PerformanceContentItem.SubContentItem performanceContentItem : rvAdapterPerformance.contentData.getContent()) {
                                GraphDataModel dateObject = new GraphDataModel();
                                dateObject.viewType = AppConstant.VIEW_TYPE_DATA;
                                dateObject.contentRecord = performanceContentItem.getSubData();
                                adapterData.add(dateObject);
                            }
                        }
                    } else {
                        List<GraphDataModel> graphData = new ArrayList<>();
                        if (jsonObject.has("data")) {
                            final JSONArray data = jsonObject.optJSONArray("data");
                            if (data != null) {
                                graphData = gson.fromJson(jsonObject.optJSONArray("data").toString(), listType);
                            }
                            if (graphData == null) {
                            } else {
                                // Walks data backwards, so a response with data [a, b, c] adds
                                // rows c, b, a.
                                for (int i = graphData.size() - 1; i >= 0; i--) {
                                    GraphDataModel dateObject = graphData.get(i);
                                    dateObject.viewType = AppConstant.VIEW_TYPE_DATA;
                                    adapterData.add(dateObject);
                                }
                            }
                        }
                    }

                    // Title lists are parsed on the callback thread but assigned on the UI thread
                    // together with setData, so the adapter never binds new rows against old
                    // titles.
                    List<String> performanceTitle = getListDataFromJson(jsonObject, "activities_top");
                    List<String> activityTitle = getListDataFromJson(jsonObject, "activities_items");

                    activity.runOnUiThread(() -> {
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);
                        rvAdapterPerformance.performanceTitles = performanceTitle;
                        rvAdapterPerformance.activityTitles = activityTitle;

                        rvAdapterPerformance.setData(adapterData);
                    });
                } catch (Exception e) {
                    // Any parse failure in the block is only logged: the adapter keeps its
                    // previous rows, and the spinner is not stopped here.
                    Log.e(TAG, "getPerformance Exception" + e);
                }
            }
        });
    }

    /**
     * Loads the multi-member list. No member_id is sent; the static
     * RVAdapterPerformanceManager.type is sent instead, together with the date, duration and
     * optional filter.
     */
    private void getPerformanceManager() {
        if (!AppHelper.isOnline()) {
            swipeContainer.setRefreshing(false);
            return;
        }
        Map<String, String> formData = new HashMap<>();
        formData.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        formData.put("type", RVAdapterPerformanceManager.type);
        formData.put("duration_type", "1");

        if (!TextUtils.isEmpty(mFilter)) {
            formData.put("activity_type", mFilter);
        }

        swipeContainer.setRefreshing(true);
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetTimelinePerformance", formData, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                activity.runOnUiThread(() -> {
                    if (swipeContainer != null) swipeContainer.setRefreshing(false);
                });
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String msg) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GraphDataModel>>() {
                    }.getType();
                    List<GraphDataModel> adapterData = new ArrayList<>();

                    JSONObject totalDataJson = jsonObject.optJSONObject("total_data");
                    GraphDataModel apiTotalData = new GraphDataModel();
                    if (totalDataJson != null) {
                        apiTotalData = gson.fromJson(totalDataJson.toString(), GraphDataModel.class);
                    }

                    // In this mode the header always shows the logged-in user's avatar and
                    // fullname from preferences.
                    if (apiTotalData != null) {
                        apiTotalData.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                        apiTotalData.avatar = AppHelper.sp.getString("avatar", "");
                        apiTotalData.name = AppHelper.sp.getString("fullname", "");
                        adapterData.add(apiTotalData);
                    } else {
                        apiTotalData = new GraphDataModel();
                        apiTotalData.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                        apiTotalData.avatar = AppHelper.sp.getString("avatar", "");
                        apiTotalData.name = AppHelper.sp.getString("fullname", "");
                        adapterData.add(apiTotalData);
                    }

                    // Unlike the per-member list, no option row comes before the title row.
                    GraphDataModel apiHeader = new GraphDataModel();
                    apiHeader.viewType = AppConstant.VIEW_TYPE_TITLE;
                    adapterData.add(apiHeader);

                    rvAdapterPerformanceManager.topTitles = getTopItems(jsonObject);
                    if (rvAdapterPerformanceManager.mActivityFilters == null) {
                        rvAdapterPerformanceManager.mActivityFilters = new ArrayList<>();
                    }

                    rvAdapterPerformanceManager.mActivityFilters = getActivityFilter(jsonObject);
                    rvAdapterPerformanceManager.contentData = getContentItems(jsonObject);

                    if (!rvAdapterPerformanceManager.topTitles.isEmpty()) {
                        if (rvAdapterPerformanceManager.contentData == null || rvAdapterPerformanceManager.contentData.getContent() == null ||
                                rvAdapterPerformanceManager.contentData.getContent().isEmpty()) {
                        } else {
                            // Each member row carries the member's avatar, name and id as well as
                            // the records, so the adapter can show and identify each member.
                            for (PerformanceContentItem.SubContentItem performanceContentItem : rvAdapterPerformanceManager.contentData.getContent()) {
                                GraphDataModel dateObject = new GraphDataModel();
                                dateObject.viewType = AppConstant.VIEW_TYPE_DATA;

                                dateObject.contentRecord = performanceContentItem.getSubData();
                                dateObject.avatar = performanceContentItem.getAvatar();
                                dateObject.name = performanceContentItem.getName();
                                dateObject.id = performanceContentItem.getId();

                                adapterData.add(dateObject);
                            }
                        }
                    } else {
                        List<GraphDataModel> graphData = new ArrayList<>();
                        if (jsonObject.has("data")) {
                            // Unlike getPerformance, data is read with getString, so a missing or
                            // non-array value that Gson cannot parse goes to the catch below and
                            // the list is not updated.
                            graphData = gson.fromJson(jsonObject.getString("data"), listType);
                        }

                        if (graphData != null && graphData.size() > 0) {
                            for (int i = graphData.size() - 1; i >= 0; i--) {
                                GraphDataModel dateObject = graphData.get(i);
                                dateObject.viewType = AppConstant.VIEW_TYPE_DATA;
                                adapterData.add(dateObject);
                            }
                        }
                    }

                    List<String> performanceTitle = getListDataFromJson(jsonObject, "activities_top");
                    List<String> activityTitle = getListDataFromJson(jsonObject, "activities_items");

                    // Here the spinner stops after setData, and the same null check covers an
                    // unbound view.
                    activity.runOnUiThread(() -> {
                        rvAdapterPerformanceManager.performanceTitles = performanceTitle;
                        rvAdapterPerformanceManager.activityTitles = activityTitle;

                        rvAdapterPerformanceManager.setData(adapterData);
                        if (swipeContainer != null) swipeContainer.setRefreshing(false);
                    });
                } catch (Exception e) {
                    Log.e(TAG, "getPerformanceManager Exception" + e);
                }
            }
        });
    }

    /**
     * Registers both receivers on the host activity, so broadcasts reach this fragment only while
     * it is resumed.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(performanceReceiver, performanceIntentFilter);
            activity.registerReceiver(userPerformanceReceiver, userPerformanceIntentFilter);
        }
    }

    private void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(performanceReceiver);
            activity.unregisterReceiver(userPerformanceReceiver);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus registration lasts from onStart to onStop, a wider window than the receivers,
        // so target events still arrive while the fragment is paused but visible.
        EventBus.getDefault().register(this);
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
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both overloads store the host, so activity is set whichever onAttach the platform version
     * calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }

    /**
     * Delivered on the main thread. Events with a null enum, and enums other than the two below,
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageEventEnum == null) return;

        switch (event.messageEventEnum) {
            case GET_TODAY_FRAGMENT_TARGET:
                // event.contentInt becomes selectedDay, and 0 means no unit_to_show is sent.
                getTargetSetting(event.contentInt);
                break;
            case GET_TODAY_FRAGMENT_TARGET_RESPONSE:
                // The target response only ever goes to the per-member adapter, never to the
                // manager adapter.
                rvAdapterPerformance.setTargetSetting(event.response);
                break;
        }
    }


    /**
     * Returns an empty list when top_items is missing or not an array, so callers can test isEmpty
     * without a null check.
     */
    private List<PerformanceTopItem> getTopItems(JSONObject jsonObject) {
        List<PerformanceTopItem> filterArray = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray field = jsonObject.optJSONArray("top_items");
            if (field != null) {
                filterArray = new Gson().fromJson(field.toString(), new TypeToken<List<PerformanceTopItem>>() {
                }.getType());
            }
        }
        return filterArray;
    }

    /**
     * has() plus getJSONArray throws JSONException when activity_options is present but not an
     * array. That is caught, and the empty list is returned.
     */
    private List<PerformanceActivityModel> getActivityFilter(JSONObject jsonObject) {
        ArrayList<PerformanceActivityModel> filterArray = new ArrayList<>();
        if (jsonObject != null) {
            if (jsonObject.has("activity_options")) {
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("activity_options");
                    filterArray = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PerformanceActivityModel>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return filterArray;
    }

    /**
     * Returns null when content_items is missing, is not an object, or fails to parse. Callers
     * therefore check for null before reading getContent.
     */
    private PerformanceContentItem getContentItems(JSONObject jsonObject) {
        if (jsonObject != null) {
            JSONObject field = jsonObject.optJSONObject("content_items");
            if (field != null) {
                try {
                    return new Gson().fromJson(field.toString(), new TypeToken<PerformanceContentItem>() {
                    }.getType());
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Reads a string array under jsonKey, for example activities_top. It falls back to an empty
     * list when the key is missing, is not an array, or fails to parse.
     */
    private List<String> getListDataFromJson(JSONObject jsonObject, String jsonKey) {
        ArrayList<String> titleArrays = new ArrayList<>();
        if (jsonObject != null) {
            JSONArray performance_title = jsonObject.optJSONArray(jsonKey);
            if (performance_title != null) {
                try {
                    titleArrays = new Gson().fromJson(performance_title.toString(), new TypeToken<List<String>>() {
                    }.getType());
                } catch (Exception e) {
                    return titleArrays;
                }
            }
        }
        return titleArrays;
    }
}
