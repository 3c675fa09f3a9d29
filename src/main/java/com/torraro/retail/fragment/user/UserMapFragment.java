/*
 * Shows timeline items in a RecyclerView and keeps the list in step with two broadcasts. onCreate
 * builds both receivers and registers them with the attached activity, and onDestroy unregisters
 * them, with isRegisterReceiver guarding each step. A "userFragmentInfo" broadcast drops a
 * trailing null load-more placeholder and reloads the list from the shared DataSingletonHelper
 * parser. A "commentPicture" broadcast starts an upload of a local picture, and
 * handlerSendCommentImage receives the result, appends an image comment to the item at
 * RVAdapterComment.chosenPos, refreshes the list and passes the comment to the activity.
 */
package com.torraro.retail.fragment.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import com.torraro.retail.adapters.RVAdapterComment;
import com.torraro.retail.adapters.RVAdapterUserMap;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class UserMapFragment extends Fragment {
    boolean isRegisterReceiver;
    IntentFilter userFragmentIntentFilter;
    IntentFilter commentImageIntentFilter;
    BroadcastReceiver userFragmentReceiver;
    BroadcastReceiver commentImageReceiver;
    /**
     * Receives the upload result as a HashMap in msg.obj, whose "msg" entry holds the uploaded
     * image value; an empty value adds nothing.
     */
    public Handler handlerSendCommentImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                final HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                if (msg.obj != null) {
                    String image = map.get("msg").toString();


                    if (!TextUtils.isEmpty(image)) {
                        CommentModel comment = new CommentModel();
                        // The target item is chosen by the static RVAdapterComment.chosenPos, so
                        // that index must still point into this adapter's datas when the upload
                        // finishes.
                        comment.question_id = rvAdapterUserMap.datas
                                .get(RVAdapterComment.chosenPos).question_soa.questionid;
                        comment.business_panellist_id = rvAdapterUserMap.datas
                                .get(RVAdapterComment.chosenPos).question_soa.business_panellist_id;
                        comment.username = AppHelper.sp
                                .getString("fullname", "");
                        comment.isContent = true;
                        comment.isImage = true;
                        comment.img_url = image;
                        comment.avatar = AppHelper.sp.getString(
                                "avatar", "");
                        // Formats the comment time as day/month and 24-hour time, for example
                        // 05/03 14:07.
                        SimpleDateFormat sdf = new SimpleDateFormat(
                                "dd/MM HH:mm");

                        comment.date_formated = AppUtils.getDateTimeStamp(sdf);

                        // The comment list keeps a trailing non-content entry: the last element is
                        // removed, the new comment is added, and a fresh isContent=false entry is
                        // added after it, so [c1, c2, P] becomes [c1, c2, new, P'].
                        rvAdapterUserMap.datas
                                .get(RVAdapterComment.chosenPos).question_soa.commentList
                                .remove(rvAdapterUserMap.datas
                                        .get(RVAdapterComment.chosenPos).question_soa.commentList
                                        .size() - 1);
                        rvAdapterUserMap.datas
                                .get(RVAdapterComment.chosenPos).question_soa.commentList
                                .add(comment);
                        CommentModel commentProgress = new CommentModel();
                        commentProgress.isContent = false;
                        rvAdapterUserMap.datas.get(RVAdapterComment.chosenPos).question_soa.commentList
                                .add(commentProgress);

                        // Refreshes the whole list before the comment is handed on, so the picture
                        // appears before the activity sends it.
                        rvAdapterUserMap.notifyDataSetChanged();

                        activity.sendComment(comment);

                    }
                }
            }
        }
    };
    @BindView(R.id.rv_timeline_action)
    RecyclerView rv_timeline_action;
    RVAdapterUserMap rvAdapterUserMap;
    private MainActivity activity;
    public int offSet;
    public int limit;

    public UserMapFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentImageIntentFilter = new IntentFilter("commentPicture");
        // Reacts only when online and only when the shared chosen-fragment key is
        // "fragment_user_map", so a picture chosen for another screen is ignored here.
        commentImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (AppHelper.isOnline()) {
                    if (RVAdapterComment.chosenFragment != null && RVAdapterComment.chosenFragment.equals("fragment_user_map")) {
                        final String pictureLocal = intent
                                .getStringExtra("commentPictureLocal");
                        // The upload posts the picture under the form field "file", and its result
                        // comes back through handlerSendCommentImage.
                        CustomRequest.ExcuteUploadFileToPhpServer excuteUploadFileToServer = new CustomRequest.ExcuteUploadFileToPhpServer(activity, handlerSendCommentImage, CustomRequest.getBaseFileUrl() + "/File/SaveFileRetail", "file", pictureLocal);
                        excuteUploadFileToServer.execute();
                    }
                }
            }
        };

        userFragmentIntentFilter = new IntentFilter(
                "userFragmentInfo");
        userFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Update UI
                try {
                    //Remove progress bar if isLoadMore
                    boolean isLoadMore = intent
                            .getBooleanExtra("isLoadMore", false);
                    // A load-more request leaves a null element at the end of datas as its
                    // progress row, and it is removed once the data arrives.
                    if (isLoadMore) {
                        if (rvAdapterUserMap.datas.size() > 0) {
                            if (rvAdapterUserMap.datas.get(rvAdapterUserMap.datas.size() - 1) == null) {
                                rvAdapterUserMap.datas.remove(rvAdapterUserMap.datas.size() - 1);
                                // After removal the new size equals the removed index: with 11
                                // items and a null at index 10, size becomes 10 and item 10 is
                                // reported removed.
                                rvAdapterUserMap.notifyItemRemoved(rvAdapterUserMap.datas.size());
                            }
                        }
                    }
                    if (DataSingletonHelper.getInstance().timelineParser != null) {
                        if (DataSingletonHelper.getInstance().timelineParser.data != null) {
                            rvAdapterUserMap.setDataModels(DataSingletonHelper.getInstance().timelineParser.data);
                        }
                    }
                } catch (Exception ex) {
                    //Errors while refreshing the list are ignored
                }
                rvAdapterUserMap.setLoaded();
            }
        };
        // Registering in onCreate rather than onResume keeps both receivers active while the
        // fragment is paused, until onDestroy.
        registerReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_timeline_action, container, false);
        // Binding must come before any use of rv_timeline_action below.
        ButterKnife.bind(this, v);
        initData();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvAdapterUserMap = new RVAdapterUserMap(activity);
        rvAdapterUserMap.savedInstanceState = savedInstanceState;
        rv_timeline_action.setLayoutManager(linearLayoutManager);
        // The adapter gets the RecyclerView before it is set as the adapter, and the saved state
        // is passed through as received.
        rvAdapterUserMap.setRecyclerView(rv_timeline_action);
        rv_timeline_action.setAdapter(rvAdapterUserMap);
        // Shows whatever the shared parser already holds; later updates arrive through the
        // "userFragmentInfo" receiver.
        if (DataSingletonHelper.getInstance().timelineParser != null) {
            rvAdapterUserMap.setDataModels(DataSingletonHelper.getInstance().timelineParser.data);
        }
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can be attached only to MainActivity; any other context fails this cast.
        // Android calls onAttach before onCreate, so activity is set before registerReceiver uses
        // it.
        this.activity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * The flag makes registration happen once even if this is called again.
     */
    public void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            activity.registerReceiver(userFragmentReceiver,
                    userFragmentIntentFilter);
            AppUtils.registerAppReceiver(activity, commentImageReceiver, commentImageIntentFilter);
        }

    }

    /**
     * The flag keeps a second call from unregistering receivers that are no longer registered,
     * which Android rejects with an IllegalArgumentException.
     */
    public void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(userFragmentReceiver);
            activity.unregisterReceiver(commentImageReceiver);
        }
    }

    //region BASE_METHOD
    private void initData() {
        // Resets the public paging fields each time the view is created: offset 0 and a limit of
        // 10.
        offSet = 0;
        limit = 10;

    }
    //endregion
}
