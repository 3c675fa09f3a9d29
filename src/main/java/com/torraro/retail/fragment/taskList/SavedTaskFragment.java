/*
 * Shows the work saved on the device while offline as one list with title rows: check-in records,
 * saved survey records matched to the user's tasks, and counts of audio and photos whose upload
 * failed. initData rebuilds that list from the host activity's database helper. It runs when the
 * view is created, on pull-to-refresh, on three EventBus events, and after each photo answer post.
 * The upload button works only when the device is online and something is pending, and a tap
 * re-uploads each stored photo batch, posts the returned server paths as an answer update, deletes
 * that batch's retry rows and rebuilds the list.
 */
package com.torraro.retail.fragment.taskList;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.adapters.RVAdapterTaskListOfflineTimeLine;
import com.torraro.retail.database.DataDBHelper;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.AudioModel;
import com.torraro.retail.database.bean.ImageErrorModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.database.bean.TaskListModel;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.parser.SaveFileRetailAllowMultiple;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.LoadingDialog;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedTaskFragment extends Fragment {

    @BindView(R.id.rv_task_list_offline)
    RecyclerView rv_task_list_offline;
    @BindView(R.id.tv_upload_button)
    TextView tv_upload_button;
    @BindView(R.id.tvNotSavedTask)
    TextView tvNotSavedTask;
    @BindView(com.torraro.meat_deli_pro.R.id.swipeContainer)
    SwipeRefreshLayout swipeContainer;

    /**
     * Taken from the host activity in onCreate; every query in initData and the retry-row delete
     * after a successful post go through it.
     */
    private DataDBHelper dbHelper;
    /**
     * Photo retry batches as last read by initData; the upload tap walks this snapshot, so it
     * reflects the database at the most recent refresh, not at tap time.
     */
    private List<ImageErrorModel> listImageOffline;
    /**
     * Assigned in onAttach by casting the context, so the fragment can only be attached to a
     * MainActivity; any other host throws ClassCastException.
     */
    private MainActivity activity;

    private RVAdapterTaskListOfflineTimeLine rvAdapterTaskListOffline;
    /**
     * Set by initData: isHaveNoCheckin is true when no check-in record exists, and isHaveNoTask is
     * true when there are no survey records and no audio or photo retries; both true means the
     * empty message shows and the button is disabled.
     */
    private boolean isHaveNoCheckin, isHaveNoTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and depends on onAttach having already set activity, which
        // the fragment lifecycle guarantees by calling onAttach first.
        dbHelper = activity.getDBHelper();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list_offline, container, false);
        ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while its views exist; initData touches those views.
        EventBus.getDefault().register(this);

        LinearLayoutManager llm = new LinearLayoutManager(activity);
        rv_task_list_offline.setLayoutManager(llm);
        rvAdapterTaskListOffline = new RVAdapterTaskListOfflineTimeLine(activity);
        rv_task_list_offline.setAdapter(rvAdapterTaskListOffline);
        // Must follow ButterKnife.bind and setAdapter because initData writes to the bound views
        // and the adapter.
        initData();
        // Reads the two flags initData has just set.
        onSwitch();

        // A pull re-reads the database; initData ends by stopping the refresh spinner.
        swipeContainer.setOnRefreshListener(() -> initData());

        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        // Returning true for the back key consumes it so the dialog stays up during uploads; every
        // other key is passed on.
        loadingDialog.setOnKeyListener((dialog, keyCode, event) -> {
            // Intercept the Back button
            return keyCode == KeyEvent.KEYCODE_BACK;
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one OfflineModel list in this order: a check-in title row and the check-in records, a
     * task title row and matched survey records, one audio summary row, one photo summary row. It
     * then sets the empty view and button state and hands the list to the adapter.
     */
    private void initData() {
        List<OfflineModel> listCheckinOffline = dbHelper.getAllCheckInRecordOffline();
        // A null result is treated as empty so the later add calls still work.
        if (listCheckinOffline == null) listCheckinOffline = new ArrayList<>();
        for (int i = 0; i < listCheckinOffline.size(); i++) {
            List<AnswerOfflineModel> listOffline = dbHelper.getTaskByRecordId(listCheckinOffline.get(i).id);
            if (listOffline != null && listOffline.size() > 0) {
                for (int j = 0; j < listOffline.size(); j++) {
                    // Each pass replaces task_title, so a record keeps only the last answer's
                    // survey title followed by a newline.
                    listCheckinOffline.get(i).task_title = listOffline.get(j).survey_title + "\n";
                }
            }
        }

        List<SurveyIdRecordModel> listSurveyIdRecord = dbHelper.getAllSurveyIdRecord();
        List<AudioModel> listAudioOffline = dbHelper.getAudioRetry();
        // Tasks are read for the user id stored in preferences, with "" used when none is stored.
        List<TaskListModel> listTask = dbHelper.getTaskList(AppHelper.sp.getString("userid", ""));

        if (listCheckinOffline.size() > 0) {
            OfflineModel offlineModel = new OfflineModel();
            offlineModel.isTitle = true;
            offlineModel.title = getString(R.string.key_checkin);
            // Inserted at index 0 so the title precedes the check-in records already in the list.
            listCheckinOffline.add(0, offlineModel);
            isHaveNoCheckin = false;
        } else isHaveNoCheckin = true;

        // The task title row is added whenever any survey record exists, even if no record below
        // matches a task.
        if (listSurveyIdRecord != null && listSurveyIdRecord.size() > 0) {
            OfflineModel offlineModel = new OfflineModel();
            offlineModel.isTitle = true;
            offlineModel.title = getString(R.string.key_list_task);
            listCheckinOffline.add(offlineModel);

            if (listTask != null && listTask.size() > 0) {
                for (int i = 0; i < listSurveyIdRecord.size(); i++) {
                    Log.d("Huy", "saved_task_name: " + listSurveyIdRecord.get(i).saved_task_name);
                    for (int j = 0; j < listTask.size(); j++) {
                        // Records with a null surveyid are skipped, and the break takes only the
                        // first task with a matching surveyid; two records both with surveyid 7
                        // give two rows whose name and description come from that same task.
                        if (listSurveyIdRecord.get(i).surveyid != null && listSurveyIdRecord.get(i).surveyid.equals
                                (listTask.get(j).surveyid)) {
                            OfflineModel answerOfflineModel = new OfflineModel();
                            answerOfflineModel.isTitle = false;
                            answerOfflineModel.isCheckInOffline = false;
                            answerOfflineModel.task_title = listTask.get(j).taskname;
                            answerOfflineModel.task_description = listTask.get(j).taskdescription;
                            answerOfflineModel.task_surveyid = listTask.get(j).surveyid;
                            answerOfflineModel.task_pubdate = listSurveyIdRecord.get(i).created_date;
                            answerOfflineModel.record_id = listSurveyIdRecord.get(i).id;
                            // The row keeps the stored record's id and checkout type, with the
                            // task's text alongside.
                            answerOfflineModel.checkout_type = listSurveyIdRecord.get(i).getCheckout_type();
                            answerOfflineModel.saved_task_name = listSurveyIdRecord.get(i).saved_task_name;
                            answerOfflineModel.finished_task = listSurveyIdRecord.get(i).finished_task;
                            Log.w("Huy","finished_task: " + listSurveyIdRecord.get(i).finished_task);
                            listCheckinOffline.add(answerOfflineModel);
                            break;
                        }
                    }
                }
            }

            isHaveNoTask = false;
        } else isHaveNoTask = true;

        // Audio retries get no title row, only one summary row: its count comes from
        // AppUtils.getAudioRetryNumber and its date from the first entry.
        if (listAudioOffline != null && !listAudioOffline.isEmpty()) {
            OfflineModel answerOfflineModel = new OfflineModel();
            answerOfflineModel.isTitle = false;
            answerOfflineModel.isCheckInOffline = false;
            answerOfflineModel.task_title = getString(R.string.key_audio_uploaded_unsuccessfully);
            answerOfflineModel.task_description = String.format(getString(R.string.key_audios), AppUtils.getAudioRetryNumber(listAudioOffline));
            answerOfflineModel.task_pubdate = listAudioOffline.get(0).getTime();
            listCheckinOffline.add(answerOfflineModel);
            isHaveNoTask = false;
        }

        listImageOffline = dbHelper.getImageRetry();
        if (listImageOffline != null && !listImageOffline.isEmpty()) {
            // Total photo count across batches, skipping null batches; batches holding 3 and 2
            // paths give 5 in the photos string.
            int size = 0;
            for (int i = 0; i < listImageOffline.size(); i++) {
                ImageErrorModel imageErrorModel = listImageOffline.get(i);
                if (imageErrorModel != null && !imageErrorModel.getPaths().isEmpty()) {
                    size += imageErrorModel.getPaths().size();
                    Log.d("Huy", "listImageOffline size: " + size);
                }
            }
            OfflineModel answerOfflineModel = new OfflineModel();
            answerOfflineModel.isTitle = false;
            answerOfflineModel.isCheckInOffline = false;
            answerOfflineModel.task_title = getString(R.string.key_image_uploaded_unsuccessfully);
            answerOfflineModel.task_description = String.format(getString(R.string.key_photos), size);
            // The row's date is the first batch's time, not the newest or oldest.
            answerOfflineModel.task_pubdate = listImageOffline.get(0).getTime();
            listCheckinOffline.add(answerOfflineModel);
            isHaveNoTask = false;
        }

        if (isHaveNoCheckin && isHaveNoTask) {
            rv_task_list_offline.setVisibility(View.GONE);
            tvNotSavedTask.setVisibility(View.VISIBLE);
            disableDownloadButton();
        } else {
            if (!isHaveNoCheckin) {
                try {
                    // Check-in records are also passed to the adapter on their own; if the last
                    // one has checkin_time "0" the adapter is told all are checked out. Any
                    // exception here is only printed, so the list below is still shown.
                    List<OfflineModel> listOfflineData = dbHelper.getAllRecordOffline();
                    if (!listOfflineData.isEmpty()) {
                        rvAdapterTaskListOffline.setOfflineRecords(listOfflineData);
                        if (listOfflineData.get(listOfflineData.size() - 1).checkin_time.equals("0"))
                            rvAdapterTaskListOffline.isAllCheckedOut(true);
                        else rvAdapterTaskListOffline.isAllCheckedOut(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rv_task_list_offline.setVisibility(View.VISIBLE);
            tvNotSavedTask.setVisibility(View.GONE);
            // Reflects connectivity at this moment only; onSwitch applies the same rule when
            // called later.
            if (AppHelper.isOnline()) enableDownloadButton();
            else disableDownloadButton();
        }
        // Set on every path, including the empty one, so rows from an earlier refresh are always
        // replaced.
        rvAdapterTaskListOffline.setTaskListOffline(listCheckinOffline);
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainActivity) context;
    }

    /**
     * Does nothing before binding, while tv_upload_button is still null; enables the button only
     * when online and at least one check-in or task row is pending.
     */
    public void onSwitch() {
        if (tv_upload_button != null) {
            if (AppHelper.isOnline() && (!isHaveNoCheckin || !isHaveNoTask)) enableDownloadButton();
            else disableDownloadButton();
        }
    }

    /**
     * Dimmed to half opacity and made unclickable; enableDownloadButton reverses both.
     */
    public void disableDownloadButton() {
        tv_upload_button.setAlpha(0.5f);
        tv_upload_button.setClickable(false);
    }

    public void enableDownloadButton() {
        tv_upload_button.setAlpha(1f);
        tv_upload_button.setClickable(true);
    }

    @OnClick(R.id.tv_upload_button)
    public void uploadDataButtonClick() {
        // Connectivity is checked again because it may have changed since the button was last
        // enabled.
        if (!AppHelper.isOnline() || activity == null) return;
        // Only photo retries are sent from here, and the sync dialog opens right away without
        // waiting for those uploads to finish.
        synchronizedImageError();
        activity.showSyncDialog();
    }

    /**
     * Delivered on the main thread because initData updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        // A null enum is ignored, and any value not listed in the switch does nothing.
        if (messageEvent.messageEventEnum == null) return;
        switch (messageEvent.messageEventEnum) {
            case OFFLINE_SAVED_TASK_DELETED:
            case DELETED_OFFLINE_TASK_BY_TIMER:
            case CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT:
                initData();
                break;
        }
    }

    /*
     * Uploads each saved image batch again, then posts the resulting server paths
     * as an answer update for its business panelist.
     */
    private void synchronizedImageError() {
        // The loading dialog is shown once before the loop, but every batch's upload and post run
        // on their own, and each callback hides the dialog, so it closes when the first of them
        // finishes.
        synchronized (this) {
            if (listImageOffline != null && !listImageOffline.isEmpty()) {
                showLoading();
                synchronized (this) {
                    for (int i = 0; i < listImageOffline.size(); i++) {
                        JSONArray answers = new JSONArray();
                        // Each batch is handled on its own with its own answers.
                        ImageErrorModel imageErrorModel = listImageOffline.get(i);
                        Log.w("Huy", "synchronizedImageError business_panel_list_id: " + imageErrorModel.getBusinessPaneListId() + ", audioModel.getQuestionId(): " + imageErrorModel.getQuestionId() + " getPaths: " + imageErrorModel.getPaths());
                        TaskQuestionModel taskQuestionModel = null;

                        // Batches with no paths are skipped and stay in the list and the database.
                        if (!imageErrorModel.getPaths().isEmpty()) {
                            try {
                                // Looks up the stored default survey whose surveyid equals the
                                // batch's and parses it to get each question's type fields; if the
                                // stored value is not valid JSON or nothing matches, the model
                                // stays null.
                                JSONObject jsonObjDefaultSurvey = new JSONObject(AppHelper.sp.getString("default_survey", ""));
                                JSONArray jsonArray = jsonObjDefaultSurvey.optJSONArray("survey");
                                if (jsonArray != null) {
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        if (jsonArray.optJSONObject(j) != null && jsonArray.optJSONObject(j).has("surveyid") &&
                                                jsonArray.optJSONObject(j).optString("surveyid").equals(imageErrorModel.getSurveyId())) {
                                            taskQuestionModel = ApiHelper.parseTaskOffline("", jsonArray.optJSONObject(j));
                                            break;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Copied into an effectively final local so the anonymous observer can
                            // capture it.
                            TaskQuestionModel finalTaskQuestionModel = taskQuestionModel;
                            Log.d("Huy", "taskQuestionModel: " + finalTaskQuestionModel + ", imageErrorModel.getSurveyId(): " + imageErrorModel.getSurveyId());

                            BaseObserver baseObserver = new BaseObserver<String>(false) {
                                @Override
                                public void onFailure(Throwable e, String response) {
                                    hideLoading();
                                }

                                @Override
                                public void onSuccess(JSONObject jsonObject, String response) {
                                    if (activity == null) return;
                                    Gson gson = new Gson();
                                    try {
                                        SaveFileRetailAllowMultiple saveFileRetailAllowMultiple = gson.fromJson(response, SaveFileRetailAllowMultiple.class);
                                        if (saveFileRetailAllowMultiple != null) {
                                            // A result of 1 marks a successful upload, and the
                                            // returned server URLs are stored on this batch.
                                            if (saveFileRetailAllowMultiple.getResult() == 1) {
                                                imageErrorModel.setServerPaths(saveFileRetailAllowMultiple.getUrl());

                                                try {
                                                    JSONObject obj = new JSONObject();
                                                    obj.put("questionid", imageErrorModel.getQuestionId());
                                                    obj.put("imageonly", imageErrorModel.getImageOnly());
                                                    JSONArray imagesArr = new JSONArray(imageErrorModel.getServerPaths());
                                                    // If no question in the survey matches, obj is sent
                                                    // with only questionid and imageonly, without type
                                                    // fields or urlimage.
                                                    if (finalTaskQuestionModel != null && !finalTaskQuestionModel.arrQuestionModel.isEmpty()) {
                                                        for (QuestionModel questionModel : finalTaskQuestionModel.arrQuestionModel) {
                                                            if (questionModel != null &&
                                                                    imageErrorModel.getQuestionId().equals(questionModel.getQuestionId())) {
                                                                Log.e("Huy", "imageErrorModel.getQuestionId(): " + questionModel.getQuestionId());
                                                                obj.put("type", questionModel.type);
                                                                obj.put("numberofbox", questionModel.numberofbox);
                                                                obj.put("freeanswertype", questionModel.freeanswertype);
                                                                obj.put("inputtype", questionModel.inputtype);
                                                                obj.put("urlimage", imagesArr);
                                                                break;
                                                            }
                                                        }
                                                    }
                                                    answers.put(obj);
                                                } catch (Exception e) {
                                                }
                                                Log.d("Huy", "jsonArray.length(): " + answers.length());
                                                // Posts this batch's answer under its own business
                                                // panelist and question ids, which updateImage also
                                                // uses to delete its retry rows.
                                                updateImage(answers, imageErrorModel.getBusinessPaneListId(), imageErrorModel.getQuestionId());
                                            } else {
                                                // Any other result shows the server's msg text, and
                                                // the batch is kept for a later tap.
                                                DialogUtils.showAlertDialogOneButton(activity, saveFileRetailAllowMultiple.msg, null, true);
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    hideLoading();
                                }
                            };
                            // Starts the upload of this batch's local files; the observer above
                            // runs when the server answers.
                            HttpRetrofitClientBase.getInstance().executeUploadMultiImages(imageErrorModel.getPaths(), baseObserver);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the answers JSON as "data" with the panelist id; on either outcome the dialog is
     * hidden and the list rebuilt on the UI thread, and only success deletes the retry rows.
     */
    private void updateImage(JSONArray arrayImages, String businesspanelistid, String questionid) {
        if (arrayImages == null) return;
        Map<String, String> params = new HashMap<>();
        params.put("businesspanelistid", businesspanelistid);
        params.put("data", arrayImages.toString());
        Log.e("Huy", "updateImage params: " + params);
        HttpRetrofitClientBase.getInstance().executePost("/retail/UpdatePostAnswer", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject jsonObject, String response) {
                Log.e("Huy", "updateImage response: " + response);
                hideLoading();
                // Clears only this batch's stored retry images; the others wait for their own post.
                dbHelper.deleteImageRetry(questionid, businesspanelistid);
                // After a successful post the stored businesspanelist_id preference is cleared.
                AppHelper.sp.edit().putString("businesspanelist_id", "").apply();
                activity.runOnUiThread(() -> initData());
            }

            @Override
            public void onFailure(Throwable e, String response) {
                hideLoading();
                // Retry images are kept on failure, so the next upload tap sends them again.
                activity.runOnUiThread(() -> initData());
            }
        });
    }

    /**
     * Created in onCreateView, so it is null before that; showLoading and hideLoading both check
     * for this.
     */
    private LoadingDialog loadingDialog;

    private void showLoading() {
        // Nothing is shown once the activity is finishing or destroyed, since a dialog cannot be
        // attached to that window.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) return;
        activity.runOnUiThread(() -> {
            if (loadingDialog != null) loadingDialog.show();
        });
    }

    private void hideLoading() {
        if (activity == null || activity.isDestroyed() || activity.isFinishing() || loadingDialog == null)
            return;
        // Dismissal is posted to the UI thread so network callbacks can call this from any thread.
        activity.runOnUiThread(() -> {
            if (loadingDialog != null) loadingDialog.dismiss();
        });
    }
}
