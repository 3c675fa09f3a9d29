/*
 * Shows a non-cancelable dialog where the user types a store name and attaches photos, with an
 * optional selfie kept at index 0, then reports the missing store to the server. The host activity
 * must forward picture results to onActivityResult, which adds paths to imageLocalPaths and
 * refreshes the adapter. On confirm, btnYesClick checks the name, the selfie and the store-picture
 * settings read from shared preferences. sendImages then uploads one photo per call, using
 * currentImg as the cursor, before sendRequest posts the form. On success, response saves the
 * request_id and opens a survey, a task list or the record screen depending on how many entries
 * the surveyid array has.
 */
package com.torraro.retail.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.BaseActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.adapters.RVAdapterImage;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.question.custom.CustomButton;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.CancelClickListener;
import com.torraro.retail.interfaces.DeleteImageListener;
import com.torraro.retail.models.Timeline.CheckInDataModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DeleteImageListener so the image adapter can report removals back into
 * imageLocalPaths.
 */
public class SendNotFoundStoreNotificationDialog implements DeleteImageListener {

    @BindView(R.id.etStoreName)
    EditText etStoreName;
    @BindView(R.id.btn_yes)
    CustomButton btn_yes;
    @BindView(R.id.rv_images)
    RecyclerView rv_images;


    /**
     * Called by btnNoClick, so it has to be set before the cancel button is tapped.
     */
    private CancelClickListener cancelClickListener;
    private Dialog dialog;
    /**
     * Local paths in upload order. When a selfie is taken it is moved to index 0.
     */
    private ArrayList<String> imageLocalPaths;
    /**
     * Server URLs of the non-selfie uploads, joined into the "images" field.
     */
    private ArrayList<String> imageServerUrls;
    /**
     * Server URL of the selfie upload, sent as the "avatar" field.
     */
    private String selfieServerUrls;
    /**
     * Index of the next path to upload. It is only advanced after a successful upload, so a retry
     * resumes where the last attempt stopped.
     */
    private int currentImg;
    private String tempUrl;
    private RVAdapterImage rvAdapterImage;
    private Context mContext;
    /**
     * Static, so it is shared by every instance. The constructor resets it to false, and showing
     * the dialog sets it to true.
     */
    public static boolean isShowingDialog;

    public void setCancelClickListener(CancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }


    /**
     * The context is cast to Activity, BaseActivity and MainActivity further down, so it must be
     * an activity of all those types.
     */
    public SendNotFoundStoreNotificationDialog(Context mContext) {
        this.mContext = mContext;
        isShowingDialog = false;
    }

