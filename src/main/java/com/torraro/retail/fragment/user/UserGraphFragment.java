/*
 * Builds the list of cards for the user graph screen from two JSON objects held in
 * DataSingletonHelper. onCreateView turns statisticInfo into a performance card (plus top titles
 * and top items for the adapter) and graphInfo into a user-graph card, then hands the list to
 * RVAdapterUserGraph. A broadcast with action "userGraphFragmentInfo" repeats the same build from
 * the singleton's current contents. The receiver is registered in onResume and unregistered in
 * onPause, guarded by isRegisterReceiver.
 */
package com.torraro.retail.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterUserGraph;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.GraphDataModel;
import com.torraro.retail.models.Timeline.PerformanceTopItem;
import com.torraro.retail.models.storePerformance.ShareModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserGraphFragment extends Fragment {

    @BindView(R.id.rv_timeline_action)
    RecyclerView rv_timeline_action;
    RVAdapterUserGraph rvAdapterUserGraph;
    MainActivity activity;


    /**
     * Titles parsed from the "activities_top" array of statisticInfo; copied into the adapter on
     * every rebuild, and null when statisticInfo is absent or has no such array.
     */
    public List<String> performanceTitles;

    /**
     * offSet and limit are reset to 0 and 10 by initData each time the view is created.
     */
    public int offSet;
    public int limit;
    /**
     * True while userFragmentReceiver is registered with the activity, so register and unregister
     * each act at most once per pairing.
     */
    boolean isRegisterReceiver;
    IntentFilter userFragmentIntentFilter;
    BroadcastReceiver userFragmentReceiver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timeline_action, container, false);
        ButterKnife.bind(this, v);
        initData();
        // activity is set in onAttach, which runs before onCreateView, so it is non-null here.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvAdapterUserGraph = new RVAdapterUserGraph(activity);
        rv_timeline_action.setLayoutManager(linearLayoutManager);
        rvAdapterUserGraph.setRecyclerView(rv_timeline_action);

        rv_timeline_action.setAdapter(rvAdapterUserGraph);

        // Holds up to two cards in a fixed order: the performance card from statisticInfo first,
        // then the user-graph card from graphInfo.
        ArrayList<DataModel> listTimeLine = new ArrayList<>();
        GraphDataModel graphDataModel;
        if (DataSingletonHelper.getInstance().statisticInfo != null) {
            //put top categories to static title header
            this.performanceTitles = getDataFromJson(DataSingletonHelper.getInstance().statisticInfo, "activities_top");

            // getTopItems returns an empty list when statisticInfo has no "top_items" array.
            this.rvAdapterUserGraph.topTitles = getTopItems(DataSingletonHelper.getInstance().statisticInfo);

            // Without a "data" key an empty GraphDataModel is used, so a performance card is still
            // added; the null check below only skips the card when getDataFromJson yields null,
            // such as after a parse exception.
            if (DataSingletonHelper.getInstance().statisticInfo.has("data")) {
                graphDataModel = getDataFromJson(DataSingletonHelper.getInstance().statisticInfo, "data", GraphDataModel.class);
            } else {
                graphDataModel = new GraphDataModel();
            }
            if (graphDataModel != null) {
                // Copies the counters from the parsed model into a DataModel tagged
                // VIEW_TYPE_PERFORMANCE to mark it as the performance card.
                DataModel dataModel = new DataModel();
                dataModel.checkin = graphDataModel.checkin;
                dataModel.task = graphDataModel.task;
                dataModel.sale = graphDataModel.sale;
                dataModel.incentive = graphDataModel.incentive;
                dataModel.incentive_data = graphDataModel.incentive_data;
                dataModel.qty = graphDataModel.qty;
                dataModel.view_type = AppConstant.VIEW_TYPE_PERFORMANCE;
                listTimeLine.add(dataModel);
            }
        }

        if (DataSingletonHelper.getInstance().graphInfo != null) {
            Gson gson = new Gson();
            DataModel dataModel = new DataModel();
            // Both "share" and "data" must be present in graphInfo, because optJSONObject and
            // optJSONArray return null for a missing key and toString is called on the result
            // directly.
            dataModel.share = gson.fromJson(DataSingletonHelper.getInstance().graphInfo.optJSONObject("share").toString(), ShareModel.class);
            // The anonymous TypeToken subclass captures the generic List<GraphDataModel> type,
            // which a plain class literal cannot express.
            Type listType = new TypeToken<List<GraphDataModel>>() {
            }.getType();
            dataModel.graphDataModel = gson.fromJson(DataSingletonHelper.getInstance().graphInfo.optJSONArray("data").toString(), listType);
            dataModel.view_type = AppConstant.VIEW_TYPE_USER_GRAPH;
            listTimeLine.add(dataModel);
        }

        // When neither source exists, onCreateView never passes titles or data to the adapter.
        if (listTimeLine.size() > 0) {
            rvAdapterUserGraph.performanceTitles = this.performanceTitles;
            rvAdapterUserGraph.setDataModels(listTimeLine);
        }

        // The receiver below answers broadcasts with this action; it is only created here and is
        // registered later in onResume.
        userFragmentIntentFilter = new IntentFilter(
                "userGraphFragmentInfo");
        // Repeats the onCreateView build against the singleton's current state, but unlike
        // onCreateView it always passes titles and the list to the adapter, even when the list is
        // empty.
        userFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList<DataModel> listTimeLine = new ArrayList<>();
                GraphDataModel graphDataModel;
                if (DataSingletonHelper.getInstance().statisticInfo != null) {
                    //put top categories to static title header
                    UserGraphFragment.this.performanceTitles = getDataFromJson(DataSingletonHelper.getInstance().statisticInfo, "activities_top");
                    if (DataSingletonHelper.getInstance().statisticInfo.has("data")) {
                        graphDataModel = getDataFromJson(DataSingletonHelper.getInstance().statisticInfo, "data", GraphDataModel.class);
                    } else {
                        graphDataModel = new GraphDataModel();
                    }
                    UserGraphFragment.this.rvAdapterUserGraph.topTitles = getTopItems(DataSingletonHelper.getInstance().statisticInfo);

                    if (graphDataModel != null) {
                        DataModel dataModel = new DataModel();
                        dataModel.checkin = graphDataModel.checkin;
                        dataModel.task = graphDataModel.task;
                        dataModel.sale = graphDataModel.sale;
                        dataModel.incentive = graphDataModel.incentive;
                        dataModel.incentive_data = graphDataModel.incentive_data;
                        dataModel.qty = graphDataModel.qty;
                        dataModel.view_type = AppConstant.VIEW_TYPE_PERFORMANCE;
                        listTimeLine.add(dataModel);
                    }
                }
                if (DataSingletonHelper.getInstance().graphInfo != null) {
                    DataModel dataModel = new DataModel();
                    Gson gson = new Gson();
                    dataModel.share = gson.fromJson(DataSingletonHelper.getInstance().graphInfo.optJSONObject("share").toString(), ShareModel.class);
                    Type listType = new TypeToken<List<GraphDataModel>>() {
                    }.getType();
                    dataModel.graphDataModel = gson.fromJson(DataSingletonHelper.getInstance().graphInfo.optJSONArray("data").toString(), listType);
                    dataModel.view_type = AppConstant.VIEW_TYPE_USER_GRAPH;
                    listTimeLine.add(dataModel);
                }
                UserGraphFragment.this.rvAdapterUserGraph.performanceTitles = UserGraphFragment.this.performanceTitles;
                UserGraphFragment.this.rvAdapterUserGraph.setDataModels(listTimeLine);
            }
        };

        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment can only be hosted by a MainActivity; any other host throws
        // ClassCastException here.
        this.activity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because registration spans only onResume to onPause, broadcasts sent while paused never
        // reach this fragment, and the cards keep the data from the last build.
        registerReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver();
    }

    /**
     * The flag is set before registering, so repeated calls register the receiver once;
     * onCreateView must have run first to create the receiver and filter.
     */
    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(userFragmentReceiver,
                    userFragmentIntentFilter);
        }

    }

    /**
     * Unregisters only when the flag shows an active registration, since unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    public void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(userFragmentReceiver);
        }
    }

    //region BASE_METHOD
    private void initData() {
        offSet = 0;
        limit = 10;
    }

    /**
     * Parses the "top_items" array into PerformanceTopItem objects; returns an empty list when
     * statis is null or lacks that array, and does not catch Gson errors.
     */
    private List<PerformanceTopItem> getTopItems(JSONObject statis) {
        List<PerformanceTopItem> items = new ArrayList<>();
        if (statis != null) {
            JSONArray topItems = statis.optJSONArray("top_items");
            if (topItems != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<List<PerformanceTopItem>>() {
                }.getType();
                items = gson.fromJson(topItems.toString(), listType);
            }
        }
        return items;
    }

    /**
     * Reads the array under name and hands its JSON text to Gson; returns null when json is null,
     * the key is missing or not an array, or parsing throws, since exceptions are only printed.
     */
    private <T> T getDataFromJson(JSONObject json, String name) {
        T data = null;
        try {
            Type listType = new TypeToken<T>() {}.getType();
            if (json != null) {
                JSONArray dataArr = json.optJSONArray(name);
                if (dataArr != null) {
                    Gson gson = new Gson();
                    data = gson.fromJson(dataArr.toString(), listType);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Accepts any value under name, not only arrays, by passing value.toString() to Gson with the
     * explicit target type; returns null on a missing key or any exception, and callers pass a
     * Class such as GraphDataModel.class as the Type.
     */
    private <T> T getDataFromJson(JSONObject json, String name, Type type) {
        T data = null;
        try {
            if (json != null) {
                Object value = json.opt(name);
                if (value != null) {
                    data = new Gson().fromJson(value.toString(), type);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return data;
    }
    //endregion
}
