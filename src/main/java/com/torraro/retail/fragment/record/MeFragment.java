/*
 * Shows the current user's check-in timeline in a RecyclerView. When online it fetches the
 * timeline page by page from the server; when offline it builds the list from the local database's
 * offline check-ins and route stores. Loading starts in onFragmentReady. Swipe refresh, item
 * deletion and the "teamDateIndicatorchange" broadcast each reset offSet to 0 and
 * isAllItemRequested to false, then call getListTimeLine, whose response showListLocation parses
 * on the UI thread. A non-empty task_id turns the next request into a single-task update that the
 * adapter merges, and requestFinish clears it after each response.
 */
package com.torraro.retail.fragment.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.ChatAdapter;
import com.torraro.retail.adapters.RVAdapterCheckInMe;
import com.torraro.retail.adapters.RVAdapterComment;
import com.torraro.retail.adapters.RVAdapterTodayOfflineTimeline;
import com.torraro.retail.base.fragment.LazyFragment;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.fragment.record.base.BaseRecordFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.onItemDelete;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineParser;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements onItemDelete so that the check-in adapter can ask for a full reload after it removes
 * an item.
 */
public class MeFragment extends LazyFragment implements onItemDelete {

    private static final String TAG = BaseRecordFragment.class.getSimpleName();
    /**
     * Sent as "limit". offSet grows by one per load-more, so the server receives 0, 1, 2 and so
     * on, not multiples of LIMIT.
     */
    private static final int LIMIT = 10;
    SwipeRefreshLayout swipeContainer;
    RecyclerView rv_me;
    RelativeLayout rv_background;
    ImageView iv_message;
    TextView tv_message;
    TextView tv_filter;
    TextView tv_select_all;
    LinearLayout rl_filter;

    /**
     * A value of 0 marks a first-page load: showListLocation then clears the list, and
     * getListTimeLine shows the refresh spinner.
     */
    private int offSet;
    private MainActivity activity;
    private IntentFilter userFragmentIntentFilter;
    private BroadcastReceiver userFragmentReceiver;
    private IntentFilter commentImageIntentFilter;
    private BroadcastReceiver commentImageReceiver;
    private RVAdapterCheckInMe rvAdapterCheckInMe;
    /**
     * Filled in initDataOffline only when "enable_gps" is "1"; otherwise it keeps its earlier
     * value, which starts as null.
     */
    private ArrayList<StoreModel> stores;
    /**
     * Keeps registration and unregistration paired; unregistering a receiver that is not
     * registered throws IllegalArgumentException.
     */
    private boolean isRegisterReceiver;
    /**
     * When non-empty, the next request targets this one task at offset 0 and is merged through
     * updateFromPush. requestFinish and onFailure clear it.
     */
    private String task_id;

    /**
     * Set from the response's is_end being "1". While it is true, the load-more listener only
     * calls setLoaded.
     */
    private boolean isAllItemRequested;