    /**
     * Must run before any click or picture result, because it binds the views and creates the
     * lists and the adapter that the other methods use.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_send_notification, null);
        ButterKnife.bind(this, view);
        builder.setView(view);
        builder.setCancelable(false);
        // The dismiss listener is only registered on API 17 and above. Elsewhere the flag is
        // cleared only by btnNoClick and by a successful response.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            builder.setOnDismissListener(di -> {
                isShowingDialog = false;
            });
        }

        dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Each call starts with empty lists and the upload cursor at 0, so photos from an earlier
        // showing are not resent.
        imageLocalPaths = new ArrayList<>();
        imageServerUrls = new ArrayList<>();
        currentImg = 0;
        tempUrl = "";

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rv_images.setLayoutManager(linearLayoutManager);

        // Passes this as the delete listener. The show_album, show_capture_store and
        // show_capture_avatar preferences default to "0" when missing.
        rvAdapterImage = new RVAdapterImage((Activity) mContext, "fragment_store_not_found", this);
        rvAdapterImage.setIsShowAlbum(AppHelper.sp.getString("show_album", "0"));
        rvAdapterImage.setIsShowStore(AppHelper.sp.getString("show_capture_store", "0"));
        rvAdapterImage.setIsShowSelfie(AppHelper.sp.getString("show_capture_avatar", "0"));
        rv_images.setAdapter(rvAdapterImage);

        dialog.show();
        isShowingDialog = true;
    }

    private boolean isMultiClicked() {
        return SurveyQuestionSingleton.getInstance().isMultiClicked();
    }

    @OnClick(R.id.btn_yes)
    void btnYesClick() {
        if (isMultiClicked()) {
            return;
        }
        // Each failed check shows a message and re-enables the button, so the user can correct the
        // input and tap again.
        if (etStoreName.getText().toString().trim().equals("")) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.key_enter_store_name_promt), Toast.LENGTH_SHORT).show();
            btn_yes.setClickable(true);
        } else if (!AppHelper.sp.getString("mandatory_upload_selfie", "0").equals("0") && !rvAdapterImage.isSelfieTaken) {
            BaseActivity.customToast(((Activity) mContext), mContext.getString(R.string.key_pls_upload_myself_picture), Toast.LENGTH_SHORT).show();

            btn_yes.setClickable(true);
        } else if (imageLocalPaths.size() == 0 || (imageLocalPaths.size() == 1 && rvAdapterImage.isSelfieTaken)) {
            // Reached when there are no photos, or only the selfie. If mandatory_capture is "0", a
            // lone selfie is uploaded first and no photos means the report is posted directly;
            // otherwise a store picture is requested. For example, one path plus a taken selfie
            // goes to sendImages.
            if (AppHelper.sp.getString("mandatory_capture", "0").equals("0")) {
                if (imageLocalPaths.size() != 0) {
                    sendImages();
                } else {
                    sendRequest();
                }
            } else {
                BaseActivity.customToast(((Activity) mContext), mContext.getString(R.string.key_pls_upload_store_picture), Toast.LENGTH_SHORT).show();

                btn_yes.setClickable(true);
            }
        } else {
            // At least one store photo is present, so all paths are uploaded before the report is
            // posted.
            sendImages();
        }
    }


    /**
     * Uploads imageLocalPaths[currentImg], and on success calls itself again until every path is
     * done, then calls sendRequest. With three paths it makes three sequential uploads and one
     * post.
     */
    private void sendImages() {
        Log.d("Sang", "sendImages: " + currentImg + ", size: " + imageLocalPaths.size());
        // Once currentImg reaches the size, no image is uploaded again and only the report is
        // resent.
        if (imageLocalPaths.size() != 0 && currentImg >= imageLocalPaths.size()) {
            // This branch is hit when a previous run uploaded everything but the post failed, and
            // confirm is tapped again.
            sendRequest();
        } else if (imageLocalPaths.size() != 0 && currentImg < imageLocalPaths.size()) {
            ((BaseActivity) mContext).showWaiting();
            new CustomRequest.ExecuteUploadFileToPhpServer(new CustomRequest.ReceiverAudioUrlFromServer() {
                @Override
                public void onReceiveAudioUrl(String url, Map<String, Integer> realSize) {
                    ((BaseActivity) (mContext)).hideWaiting();
                    Log.e("Sang", "onReceiveAudioUrl: " + url);
                    tempUrl = url;

                    // The first upload is stored as the selfie only when a selfie was taken, since
                    // onActivityResult puts the selfie at index 0.
                    if (currentImg == 0 && rvAdapterImage.isSelfieTaken) {
                        selfieServerUrls = tempUrl;
                    } else {
                        imageServerUrls.add(tempUrl);
                    }
                    Log.d("Sang", "onReceiveAudioUrl imageServerUrls: " + imageServerUrls);

                    // For example, after the second of two uploads currentImg becomes 2, which
                    // equals the size, so the report is sent.
                    currentImg++;
                    if (currentImg == imageLocalPaths.size()) {
                        sendRequest();
                    } else {
                        sendImages();
                    }
                }

                @Override
                public void onReceiveError(Exception ex) {
                    ((BaseActivity) mContext).hideWaiting();
                    // On error currentImg is not advanced, so the next confirm tap resumes from the
                    // same image.
                    Log.e("Sang", "onReceiveError", ex);
                    // The button is re-enabled so the user can retry the upload.
                    btn_yes.setClickable(true);
                }
            }, imageLocalPaths.get(currentImg)).execute();
        }
    }

