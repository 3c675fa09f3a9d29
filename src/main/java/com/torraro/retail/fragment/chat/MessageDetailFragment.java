/*
 * Shows one message thread: the master message with its content, date, sender avatar and attached
 * pictures, followed by its comments in a bottom-anchored list, and lets the user reply with text
 * and camera photos. onAttach stores the host MainActivity; onCreateView then binds the views,
 * resets state and requests the first page of comments, and swipe-to-refresh loads older pages and
 * prepends them. Sending first uploads each pending photo one at a time through
 * imageSelfieHandler, collecting their URLs, and only then posts the comment with those URLs
 * joined by semicolons.
 */
package com.torraro.retail.fragment.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterMessageDetail;
import com.torraro.retail.constants.ApiConstant;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.MasterModel;
import com.torraro.retail.models.MessageCommentModel;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailFragment extends Fragment {

    private View rootView;
    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;
    /**
     * Read from the "message" argument in initData; its itemId identifies the thread in every
     * request, so it must be set before any request is built.
     */
    MessageModel messageModel;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.rlUserAvatar)
    public CircleImageView rlUserAvatar;
    @BindView(R.id.rlAdminAvatar)
    public CircleImageView rlAdminAvatar;
    @BindView(R.id.rv_message_list)
    RecyclerView rvMessageList;
    @BindView(R.id.ptv_pubdate)
    TextView ptvPubdate;
    private LinearLayoutManager llm;
    /**
     * The list handed to the adapter; page loads and sends rebuild or extend it and pass it in
     * again.
     */
    List<MessageCommentModel> messageCommentModels;
    @BindView(R.id.et_comment_box)
    EditText etCommentBox;
    @BindView(R.id.imgSendButton)
    public ImageView imgSendButton;
    @BindView(R.id.llTakenImages)
    LinearLayout llTakenImages;
    @BindView(R.id.hsvTakenImages)
    HorizontalScrollView hsvTakenImages;
    /**
     * Local file paths of photos taken for the reply, in capture order; each path also tags its
     * preview container and delete button.
     */
    ArrayList<String> takenImages;
    /**
     * Server URLs of photos uploaded so far for the pending reply, in the same order as
     * takenImages.
     */
    ArrayList<String> sentImageUrls;
    MainActivity activity;
    RVAdapterMessageDetail rvAdapterMessageDetail;
    String[] imgUrls;
    /**
     * Index of the next photo in takenImages to upload; it equals takenImages.size() once every
     * pending photo is up.
     */
    int currentImg;
    /**
     * Last uploaded photo URL, or "" when none has been uploaded since the last reset.
     */
    String tempUrl;
    @BindView(R.id.ll_images)
    LinearLayout llImages;

    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    private int visibleThreshold = 5;
    /**
     * Page counter for older comments: 0 for the first load, incremented by onRefreshing before
     * each further page request.
     */
    int offset;

    List<MessageCommentModel> moreMessageCommentModels;

    public MessageDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout container fragment
        rootView = inflater.inflate(R.layout.fragment_message_detail, container, false);
        // Binding must come before init, which calls setText on etCommentBox.
        ButterKnife.bind(this, rootView);
        Bundle bundle = getArguments();

        //..init
        init();

        //..init model
        initData(bundle);

        return rootView;
    }

    private void init() {
        currentImg = 0;
        takenImages = new ArrayList<>();
        sentImageUrls = new ArrayList<>();
        tempUrl = "";
        messageCommentModels = new ArrayList<>();
        moreMessageCommentModels = new ArrayList<>();
        // activity is already set here because onAttach runs before onCreateView.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        etCommentBox.setText("");
    }

    private void initData(Bundle bundle) {

        //..get bundle values
        messageModel = (MessageModel) bundle.getSerializable("message");

        offset = 0;

        // The request is only queued here; its response arrives later, after the adapter below has
        // been set up.
        getMasterMessages(offset, 20, activity);

        //..recyclerview init
        llm = new LinearLayoutManager(activity.getBaseContext());
        // Stacking from the end keeps the newest comments at the bottom, next to the comment box.
        llm.setStackFromEnd(true);
        rvMessageList.setLayoutManager(llm);
        rvAdapterMessageDetail = new RVAdapterMessageDetail(activity);

        rvMessageList.setAdapter(rvAdapterMessageDetail);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once and no request is made.
                if (!AppHelper.isOnline()) {
                    onItemsLoadComplete();
                    return;
                }
                onRefreshing(activity);
            }
        });

    }

    private void setLoaded() {
        isLoading = false;
    }

    /**
     * Loads the master message and the first page of comments, with the waiting indicator shown
     * until either callback hides it.
     */
    public void getMasterMessages(int offset, int limit, final Activity activity) {
        this.activity.showWaiting();
        Map<String, String> maps = new HashMap<>();
        maps.put("item_id", String.valueOf(messageModel.itemId));
        maps.put("offset", "" + offset);
        maps.put("limit", "" + limit);

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/GetMessageDetail", maps,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        MessageDetailFragment.this.activity.hideWaiting();
                        // The user may have left the screen before the answer came: nothing is
                        // left to show it on (getResources would throw).
                        if (!isAdded()) return;
                        Gson gson = new Gson();

                        // optInt gives 0 when "result" is absent, so any response without result 1
                        // leaves the screen unchanged.
                        if (response.optInt("result") == 1) {
                            try {
                                // Cleared so this response replaces the comment list rather than
                                // adding to it.
                                messageCommentModels.clear();
                                int dpValue = 60;
                                // Converts 60dp to pixels for the thumbnail size; at a screen
                                // density of 2.0 that gives a 120 px square.
                                int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());

                                MasterModel masterModel = gson.fromJson(response.getJSONObject("master").toString(), MasterModel.class);
                                tvMessage.setText(masterModel.content);

                                //..multiple image
                                imgUrls = masterModel.list_img;
                                Glide.with(MessageDetailFragment.this.activity).load(masterModel.photo).into(rlUserAvatar);
                                // Each attached picture gets its own thumbnail appended to
                                // llImages, loaded asynchronously by Glide.
                                for (int i = 0; i < imgUrls.length; i++) {
                                        ImageView image = new ImageView(MessageDetailFragment.this.activity);
                                        image.setLayoutParams(new RecyclerView.LayoutParams(d, d));

                                        llImages.addView(image);
                                        Glide.with(MessageDetailFragment.this.activity)
                                                .load(imgUrls[i])
                                                .fitCenter()
                                                .into(image);
                                }

                                ptvPubdate.setText(masterModel.pubdate);

                                JSONArray comments = response.getJSONArray("comment");

                                for (int i = 0; i < comments.length(); i++) {
                                    MessageCommentModel messageCommentModel = gson.fromJson(comments.getJSONObject(i).toString(), MessageCommentModel.class);
                                    messageCommentModels.add(messageCommentModel);
                                }

                                //..init model for recyclerview
                                rvAdapterMessageDetail.setMessageCommentModels(messageCommentModels);
                                // Scrolls to the last, newest comment.
                                rvMessageList.scrollToPosition(messageCommentModels.size() - 1);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        MessageDetailFragment.this.activity.hideWaiting();
                        return;
                    }
                });

        // Adding request to volley request queue
        AppHelper.requestQueue.add(jsObjRequest);
    }

    /**
     * Loads an older page for swipe-to-refresh; unlike getMasterMessages it shows no waiting
     * indicator and also sends panelistid, read from shared preferences with "" as the default.
     */
    public void getMoreMessages(int offset, int limit, final Activity activity) {
        Map<String, String> maps = new HashMap<>();
        maps.put("item_id", String.valueOf(messageModel.itemId));
        maps.put("offset", "" + offset);
        maps.put("limit", "" + limit);
        maps.put("panelistid", AppHelper.sp.getString("userid",""));

        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/GetMessageDetail", maps,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // Stops the refresh spinner whatever the result, as the error listener
                        // also does.
                        onItemsLoadComplete();
                        Gson gson = new Gson();

                        if (response.optInt("result") == 1) {
                            try {
                                moreMessageCommentModels.clear();

                                JSONArray comments = response.getJSONArray("comment");

                                for (int i = 0; i < comments.length(); i++) {
                                    MessageCommentModel messageCommentModel = gson.fromJson(comments.getJSONObject(i).toString(), MessageCommentModel.class);
                                    moreMessageCommentModels.add(messageCommentModel);
                                }

                                //..older comments go before the ones already shown
                                moreMessageCommentModels.addAll(messageCommentModels);

                                // Example: with [c3, c4] shown and a page of [c1, c2],
                                // moreMessageCommentModels becomes [c1, c2, c3, c4] and is copied
                                // back into messageCommentModels.
                                messageCommentModels.clear();
                                messageCommentModels.addAll(moreMessageCommentModels);

                                //..init model for recyclerview
                                rvAdapterMessageDetail.setMessageCommentModels(messageCommentModels);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onItemsLoadComplete();
                        return;
                    }
                });

        // Adding request to volley request queue
        AppHelper.requestQueue.add(jsObjRequest);
    }

    @OnClick(R.id.imgTakePic)
    public void imgTakePicClick() {
        // The capture result comes back through onActivityResult with the same request code.
        AppUtils.startTakePictureIntent(getContext(), AppConstant.REQUEST_TAKE_PICTURE_MESSAGE_DETAIL);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 901 is the request code passed in imgTakePicClick; a cancelled capture adds no photo.
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_MESSAGE_DETAIL && resultCode == Activity.RESULT_OK) {

            hsvTakenImages.setVisibility(View.VISIBLE);

            // AppHelper.mCurrentPhotoPath is read as the captured photo's file path; the method
            // resets it to "" on every call.
            takenImages.add(AppHelper.mCurrentPhotoPath);

            RelativeLayout rl = new RelativeLayout(activity);
            int dpValue = 60;
            int d = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());

            // The preview is a 60dp square inside a container of the same size; the delete icon is
            // 15dp.
            int sizeOfImage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
            int sizeOfDeleteImage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());

            LinearLayout.LayoutParams rllp = new LinearLayout.LayoutParams(d, d);
            rl.setLayoutParams(rllp);
            // The container and the delete button share the path as their tag, which lets the
            // delete click find and remove this container with findViewWithTag.
            rl.setTag(AppHelper.mCurrentPhotoPath);

            ImageView image = new ImageView(activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(sizeOfImage, sizeOfImage);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            image.setLayoutParams(layoutParams);
            image.setPadding(5, 0, 5, 0);
            File f = new File(AppHelper.mCurrentPhotoPath);
            Glide.with(activity)
                    .load(f)
                    .override(sizeOfImage, sizeOfImage)
                    .centerCrop()
                    .fitCenter()
                    .into(image);

            final ImageView imageDel = new ImageView(activity);
            RelativeLayout.LayoutParams layoutParamsDel = new RelativeLayout.LayoutParams(sizeOfDeleteImage, sizeOfDeleteImage);
            layoutParamsDel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
            imageDel.setLayoutParams(layoutParamsDel);
            imageDel.setPadding(5, 0, 5, 0);
            imageDel.setAdjustViewBounds(true);
            imageDel.setTag(AppHelper.mCurrentPhotoPath);
            imageDel.setBackgroundResource(R.drawable.ic_delete);
            imageDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the first entry whose path matches this preview's tag.
                    for (int i = 0; i < takenImages.size(); i++) {
                        if (takenImages.get(i).equals(imageDel.getTag())) {
                            takenImages.remove(i);
                            break;
                        }
                    }
                    takenImages.remove(imageDel.getTag());
                    llTakenImages.removeView(llTakenImages.findViewWithTag(imageDel.getTag()));
                    // The preview strip is hidden once the last pending photo is deleted.
                    if(takenImages.size() == 0){
                        hsvTakenImages.setVisibility(View.GONE);
                    }
                }
            });
            rl.addView(image);
            rl.addView(imageDel);
            llTakenImages.addView(rl);
        }
        // Reset whether or not a photo was added, including after a cancelled capture.
        AppHelper.mCurrentPhotoPath = "";
    }

    @OnClick(R.id.imgSendButton)
    public void imgSendMessageClick() {

        // A blank comment is refused even when photos are pending, so this button never sends
        // photos without text.
        if (etCommentBox.getText().toString().trim().equals("")) {

            Toast.makeText(activity, getString(R.string.key_survey_input_text_placeholder), Toast.LENGTH_SHORT).show();
            return;
        }

        //..upload the photos not sent yet; once all are up (a failed comment), only the comment goes again.
        if (currentImg < takenImages.size()) {
            // Example: with two photos and currentImg 0, this uploads photo 0; the handler then
            // uploads photo 1, and when currentImg reaches 2 it posts the comment.
            sendImages(currentImg);
        } else {
            sendMessageClick();
        }

    }

    /**
     * Receives each upload result. msg.obj is a HashMap whose "msg" entry is the uploaded file
     * URL. If obj is null or holds no "msg" (a failed upload), the chain stops and nothing is posted.
     */
    public Handler imageSelfieHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The indicator shown by sendImages is hidden after each result, success or not; the
            // next upload shows it again.
            activity.hideWaiting();

            if (msg != null) {


                if (msg.obj != null && ((HashMap) msg.obj).get("msg") != null) {
                    HashMap response = (HashMap) msg.obj;
                    tempUrl = response.get("msg").toString();
                    sentImageUrls.add(tempUrl);
                    // currentImg advances only on success, so after a failed upload the next tap
                    // on send retries that same photo.
                    currentImg = currentImg + 1;
                    if (currentImg == takenImages.size()) {
                        sendMessageClick();
                    } else {
                        sendImages(currentImg);
                    }
                }
            }
        }
    };

    /**
     * Starts the upload of takenImages[position], sending its file as the form field "file"; the
     * result goes to imageSelfieHandler, not back to this method.
     */
    private void sendImages(final int position) {

        if (takenImages.size() == 0) {
            return;
        }

        // An out-of-range position does nothing and shows no waiting indicator.
        if (position >= takenImages.size()) {
            return;
        }

        activity.showWaiting();

        CustomRequest.ExcuteUploadFileToPhpServer webUploader = new CustomRequest.ExcuteUploadFileToPhpServer(getContext(), imageSelfieHandler, AppConstant.URL_MAIN + "/File/SaveFileRetail", "file", takenImages.get(position));
        webUploader.execute();
    }

    private void sendMessageClick() {

        //..nothing to send when both the comment and the uploaded image url are empty
        if (etCommentBox.getText().toString().trim().length() == 0 && tempUrl.equals("")) {
            return;
        }

        Map<String, String> maps = new HashMap<>();
        maps.put("item_id", String.valueOf(messageModel.itemId));
        maps.put("comment", "" + etCommentBox.getText().toString());

        // The "images" field is sent only when some photo was uploaded; with URLs a and b it is
        // "a;b;", keeping the trailing semicolon.
        if (sentImageUrls.size() != 0) {

            String images = "";

            for (int i = 0; i < sentImageUrls.size(); i++) {
                images += sentImageUrls.get(i) + ";";
            }

            maps.put("images", images);
        }

        activity.showWaiting();


        // On error only the indicator is hidden: text, photos and uploaded URLs stay, and because
        // currentImg then equals the photo count, the next tap re-posts just the comment.
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, AppConstant.URL + "/AddComment", maps,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        activity.hideWaiting();
                        Gson gson = new Gson();

                        if (response.optInt("result") == 1) {
                            try {
                                //..add new comment
                                MessageCommentModel messageCommentModel = new MessageCommentModel();
                                messageCommentModel.created_type = 1;
                                // The text is read again from the box, which resetAfterSendMessage
                                // clears only afterwards.
                                messageCommentModel.content = etCommentBox.getText().toString();
                                messageCommentModel.fullname = response.getString(ApiConstant.FULL_NAME);
                                messageCommentModel.pubdate = response.getString(ApiConstant.PUB_DATE);
                                messageCommentModel.photo = response.getString(ApiConstant.PHOTO);

                                if (sentImageUrls.size() != 0) {

                                    String images = "";

                                    for (int i = 0; i < sentImageUrls.size(); i++) {
                                        images += sentImageUrls.get(i) + ";";
                                    }

                                    // Holds the same semicolon-joined string that the request
                                    // sent.
                                    messageCommentModel.images = images;
                                }

                                messageCommentModels.add(messageCommentModel);

                                //..init model for recyclerview
                                rvAdapterMessageDetail.setMessageCommentModels(messageCommentModels);
                                rvMessageList.scrollToPosition(messageCommentModels.size() - 1);

                                // Clearing after success returns currentImg to 0 and empties both
                                // photo lists, so the next reply starts a new upload chain.
                                resetAfterSendMessage();
                                AppHelper.hideKeyboard(activity);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        activity.hideWaiting();
                        return;
                    }
                });

        // Adding request to volley request queue
        AppHelper.requestQueue.add(jsObjRequest);
    }

    private void resetAfterSendMessage() {

        etCommentBox.setText("");
        // Removing the preview containers keeps the strip in step with the emptied takenImages.
        llTakenImages.removeAllViews();
        hsvTakenImages.setVisibility(View.GONE);
        takenImages = new ArrayList<>();
        sentImageUrls = new ArrayList<>();
        tempUrl = "";
        currentImg = 0;
    }

    /**
     * Called from the refresh paths whether or not data arrived; the null check covers a call made
     * before binding has set swipeContainer.
     */
    void onItemsLoadComplete() {
        // Stop refresh animation
        if (swipeContainer != null) swipeContainer.setRefreshing(false);
    }

    void onRefreshing(final Activity activity) {
        // offset counts pages: the first refresh sends 1, the next 2, each with a limit of 20.
        offset++;
        getMoreMessages(offset, 20, activity);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host is a MainActivity; init, the requests
        // and the photo previews all use this field.
        activity = (MainActivity) context;
    }

}