    /**
     * Both onAttach overloads cast the host to MainActivity, so attaching to any other activity
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (MainActivity) activity;
    }
 

    /**
     * Both receivers are created and registered here against the activity, so they live from
     * onCreate to onDestroy rather than with the view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userFragmentIntentFilter = new IntentFilter("teamDateIndicatorchange");

        userFragmentReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive while offline are ignored; the offline list is not
                // rebuilt here.
                if (AppHelper.isOnline()) {
                    offSet = 0;
                    isAllItemRequested = false;
                    getListTimeLine();
                }
            }
        };

        commentImageIntentFilter = new IntentFilter("commentPicture");
        commentImageReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                if (!AppHelper.isOnline()) return;
                // The comment adapter's static chosenFragment and chosenPos record where the
                // picture was picked; only a match for "fragment_me" is handled here.
                if (RVAdapterComment.chosenFragment == null ||  !RVAdapterComment.chosenFragment.equals("fragment_me"))
                    return;
                String pictureLocalPath = intent.getStringExtra("commentPictureLocal");
                // Uploads the local picture. A non-empty result passed to onReceiveAudioUrl is
                // used as the comment's image URL.
                new CustomRequest.ExecuteUploadFileToPhpServer(new CustomRequest.ReceiverAudioUrlFromServer() {


                    @Override
                    public void onReceiveAudioUrl(String result, Map<String, Integer> map) {
                        if (!TextUtils.isEmpty(result)) {
                            // The upload finishes asynchronously, so the list may have been reset
                            // or shortened by then; chosenPos is checked against its current size.
                            if (rvAdapterCheckInMe == null || rvAdapterCheckInMe.totalDatas == null || RVAdapterComment.chosenPos >= rvAdapterCheckInMe.totalDatas.size())
                                return;
                            DataModel dataModel = rvAdapterCheckInMe.totalDatas.get(RVAdapterComment.chosenPos);
                            if(dataModel!= null && dataModel.question_soa!= null) {
                                @SuppressLint("SimpleDateFormat")
                                SimpleDateFormat ft = new SimpleDateFormat("dd/MM HH:mm", Locale.US);
                                CommentModel commentModel = new CommentModel();
                                commentModel.business_panellist_id = dataModel.question_soa.business_panellist_id;
                                commentModel.username = AppHelper.sp.getString("fullname", "");
                                commentModel.avatar = AppHelper.sp.getString("avatar", "");
                                commentModel.isContent = true;
                                commentModel.isImage = true;
                                commentModel.img_url = result;
                                commentModel.date_formated = AppUtils.getDateTimeStamp(ft);

                                // The last entry is the placeholder (isContent false) that
                                // showListLocation appends. The new comment replaces it and a
                                // fresh placeholder is added after it, so [c1, c2, ph] becomes
                                // [c1, c2, new, ph]. With an empty list nothing is inserted, but
                                // the comment is still sent.
                                if (dataModel.question_soa.commentList != null && !dataModel.question_soa.commentList.isEmpty()) {
                                    dataModel.question_soa.commentList.remove(dataModel.question_soa.commentList.size() - 1);
                                    dataModel.question_soa.commentList.add(commentModel);
                                    CommentModel loadingComment = new CommentModel();
                                    loadingComment.isContent = false;
                                    dataModel.question_soa.commentList.add(loadingComment);
                                }
                                rvAdapterCheckInMe.notifyDataSetChanged();
                                if (activity != null)
                                    activity.sendComment(commentModel);
                            }
                        }
                    }

                    @Override
                    public void onReceiveError(Exception e) {

                    }
                }, pictureLocalPath).execute();

            }
        };

        registerReceiver();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The adapter is created here but attached only in initView; the offline path installs a
        // different adapter.
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        ButterKnife.bind(this, view);
        rl_filter.setVisibility(View.GONE);
        ChatAdapter.WrapContentLinearLayoutManager linearLayoutManager = new ChatAdapter.WrapContentLinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvAdapterCheckInMe = new RVAdapterCheckInMe(activity);
        rvAdapterCheckInMe.onDeleteListener = this;
        rv_me.setLayoutManager(linearLayoutManager);
        // While offline, the spinner is stopped at once and no offline rebuild happens.
        swipeContainer.setOnRefreshListener(() -> {
            if (AppHelper.isOnline()) {
                offSet = 0;
                isAllItemRequested = false;
                getListTimeLine();
            } else {
                swipeContainer.setRefreshing(false);
            }
        });
        return view;
    }

    /**
     * Connectivity is checked once here, so the fragment commits to either the server timeline or
     * the offline list.
     */
    @Override
    public void onFragmentReady() {
        if (AppHelper.isOnline()) {
            initView();
        } else {
            initDataOffline();
        }
    }
    /**
     * Merges offline check-ins with route stores that AppUtils.isCheckin reports as not checked
     * in. For example, 2 check-ins and 5 route stores with 1 already checked in give 2 + 4 = 6
     * rows, and "6" is passed to the adapter as the count.
     */
    private void initDataOffline() {
        List<OfflineModel> offlineModels = new ArrayList<>();
        List<OfflineModel> offlineCheckIns = AppHelper.dbHelper.getAllCheckInRecordOffline();

        boolean noOfflineCheckIns = false;
        // The two flags record that there were no offline check-ins and no route stores. Only
        // when both are empty is the "no internet" background shown.
        if (offlineCheckIns != null && offlineCheckIns.size() > 0) {
            for (int i = 0; i < offlineCheckIns.size(); i++) {
                // The answers stored for each check-in record supply its task_title from their
                // survey_title.
                ArrayList<AnswerOfflineModel> answerOfflineModels = AppHelper.dbHelper.getTaskByRecordId(offlineCheckIns.get(i).id);
                if (answerOfflineModels != null && answerOfflineModels.size() > 0)
                    for (int j = 0; j < answerOfflineModels.size(); j++) {
                        offlineCheckIns.get(i).task_title = answerOfflineModels.get(j).survey_title + "\n";
                    }
            }
            offlineModels.addAll(offlineCheckIns);
        } else {
            noOfflineCheckIns = true;
        }

        // Route stores are read only when "enable_gps" is "1", which is also the default when the
        // key is absent.
        if (AppHelper.sp.getString("enable_gps", "1").equals("1"))
            stores = AppHelper.dbHelper.getRouteSettingStores(AppHelper.sp.getString("userid", ""));

        boolean noRouteStores = false;
        if (stores != null && stores.size() > 0) {
            for (int i = 0; i < stores.size(); i++) {
                if (!AppUtils.isCheckin(stores.get(i).storelocationid, offlineCheckIns)) {
                    // Each store not yet visited becomes a row with isCheckInOffline false. Its id
                    // is the store's id, not an offline record id.
                    OfflineModel offlineModel = new OfflineModel();
                    offlineModel.id = stores.get(i).id;
                    offlineModel.panelistid = AppHelper.sp.getString("userid", "");
                    offlineModel.latitude = stores.get(i).latitude;
                    offlineModel.longitude = stores.get(i).longitude;
                    offlineModel.storelocationid = stores.get(i).storelocationid;
                    offlineModel.store_address = stores.get(i).address;
                    offlineModel.store_name = stores.get(i).store_name;
                    offlineModel.isCheckInOffline = false;
                    offlineModel.contact_person = stores.get(i).contact_person;
                    offlineModel.email = stores.get(i).email;
                    offlineModel.telephone = stores.get(i).telephone;
                    offlineModels.add(offlineModel);
                }
            }
        } else {
            noRouteStores = true;
        }

        RVAdapterTodayOfflineTimeline rvAdapterTodayOfflineTimeline = new RVAdapterTodayOfflineTimeline(offlineModels,
                String.valueOf(offlineModels.size()), activity);
        rv_me.setAdapter(rvAdapterTodayOfflineTimeline);
        rvAdapterTodayOfflineTimeline.notifyDataSetChanged();

        if (noOfflineCheckIns && noRouteStores) {
            rv_me.setVisibility(View.GONE);
            showBackgroundNoDataOrConnection(true, true);
        } else {
            rv_me.setVisibility(View.VISIBLE);
            showBackgroundNoDataOrConnection(false, false);
        }

        // The last offline record decides the adapter's state: a checkin_time of "0" calls
        // isAllCheckedOut(true), and any other value calls isAllCheckedOut(false). The try catches
        // a null list or a null checkin_time, in which case isAllCheckedOut is never called.
        List<OfflineModel> offlineRecords = AppHelper.dbHelper.getAllRecordOffline();
        try {
            if (!offlineRecords.isEmpty())
                if (!offlineRecords.get(offlineRecords.size() - 1).checkin_time.equals("0"))
                    rvAdapterTodayOfflineTimeline.isAllCheckedOut(false);
                else rvAdapterTodayOfflineTimeline.isAllCheckedOut(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
 
 

    /**
     * Starts the online path: resets paging, attaches the check-in adapter and requests the first
     * page.
     */
    private void initView() {
        offSet = 0;
        isAllItemRequested = false;
        rvAdapterCheckInMe.setRecyclerView(rv_me);
        rv_me.setAdapter(rvAdapterCheckInMe);
        getListTimeLine();
    }

    /**
     * On API 33 (TIRAMISU) and above, both receivers are registered as not exported. Below that,
     * "commentPicture" is accepted only from senders holding this package's INTERNAL_BROADCAST
     * permission.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver && userFragmentIntentFilter != null && userFragmentReceiver != null) {
            isRegisterReceiver = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(userFragmentReceiver, userFragmentIntentFilter, Context.RECEIVER_NOT_EXPORTED);
                activity.registerReceiver(commentImageReceiver, commentImageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(userFragmentReceiver, userFragmentIntentFilter);
                activity.registerReceiver(commentImageReceiver, commentImageIntentFilter, activity.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
            }
        }
    }
    /**
     * Runs only while registered, so a repeated call does not reach unregisterReceiver.
     */
    private void unregisterReceiver() {
        if (isRegisterReceiver && userFragmentReceiver != null) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(userFragmentReceiver);
            activity.unregisterReceiver(commentImageReceiver);
        }
    }
    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * Called for first pages only. It replaces both lists and installs the load-more listener
     * again.
     */
    private void setData(ArrayList<DataModel> waitingToCheckDataList, ArrayList<DataModel> completedTaskDataList) {
        rvAdapterCheckInMe.setDataList(waitingToCheckDataList, completedTaskDataList);

        rvAdapterCheckInMe.setOnLoadMoreListener(() -> {
            if (!isAllItemRequested) {
                // Load-more is skipped while a swipe refresh runs, so the two requests do not both
                // change offSet and the list.
                if (!swipeContainer.isRefreshing()) {
                    // The null entry is the footer row; showListLocation or onFailure removes it.
                    // The insert notification is posted to rv_me so the adapter is not changed
                    // during the RecyclerView's own callback.
                    rvAdapterCheckInMe.totalDatas.add(null);
                    rv_me.post(() -> rvAdapterCheckInMe.notifyItemInserted(rvAdapterCheckInMe.totalDatas.size() - 1));
                    offSet++;
                    getListTimeLine();
                }
            } else {
                rvAdapterCheckInMe.setLoaded();
            }
        });
    }
  

    private void getListTimeLine() {
        Map<String, String> params = new HashMap<>();
        params.put("limit", "" + LIMIT);
        params.put("type", "0");
        // A task request always uses offset 0, whatever the current page index is.
        if (!TextUtils.isEmpty(task_id)) {
            params.put("task_id", task_id);
            params.put("offset", "0");
        } else {
            params.put("offset", "" + offSet);
        }

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // The publication date is derived from RecordFragment.dateIndicator and formatted as
        // yyyy-MM-dd.
        String date = AppUtils.getPreviousDateTimeStamp(ft, RecordFragment.dateIndicator);

        params.put("pubdate", date);


        // The spinner is shown only for first pages; load-more relies on the footer row instead.
        if (offSet == 0)
            swipeContainer.setRefreshing(true);

        HttpRetrofitClientBase.getInstance().executePost("/retail/GetTimeline", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable t, String response) {
                // Captured here because the assignment below clears task_id before the posted UI
                // runnable runs. With offSet 2 and a footer present, the footer is removed and
                // offSet returns to 1, so the next scroll asks for page 2 again.
                final boolean isPageRequest = TextUtils.isEmpty(task_id);
                if (activity != null)
                    activity.runOnUiThread(() -> {
                        // A failed load-more drops its footer row and steps the page index back.
                        if (isPageRequest && offSet > 0 && rvAdapterCheckInMe.totalDatas.size() > 0 && rvAdapterCheckInMe.totalDatas.get(rvAdapterCheckInMe.totalDatas.size() - 1) == null) {
                            rvAdapterCheckInMe.totalDatas.remove(rvAdapterCheckInMe.totalDatas.size() - 1);
                            rvAdapterCheckInMe.notifyItemRemoved(rvAdapterCheckInMe.totalDatas.size());
                            offSet--;
                        }
                        requestFinish();
                    });
                task_id = "";
            }

            @Override
            public void onSuccess(JSONObject response, String message) {
                showListLocation(response);
            }

        });
    }


