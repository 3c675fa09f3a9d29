/*
 * Shows a vertical list of store-map entries taken from the shared timeline parser data, and lets
 * the user add an image comment to one of those entries. A "storeFragmentInfo" broadcast reloads
 * the list from that shared data. A "commentPicture" broadcast uploads a local image, and
 * handlerSendCommentImage then appends the returned image as a comment to the entry at
 * RVAdapterComment.chosenPos. The receivers are registered in onCreate, which relies on activity
 * already being set by onAttach, and they are unregistered in onDestroy.
 */
package com.torraro.retail.fragment.store;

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

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.ChatAdapter;
import com.torraro.retail.adapters.RVAdapterComment;
import com.torraro.retail.adapters.RVAdapterStoreMap;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class StoreMapFragment extends Fragment {
    RecyclerView rv_timeline_action;
    private MainActivity activity;
    private RVAdapterStoreMap rvAdapterStoreMap;
    private BroadcastReceiver storeFragmentReceiver;
    private IntentFilter storeFragmentIntentFilter;
    /**
     * Guards registerReceiver and unregisterReceiver so repeated calls neither register twice nor
     * unregister receivers that are not registered.
     */
    private boolean isRegisterReceiver;
    private BroadcastReceiver commentImageReceiver;
    private IntentFilter commentImageIntentFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentImageIntentFilter = new IntentFilter("commentPicture");
        commentImageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uploads only when the device is online and the comment adapter's static
                // chosenFragment equals "fragment_store_map", so this broadcast does nothing here
                // when the picture was picked for another screen.
                if (AppHelper.isOnline() && RVAdapterComment.chosenFragment != null &&
                        RVAdapterComment.chosenFragment.equals("fragment_store_map")) {
                    String filePath = intent.getStringExtra("commentPictureLocal");
                    // The upload result is posted to handlerSendCommentImage, which turns it into
                    // a comment.
                    new CustomRequest.ExcuteUploadFileToPhpServer(
                            activity,
                            handlerSendCommentImage,
                            CustomRequest.getBaseFileUrl() + "/File/SaveFileRetail"
                            , "file",
                            filePath)
                            .execute();
                }
            }
        };
        storeFragmentIntentFilter = new IntentFilter("storeFragmentInfo");
        storeFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    //Check if it is isLoadMore then remove null item
                    boolean isLoadMore = intent.getBooleanExtra("isLoadMore", false);
                    // During load-more the adapter's last item is a null loading row; it is
                    // removed before the new data is applied. Example: 11 items with a null last
                    // item; index 10 is removed, the size becomes 10, and notifyItemRemoved(10)
                    // reports exactly that position.
                    if (isLoadMore) {
                        if (rvAdapterStoreMap.datas.size() > 0 &&
                                rvAdapterStoreMap.datas.get(rvAdapterStoreMap.datas.size() - 1) == null) {
                            rvAdapterStoreMap.datas.remove(rvAdapterStoreMap.datas.size() - 1);
                            rvAdapterStoreMap.notifyItemRemoved(rvAdapterStoreMap.datas.size());
                        }
                    }
                    // Both the parser and its data list are checked, so a broadcast that arrives
                    // before any data is parsed leaves the list unchanged.
                    if (DataSingletonHelper.getInstance().timelineParser != null) {
                        if (DataSingletonHelper.getInstance().timelineParser.data != null) {
                            rvAdapterStoreMap.setDataModels(DataSingletonHelper.getInstance().timelineParser.data);
                        }
                    }
                } catch (Exception e) {
                }
                // Runs whether or not the block above threw an exception.
                rvAdapterStoreMap.setLoaded();
            }
        };
        // Uses activity, which onAttach has already set because a fragment is attached before
        // onCreate runs.
        registerReceiver();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_timeline_action, container, false);
        ButterKnife.bind(this, view);

        // Set RecyclerView type.
        final ChatAdapter.WrapContentLinearLayoutManager linearLayoutManager = new ChatAdapter.WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvAdapterStoreMap = new RVAdapterStoreMap(activity);

        rv_timeline_action.setLayoutManager(linearLayoutManager);
        // Gives the adapter the RecyclerView it is attached to.
        rvAdapterStoreMap.setRecyclerView(rv_timeline_action);
        rv_timeline_action.setAdapter(rvAdapterStoreMap);
        // Fills the list at once when parsed data already exists; later updates arrive through
        // storeFragmentReceiver.
        if (DataSingletonHelper.getInstance().timelineParser != null) {
            rvAdapterStoreMap.setDataModels(DataSingletonHelper.getInstance().timelineParser.data);
        }
        return view;
    }

    /**
     * A Handler created without a Looper is bound to the thread that constructs the fragment, so
     * handleMessage runs on that thread.
     */
    public Handler handlerSendCommentImage = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null)
                return;
            if (msg.obj != null) {
                // msg.obj is expected to be a HashMap whose "msg" entry holds the uploaded image's
                // reference, stored below as img_url.
                HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                String result = hashMap.get("msg").toString();
                if (!TextUtils.isEmpty(result)) {
                    CommentModel commentModel = new CommentModel();
                    // chosenPos is a static index set by the comment adapter and is used here as a
                    // position in this adapter's datas.
                    commentModel.question_id = rvAdapterStoreMap.datas.get(RVAdapterComment.chosenPos).question_soa.questionid;
                    commentModel.business_panellist_id = rvAdapterStoreMap.datas.get(RVAdapterComment.chosenPos).question_soa.business_panellist_id;
                    commentModel.username = AppHelper.sp.getString("fullname", "");
                    commentModel.isContent = true;
                    commentModel.isImage = true;
                    commentModel.img_url = result;
                    commentModel.avatar = AppHelper.sp.getString("avatar", "");
                    commentModel.date_formated = AppUtils.getDateTimeStamp(new SimpleDateFormat("dd/MM HH:mm"));
                    // The comment list ends with an input placeholder. That placeholder is
                    // removed, the new comment is appended, and a fresh placeholder is added back.
                    // Example: [c1, placeholder] becomes [c1, new, placeholder].
                    rvAdapterStoreMap.datas.get(RVAdapterComment.chosenPos).question_soa.commentList.remove(rvAdapterStoreMap.datas.get(RVAdapterComment.chosenPos).question_soa.commentList.size() - 1);
                    rvAdapterStoreMap.datas.get(RVAdapterComment.chosenPos).question_soa.commentList.add(commentModel);
                    CommentModel commentModelDefault = new CommentModel();
                    commentModelDefault.isContent = false;
                    rvAdapterStoreMap.datas.get(RVAdapterComment.chosenPos).question_soa.commentList.add(commentModelDefault);
                    rvAdapterStoreMap.notifyDataSetChanged();
                    // Sent only after the list has been updated locally, so the image comment
                    // appears without waiting on the activity.
                    activity.sendComment(commentModel);

                }
            }
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment can only be attached to a MainActivity; any other host makes this cast
        // throw.
        activity = (MainActivity) context;
    }

    @Override
    public void onDestroy() {
        // Removes the receivers before super.onDestroy, while activity is still available.
        unregisterReceiver();
        super.onDestroy();
    }

    /**
     * The store receiver goes straight to the activity, while the comment receiver is registered
     * through AppUtils.registerAppReceiver.
     */
    public void registerReceiver() {
        if (isRegisterReceiver == false) {
            isRegisterReceiver = true;
            activity.registerReceiver(storeFragmentReceiver, storeFragmentIntentFilter);
            AppUtils.registerAppReceiver(activity, commentImageReceiver, commentImageIntentFilter);
        }
    }

    /**
     * Both receivers are removed through activity.unregisterReceiver, even though the comment
     * receiver was registered through AppUtils.
     */
    public void unregisterReceiver() {
        if (isRegisterReceiver == true) {
            isRegisterReceiver = false;
            activity.unregisterReceiver(storeFragmentReceiver);
            activity.unregisterReceiver(commentImageReceiver);
        }
    }
}