    /**
     * Builds the form fields from the name, the selfie URL when it is non-empty, and the image
     * URLs.
     */
    private void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("content", etStoreName.getText().toString());
        // add selfie
        if (selfieServerUrls != null && !selfieServerUrls.equals(""))
            map.put("avatar", selfieServerUrls);
        // The URLs are joined with a trailing comma, so ["a","b"] becomes "a,b,".
        if (imageServerUrls.size() != 0) {
            StringBuilder listUrl = new StringBuilder();
            for (int i = 0; i < imageServerUrls.size(); i++) {
                listUrl.append(imageServerUrls.get(i)).append(",");
            }
            map.put("images", listUrl.toString());
        }

        Log.e("Sang", "sendRequest: " + map);
        ((BaseActivity) mContext).showWaiting();
        // The success callback hops to the UI thread, because response touches dialogs and views.
        HttpRetrofitClientBase.getInstance().executePost("/retail/NotFoundLocation", map, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String title) {
                ((BaseActivity) mContext).runOnUiThread(() -> {
                    response(jsonObject);
                });
            }

            @Override
            public void onFailure(Throwable e, String errorMessage) {
                // On failure only the waiting indicator is hidden, and the dialog stays open.
                if (mContext != null) {
                    ((BaseActivity) mContext).runOnUiThread(() -> {
                        ((BaseActivity) mContext).hideWaiting();
                    });
                }
            }
        });

    }

    /**
     * Only acts while the dialog is visible, so a repeated tap after dismissal does nothing.
     */
    @OnClick(R.id.btn_no)
    void btnNoClick() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            isShowingDialog = false;
            cancelClickListener.onCancelClickListener();
        }

    }

    /**
     * The position comes from the adapter and indexes imageLocalPaths directly, then the adapter
     * is given the updated list.
     */
    @Override
    public void onDeleteListener(int position) {
        imageLocalPaths.remove(position);
        rvAdapterImage.setImageUrls(imageLocalPaths);
    }

    /**
     * Handles results from the camera or album screens for the three request codes. It adds the
     * chosen path and then refreshes the image strip.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled pick returns early, before the shared photo path or the adapter is touched.
        if (resultCode == Activity.RESULT_CANCELED) // Not select image
            return;

        // Clears the shared AppHelper path so a path from an earlier pick is not reused.
        AppHelper.mCurrentPhotoPath = "";
        String realPath = "";

        // Picture screens return the file path in this extra.
        if (intent != null)
            AppHelper.mCurrentPhotoPath = intent.getStringExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH");

        // A store photo from the camera is appended after any existing photos.
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND) {
            if (!AppHelper.mCurrentPhotoPath.equals("")) {
                imageLocalPaths.add(AppHelper.mCurrentPhotoPath);
            }

        } else if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND_ENABLE_SHOW_ALBUM) {
            // Album picks prefer the returned path. Otherwise the path is resolved from the data
            // Uri through AppUtils.
            if (intent != null)
                realPath = intent.getStringExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH");

            if (!TextUtils.isEmpty(AppHelper.mCurrentPhotoPath)) {
                realPath = AppHelper.mCurrentPhotoPath;
            } else if (intent != null && intent.getData() != null) {
                Uri imageUri = intent.getData();
                realPath = AppUtils.getRealPathFromURI(mContext, imageUri);
            }

            // If no path could be found, an alert is shown and the method returns without
            // refreshing the adapter.
            if (TextUtils.isEmpty(realPath)) {
                DialogUtils.showAlertDialogOneButton(mContext, "Not found file", null, false);
                return;
            }
            imageLocalPaths.add(realPath);

        } else if (requestCode == AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_STORE_NOT_FOUND) {
            // A selfie is prepended, so ["a","b"] becomes [selfie,"a","b"], which matches the
            // index-0 check in sendImages.
            if (!AppHelper.mCurrentPhotoPath.equals("")) {
                if (imageLocalPaths.size() > 0) {
                    // change position of selfie to be the first
                    ArrayList<String> tempImages = new ArrayList<>();
                    tempImages.add(AppHelper.mCurrentPhotoPath);
                    tempImages.addAll(imageLocalPaths);
                    imageLocalPaths.clear();
                    imageLocalPaths.addAll(tempImages);
                } else
                    imageLocalPaths.add(AppHelper.mCurrentPhotoPath);

                rvAdapterImage.setIsSelfieTaken(true);
            }
        }

        // Hands the whole list to the adapter and scrolls to the newest item.
        rvAdapterImage.setImageUrls(imageLocalPaths);
        rvAdapterImage.notifyDataSetChanged();
        rv_images.scrollToPosition(imageLocalPaths.size() - 1);
    }

    /**
     * Only acts when result is "1" and the dialog is still showing. The dialog is then dismissed
     * and a confirmation is shown, whose close button decides where to go next.
     */
    private void response(JSONObject res) {
        ((BaseActivity) mContext).hideWaiting();

        if (res.optString("result").equals("1")) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                isShowingDialog = false;
                String request_id = "";
                // May be null when the key is absent or is not an array. In that case the close
                // button does nothing more.
                final JSONArray resultArray = res.optJSONArray("surveyid");
                // Saves request_id to the singleton check-in model, creating the model if needed,
                // and to preferences, with record_id cleared.
                if (res.has("surveyid") && res.has("request_id")) {
                    request_id = res.optString("request_id");

                    CheckInDataModel checkInDataModel = SurveyQuestionSingleton.getInstance().getCheckInDataModel();
                    if (checkInDataModel == null) {
                        checkInDataModel = new CheckInDataModel();
                    }
                    checkInDataModel.request_id = request_id;

                    SurveyQuestionSingleton.getInstance().setCheckInDataModel(checkInDataModel);
                    AppHelper.sp.edit().putString("request_id", request_id)
                            .putString("record_id", "")
                            .apply();
                }

                // A final copy, because the lambda below can only capture effectively final
                // variables.
                final String finalRequest_id = request_id;
                android.support.v7.app.AlertDialog.Builder alertdialogbuilder = new android.support.v7.app.AlertDialog.Builder(mContext);
                alertdialogbuilder.setMessage(mContext.getResources().getString(R.string.key_request_sent)).setCancelable(false)
                        .setPositiveButton(mContext.getResources().getString(R.string.key_close), (dialogInterface, i) -> {
                            if (resultArray == null)
                                return;
                            // An empty task list goes to the record screen.
                            if (resultArray.length() == 0) {
                                ((MainActivity) mContext).createRecordFragment();
                            } else if (resultArray.length() == 1) {
                                // A single task opens its survey when its id is non-empty and not
                                // "0". Otherwise the not-a-task flag is set and the record screen
                                // opens.
                                JSONObject task = resultArray.optJSONObject(0);
                                if (task != null) {
                                    if (task.optString("id") != null && !task.optString("id").equals("") && !task.optString("id").equals("0")) {
                                        AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).apply();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("surveyid", task.optString("id"));
                                        bundle.putString("request_id", finalRequest_id);
                                        ((MainActivity) mContext).openSurvey(bundle);

                                        // After the survey is opened, record_id, storelocationid
                                        // and curStoreLocationId are reset to "0".
                                        AppHelper.sp.edit().putString("record_id", "0").putString("storelocationid", "0").putString("curStoreLocationId", "0").apply();

                                    } else {
                                        try {
                                            AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                                            ((MainActivity) mContext).createRecordFragment();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    try {
                                        AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", true).apply();

                                        ((MainActivity) mContext).createRecordFragment();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                ((MainActivity) mContext).createRecordFragment();
                                // With two or more tasks, the record screen is created and then
                                // TaskListAfterCheckinActivity is launched with the array passed
                                // as a JSON string.
                                AppHelper.sp.edit().putBoolean("isTaskAfterCheckin", true).apply();

                                Bundle bundle = new Bundle();
                                // Reads request_id straight from the response rather than from
                                // finalRequest_id.
                                bundle.putString("request_id", res.optString("request_id"));
                                bundle.putString("taskListAfterCheckin", resultArray.toString());

                                Intent intent = new Intent(mContext, TaskListAfterCheckinActivity.class);
                                intent.putExtras(bundle);

                                mContext.startActivity(intent);
                            }
                        });

                android.support.v7.app.AlertDialog alert = alertdialogbuilder.create();
                alert.show();
            }
        }
    }

}
