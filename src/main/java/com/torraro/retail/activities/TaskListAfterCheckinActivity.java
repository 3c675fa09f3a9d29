/*
 * Shows the surveys a user can do after checking in at a store and starts the one the user picks.
 * The list comes from intent extras or, for an offline check-in, from the default survey JSON kept
 * in shared preferences. An adapter reports the user's choices back through onChosen, and tvSubmit
 * sends the first chosen survey to customer info, e-learning, news, an offline task or the online
 * task-detail request. openSurvey stores its arguments in fields before getTaskDetailApi reads
 * them. The success and failure paths both pass the loaded task to SurveyQuestionActivity through
 * DataSingletonHelper and SurveyQuestionSingleton, and then this screen finishes.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.RVAdapterTaskListAfterCheckin;
import com.torraro.retail.adapters.RVAdapterTaskListAfterCheckinOffline;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.TaskListAfterCheckinListener;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.SurveyIdModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskListAfterCheckinActivity extends BaseActivity implements TaskListAfterCheckinListener {
    // Bound in TaskListAfterCheckinActivity_ViewBinding
    ImageView iv_close;

    RecyclerView rv_task_list_after_checkin;

    /**
     * Rows shown in the list; the adapter's onChosen callback replaces this list, and tvSubmit
     * reads the isChosen flags from it.
     */
    private ArrayList<SurveyIdModel> surveys;

    private String recordId;
    /**
     * Offline record id passed on to SurveyQuestionActivity; it is 0 when the extra is absent, and
     * it is set to AppConstant.TASK_FROM_TASK_LIST when the task-detail request fails.
     */
    private long recordIdOffline;
    private String surveyId;
    private String storeLocationId;
    private String request_id;
    private String customer_info_businessid;
    private boolean isCheckinOffline;
    /**
     * Raw survey array from the stored default survey JSON; it is filled only on an offline
     * check-in, where tvSubmit parses the matching entry into a task.
     */
    private JSONArray arrSurveys;
    /**
     * Sent as rd_id in the task-detail request; tvSubmit passes "0" through openSurvey.
     */
    private String rd_id;

    /**
     * When present, this list takes precedence over both other list sources in initData.
     */
    private ArrayList<NextSurvey> nextSurveys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list_after_checkin);

        ButterKnife.bind(this);
        // initData needs the views bound on the line above, since it sets the layout manager and
        // adapter on the RecyclerView.
        initData();
    }

    private void initData() {
        String taskListJson = getIntent().getStringExtra("taskListAfterCheckin");
        storeLocationId = getIntent().getStringExtra("storelocationid");
        request_id = getIntent().getStringExtra("request_id");
        customer_info_businessid = getIntent().getStringExtra("customer_info_businessid");
        recordId = getIntent().getStringExtra("record_id");
        isCheckinOffline = getIntent().getBooleanExtra("isCheckinOffline", false);
        recordIdOffline = getIntent().getLongExtra("recordIdOffline", 0);
        nextSurveys = getIntent().getParcelableArrayListExtra("nextSurveys");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_task_list_after_checkin.setLayoutManager(layoutManager);

        // The list has three sources, tried in this order: the nextSurveys extra, then the
        // taskListAfterCheckin JSON for an online check-in, then the stored default survey for an
        // offline one.
        if (nextSurveys != null) {
            setNextSurveys(nextSurveys);
        } else {
            if (!isCheckinOffline) {
                Type type = new TypeToken<List<SurveyIdModel>>() {
                }.getType();
                // Gson returns null for a null extra, and setSurveys then leaves the list without
                // an adapter.
                surveys = new Gson().fromJson(taskListJson, type);
                setSurveys(surveys);
            } else {
                try {
                    // If the stored JSON cannot be parsed, the exception is swallowed below and no
                    // adapter is set.
                    JSONObject jsonObject = new JSONObject(AppHelper.sp.getString("default_survey", ""));
                    arrSurveys = jsonObject.optJSONArray("survey");
                    surveys = new ArrayList<>();
                    for (int i = 0; i < arrSurveys.length(); i++) {
                        JSONObject jObj = arrSurveys.getJSONObject(i);
                        // Offline rows get only a title and an id; recordId and
                        // customer_info_businessid are not filled here, unlike in setSurveys.
                        SurveyIdModel model = new SurveyIdModel();
                        model.title = jObj.optString("survey_name");
                        model.id = jObj.optString("surveyid");
                        surveys.add(model);
                    }

                    // Offline rows use a separate adapter class, which reports choices through the
                    // same onChosen listener.
                    RVAdapterTaskListAfterCheckinOffline adapterTaskListAfterCheckin = new RVAdapterTaskListAfterCheckinOffline(this);
                    adapterTaskListAfterCheckin.setSurveys(surveys);
                    adapterTaskListAfterCheckin.setListener(this);
                    rv_task_list_after_checkin.setAdapter(adapterTaskListAfterCheckin);
                } catch (Exception ignored) {
                }
            }
        }

    }

    /**
     * Converts each NextSurvey into a SurveyIdModel with its id, title and verification type, then
     * passes the list to setSurveys for the common defaults.
     */
    private void setNextSurveys(ArrayList<NextSurvey> nextSurveys) {
        surveys = new ArrayList<>();
        for (NextSurvey model : nextSurveys) {
            SurveyIdModel surveyIdModel = new SurveyIdModel();
            surveyIdModel.id = model.getSurveyid();
            surveyIdModel.title = model.getTitle();
            surveyIdModel.recordId = recordId;
            surveyIdModel.verificationtype = model.getVerificationtype();
            this.surveys.add(surveyIdModel);
        }
        setSurveys(surveys);
    }

    /**
     * Stamps the current recordId on every row and fills two defaults before showing the list: id
     * falls back to surveyid, and customer_info_businessid falls back to the intent value. For
     * example, a row parsed with id null and surveyid "12" is shown and submitted as id "12". A
     * null list leaves the RecyclerView without an adapter.
     */
    private void setSurveys(ArrayList<SurveyIdModel> surveys) {
        if (surveys != null) {
            for (int i = 0; i < surveys.size(); i++) {
                surveys.get(i).recordId = recordId;
                SurveyIdModel surveyIdModel = surveys.get(i);
                if (surveyIdModel.id == null && surveyIdModel.surveyid != null) {
                    surveyIdModel.id = surveyIdModel.surveyid;
                }
                if (surveyIdModel.customer_info_businessid == null) {
                    surveyIdModel.customer_info_businessid = customer_info_businessid;
                }
            }
            RVAdapterTaskListAfterCheckin adapterTaskListAfterCheckin = new RVAdapterTaskListAfterCheckin(this);
            adapterTaskListAfterCheckin.setSurveys(surveys);
            adapterTaskListAfterCheckin.setListener(this);
            rv_task_list_after_checkin.setAdapter(adapterTaskListAfterCheckin);
        }
    }

    public void ivCloseClick() {
        onBackPressed();
    }

    public void tvSubmit() {
        // surveys is null if the offline JSON failed to parse, so a tap then does nothing.
        if (surveys == null) {
            return;
        }
        // Only the first chosen row is acted on, because every branch below ends with break,
        // including the branches that do nothing while offline.
        for (int i = 0; i < surveys.size(); i++) {
            if (!surveys.get(i).isChosen) {
                continue;
            }
            // Customer verification and delivery_type "3" both go to the customer info screen, and
            // only while online.
            if ((surveys.get(i).verificationtype != null && surveys.get(i).verificationtype.equals(AppConstant.CUSTOMER_VERIFICATION_TYPE))
                    || (surveys.get(i).delivery_type != null && surveys.get(i).delivery_type.equals("3"))) {
                if (AppHelper.isOnline()) {
                    openCustomerInfoActivity(surveys.get(i));
                }
                break;
            }
            if (surveys.get(i).verificationtype != null && surveys.get(i).verificationtype.equals(AppConstant.ELEARNING_TYPE)) {
                if (AppHelper.isOnline()) {
                    openElearning(surveys.get(i));
                }
                break;
            }
            // News tasks open the news screen when online and the offline news task list when
            // offline.
            if (surveys.get(i).verificationtype != null && surveys.get(i).verificationtype.equals(AppConstant.NEWS_MESSAGE_TYPE)) {
                if (AppHelper.isOnline()) {
                    AppUtils.openNewsActivity(this, surveys.get(i).id, true, null);
                } else {
                    AppUtils.openTaskListNewsOffline(this, surveys.get(i).id, null);
                }
                break;
            } else {
                // Every chosen row that is not customer verification, e-learning or news is
                // treated as a question survey.
                SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
                // With a nextSurveys list and no connection, the task is rebuilt from the question
                // JSON stored for this survey id; nothing opens if that parse yields null.
                if (nextSurveys != null && AppHelper.isOnline() == false) {
                    String dataOffline = AppHelper.dbHelper.getTaskListQuestionJson(surveys.get(i).id);
                    TaskQuestionModel modelTaskQuestionModel = ApiHelper.parseTaskOffline(dataOffline, null);
                    if (modelTaskQuestionModel != null) {
                        openTaskOffline(modelTaskQuestionModel);
                    }
                } else {
                    if (!isCheckinOffline) {
                        // Online check-in: the task is fetched from the server with rd_id "0".
                        openSurvey(surveys.get(i).id, storeLocationId, recordId, "0", request_id);
                    } else {
                        // Offline check-in: the loop finds the default-survey entry whose surveyid
                        // equals the chosen id and parses that JSON object instead of stored text.
                        // The inner break stops at the first match.
                        if (arrSurveys != null) {
                            for (int k = 0; k < arrSurveys.length(); k++) {
                                if (arrSurveys.optJSONObject(k) != null
                                        && arrSurveys.optJSONObject(k).has("surveyid") && arrSurveys.optJSONObject(k).optString("surveyid").equals(surveys.get(i).id)) {
                                    TaskQuestionModel taskQuestionModel = ApiHelper.parseTaskOffline("", arrSurveys.optJSONObject(k));
                                    if (taskQuestionModel != null) {
                                        openTaskOffline(taskQuestionModel);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Passes the task both as the "task_model" extra and through DataSingletonHelper, with only
     * surveyid and displaytitle filled from the row.
     */
    private void openElearning(SurveyIdModel surveyIdModel) {
        Intent intent = new Intent(this, ElearningActivity.class);
        TaskModel model = new TaskModel();
        model.surveyid = surveyIdModel.id;
        model.displaytitle = surveyIdModel.title;
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_model", model);
        DataSingletonHelper.getInstance().taskModel = model;
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Starts an offline task at its first question. A task flagged require_update only gets a
     * message and opens nothing. Otherwise the stored question data for the survey is deleted
     * first. A task with no questions shows a download-first dialog, and its button closes this
     * screen.
     */
    private void openTaskOffline(TaskQuestionModel currentTaskQuestionModel) {
        if (currentTaskQuestionModel.require_update == AppConstant.ENABLE_INT) {
            // Update new version
            DialogUtils.showAlertDialogOneButton(this, getResources().getString(R.string.key_msg_task_requires_latest_version),
                    null, true);
        } else {
            if (currentTaskQuestionModel.surveyid != null) {
                getDBHelper().deleteQuestion(currentTaskQuestionModel.surveyid);
            }

            SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(currentTaskQuestionModel.ask_for_checkout);
            DataSingletonHelper.getInstance().currentSurveyId = currentTaskQuestionModel.surveyid;
            DataSingletonHelper.getInstance().currentTaskQuestionModel = currentTaskQuestionModel;
            if (currentTaskQuestionModel.arrQuestionModel != null && currentTaskQuestionModel.arrQuestionModel.size() > 0) {
                SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
                Intent intent = new Intent(this, SurveyQuestionActivity.class);
                Bundle bundle = new Bundle();
                // The first question becomes the current question both on the model and in
                // DataSingletonHelper.
                currentTaskQuestionModel.questionModel = currentTaskQuestionModel.arrQuestionModel.get(0);
                DataSingletonHelper.getInstance().currentQuestionModel = currentTaskQuestionModel.questionModel;
                bundle.putBoolean("isDoingTaskOffline", true);
                bundle.putLong("recordIdOffline", recordIdOffline);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            } else {
                AlertDialog dialog = DialogUtils.showAlertDialog(this, getString(R.string.key_download_task_before),
                        (dialog1, which) -> {
                            dialog1.dismiss();
                            finish();
                        });
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    /**
     * customer_info_businessid is sent under two keys, and record_id comes from the row, which
     * setSurveys stamped with this screen's recordId.
     */
    private void openCustomerInfoActivity(SurveyIdModel surveyIdModel) {
        Bundle bundle = new Bundle();
        try {
            bundle.putString("customer_info_businessid", surveyIdModel.customer_info_businessid);
            bundle.putString("storelocationid", storeLocationId);
            bundle.putString("address", "address");
            bundle.putString("customer_surveyid", surveyIdModel.id);
            bundle.putString("record_id", surveyIdModel.recordId);
            bundle.putString("businesspanelistid", surveyIdModel.customer_info_businessid);
        } catch (Exception ignored) {
        }

        Intent intent = new Intent(this, CustomerInfoActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly, so the close icon and the back key both just end this screen.
        finish();
    }

    @Override
    public void onChosen(ArrayList<SurveyIdModel> surveys) {
        this.surveys = surveys;
    }

    /**
     * Stores its arguments in fields because getTaskDetailApi builds the request from those
     * fields, including when a dialog button calls it later. If stored progress exists for the
     * survey, the user chooses to continue it or start a new one. Starting a new one, and the case
     * with no stored progress, both first delete the stored questions for the id.
     */
    public void openSurvey(String surveyId, String storeLocationId, String recordId, String rd_id, String request_id) {
        this.surveyId = surveyId;
        this.storeLocationId = storeLocationId;
        this.recordId = recordId;
        this.rd_id = rd_id;
        this.request_id = request_id;

        if (getDBHelper().isSurveyExist(surveyId)) {
            // Have task that not finish yet

            DialogUtils.showAlertDialog(this, getString(R.string.key_msg_do_task),
                    getString(R.string.key_continue),
                    getString(R.string.key_new_one),
                    (dialog, which) -> getTaskDetailApi(), (dialog, which) -> {
                        getDBHelper().deleteQuestion(surveyId);
                        getTaskDetailApi();
                    }, false);
        } else {
            getDBHelper().deleteQuestion(surveyId);
            getTaskDetailApi();
        }
    }

    /**
     * Returns the question list stored offline for a survey, or an empty list when nothing is
     * stored or reading fails. A successful parse also sets currentSurveyId to the parsed survey
     * id.
     */
    public List<QuestionModel> getTaskSavedOnLocal(String taskSurveyId) {
        List<QuestionModel> arrQuestionModel = new ArrayList<>();

        try {
            String dataOffline = AppHelper.dbHelper.getTaskListQuestionJson(taskSurveyId);
            if (!TextUtils.isEmpty(dataOffline)) {
                TaskQuestionModel model = ApiHelper.parseTaskOffline(dataOffline, null);
                if (model != null) {

                    DataSingletonHelper.getInstance().currentSurveyId = model.surveyid;
                    return model.arrQuestionModel;
                }
            }
        } catch (Exception e) {
            return arrQuestionModel;
        }

        return arrQuestionModel;
    }

    /**
     * Publishes recordId, rd_id and surveyId to DataSingletonHelper, then builds the request body.
     * A missing or empty store location, record id or rd_id is sent as "0", and request_id is left
     * out when it is missing, empty or "0". For example, storeLocationId null, recordId "57",
     * rd_id "0" and request_id "0" give surveyid, storelocationid "0", record_id "57", rd_id "0"
     * and panelistid, plus client_time if one is stored.
     */
    private void getTaskDetailApi() {
        Log.d("Kai", "getTaskDetailApi recordId: " + recordId + " recordIdOffline: " + recordIdOffline + " storeLocationId: " + storeLocationId);

        DataSingletonHelper.getInstance().recordId = recordId;
        DataSingletonHelper.getInstance().rd_id = rd_id;
        DataSingletonHelper.getInstance().currentSurveyId = surveyId;

        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("surveyid", surveyId);

        if (!AppHelper.sp.getString("client_time", "").equals("")) {
            // The stored client_time is converted by AppUtils.setTimeToDate before it is sent.
            bodyParams.put("client_time", AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", "")));
        }

        if (storeLocationId != null && !storeLocationId.equals("")) {
            bodyParams.put("storelocationid", storeLocationId);
        } else {
            bodyParams.put("storelocationid", "0");
        }

        if (recordId != null && !recordId.equals("")) {

            bodyParams.put("record_id", recordId);
        } else {

            bodyParams.put("record_id", "0");
        }
        if (rd_id != null && !rd_id.equals("")) {
            bodyParams.put("rd_id", rd_id);
        } else {
            bodyParams.put("rd_id", "0");
        }
        // panelistid falls back to "0" when no user id is stored.
        bodyParams.put("panelistid", AppHelper.sp.getString("userid", "0"));

        if (request_id != null && !request_id.equals("") && !request_id.equals("0")) {
            bodyParams.put("request_id", request_id);
        }

        getTaskDetail(bodyParams);
    }

    private void getTaskDetail(Map<String, String> bodyParams) {
        // The waiting indicator is hidden in onFailure, and for success in getTaskDetailSuccess
        // unless the activity is already finishing.
        showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/TaskDetail", bodyParams, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String errorMessage) {
                runOnUiThread(() -> hideWaiting());

                // On failure the user confirms a popup, and the task then opens from the question
                // JSON stored for the same survey id. It is marked as an offline task, with
                // recordIdOffline set to TASK_FROM_TASK_LIST.
                AppUtils.showPopupCallApiFailure(TaskListAfterCheckinActivity.this, (dialog, which) -> {
                    dialog.dismiss();
                    SurveyQuestionSingleton.getInstance().setOfflineTask(true);

                    recordIdOffline = AppConstant.TASK_FROM_TASK_LIST;
                    String dataOffline = AppHelper.dbHelper.getTaskListQuestionJson(bodyParams.get("surveyid"));
                    TaskQuestionModel model = ApiHelper.parseTaskOffline(dataOffline, null);
                    if (model != null) {
                        openTaskOffline(model);
                    }
                });
            }

            @Override
            public void onSuccess(JSONObject response, String jsonString) {
                // The response is handled on the UI thread, where getTaskDetailSuccess starts the
                // next activity.
                runOnUiThread(() -> {
                    getTaskDetailSuccess(jsonString);
                });
            }
        });
    }

    /**
     * Writes an offline check-in record built from the stored user id and coordinates. The current
     * recordId is used as both the local and the server record id, together with the current store
     * location.
     */
    private void checkInOffline() {
        AppHelper.sp.getString("checkin_time", "");
        OfflineModel modelOffline = new OfflineModel(AppHelper.sp.getString("userid", ""),
                AppHelper.sp.getString("current_latitude", "0"),
                AppHelper.sp.getString("current_longitude", "0"),
                "",
                "0",
                "",
                "",
                "0",
                "");
        modelOffline.record_id = recordId;
        modelOffline.server_record_id = recordId;
        modelOffline.storelocationid = storeLocationId;
        AppHelper.dbHelper.createRecord(modelOffline);
    }

    /**
     * Does nothing once the activity is finishing. A result of 0 shows the server's message and
     * keeps this screen open. Otherwise the parsed task becomes current, its question list is
     * replaced by the one stored locally for the survey (empty if none), and
     * SurveyQuestionActivity opens in online mode before this screen finishes. Any exception ends
     * the method without opening anything.
     */
    private void getTaskDetailSuccess(String jsonString) {
        if (isFinishing()) {
            return;
        }

        hideWaiting();
        try {
            TaskQuestionModel currentTaskQuestionModel = ApiHelper.parseNextQuestion(getBaseContext(), jsonString);
            QuestionModel currentQuestionModel = currentTaskQuestionModel.questionModel;
            if (currentTaskQuestionModel.questionModel.result == 0) {
                GeneralHelper.showAlertDialog(TaskListAfterCheckinActivity.this, getResources().getString(R.string.key_cannot_get_task),
                        "" + currentTaskQuestionModel.questionModel.message);
                return;
            }
            SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
            SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(currentTaskQuestionModel.ask_for_checkout);
            DataSingletonHelper.getInstance().currentQuestionModel = currentQuestionModel;
            DataSingletonHelper.getInstance().currentTaskQuestionModel = currentTaskQuestionModel;
            DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel = getTaskSavedOnLocal(currentTaskQuestionModel.surveyid);

            DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = currentTaskQuestionModel;

            Intent intent = new Intent(this, SurveyQuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpenSurveyOnline", true);
            bundle.putString("request_id", request_id);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        } catch (Exception e) {
        }
    }
}
