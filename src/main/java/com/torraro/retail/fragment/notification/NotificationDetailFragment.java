/*
 * Shows one notification's detail as a list made of a header row, its comments and a closing input
 * row, and lets the user add text or picture comments to it. onAttach stores the host activity,
 * and onCreate builds and registers a receiver for "commentPicture" broadcasts. onCreateView reads
 * the "notification" argument and requests the detail by task id. setData then flattens the
 * Gson-parsed response into the shared datas list and hands it to the adapter. Text comments come
 * back through onMessageSent and are rebroadcast, picture comments are uploaded and appended, and
 * onResume and onPause post the screen's visibility on the EventBus.
 */
package com.torraro.retail.fragment.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterNotificationDetail;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.CommentListener;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.noti.GetNotificationCommentDetail;
import com.torraro.retail.models.noti.NotiDetailDataModel;
import com.torraro.retail.models.parser.NotificationList;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.google.gson.Gson;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationDetailFragment extends Fragment implements CommentListener {
    /**
     * Set in onAttach by casting the context, so the host must be a MainActivity; every request,
     * broadcast and receiver registration in this class goes through it.
     */
    MainActivity activity;
    @BindView(R.id.rv_comment)
    RecyclerView rv_comment;
    RVAdapterNotificationDetail rvAdapterNotiDetail;
    /**
     * Header model from the last successful response; onMessageSent reads its question_soa, so the
     * detail must have loaded before a comment is sent.
     */
    NotiDetailDataModel dataModel;
    /**
     * Keeps registerReceiver and unregisterReceiver from acting twice, because unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private boolean isRegisterReceiver = false;
    GetNotificationCommentDetail notificationCommentDetail;
    NumberFormat numberFormat;
    DisplayMetrics metrics;
    NotificationList notificationList;

    IntentFilter commentImageIntentFilter;
    BroadcastReceiver commentImageReceiver;
    /**
     * Rows in display order: the viewType 1 header at index 0, viewType 2 comments, and a viewType
     * 0 row kept last. The picture receiver reads index 0, and both add paths replace the last
     * row, so this order must hold.
     */
    ArrayList<NotiDetailDataModel> datas;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notification_detail, container, false);
        ButterKnife.bind(this, rootView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        // English grouping with at most two decimals, so 1234.567 is formatted as "1,234.57".
        numberFormat = NumberFormat.getInstance(Locale.ENGLISH);
        numberFormat.setMaximumFractionDigits(2);
        metrics = activity.getResources().getDisplayMetrics();
        // The fragment must be created with an arguments bundle; when it carries no "notification"
        // parcel, no request is sent and the list stays empty.
        notificationList = getArguments().getParcelable("notification");
        datas = new ArrayList<>();
        if(notificationList != null) {
            getNotiDetail();
        }
        return rootView;
    }

    /**
     * Tags the event with NOTIFICATION_DETAIL_FRAGMENT so subscribers can tell whether this screen
     * is in front: true from onResume, false from onPause.
     */
    private void setEventToMainactivity(boolean isOpenFragment) {
        MessageEvent event = new MessageEvent();
        event.isOpenFragment = isOpenFragment;
        event.messageEventEnum = MessageEvent.MessageEventEnum.NOTIFICATION_DETAIL_FRAGMENT;
        EventBus.getDefault().post(event);
    }

    /**
     * Posts the notification's task_id with the waiting indicator shown; both callbacks hide it
     * again when an activity is attached.
     */
    public void getNotiDetail(){
        Map<String, String> params = new HashMap<>();
        params.put("task_id", notificationList.getTaskId());

        activity.showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetActivitiesNotification", params, new BaseObserver<String>(true) {

            @Override
            public void onSuccess(JSONObject response, String message) {
                if (activity == null) return;
                activity.hideWaiting();
                Gson gson = new Gson();
                // The raw message body is parsed; its data object becomes the header row and is
                // added first, so it sits at index 0 of datas.
                notificationCommentDetail = gson.fromJson(message,GetNotificationCommentDetail.class);

                if (notificationCommentDetail != null) {
                    dataModel = notificationCommentDetail.getData();
                    if (dataModel != null) {
                        dataModel.viewType = 1;
                        datas.add(dataModel);
                        // setData touches views, so it is posted to the UI thread.
                        activity.runOnUiThread(() -> setData(dataModel));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e, String message) {
                if (activity != null) {
                    activity.hideWaiting();
                }
            }
        });
    }

    /**
     * Appends one viewType 2 row per comment, copying its fields, then one empty viewType 0 row.
     * When question_soa is null, nothing is appended and the list holds only the header.
     */
    private void setData(NotiDetailDataModel model) {
        if(model.question_soa != null) {
            // A null comment list is replaced by an empty one, so a question without comments
            // still gets header plus closing row.
            if(model.question_soa.commentList == null) {
                model.question_soa.commentList = new ArrayList<>();
            }
            for(int i = 0; i< model.question_soa.commentList.size(); i++)
            {
                NotiDetailDataModel dataModel = new NotiDetailDataModel();
                dataModel.viewType = 2;
                dataModel.id = model.question_soa.commentList.get(i).id;
                dataModel.user_id = model.question_soa.commentList.get(i).user_id;
                dataModel.question_id = model.question_soa.commentList.get(i).question_id;
                dataModel.panelistid = model.question_soa.commentList.get(i).panellist_id;
                dataModel.content = model.question_soa.commentList.get(i).content;
                dataModel.img_url = model.question_soa.commentList.get(i).img_url;
                dataModel.type = model.question_soa.commentList.get(i).type;
                dataModel.date = model.question_soa.commentList.get(i).date;
                dataModel.date_formated = model.question_soa.commentList.get(i).date_formated;
                dataModel.username = model.question_soa.commentList.get(i).username;
                dataModel.avatar = model.question_soa.commentList.get(i).avatar;
                dataModel.business_panellist_id = model.question_soa.commentList.get(i).business_panellist_id;
                // Whitespace-only URLs count as no image, so " " gives isImage false while "a.jpg"
                // gives true.
                dataModel.isImage = dataModel.img_url != null && dataModel.img_url.trim().length() > 0;
                datas.add(dataModel);
            }
            NotiDetailDataModel dataModel = new NotiDetailDataModel();
            dataModel.viewType = 0;
            datas.add(dataModel);
        }

        // Adapter Comment Detail
        rvAdapterNotiDetail = new RVAdapterNotificationDetail(activity);
        rvAdapterNotiDetail.setListener(this);

        rvAdapterNotiDetail.setFragment("fragment_team");
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rv_comment.setLayoutManager(layoutManager);
        rv_comment.setAdapter(rvAdapterNotiDetail);
        rv_comment.setVisibility(View.VISIBLE);

        rvAdapterNotiDetail.setData(datas);
    }

    @Override
    public void onMessageSent(NotiDetailDataModel model) {
        model.question_id = dataModel.question_soa.questionid;
        model.business_panellist_id = dataModel.question_soa.business_panellist_id;
        model.viewType = 2;
        Intent intent = new Intent("commentIntentFilter");

        Bundle bundle = new Bundle();
        bundle.putSerializable("notiDetailDataModel", model);
        bundle.putBoolean("isFromNotificationDetailFragment", true);
        intent.putExtras(bundle);
        activity.sendBroadcast(intent);
        // Swaps the closing row to keep it last: header, two comments and the closing row (size 4)
        // lose index 3, gain the model and a fresh closing row, giving size 5.
        datas.remove(datas.size() - 1);
        datas.add(model);
        NotiDetailDataModel dataModel = new NotiDetailDataModel();
        dataModel.viewType = 0;
        datas.add(dataModel);
    }

    @Override
    public void onMessageSent(int task_order, CommentModel comment) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host is not a MainActivity.
        activity = (MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built and registered in onCreate, before any view exists, and kept until onDestroy.
        commentImageIntentFilter = new IntentFilter("commentPicture");
        commentImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // While offline the broadcast is ignored and the picture is not uploaded.
                if (AppHelper.isOnline()) {
                    // Local file path sent by the broadcaster; it is uploaded and the server reply
                    // must carry a non-empty "url".
                    String pictureLocalPath = intent.getStringExtra("commentPictureLocal");
                    BaseObserver observer = new BaseObserver<String>(true) {

                        @Override
                        public void onSuccess(JSONObject response, String message) {
                            try {
                                String url = response.getString("url");
                                // An empty url adds nothing; a reply without "url" raises
                                // JSONException, which is swallowed, so the upload leaves no trace
                                // in the list.
                                if (!TextUtils.isEmpty(url)) {
                                    NotiDetailDataModel item = new NotiDetailDataModel();
                                    // Requires the detail to have loaded: index 0 must be the
                                    // header and its question_soa non-null.
                                    item.question_id =  datas.get(0).question_soa.questionid;
                                    item.business_panellist_id = datas.get(0).question_soa.business_panellist_id;
                                    // The author's name and avatar come from the shared
                                    // preferences, defaulting to empty strings.
                                    item.username = AppHelper.sp.getString("fullname", "");
                                    item.isContent = true;
                                    item.viewType = 2;
                                    item.isImage = true;
                                    item.img_url = url;
                                    item.avatar = AppHelper.sp.getString("avatar", "");
                                    // Stamps the comment with the current time in "dd/MM HH:mm"
                                    // form.
                                    item.date_formated = AppUtils.getDateTimeStamp(new SimpleDateFormat("dd/MM HH:mm", Locale.US));
                                    // Same closing-row swap as onMessageSent, done through the
                                    // adapter, then the comment is handed to the activity as a
                                    // CommentModel.
                                    rvAdapterNotiDetail.removeLastItem();
                                    rvAdapterNotiDetail.addItem(item);

                                    NotiDetailDataModel dataModel = new NotiDetailDataModel();
                                    dataModel.isContent = false;
                                    dataModel.viewType = 0;
                                    rvAdapterNotiDetail.addItem(dataModel);
                                    activity.sendComment(item.convertToComment());
                                }
                            } catch (JSONException e) {
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String message) {

                        }
                    };
                    HttpRetrofitClientBase.getInstance().executeUploadImage(pictureLocalPath, observer);
                }
            }
        };
        registerReceiver();
    }

    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            // From API 33 the receiver is not exported. Older versions require senders to hold the
            // package's INTERNAL_BROADCAST permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(commentImageReceiver, commentImageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(commentImageReceiver, commentImageIntentFilter, activity.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
            }
        }
    }

    public void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(commentImageReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver stops receiving once the
        // fragment is destroyed.
        unregisterReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        setEventToMainactivity(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setEventToMainactivity(false);
    }
}