    /**
     * For page requests, offSet 0 clears the list; otherwise the footer added by load-more is
     * removed before new rows arrive.
     */
    private void showListLocation(JSONObject response) {
        if (activity != null)
            activity.runOnUiThread(() -> {
                if (TextUtils.isEmpty(task_id))
                    if (offSet == 0)
                        rvAdapterCheckInMe.resetList();
                    else if (rvAdapterCheckInMe.totalDatas.size() > 0 && rvAdapterCheckInMe.totalDatas.get(rvAdapterCheckInMe.totalDatas.size() - 1) == null) {
                        rvAdapterCheckInMe.totalDatas.remove(rvAdapterCheckInMe.totalDatas.size() - 1);
                        rvAdapterCheckInMe.notifyItemRemoved(rvAdapterCheckInMe.totalDatas.size());
                    }
                // Only a result of "1" is parsed; any other result just ends the request.
                if (response.optString("result") != null && response.optString("result").equals("1")) {
                    try {
                        rv_background.setVisibility(View.GONE);
                        TimelineParser timelineParser = new Gson().fromJson(response.toString(), TimelineParser.class);
                        if (timelineParser.data != null) {
                            for (int i = 0; i < timelineParser.data.size(); i++) {
                                // Each comment gets isContent true, and isImage only when img_url
                                // is not blank. A placeholder is appended last, which the picture
                                // receiver depends on.
                                if (timelineParser.data.get(i).question_soa != null) {
                                    if (timelineParser.data.get(i).question_soa.commentList == null)
                                        timelineParser.data.get(i).question_soa.commentList = new ArrayList<>();
                                    for (int j = 0; j < timelineParser.data.get(i).question_soa.commentList.size(); j++) {
                                        timelineParser.data.get(i).question_soa.commentList.get(j).isContent = true;
                                        timelineParser.data.get(i).question_soa.commentList.get(j).isImage =
                                                timelineParser.data.get(i).question_soa.commentList.get(j).img_url != null && timelineParser.data.get(i).question_soa.commentList.get(j).img_url.trim().length() > 0;
                                    }
                                    CommentModel commentModel = new CommentModel();
                                    commentModel.isContent = false;
                                    timelineParser.data.get(i).question_soa.commentList.add(commentModel);
                                }

                            }
                        }
                        if (TextUtils.isEmpty(task_id)) {
                            if (offSet == 0) {
                                // store_not_check fills the waiting list and data fills the
                                // completed list. The welcome background is shown only when both
                                // are empty.
                                setData(timelineParser.store_not_check, timelineParser.data);
                                if (timelineParser.data == null || timelineParser.data.size() <= 0) {
                                    if (timelineParser.store_not_check == null || timelineParser.store_not_check.size() <= 0) {
                                        showBackgroundNoDataOrConnection(true, false);
                                    } else showBackgroundNoDataOrConnection(false, false);
                                } else showBackgroundNoDataOrConnection(false, false);
                            } else {
                                // Later pages append completed items only; the waiting list is
                                // passed as null.
                                rvAdapterCheckInMe.setDataList(null, timelineParser.data);
                            }
                        } else {
                            // A single-task response is merged into the existing list. The scroll
                            // to the top is delayed by 100 ms so the adapter change is laid out
                            // first.
                            rvAdapterCheckInMe.updateFromPush(timelineParser.data);
                            if (rv_me != null)
                                rv_me.postDelayed(() -> rv_me.smoothScrollToPosition(0), 100L);
                        }

                        isAllItemRequested = timelineParser.is_end != null && timelineParser.is_end.equals("1");
                    } catch (Exception e) {
                        requestFinish();
                        Log.e(TAG, "Exception 429: " + e);
                    }
                }
                requestFinish();
            });
    }

