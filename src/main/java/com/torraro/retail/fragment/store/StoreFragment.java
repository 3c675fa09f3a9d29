/*
 * Shows one store's screen as a tabbed pager whose first page is a StoreMapFragment, with a
 * StorePerformanceFragment page added for some users. The data comes from several network
 * requests, and their results are kept in the DataSingletonHelper singleton and announced by
 * broadcasts. onCreateView copies the store's DataModel from the arguments into the singleton.
 * getListAssignedStore then decides whether the performance tab appears and calls initView, which
 * builds the pager and fires the timeline, graph, customer and performance requests. Two
 * receivers, made in onCreate, handle onLoadMoreStore and onPerformanceItemClicked broadcasts.
 * onDestroy clears the store's model and results from the singleton and unregisters those
 * receivers.
 */
package com.torraro.retail.fragment.store;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.ArrayAdapterFactory;
import com.torraro.retail.adapters.ViewPagerStoreFragmentAdapter;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineParser;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreFragment extends Fragment {

    /**
     * Used for broadcasts, the waiting indicator and posting work to the UI thread; set in
     * onAttach.
     */
    private MainActivity activity;
    ViewPager vp_container;
    TabLayout tabLayout;
    TextView tv_store_name;
    SwipeRefreshLayout swipeContainer;
    ImageView imgLogo;
    ImageView img_back_btn;
    RelativeLayout rl_timeline_detail_top;
    IntentFilter storeFragmentIntentFilter;
    BroadcastReceiver storeFragmentReceiver;

    IntentFilter storePerFragmentIntentFilter;
    BroadcastReceiver storePerFragmentReceiver;

    /**
     * Page size and page counter for GetTimelineStore. initView sets them to 10 and 0, and each
     * onLoadMoreStore broadcast raises offSet by one before requesting.
     */
    public int limit;
    public int offSet;

    /**
     * Counts re-requests of the first timeline page after a failure. It is reset to 0 only in
     * initView, so at most two retries happen until initView runs again.
     */
    int getListDataCounter;

    private SimpleDateFormat format;
    /**
     * Read from the arguments and passed with format to AppUtils.getPreviousDateTimeStamp to build
     * the pubdate argument of each timeline request.
     */
    private int dateIndicator;
    /**
     * Decides whether initView adds the performance tab; getListAssignedStore or
     * requestListAssignedStore sets it before initView runs.
     */
    private boolean showStorePerformance = false;
    boolean isFinishGetCustomerInfo;
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store,container,false);
        // consume touches so they don't reach the views underneath
        view.setOnTouchListener((v, event) ->  true);
        ButterKnife.bind(this, view);
        // Pattern for the pubdate argument; Locale.US keeps the digits ASCII whatever the device
        // locale.
        format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Bundle bundle = this.getArguments();
        // The DataModel goes into the shared singleton, where every request method reads it. With
        // no arguments, any earlier singleton value is kept.
        if(bundle != null){
            DataSingletonHelper.getInstance().dataModel = (DataModel)bundle.getSerializable("dataModel");
            dateIndicator = bundle.getInt("dateIndicator");
        }
        // Both indicators start at 0, so the first getPerformance sends duration_type 1 and the
        // first getGraphData sends 5.
        DataSingletonHelper.getInstance().tempPerformanceIndicator = 0;
        DataSingletonHelper.getInstance().performanceIndicator = 0;
        // For user_level 2 this builds the pager at once. Otherwise initView runs later, once
        // ListAssignedStore answers.
        getListAssignedStore();
        // The top bar with logo and back button is shown only when isRouteSetting is true. The
        // logo URL comes from the logo preference.
        if(bundle != null && bundle.getBoolean("isRouteSetting")){
            Glide.with(this).load(AppHelper.sp.getString("logo",""))
                .into(imgLogo);
            rl_timeline_detail_top.setVisibility(View.VISIBLE);
        }else{
            rl_timeline_detail_top.setVisibility(View.GONE);
        }
        return view;
    }
    /**
     * Bound to the back button by StoreFragment_ViewBinding; does nothing when no activity is
     * attached.
     */
    public void backScreen(){
        if(activity != null) activity.onBackPressed();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach runs before onCreate, so activity is already set when registerReceiver uses it
        // at the end of this method.
        storeFragmentIntentFilter = new IntentFilter("onLoadMoreStore");

        storeFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each load-more broadcast asks for the next page. If that request fails, the
                // failure path in getListData moves offSet back.
                offSet = offSet + 1;
                getListData(offSet,limit);
            }
        };

        storePerFragmentIntentFilter = new IntentFilter("onPerformanceItemClicked");

        storePerFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The requested indicator is stored only as temporary; performanceIndicator
                // follows it once getGraphData succeeds.
                DataSingletonHelper.getInstance().tempPerformanceIndicator = intent.getIntExtra("tempPerformanceIndicator",0);

                getPerformance();
                // Performance is refetched on every selection, but the graph only when the
                // selection crosses into or out of -30, because getGraphData's duration_type
                // depends only on that. Moving from 0 to -7 keeps 5 and sends nothing; moving from
                // -7 to -30 switches to 7 and refetches.
                if(DataSingletonHelper.getInstance().tempPerformanceIndicator != -30 && DataSingletonHelper.getInstance().performanceIndicator == -30){
                    getGraphData();
                }else if(DataSingletonHelper.getInstance().tempPerformanceIndicator == -30 && DataSingletonHelper.getInstance().performanceIndicator != -30){
                    getGraphData();
                }
            }
        };

        registerReceiver();
    }
    /**
     * Touches views, so it must run on the UI thread, which is why requestListAssignedStore posts
     * it with runOnUiThread.
     */
    private void initView(){
        ViewPagerStoreFragmentAdapter viewPagerDetailAdapter = new ViewPagerStoreFragmentAdapter(getChildFragmentManager());
        StoreMapFragment storeMapFragment = new StoreMapFragment();
        StorePerformanceFragment storePerformanceFragment = new StorePerformanceFragment();
        // The first page is always at position 0; the performance page, when shown, sits at
        // position 1.
        viewPagerDetailAdapter.addFragment(storeMapFragment, getString(R.string.key_timeline));
        if(showStorePerformance)
        viewPagerDetailAdapter.addFragment(storePerformanceFragment, getString(R.string.key_info));
        vp_container.setAdapter(viewPagerDetailAdapter);
        tabLayout.setupWithViewPager(vp_container);
        // Without a DataModel the pager is still set up, but no title is set and no request is
        // made.
        if(DataSingletonHelper.getInstance().dataModel != null){
            tv_store_name.setText(DataSingletonHelper.getInstance().dataModel.name);
            vp_container.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int selectedPosition) {
                    if (selectedPosition == 2) {
                        if(DataSingletonHelper.getInstance().dataModel.isCustomerAvailable()){
                            getCustomerInfo();
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            // Starts a fresh load: the first timeline page of 10, the graph, customer info if
            // available, and performance. These requests run in parallel, and each reports back by
            // broadcast.
            limit = 10;
            offSet = 0;
            isFinishGetCustomerInfo = false;
            isFinishGetPerformance = false;
            getListDataCounter = 0;
            getListData(offSet,limit);
            getGraphData();
            if(DataSingletonHelper.getInstance().dataModel.isCustomerAvailable())getCustomerInfo();
            getPerformance();
        }
    }
    /**
     * Requests one page of the store timeline. It is skipped with no DataModel or when
     * storelocationid is "0", and only offset 0 shows the refresh spinner.
     */
    public void getListData(int offset, int limit){
        if(DataSingletonHelper.getInstance().dataModel == null) return;
        if("0".equals(DataSingletonHelper.getInstance().dataModel.storelocationid))return;
        Map<String, String> args = new HashMap<>();
        args.put("offset", "" + offset);
        args.put("limit", "" + limit);
        args.put("store_id",DataSingletonHelper.getInstance().dataModel.storelocationid);
        args.put("pubdate", AppUtils.getPreviousDateTimeStamp(format,dateIndicator));
        if(offset == 0) swipeContainer.setRefreshing(true);
        // Callbacks are moved to the UI thread with runOnUiThread and return early while activity
        // is null.
        HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetTimelineStore", args, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String responseString) {
                if(activity == null)return;
                activity.runOnUiThread(() -> {
                        // Only the first page is retried, at most twice, so a failing refresh
                        // makes three requests in all before the spinner stops. Load-more failures
                        // roll offSet back and end the load-more wait, so the next broadcast asks
                        // for that page again.
                        if(getListDataCounter < 2 && offset == 0) {
                            getListDataCounter ++;
                            getListData(offset, limit);
                        }else if(offset == 0) swipeContainer.setRefreshing(false);
                        else {
                            // The rollback happens only if offSet still equals this request's
                            // page, so a later request is not undone. For example, a failing page
                            // 3 with offSet at 3 sets it to 2.
                            if(offSet == offset) offSet = offset - 1;
                            Intent intent = new Intent("storeFragmentInfo");
                            intent.putExtra("isLoadMore", true);
                            activity.sendBroadcast(intent);
                        }
                });
            }

            @Override
            public void onSuccess(JSONObject response, String responseString) {
                if(activity == null)return;
                activity.runOnUiThread(() -> responseStore(offset, responseString));
            }
        });
    }

    /**
     * Handles a GetTimelineStore reply on the UI thread and ends by sending storeFragmentInfo.
     * Without the isLoadMore extra, that broadcast reports an unusable reply.
     */
    private void responseStore(int offset, String responseString) {
        if(offset == 0) swipeContainer.setRefreshing(false);
        // After the first reply the swipe gesture is turned off, so it no longer starts refreshes.
        swipeContainer.setEnabled(false);

        try {
            JSONObject jsonObject = new JSONObject(responseString);
            // A missing result, or any value other than "1", is treated as failure.
            if(!jsonObject.has("result") || !jsonObject.optString("result").equals("1")){
                Intent intent = new Intent("storeFragmentInfo");
                activity.sendBroadcast(intent);
                return;
            }
            Intent intent = new Intent("storeFragmentInfo");
            // A first page replaces the whole shared TimelineParser. ArrayAdapterFactory is
            // registered only for this parse, while later pages use a plain Gson.
            if(offset == 0){ //refresh
                intent.putExtra("isLoadMore", false);
                Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new ArrayAdapterFactory())
                    .create();
                DataSingletonHelper.getInstance().timelineParser = gson.fromJson(jsonObject.toString(), TimelineParser.class);
                // The store's own DataModel is inserted at index 0, ahead of the server items.
                DataSingletonHelper.getInstance().timelineParser.data.add(0,DataSingletonHelper.getInstance().dataModel);
                // True only when is_end is the string "1"; any other or missing value leaves it
                // false.
                DataSingletonHelper.getInstance().isAllItemRequested = DataSingletonHelper.getInstance().timelineParser.is_end != null && DataSingletonHelper.getInstance().timelineParser.is_end.equals("1");
                // Normalises each question_soa comment list: null becomes empty, each comment gets
                // isContent true, and isImage is set when img_url has non-blank text. One extra
                // CommentModel with isContent false is appended at the end. For example, two
                // comments, one with an image URL, become three entries: image content, plain
                // content, then the trailing non-content entry.
                for(int i = 0 ; i < DataSingletonHelper.getInstance().timelineParser.data.size() ; i++){
                    if(DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa != null){
                        if(DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList == null){
                            DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList = new ArrayList<>();
                        }
                        for(int j = 0 ; j < DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.size() ; j++){
                            DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).isContent = true;
                            DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).isImage =
                                    (DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).img_url != null &&
                                    DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.get(j).img_url.trim().length() > 0);
                        }
                        CommentModel commentModel = new CommentModel();
                        commentModel.isContent = false;
                        DataSingletonHelper.getInstance().timelineParser.data.get(i).question_soa.commentList.add(commentModel);
                    }
                }
            }else{ //load more
                // A later page is parsed on its own, normalised the same way and appended to the
                // shared list. The store entry is not added again, and this page's is_end replaces
                // isAllItemRequested.
                intent.putExtra("isLoadMore",true);
                Gson gson = new Gson();
                TimelineParser timelineParser = gson.fromJson(jsonObject.toString(), TimelineParser.class);
                for(int i = 0 ; i < timelineParser.data.size() ; i++){
                    if(timelineParser.data.get(i).question_soa != null){
                        if(timelineParser.data.get(i).question_soa.commentList == null){
                            timelineParser.data.get(i).question_soa.commentList = new ArrayList<>();
                        }
                        for(int j = 0 ; j < timelineParser.data.get(i).question_soa.commentList.size() ; j++){
                            timelineParser.data.get(i).question_soa.commentList.get(j).isContent = true;
                            timelineParser.data.get(i).question_soa.commentList.get(j).isImage =
                                    (timelineParser.data.get(i).question_soa.commentList.get(j).img_url != null &&
                                            timelineParser.data.get(i).question_soa.commentList.get(j).img_url.trim().length() > 0);
                        }
                        CommentModel commentModel = new CommentModel();
                        commentModel.isContent = false;
                        timelineParser.data.get(i).question_soa.commentList.add(commentModel);
                    }
                }
                DataSingletonHelper.getInstance().timelineParser.data.addAll(timelineParser.data);
                DataSingletonHelper.getInstance().isAllItemRequested = timelineParser.is_end != null && timelineParser.is_end.equals("1");
            }
            activity.sendBroadcast(intent);
        } catch (Exception e) {
            Intent intent = new Intent("storeFragmentInfo");
            activity.sendBroadcast(intent);
        }
    }

    /**
     * A user_level preference of "2" shows the performance tab without a request; any other level
     * needs the store listed by ListAssignedStore.
     */
    public void getListAssignedStore(){
        if(AppHelper.sp.getString("user_level","").equals("2")){
            showStorePerformance = true;
            initView();
        }else{
            requestListAssignedStore();
        }
    }
    private void requestListAssignedStore() {
        // Both callbacks hide this indicator before initView is posted.
        activity.showWaiting();
        HashMap<String, String> params = new HashMap<>();
        HttpRetrofitClientBase.getInstance().executePost("/retail/ListAssignedStore", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String responseString) {
                // A failed lookup still builds the pager, only without the performance tab.
                activity.hideWaiting();
                activity.runOnUiThread(() -> initView());
            }

            @Override
            public void onSuccess(JSONObject response, String responseString) {
                if(activity == null)return;
                activity.hideWaiting();
                try {
                    // The tab is shown when any id in assignedIdList equals the store's
                    // storelocationid. A missing or malformed list is caught and leaves the tab
                    // hidden.
                    JSONArray jsonArray = response.getJSONArray("assignedIdList");
                    for(int i = 0; i < jsonArray.length(); i++){
                        if(DataSingletonHelper.getInstance().dataModel == null) break;
                        if(jsonArray.getString(i).equals(DataSingletonHelper.getInstance().dataModel.storelocationid)){
                            showStorePerformance = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(() -> initView());
            }
        });
    }
    /**
     * On success the whole JSON reply is stored as customerInfo and announced with
     * storeCustomerFragmentInfo. On failure nothing is stored or broadcast.
     */
    public void getCustomerInfo(){
        if(DataSingletonHelper.getInstance().dataModel == null) return;
        Map<String, String> args = new HashMap<>();
        args.put("storelocationid",DataSingletonHelper.getInstance().dataModel.storelocationid);
        args.put("customer_info_businessid",DataSingletonHelper.getInstance().dataModel.customer_info_businessid);
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetCustomerInfo_over19", args, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String responseString) {
            }
            @Override
            public void onSuccess(JSONObject response, String responseString) {
                if(activity == null)return;
                isFinishGetCustomerInfo = true;
                DataSingletonHelper.getInstance().customerInfo = response;
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent("storeCustomerFragmentInfo");
                    activity.sendBroadcast(intent);
                });
            }
        });
    }

    boolean isFinishGetPerformance, isFinishGetGraphData;
    /**
     * duration_type is chosen from tempPerformanceIndicator: 0 sends 1, -1 sends 4, -7 sends 5,
     * -30 sends 6, and any other value sends none. current_date is today as yyyy-MM-dd.
     */
    public void getPerformance(){
        if(DataSingletonHelper.getInstance().dataModel == null) return;
        if("0".equals(DataSingletonHelper.getInstance().dataModel.storelocationid))return;
        Map<String, String> args = new HashMap<>();
        args.put("store_id",DataSingletonHelper.getInstance().dataModel.storelocationid);
        args.put("current_date", new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(Calendar.getInstance().getTime()));
        if(DataSingletonHelper.getInstance().tempPerformanceIndicator == 0) {
            args.put("duration_type", "1");
        }else if(DataSingletonHelper.getInstance().tempPerformanceIndicator == -1) {
            args.put("duration_type", "4");
        }else if(DataSingletonHelper.getInstance().tempPerformanceIndicator == -7){
            args.put("duration_type", "5");
        }else if(DataSingletonHelper.getInstance().tempPerformanceIndicator == -30){
            args.put("duration_type", "6");
        }
        HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetTimelineGraph", args, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String responseString) {
            }
            @Override
            public void onSuccess(JSONObject response, String responseString) {
                if(activity == null)return;
                isFinishGetPerformance = true;
                response.optString("result");
                // statisticInfo is replaced only when result is "1", but the broadcast goes out
                // either way, so after a non-success reply the earlier statisticInfo stays in
                // place.
                if(response.optString("result").equals("1")){
                    DataSingletonHelper.getInstance().statisticInfo = response;
                }
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent("storeCustomerFragmentInfo");
                    activity.sendBroadcast(intent);
                });
            }
        });
    }

    /**
     * duration_type is 7 when tempPerformanceIndicator is -30 and 5 for every other value,
     * including 0, -1 and -7.
     */
    public void getGraphData(){
        if(DataSingletonHelper.getInstance().dataModel == null) return;
        if("0".equals(DataSingletonHelper.getInstance().dataModel.storelocationid))return;
        Map<String, String> args = new HashMap<>();
        args.put("store_id",DataSingletonHelper.getInstance().dataModel.storelocationid);
        if(DataSingletonHelper.getInstance().tempPerformanceIndicator == -30){
            args.put("duration_type", "7");
        }else{
            args.put("duration_type", "5");
        }
        args.put("current_date", new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(Calendar.getInstance().getTime()));
        HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetTimelineGraphData", args, new BaseObserver<String>(false) {
            @Override
            public void onFailure(Throwable e, String responseString) {
            }
            @Override
            public void onSuccess(JSONObject response, String responseString) {
                if(activity == null)return;
                // performanceIndicator moves only on success, so after a failure the receiver in
                // onCreate still compares against the last loaded indicator.
                DataSingletonHelper.getInstance().performanceIndicator = DataSingletonHelper.getInstance().tempPerformanceIndicator;
                isFinishGetGraphData = true;
                response.optString("result");
                if(response.optString("result").equals("1")){
                    DataSingletonHelper.getInstance().graphInfo = response;
                }
                DataSingletonHelper.getInstance().graphInfo = response;
                activity.runOnUiThread(() -> {
                    Intent intent = new Intent("storeCustomerFragmentInfo");
                    activity.sendBroadcast(intent);
                });
            }
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity; any other host makes this cast throw
        // ClassCastException.
        activity = (MainActivity) context;
    }
    @Override
    public void onPause() {
        // Clears isUserOrStoreFragment and announces the change with userOrStoreFragmentChange;
        // onResume sets it back to true.
        DataSingletonHelper.getInstance().isUserOrStoreFragment = false;
        Intent intent = new Intent("userOrStoreFragmentChange");
        activity.sendBroadcast(intent);
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Clears the store's model and loaded results from the singleton, so they are not left
        // behind once this screen is destroyed.
        DataSingletonHelper.getInstance().timelineParser = null;
        DataSingletonHelper.getInstance().dataModel = null;
        DataSingletonHelper.getInstance().customerInfo = null;
        DataSingletonHelper.getInstance().statisticInfo = null;
        DataSingletonHelper.getInstance().graphInfo = null;
        // Pairs with the registration in onCreate, so the receivers keep working while the
        // fragment is paused or stopped.
        unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        DataSingletonHelper.getInstance().isUserOrStoreFragment = true;
        Intent intent = new Intent("userOrStoreFragmentChange");
        activity.sendBroadcast(intent);
        super.onResume();
    }
    /**
     * Guards against registering or unregistering twice. Android throws IllegalArgumentException
     * when unregistering a receiver that is not registered.
     */
    boolean isRegisterReceiver;
    public void registerReceiver(){
        if(!isRegisterReceiver){
            isRegisterReceiver = true;
            activity.registerReceiver(storeFragmentReceiver, storeFragmentIntentFilter);
            activity.registerReceiver(storePerFragmentReceiver, storePerFragmentIntentFilter);
        }
    }
    public void unregisterReceiver(){
        if(isRegisterReceiver){
            isRegisterReceiver = false;
            activity.unregisterReceiver(storeFragmentReceiver);
            activity.unregisterReceiver(storePerFragmentReceiver);
        }
    }
}
