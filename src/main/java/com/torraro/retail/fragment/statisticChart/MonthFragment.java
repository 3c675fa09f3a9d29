/*
 * Loads performance data (duration_type 3) from two POST endpoints and turns each JSON response
 * into a flat list of GraphDataModel rows, whose viewType tells the adapter how to draw each row.
 * Two modes share one RecyclerView: a manager mode backed by RVAdapterPerformanceManager and a
 * single-member mode backed by RVAdapterPerformance. onFragmentReady picks the first mode. Two
 * broadcast receivers, registered between onResume and onPause, switch modes later. The adapters'
 * filter callbacks store the chosen activity in mFilter and refetch through callRequest, which
 * routes by user_level and member_id. EventBus messages, received between onStart and onStop,
 * carry the target-setting request and its response.
 */
package com.torraro.retail.fragment.statisticChart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

public class MonthFragment extends LazyFragment {
    /**
     * Set in onAttach. Used as the Context for adapters and receiver registration, and to post
     * results to the UI thread.
     */
    private MainActivity activity;
    /**
     * Both filters are created in onCreateView and are only used by registerReceiver.
     */
    private IntentFilter userPerformanceIntentFilter, performanceIntentFilter;

    @BindView(R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;
    @BindView(R.id.rv_performance)
    RecyclerView rv_performance;

    /**
     * A null member_id means requests use the signed-in user's stored "userid". A non-null value
     * selects another member and also sends callRequest to the single-member endpoint.
     */
    private String member_id, user_avatar, user_name;
    /**
     * isRegisterReceiver keeps registration and unregistration paired. isFromUserItemClicked makes
     * the header row show user_avatar/user_name instead of the signed-in user's stored avatar and
     * fullname.
     */
    private boolean isRegisterReceiver, isFromUserItemClicked;
    private RVAdapterPerformance rvAdapterPerformance;
    private RVAdapterPerformanceManager rvAdapterPerformanceManager;
    /**
     * An empty value means no activity_type parameter is sent. resetData never clears it, so a
     * chosen filter survives mode switches.
     */
    private String mFilter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_statistic_chart_v2_today, container, false);
        ButterKnife.bind(this, view);
        // Starts every new view in the own-user state, before either receiver can set a member.
        resetData();
        // Swipe-to-refresh goes through callRequest, so it hits whichever endpoint matches the
        // current mode.
        swipeContainer.setOnRefreshListener(this::callRequest);
        performanceIntentFilter = new IntentFilter("onPerformanceTabClicked");
        // Switches to manager mode. Clearing member_id first is what makes later callRequest calls
        // route to the manager endpoint. An existing manager adapter is reused rather than
        // rebuilt.
        performanceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Offline broadcasts are ignored entirely, so the current mode and data stay
                    // on screen.
                    if (AppHelper.isOnline()) {
                        Log.i("Nolan", "getPerformanceManager onReceive calledFrom: " + AppUtils.calledFrom());
                        resetData();
                        if (rvAdapterPerformanceManager == null) {
                            rvAdapterPerformanceManager = newPerformanceManagerAdapter();
                        }
                        rv_performance.setAdapter(rvAdapterPerformanceManager);
                        getPerformanceManager();
                    }
                }
            };
        userPerformanceIntentFilter = new IntentFilter("onUserPerformanceRequest");
        // Switches to single-member mode for the member named in the intent extras.
        userPerformanceReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AppHelper.isOnline()) {
                        Log.i("Nolan", "getPerformance onReceive calledFrom: " + AppUtils.calledFrom());
                        member_id = intent.getStringExtra("member_id");
                        user_avatar = intent.getStringExtra("user_avatar");
                        user_name = intent.getStringExtra("user_name");
                        // Saved so onFragmentReady can restore the name and avatar when
                        // DataSingletonHelper's isShowNormalUserInfo is set.
                        AppHelper.sp.edit().putString("normal_user_avatar", user_avatar).putString("normal_user_name", user_name).apply();
                        isFromUserItemClicked = true;
                        // A fresh adapter is built on every broadcast, so earlier titles, filters
                        // and rows are dropped.
                        rvAdapterPerformance = new RVAdapterPerformance(activity, AppConstant.CurrentFragment.MONTH, filter -> {
                            mFilter = filter;
                            callRequest();
                            Log.i("Nolan", "RVAdapterPerformance calledFrom mFilter: " + mFilter);
                        });
                        rvAdapterPerformance.isShowCalendarIcon = true;
                        rvAdapterPerformance.memberid = member_id;
                        rv_performance.setAdapter(rvAdapterPerformance);
                        getPerformance();
                    }
                }
            };
        return view;
    }

    private RVAdapterPerformanceManager newPerformanceManagerAdapter() {
        // The callback stores the filter, then refetches. In manager mode member_id is null, so
        // callRequest returns to the manager endpoint.
        return new RVAdapterPerformanceManager(activity, AppConstant.CurrentFragment.MONTH, mFilter -> {
            this.mFilter = mFilter;
            callRequest();
        });
    }

    @Override
    public void onFragmentReady() {
        // The layout manager is set here, before either adapter is attached.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_performance.setLayoutManager(layoutManager);
        String user_level = AppHelper.sp.getString("user_level", "");
        // Manager mode needs both conditions: user_level "2" and the singleton flag unset.
        // Everything else falls to single-member mode.
        if (user_level.equals("2") && !DataSingletonHelper.getInstance().isShowNormalUserInfo) {
            rvAdapterPerformanceManager = newPerformanceManagerAdapter();
            rv_performance.setAdapter(rvAdapterPerformanceManager);
            getPerformanceManager();
        } else {
            rvAdapterPerformance = new RVAdapterPerformance(activity, AppConstant.CurrentFragment.MONTH, mFilter -> {
                this.mFilter = mFilter;
                callRequest();
            });
            rvAdapterPerformance.isShowCalendarIcon = true;
            // With the flag set, the member selection is restored from the singleton and from the
            // preferences written by userPerformanceReceiver. Without it, member_id stays null
            // after resetData, so the user's own data loads.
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
     * Only clears the member selection. mFilter and the adapters are left untouched.
     */
    private void resetData() {
        member_id = null;
        user_name = null;
        user_avatar = null;
        isFromUserItemClicked = false;
    }

    /**
     * Routing example: user_level "2" with member_id null calls GetTimelinePerformance. User_level
     * "2" with a member selected, or any other level, calls GetTimelinePerformanceUser.
     */
    private void callRequest() {
        Log.e("Nolan", "callRequest calledFrom: " + AppUtils.calledFrom());
        String user_level = AppHelper.sp.getString("user_level", "");
        if (user_level.equals("2") && member_id == null) {
            getPerformanceManager();
        } else {
            getPerformance();
        }
    }

    /**
     * The result is not returned here. The bundle carries the ordinal of
     * GET_MONTH_FRAGMENT_TARGET_RESPONSE, the event that onMessageEvent passes on to
     * rvAdapterPerformance.
     */
    private void getTargetSetting(int unit_to_show) {
        Map<String, String> params = new HashMap<>();
        // panelistid is always the signed-in user. member_id falls back to the same id when no
        // member is selected.
        params.put("panelistid", AppHelper.sp.getString("userid", ""));
        if (member_id == null) {
            params.put("member_id", AppHelper.sp.getString("userid", ""));
        } else {
            params.put("member_id", member_id);
        }
        // A unit_to_show of 0 means the key is left out of the request.
        if (unit_to_show != 0) {
            params.put("unit_to_show", String.valueOf(unit_to_show));
        }
        // Locale.US keeps the date digits ASCII whatever the device locale is.
        params.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
        params.put("duration_type", String.valueOf(3));
        Bundle bundle = new Bundle();
        bundle.putInt("current_fragment", MessageEvent.MessageEventEnum.GET_MONTH_FRAGMENT_TARGET_RESPONSE.ordinal());
        AppHelper.getTargetSetting(activity, params, bundle);
    }

    /**
     * Builds rows in a fixed order: a PERFORMANCE header (only when "total_data" is present), an
     * OPTION row, a TITLE row, then the data rows.
     */
    private void getPerformance() {
        Log.e("Nolan", "getPerformance calledFrom: " + AppUtils.calledFrom() + ", mFilter" + mFilter);
        if (AppHelper.isOnline()) {
            Map<String, String> params = new HashMap<>();
            if (member_id == null) {
                params.put("member_id", AppHelper.sp.getString("userid", ""));
            } else {
                params.put("member_id", member_id);
            }
            params.put("duration_type", "3");
            params.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
            // The spinner is shown before the request. Both observer callbacks hide it again
            // through hideRefreshView.
            swipeContainer.setRefreshing(true);
            if (!TextUtils.isEmpty(mFilter)) {
                params.put("activity_type", mFilter);
            }
            HttpRetrofitClientBase.getInstance().executePost("/retail/GetTimelinePerformanceUser", params, new BaseObserver<String>(false) {
                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    hideRefreshView();
                }

                @Override
                public void onSuccess(JSONObject response, String msg) {
                    Log.e("Nolan", "getPerformance onSuccess calledFrom: " + ", mFilter" + mFilter);
                    hideRefreshView();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<GraphDataModel>>() {
                    }.getType();
                    List<GraphDataModel> performances = new ArrayList<>();
                    // The header is added only when the key exists. If the value is not a JSON
                    // object, an empty GraphDataModel is used. The else branch builds a blank
                    // header when Gson yields null.
                    if (response.has("total_data")) {
                        JSONObject jsonObject = response.optJSONObject("total_data");
                        GraphDataModel graphDataModel = new GraphDataModel();
                        if (jsonObject != null) {
                            graphDataModel = gson.fromJson(jsonObject.toString(), GraphDataModel.class);
                        }
                        if (response.has("achievement_status")) {
                            graphDataModel.achievement_status = response.optString("achievement_status");
                        }
                        if (graphDataModel != null) {
                            graphDataModel.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                            // The header shows the selected member's name and avatar when one was
                            // chosen, otherwise the signed-in user's stored avatar and fullname.
                            if (isFromUserItemClicked) {
                                graphDataModel.avatar = user_avatar;
                                graphDataModel.name = user_name;
                            } else {
                                graphDataModel.avatar = AppHelper.sp.getString("avatar", "");
                                graphDataModel.name = AppHelper.sp.getString("fullname", "");
                            }
                            performances.add(graphDataModel);
                        } else {
                            graphDataModel = new GraphDataModel();
                            graphDataModel.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                            if (isFromUserItemClicked) {
                                graphDataModel.avatar = user_avatar;
                                graphDataModel.name = user_name;
                            } else {
                                graphDataModel.avatar = AppHelper.sp.getString("avatar", "");
                                graphDataModel.name = AppHelper.sp.getString("fullname", "");
                            }
                            performances.add(graphDataModel);
                        }
                    }
                    // OPTION and TITLE rows are always added, even when "total_data" is absent.
                    GraphDataModel graphDataModel = new GraphDataModel();
                    graphDataModel.viewType = AppConstant.VIEW_TYPE_OPTION;
                    performances.add(graphDataModel);

                    graphDataModel = new GraphDataModel();
                    graphDataModel.viewType = AppConstant.VIEW_TYPE_TITLE;
                    performances.add(graphDataModel);

                    // These adapter fields are assigned directly. Only the titles and the row list
                    // are handed over through runOnUiThread below.
                    rvAdapterPerformance.topTitles = getTopItems(response);
                    rvAdapterPerformance.mActivityFilters = getActivityFilter(response);
                    // Marks the first option whose key equals mFilter. If no key matches,
                    // setSelectedActivity is not called.
                    for (PerformanceActivityModel activityModel : rvAdapterPerformance.mActivityFilters) {
                        if (mFilter.equals(activityModel.getKey())) {
                            rvAdapterPerformance.setSelectedActivity(activityModel.getValue());
                            break;
                        }
                    }
                    rvAdapterPerformance.contentData = getContentItems(response);
                    // There are two data formats. A non-empty "top_items" means rows come from
                    // content_items.content, one per SubContentItem, carrying its sub data.
                    // Otherwise rows are parsed from the "data" array.
                    if (!rvAdapterPerformance.topTitles.isEmpty()) {
                        if (rvAdapterPerformance.contentData != null && rvAdapterPerformance.contentData.getContent() != null && !rvAdapterPerformance.contentData.getContent().isEmpty()) {
                            for (PerformanceContentItem.SubContentItem item : rvAdapterPerformance.contentData.getContent()) {
                                graphDataModel = new GraphDataModel();
                                graphDataModel.viewType = AppConstant.VIEW_TYPE_DATA;
                                graphDataModel.contentRecord = item.getSubData();
                                performances.add(graphDataModel);
                            }
                        }
                    } else {
                        List<GraphDataModel> graphData = new ArrayList<>();
                        if (response.has("data")) {
                            JSONArray array = response.optJSONArray("data");
                            if (array != null) {
                                graphData = gson.fromJson(array.toString(), listType);
                            }
                        }
                        if (graphData != null) {
                            // The array is appended last to first. For example, data [a, b, c]
                            // becomes rows c, b, a after the fixed rows.
                            for (int i = graphData.size() - 1; i >= 0; i--) {
                                graphData.get(i).viewType = AppConstant.VIEW_TYPE_DATA;
                                performances.add(graphData.get(i));
                            }
                        }
                    }
                    // Both lists are empty when the key is missing or unparsable.
                    List<String> performanceTitles = getListDataFromJson(response, "activities_top");
                    List<String> activityTitles = getListDataFromJson(response, "activities_items");

                    activity.runOnUiThread(() -> {
                        rvAdapterPerformance.performanceTitles = performanceTitles;
                        rvAdapterPerformance.activityTitles = activityTitles;
                        rvAdapterPerformance.setData(performances);
                    });
                }
            });
        } else {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * swipeContainer can be null once the view binding has been unbound. The check lets late
     * network callbacks finish without touching a released view.
     */
    private void hideRefreshView() {
        activity.runOnUiThread(() -> {
            if (swipeContainer != null) {
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * Manager request: it sends no member_id, takes "type" from RVAdapterPerformanceManager.type,
     * and includes activity_type only when a filter is set.
     */
    private void getPerformanceManager() {
        if (AppHelper.isOnline()) {
            Map<String, String> params = new HashMap<>();
            params.put("current_date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime()));
            params.put("type", RVAdapterPerformanceManager.type);
            params.put("duration_type", "3");
            swipeContainer.setRefreshing(true);
            if (!TextUtils.isEmpty(mFilter)) {
                params.put("activity_type", mFilter);
            }
            HttpRetrofitClientBase.getInstance().executePost("/retail/GetTimelinePerformance", params, new BaseObserver<String>(false) {
                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    hideRefreshView();
                }

                @Override
                public void onSuccess(JSONObject response, String msg) {
                    // The whole parse runs inside the try. Any exception is logged, the spinner is
                    // already hidden, and the adapter keeps its previous rows.
                    try {
                        hideRefreshView();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<GraphDataModel>>() {
                        }.getType();
                        List<GraphDataModel> performances = new ArrayList<>();
                        // Unlike getPerformance, the header row is always added, using the
                        // signed-in user's avatar and fullname even when "total_data" is missing.
                        GraphDataModel graphDataModel = new GraphDataModel();
                        if (response.has("total_data")) {
                            JSONObject jsonObject = response.optJSONObject("total_data");
                            if (jsonObject != null) {
                                graphDataModel = gson.fromJson(jsonObject.toString(), GraphDataModel.class);
                            }
                        }
                        if (graphDataModel != null) {
                            graphDataModel.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                            graphDataModel.avatar = AppHelper.sp.getString("avatar", "");
                            graphDataModel.name = AppHelper.sp.getString("fullname", "");
                            performances.add(graphDataModel);
                        } else {
                            graphDataModel = new GraphDataModel();
                            graphDataModel.viewType = AppConstant.VIEW_TYPE_PERFORMANCE;
                            graphDataModel.avatar = AppHelper.sp.getString("avatar", "");
                            graphDataModel.name = AppHelper.sp.getString("fullname", "");
                            performances.add(graphDataModel);
                        }

                        // Manager mode has no OPTION row, only the TITLE row before the data.
                        graphDataModel = new GraphDataModel();
                        graphDataModel.viewType = AppConstant.VIEW_TYPE_TITLE;
                        performances.add(graphDataModel);

                        rvAdapterPerformanceManager.topTitles = getTopItems(response);
                        rvAdapterPerformanceManager.mActivityFilters = getActivityFilter(response);
                        rvAdapterPerformanceManager.contentData = getContentItems(response);
                        if (!rvAdapterPerformanceManager.topTitles.isEmpty()) {
                            if (rvAdapterPerformanceManager.contentData != null && rvAdapterPerformanceManager.contentData.getContent() != null && !rvAdapterPerformanceManager.contentData.getContent().isEmpty()) {
                                // Each content item becomes a per-person row with its own sub
                                // data, avatar and name.
                                for (PerformanceContentItem.SubContentItem item : rvAdapterPerformanceManager.contentData.getContent()) {
                                    graphDataModel = new GraphDataModel();
                                    graphDataModel.viewType = AppConstant.VIEW_TYPE_DATA;
                                    graphDataModel.contentRecord = item.getSubData();
                                    graphDataModel.avatar = item.getAvatar();
                                    graphDataModel.name = item.getName();
                                    // An empty id is skipped, so the model keeps its default id.
                                    if (!TextUtils.isEmpty(item.getId())) {
                                        graphDataModel.id = item.getId();
                                    }
                                    performances.add(graphDataModel);
                                }
                            }
                        } else {
                            List<GraphDataModel> graphData = new ArrayList<>();
                            // The optJSONArray check guards getString, which would otherwise throw
                            // for a missing key.
                            if (response.has("data") && response.optJSONArray("data") != null) {
                                graphData = gson.fromJson(response.getString("data"), listType);
                            }
                            if (graphData != null) {
                                // Reversed like getPerformance: the last array element becomes the
                                // first data row.
                                for (int i = graphData.size() - 1; i >= 0; i--) {
                                    graphData.get(i).viewType = AppConstant.VIEW_TYPE_DATA;
                                    performances.add(graphData.get(i));
                                }
                            }
                        }
                        List<String> performanceTitles = getListDataFromJson(response, "activities_top");
                        List<String> activityTitles = getListDataFromJson(response, "activities_items");
                        activity.runOnUiThread(() -> {
                            if (rvAdapterPerformanceManager != null) {
                                rvAdapterPerformanceManager.performanceTitles = performanceTitles;
                                rvAdapterPerformanceManager.activityTitles = activityTitles;
                                rvAdapterPerformanceManager.setData(performances);
                            }
                        });
                    } catch (Exception e) {
                        Log.e("MonthFragment", "Exception: " + e);
                    }
                }
            });
        } else {
            swipeContainer.setRefreshing(false);
        }
    }

    /**
     * Created in onCreateView. They stay null until then.
     */
    private BroadcastReceiver performanceReceiver = null, userPerformanceReceiver = null;

    /**
     * The flag makes repeated calls harmless. Receivers are live only between onResume and
     * onPause.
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
        // Registration is paired with onStop. It needs the @Subscribe method below to exist.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be MainActivity, otherwise the cast throws ClassCastException.
        activity = (MainActivity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The older Activity overload sets the same field.
        this.activity = (MainActivity) activity;
    }

    /**
     * Delivered on the main thread. Events without an enum are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (messageEvent.messageEventEnum == null) {
            return;
        }
        switch (messageEvent.messageEventEnum) {
            case GET_MONTH_FRAGMENT_TARGET:
                // contentInt holds the unit, and 0 means it is not sent.
                int unit_to_show = messageEvent.contentInt;
                getTargetSetting(unit_to_show);
                break;
            case GET_MONTH_FRAGMENT_TARGET_RESPONSE:
                // The target response is applied only to the single-member adapter.
                rvAdapterPerformance.setTargetSetting(messageEvent.response);
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty list, never null from the missing-key path, when the response is null or
     * "top_items" is absent or not an array. The isEmpty checks above rely on this.
     */
    private List<PerformanceTopItem> getTopItems(JSONObject response) {
        List<PerformanceTopItem> topItems = new ArrayList<>();
        if (response != null) {
            Gson gson = new Gson();
            JSONArray array = response.optJSONArray("top_items");
            Type listType = new TypeToken<List<PerformanceTopItem>>() {
            }.getType();
            if (array != null) {
                topItems = gson.fromJson(array.toString(), listType);
            }
        }
        return topItems;
    }

    /**
     * Returns null when "content_items" is absent, not an object, or fails to parse. Callers check
     * for null before reading its content.
     */
    private PerformanceContentItem getContentItems(JSONObject response) {
        if (response != null && response.has("content_items")) {
            JSONObject jsonObject = response.optJSONObject("content_items");
            if (jsonObject != null) {
                try {
                    return new Gson().fromJson(jsonObject.toString(),
                            new TypeToken<PerformanceContentItem>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns an empty list when the field is missing, not an array, or fails to parse.
     */
    private List<String> getListDataFromJson(JSONObject response, String field) {
        ArrayList<String> data = new ArrayList<>();
        if (response != null) {
            JSONArray jsonArray = response.optJSONArray(field);
            if (jsonArray != null) {
                try {
                    data = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<List<String>>() {
                            }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * getJSONArray throws when "activity_options" is not an array. That exception is caught and an
     * empty list is returned.
     */
    private List<PerformanceActivityModel> getActivityFilter(JSONObject response) {
        List<PerformanceActivityModel> data = new ArrayList<>();
        if (response != null && response.has("activity_options")) {
            try {
                JSONArray jsonArray = response.getJSONArray("activity_options");
                data = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<PerformanceActivityModel>>() {
                }.getType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return data;
    }
}