    /**
     * Clearing task_id makes the next refresh an ordinary page load, and setLoaded lets load-more
     * fire again.
     */
    private void requestFinish() {
        task_id = "";
        rvAdapterCheckInMe.setLoaded();
        swipeContainer.setRefreshing(false);
    }

    /**
     * show chooses whether the background is visible; isNoInternet picks the no-internet image and
     * text instead of the welcome ones.
     */
    private void showBackgroundNoDataOrConnection(boolean show, boolean isNoInternet) {
        if (show) {
            rv_background.setVisibility(View.VISIBLE);
            if (isNoInternet) {
                iv_message.setImageResource(R.drawable.ic_no_internet);
                tv_message.setText(R.string.key_no_internet_connection);
            } else {
                iv_message.setImageResource(R.drawable.bg_today_action);
                tv_message.setText(R.string.key_welcome_checkin);
            }
        } else {
            rv_background.setVisibility(View.GONE);
        }
    }
 

    /**
     * Reloads from the first page on the UI thread because it touches views; while offline it only
     * stops the spinner.
     */
    @Override
    public void onDelete() {
        if (activity != null)
            activity.runOnUiThread(() -> {
                if (AppHelper.isOnline()) {
                    swipeContainer.setRefreshing(true);
                    offSet = 0;
                    isAllItemRequested = false;
                    getListTimeLine();
                } else {
                    swipeContainer.setRefreshing(false);
                }
            });
    }



