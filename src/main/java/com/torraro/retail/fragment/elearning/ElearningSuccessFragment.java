/*
 * Shows the quiz result with the user's score and the passing score, and offers to view answers,
 * return to MainActivity or continue to the next survey. There is no retake option on this screen.
 * The score comes from the optional "result_model" argument. The next-survey path reads the
 * nextSurvey list in DataSingletonHelper: one entry is opened directly according to its
 * verification type, and several go to TaskListAfterCheckinActivity. A plain survey is either
 * fetched from /retail/TaskDetail or rebuilt from the local database before SurveyQuestionActivity
 * starts. Each of these steps relies on the host being an ElearningActivity.
 */
package com.torraro.retail.fragment.elearning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.ElearningActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.parser.GetResultModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ElearningSuccessFragment extends Fragment {
    /**
     * Host activity, cast in onCreateView; the handlers and callbacks below call through it.
     */
    ElearningActivity activity;
    /**
     * Stays null when no arguments or no "result_model" entry were supplied.
     */
    GetResultModel getResultModel;

    /**
     * These three views are filled by ButterKnife.bind in onCreateView.
     */
    TextView tv_your_score;
    TextView tv_passing_score;
    Button btn_next_survey;

    /**
     * Create Fragment Instance
     */
    public ElearningSuccessFragment() {
    }

    /**
     * Inflates the layout and shows the user's score and the passing score
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_elearning_success, container, false);
        // Binding must happen before the labels and the button are used below.
        ButterKnife.bind(this, view);
        // Throws ClassCastException unless the host is an ElearningActivity.
        activity = (ElearningActivity) getActivity();

        Bundle bundle = getArguments();
        // Missing arguments are tolerated here; the model then stays null.
        if (bundle != null) {
            this.getResultModel = (GetResultModel) bundle.getSerializable("result_model");
        }

        // Without a result model, both labels keep the text defined in the layout.
        if (getResultModel != null) {
            // Label text is the number returned by AppUtils.convertStringToNumber, then a space,
            // then the key_points string.
            String score = String.valueOf(AppUtils.convertStringToNumber(getResultModel.user_score)) + " " + this.activity
                    .getResources().getString(R.string.key_points);
            tv_your_score.setText(score);

            // remain_score fills the passing label in the same format.
            score = String.valueOf(AppUtils.convertStringToNumber(getResultModel.remain_score)) + " " + this.activity
                    .getResources().getString(R.string.key_points);
            tv_passing_score.setText(score);
        }

        // Without elearningSurveyModel the next survey button stays hidden.
        if (DataSingletonHelper.getInstance().elearningSurveyModel != null && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey != null && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.size() > 0) {
            btn_next_survey.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the button while keeping its space in the layout.
            btn_next_survey.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Handle onClickView-Button ViewAnswer
     */
    public void btnViewAnswerClicked() {
        // Fetching the answers is left to the host activity.
        activity.sendGetAnswerRequest();
    }


    /**
     * Handle onClickView-Button DoTaskClicked
     */
    public void btnDoTaskClicked() {
        // Resets the activity's static state before returning to MainActivity.
        activity.resetStaticVariable();
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP finishes the activities above an existing MainActivity instead of stacking a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Handle onClickView-Button NextSurveyClicked
     */
    public void btnNextSurveyClicked() {
        // The click does nothing unless at least one next survey is present.
        if (DataSingletonHelper.getInstance().elearningSurveyModel != null && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey != null
                && DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.size() > 0) {
            // For example, a single entry opens directly through openTask, while two or more
            // entries open the task list.
            if (DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.size() == 1) {
                openTask();
            } else {
                // Missing preferences are passed on as "".
                startTaskListAfterCheckinActivity(AppHelper.sp.getString("storelocationid", ""), AppHelper.sp.getString("record_id", ""),
                        DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey);
            }
        }
    }

    /**
     * Navigate to another Task
     */
    private void openTask() {
        // Only the first entry is used; the caller has already ensured the list is not empty.
        NextSurvey nextSurvey = DataSingletonHelper.getInstance().elearningSurveyModel.nextSurvey.get(0);
        if (nextSurvey != null) {
            // Verification type "551" ends the click without any navigation.
            if (nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals("551")) {
                return;
            }

            if ((nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals("9"))) {
                // eLearning is only opened online
                if (AppHelper.isOnline()) {
                    AppUtils.openElearning(activity, nextSurvey);
                }
            } else if ("552".equals(nextSurvey.getVerificationtype())) {
                if (AppHelper.isOnline()) {
                    AppUtils.openNewsActivity(activity, nextSurvey.getSurveyid(), true, null);
                } else {
                    AppUtils.openTaskListNewsOffline(activity, nextSurvey.getSurveyid(), null);
                }
            } else {
                // Ids rejected by isValideId cause no action.
                if (AppUtils.isValideId(nextSurvey.getSurveyid())) {
                    // Stored questions for this survey are deleted before it is reopened, whether
                    // online or offline.
                    AppHelper.dbHelper.deleteQuestion(nextSurvey.getSurveyid());
                    if (AppHelper.isOnline())
                        openSurveyOnline(nextSurvey.getSurveyid());
                    else
                        openSurveyOffline(nextSurvey.getSurveyid());
                }
            }
        }
    }

    /**
     * Open Survey Online
     *
     * @param surveyId id of the survey to load
     */
    private void openSurveyOnline(String surveyId) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("surveyid", surveyId);

            // An empty store location is sent as "0".
            if (!AppHelper.sp.getString("storelocationid", "").equals("")) {
                params.put("storelocationid", AppHelper.sp.getString("storelocationid", ""));
            } else {
                params.put("storelocationid", "0");
            }

            // record_id also falls back to "0" when it is empty.
            if (!AppHelper.sp.getString("record_id", "").equals("")) {
                params.put("record_id", AppHelper.sp.getString("record_id", ""));
            } else {
                params.put("record_id", "0");
            }

            // client_time is included only when one has been stored, after conversion by
            // setTimeToDate.
            if (!AppHelper.sp.getString("client_time", "").equals("")) {
                params.put("client_time", AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", "")));
            }

            params.put("rd_id", "0");

            // Panelist id comes from "userid" and defaults to "0".
            params.put("panelistid", AppHelper.sp.getString("userid", "0"));


            getTaskDetail(params);
        } catch (Exception ex) {

        }
    }

    /**
     * GetTaskDetail Request Survey API
     *
     * @param params request parameters
     */
    private void getTaskDetail(final Map<String, String> params) {
        // Shown before the post and hidden in both callbacks.
        this.activity.showWaiting();

        HttpRetrofitClientBase.getInstance().executePost("/retail/TaskDetail", params, new BaseObserver<String>(true) {

            @Override
            public void onSuccess(final JSONObject jsonObject, String mess) {
                activity.hideWaiting();

                // The success handler starts activities and shows dialogs, so it runs on the UI
                // thread.
                activity.runOnUiThread(() -> getTaskDetailSuccess(jsonObject));
            }

            @Override
            public void onFailure(Throwable e, String mess) {
                activity.hideWaiting();

                activity.runOnUiThread(() -> {
                });
            }

        });
    }

    /**
     * Call GetTaskDetail Request Survey API Success
     *
     * @param jsonObject response of the task detail request
     */
    private void getTaskDetailSuccess(final JSONObject jsonObject) {
        // Returns early only when the activity is both finishing and destroyed.
        if (activity.isFinishing() && activity.isDestroyed()) {
            return;
        }

        TaskQuestionModel taskQuestionModelSource = ApiHelper.parseNextQuestion(activity, jsonObject.toString());
        QuestionModel questionModelSource = taskQuestionModelSource.questionModel;

        // A result of 0 shows an alert carrying the server's message, and no survey starts.
        if (taskQuestionModelSource.questionModel.result == 0) {
            GeneralHelper.showAlertDialog(activity, getResources().getString(R.string.key_cannot_get_task), String.format("%s", taskQuestionModelSource.questionModel.message));
        } else {
            // The models reach SurveyQuestionActivity through the singleton; only the
            // isOpenSurveyOnline flag goes in the intent.
            DataSingletonHelper.getInstance().currentQuestionModel = questionModelSource;
            DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModelSource;
            DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = taskQuestionModelSource;

            Intent intent = new Intent(activity, SurveyQuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpenSurveyOnline", true);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing the host after the start keeps the result screen off the back stack.
            activity.finish();
        }
    }

    /**
     * Open Survey Offline
     *
     * @param surveyId id of the survey, read from its downloaded copy
     */
    private void openSurveyOffline(String surveyId) {
        Intent intent = null;
        try {
            // Rebuilds the survey from the JSON stored locally for this id.
            DataSingletonHelper.getInstance().currentTaskQuestionModel = ApiHelper.parseTaskOffline(AppHelper.dbHelper.getTaskListQuestionJson(surveyId), null);
            intent = new Intent(activity, SurveyQuestionActivity.class);
            Bundle bundle = new Bundle();

            // When the parse yields no questions, nothing starts, but the activity still finishes
            // below.
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size() > 0) {

                // Clears stored answers on questions that have a type and no summary and are not
                // type "40": type "1" with inputtype "100" resets each answer number, and type "2"
                // resets anserValues.
                for (int i = 0; i < DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size(); i++) {
                    QuestionModel questionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.get(i);
                    if (questionModel != null && questionModel.getType() != null && questionModel.summary == null &&
                            !questionModel.getType().equals("40")) {
                        if (questionModel.getType().equals("1")) {
                            if (questionModel.inputtype.equals("100") && questionModel.lstAnswer != null && questionModel.lstAnswer.size() > 0) {
                                for (int x = 0; x < questionModel.lstAnswer.size(); x++) {
                                    questionModel.lstAnswer.get(x).number = null;
                                }
                            }
                        } else if (questionModel.getType().equals("2")) {
                            questionModel.anserValues = null;
                        } else if (questionModel.getType().equals("3") || questionModel.getType().equals("6") ||
                                questionModel.getType().equals("7") || questionModel.getType().equals("8") ||
                                questionModel.getType().equals("9") || questionModel.getType().equals("18")) {
                        } else if (questionModel.getType().equals("30")) {
                            if (questionModel.list_in_product != null) {
                                if (questionModel.list_in_product.equals("1")) {
                                }
                            }
                        }
                    }
                }
                // The first question becomes current, both on the task model and in the singleton.
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel
                        .arrQuestionModel.get(0);
                DataSingletonHelper.getInstance().currentQuestionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel;

                // These extras start the survey in offline mode, with the fixed recordIdOffline of
                // -10 and the parsed survey id.
                bundle.putBoolean("isDoingTaskOffline", true);
                bundle.putLong("recordIdOffline", -10);
                bundle.putString("tasklistsurveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception ex) {

        }
        // Runs on every path, including after an exception.
        activity.finish();
    }

    /**
     * Start TaskListAfterCheckinActivity
     */
    private void startTaskListAfterCheckinActivity(String storeLocationId, String recordId, List<NextSurvey> nextSurveys) {
        // Offline, entries of type "9" are removed from the singleton's own list, not from a copy.
        if (!AppHelper.isOnline()) {
            Iterator<NextSurvey> iterator = nextSurveys.iterator();
            while (iterator.hasNext()) {
                NextSurvey nextSurvey = iterator.next();
                if (nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals("9")) {
                    iterator.remove();
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putString("storelocationid", storeLocationId);
        bundle.putString("record_id", recordId);
        bundle.putLong("recordIdOffline", -10);
        // The cast requires that the list is an ArrayList, and NextSurvey must be Parcelable.
        bundle.putParcelableArrayList("nextSurveys", (ArrayList) nextSurveys);
        Intent intent = new Intent(activity, TaskListAfterCheckinActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