    @Override
    public void onResume() {
        super.onResume();
        // A pending reload stored in preferences runs only when a task id was stored along with
        // it.
        if (AppHelper.sp.getBoolean("reload_timeline", false) && !TextUtils.isEmpty(AppHelper.sp.getString("task_id", ""))) {
            task_id = AppHelper.sp.getString("task_id", "");
            reloadTimeLineFromPush();
        }
    }

    /**
     * The stored flag and task id are cleared after the request is issued, so the same reload does
     * not repeat on the next resume. The task_id field keeps its value until the response arrives.
     */
    private void reloadTimeLineFromPush() {
        Log.d(TAG, "reloadTimeLineFromPush: " + task_id);
        getListTimeLine();
        AppHelper.sp.edit().putBoolean("reload_timeline", false).apply();
        AppHelper.sp.edit().putString("task_id", "").apply();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // Empty event content falls back to the stored task id. If both are empty, the reload
        // becomes an ordinary page request at the current offSet.
        if (messageEvent.messageEventEnum != null && messageEvent.messageEventEnum.equals(MessageEvent.MessageEventEnum.RELOAD_TIMELINE)) {
            task_id = messageEvent.content;
            if (TextUtils.isEmpty(task_id))
                task_id = AppHelper.sp.getString("task_id", "");
            reloadTimeLineFromPush();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so events are delivered
        // only while the fragment is started and are never registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
