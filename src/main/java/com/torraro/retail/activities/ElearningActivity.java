/*
 * Drives the e-learning entry screen: it loads a survey's detail from the server, shows its title,
 * description and image, and lets the user start it. Starting leads to an in-screen content
 * fragment, a separate video screen, or straight into the survey questions. initData picks one of
 * three paths from the launch extras: a return from the video screen opens the survey questions, a
 * passed-in result shows the pass or fail fragment, and otherwise sendRequest fetches the detail
 * and enables the start button. State moves between screens through the DataSingletonHelper
 * singleton, which sendRequest fills with the survey model, survey id and question count that
 * requestSuccess and sendGetAnswerRequest later read. CustomRequest.openSurvey replies through
 * requestSuccess here, which hands the first question to SurveyQuestionActivity.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.fragment.commonMain.WaitingFragment;
import com.torraro.retail.fragment.elearning.ELearningFragment;
import com.torraro.retail.fragment.elearning.ElearningFailedFragment;
import com.torraro.retail.fragment.elearning.ElearningSuccessFragment;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.RequestListener;
import com.torraro.retail.models.ElearningSurveyModel;
import com.torraro.retail.models.GetElearningAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.parser.GetResultModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ElearningActivity extends BaseActivity implements RequestListener {
    /**
     * Task being taken. It is read from the "task_model" extra, falling back to the singleton's
     * task. On the return-from-video path it is left unset and only the singleton's models are
     * used.
     */
    public TaskModel taskModel;
    public WaitingFragment waitingFragment;
    /**
     * Replaced by the server's parsed copy in sendRequest. btnStartClick reads its have_content
     * and content_type, which is why the start button is kept unclickable until that parse
     * succeeds.
     */
    public ElearningSurveyModel elearningSurveyModel;
    private QuestionModel mQuestionModel;
    /**
     * Latest parsed question and its wrapper, set by requestSuccess or sendGetAnswerRequest just
     * before the singleton's current-question fields are pointed at them.
     */
    private TaskQuestionModel taskQuestionModel;
    public boolean isFromVideoActivity;//true khi mo tu ElearningVideoActivity

    FragmentManager fragmentManager;
    /**
     * Quiz result passed in as "result_model". When present, and no retake is pending, it selects
     * the pass or fail fragment instead of loading the detail, and it is forwarded to that
     * fragment as its argument.
     */
    GetResultModel getResultModel;
    ImageView iv_introducing_photo;
    TextView tv_title;
    TextView tv_description;
    LinearLayout ll_container;
    Button btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_elearning);
        // ButterKnife.bind fills the view fields and click handlers from
        // ElearningActivity_ViewBinding, so it must run before initData touches any view.
        ButterKnife.bind(this);
        this.initData();
    }

    public void initData() {
        if(getIntent() == null) return;
        // The fragment container stays hidden until one of the create methods places a fragment in
        // it and shows it.
        ll_container.setVisibility(View.GONE);
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            isFromVideoActivity = extras.getBoolean("is_from_elearning_video_activity");
        }
        if(isFromVideoActivity){//chuyen tu elearningVideoActivity ve
            this.showWaiting();
            // Relies on the singleton's elearningSurveyModel having been set by an earlier
            // sendRequest on this screen. The reply arrives in requestSuccess because this
            // activity is passed as the listener. fragmentManager and waitingFragment are not set
            // on this path.
            CustomRequest.openSurvey(ElearningActivity.this, DataSingletonHelper.getInstance().elearningSurveyModel.surveyid, "0", this);

        }else {

            if(extras != null){
                taskModel = (TaskModel) extras.getSerializable("task_model");
            }
            // Falls back to the singleton's task when the extra is missing, for example when the
            // screen was not opened with a task in its intent.
            if(taskModel == null){
                taskModel = DataSingletonHelper.getInstance().taskModel;
            }
            // With no task from either source, the detail request has no survey id to send, so the
            // user is sent to MainActivity. The method returns before fragmentManager and
            // waitingFragment are created.
            if(taskModel == null){
                Intent intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return;
            }

            fragmentManager = getSupportFragmentManager();
            waitingFragment = WaitingFragment.waitingFragment();
            elearningSurveyModel = new ElearningSurveyModel();
            if(extras != null){
                getResultModel = (GetResultModel)  extras.getSerializable("result_model");
            }


            // A pending retake overrides a passed-in result. For example, result_model present
            // with isRetakeTheQuiz true resets the flag to false and reloads the detail, so the
            // quiz starts over instead of showing pass or fail.
            if(getResultModel == null || DataSingletonHelper.getInstance().isRetakeTheQuiz){

                if(taskModel != null) {
                    DataSingletonHelper.getInstance().isRetakeTheQuiz = false;//reset lai
                    // Selected plus unclickable marks the start button as disabled. Only
                    // sendRequest's success handler reverses both, so a failed or unparsable reply
                    // leaves it disabled.
                    btn_start.setSelected(true);
                    btn_start.setClickable(false);
                    // When opened from a push, the cached task fields are not shown first; the
                    // header is filled only from the server reply.
                    if (DataSingletonHelper.getInstance().isFromPush) {//mo tu push thì request
                        sendRequest();
                    } else {//còn lại thì hiện dữ liệu đã có trước, rồi request
                        tv_title.setText(taskModel.title);
                        tv_description.setText(taskModel.description);
                        Glide.with(this)
                                .load(taskModel.image)
                                .fitCenter()
                                .into(iv_introducing_photo);
                        sendRequest();
                    }
                }

            }else{//trang thai pass hoac fail
                // Removes the locally stored questions for the singleton's survey id before the
                // result is shown.
                AppHelper.dbHelper.deleteQuestion(DataSingletonHelper.getInstance().surveyId);//xoa het
                // Only the exact string "1" counts as a pass; every other status value shows the
                // failed fragment.
                if(getResultModel.status.equals("1")){//pass
                    createELearningSuccessFragment();
                }else{//fail
                    createELearningFailedFragment();
                }
            }
        }
    }

    /**
     * Reached only once the button is clickable, that is after sendRequest has replaced
     * elearningSurveyModel with the server's copy.
     */
    public void btnStartClick() {
        btn_start.setVisibility(View.GONE);
        // Any have_content other than "1", for example "0", skips the content and opens the survey
        // questions directly. The reply then continues in requestSuccess.
        if(!elearningSurveyModel.have_content.equals("1")){//chua co noi dung de hien thi nen goi request lay cau hoi
            this.showWaiting();
            CustomRequest.openSurvey(ElearningActivity.this, elearningSurveyModel.surveyid, "0", this);
            return;
        }
        // The comparison is exact and case-sensitive: only "youtube" goes to the video screen, and
        // any other content type is shown in the in-screen fragment.
        if(elearningSurveyModel.content_type.equals("youtube")){
            startELearningVideoActivity();
        }else{
            ll_container.setVisibility(View.VISIBLE);
            createELearningFragment();
        }
    }
    /**
     * Shows the content fragment in ll_container, passing the current survey model as
     * "elearning_survey_model".
     */
    private void createELearningFragment() {
        ll_container.setVisibility(View.VISIBLE);
        ELearningFragment eLearningFragment = new ELearningFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("elearning_survey_model", elearningSurveyModel);
        eLearningFragment.setArguments(bundle);
        // An existing fragment with this tag is reused. Its arguments bundle is refilled in place
        // rather than replaced through setArguments, which the support library rejects on a
        // fragment that is already active. Only the first placement is added to the back stack.
        Fragment fragment = fragmentManager.findFragmentByTag("fragment_elearning");
        if(fragment == null){
            fragmentManager.beginTransaction().replace(R.id.ll_container, eLearningFragment, "fragment_elearning")
                    .addToBackStack("fragment_elearning")
                    .commit();
        }else{//Da co
            eLearningFragment = (ELearningFragment) fragment;
            if(eLearningFragment != null) {
                Bundle oldArg = eLearningFragment.getArguments();
                if(oldArg != null){
                    oldArg.clear();
                    oldArg.putAll(bundle);
                }
                fragmentManager.beginTransaction().replace(R.id.ll_container, eLearningFragment, "fragment_elearning").commit();
            }
        }
    }

    private void startELearningVideoActivity() {
        Intent intent = new Intent(ElearningActivity.this, ElearningVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("elearning_survey_model", elearningSurveyModel);

        // NEW_TASK with CLEAR_TOP launches the video screen, clearing any activities above an
        // existing instance of it in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /**
     * Fetches the survey detail for taskModel.surveyid. On success it publishes the parsed model
     * into the singleton, refreshes the header and enables the start button. On failure it only
     * hides the waiting indicator.
     */
    private void sendRequest() {
        this.showWaiting();
        Map<String, String> postParam = new HashMap<>();
        postParam.put("surveyid", taskModel.surveyid);
        BaseObserver baseObserver = new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                ElearningActivity.this.hideWaiting();
                // Parsing and view updates run on the UI thread because the views are touched. Any
                // exception, such as a missing "survey" object, is printed and leaves the button
                // disabled.
                ElearningActivity.this.runOnUiThread(() -> {
                    try {
                        JSONObject surveyObject = jsonObject.getJSONObject("survey");
                        elearningSurveyModel = new Gson().fromJson(surveyObject.toString(), ElearningSurveyModel.class);
                        //gan elearning vao DataSingleton
                        DataSingletonHelper.getInstance().elearningSurveyModel = elearningSurveyModel;
                        DataSingletonHelper.getInstance().totalquestion = elearningSurveyModel.total_question;
                        DataSingletonHelper.getInstance().surveyId = elearningSurveyModel.surveyid;
                        // A task already in the singleton is kept; this one is copied in only when
                        // none is set. Either way the server's title, description and image then
                        // overwrite it, so later screens read the server values.
                        if(DataSingletonHelper.getInstance().taskModel == null){
                            DataSingletonHelper.getInstance().taskModel = taskModel;
                        }
                        DataSingletonHelper.getInstance().taskModel.displaytitle = elearningSurveyModel.displaytitle;
                        DataSingletonHelper.getInstance().taskModel.description = elearningSurveyModel.description;
                        DataSingletonHelper.getInstance().taskModel.image = elearningSurveyModel.image;
                        tv_title.setText(elearningSurveyModel.displaytitle);
                        tv_description.setText(elearningSurveyModel.description);
                        Glide.with(ElearningActivity.this)
                                .load(elearningSurveyModel.image)
                                .fitCenter()
                                .into(iv_introducing_photo);
                        // Reverses the disabled state set in initData, making btnStartClick
                        // reachable.
                        btn_start.setSelected(false);
                        btn_start.setClickable(true);
                        btn_start.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ElearningActivity.this.hideWaiting();
            }
        };
        HttpRetrofitClientBase.getInstance().executePost("/RetailElearning/GetElearningDetail", postParam, baseObserver);
    }
    @Override
    public void requestSuccess(JSONObject response) {//sau khi get duoc question thi chuyen sang survey question
        Log.d("Sang", "requestSuccess response.toString(): " + response.toString());
        try{
            //get question tu json api tra ve
            taskQuestionModel = ApiHelper.parseElearningNextQuestion(response.toString());
            //gan surverId vao doi tuong question
            taskQuestionModel.surveyid = DataSingletonHelper.getInstance().taskModel.surveyid;
            mQuestionModel = taskQuestionModel.questionModel;
            Log.d("Sang", "requestSuccess taskQuestionModel.questionModel : "+taskQuestionModel.questionModel.getQuestionId());
            // A result of 0 means the server refused the question. Its message is shown in an
            // alert and the user stays on this screen.
            if(taskQuestionModel.questionModel.result == 0){
                GeneralHelper.showAlertDialog(ElearningActivity.this, getResources().getString(R.string.checkout_error), taskQuestionModel.questionModel.message + "");
                return;
            }
            // This logs the singleton's current question, which may not be set yet.
            QuestionModel currentQuestion = DataSingletonHelper.getInstance().currentQuestionModel;
            Log.d("Sang", " DataSingletonHelper.getInstance().currentQuestionModel : "+(currentQuestion != null ? currentQuestion.getQuestionId() : null));
            DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
            // Reads the singleton's elearningSurveyModel. If it was never set, the resulting
            // exception is caught below and nothing is opened.
            DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyname = DataSingletonHelper.getInstance().elearningSurveyModel.displaytitle;
            Intent intent = new Intent(ElearningActivity.this, SurveyQuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_from_elearning_activity", true);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the pass fragment with getResultModel and hides the start button. An existing fragment
     * found by its tag is reused, with its arguments refilled in place, as in
     * createELearningFragment.
     */
    public void createELearningSuccessFragment() {
        ll_container.setVisibility(View.VISIBLE);
        btn_start.setVisibility(View.GONE);
        ElearningSuccessFragment elearningSuccessFragment = (ElearningSuccessFragment) fragmentManager.findFragmentByTag("fragment_elearning_success");
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_model", getResultModel);
        if(elearningSuccessFragment == null){//chua tao
            elearningSuccessFragment = new ElearningSuccessFragment();
            elearningSuccessFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.ll_container, elearningSuccessFragment, "fragment_elearning_success")
                    .addToBackStack("fragment_elearning_success")
                    .commit();

        }else{//Da co
            if(elearningSuccessFragment.getArguments() != null) {
                elearningSuccessFragment.getArguments().clear();
                elearningSuccessFragment.getArguments().putAll(bundle);
            }
            fragmentManager.beginTransaction().replace(R.id.ll_container, elearningSuccessFragment, "fragment_elearning_success").commit();
        }
    }

    /**
     * Mirrors createELearningSuccessFragment for a failed result, under its own tag.
     */
    public void createELearningFailedFragment() {
        ll_container.setVisibility(View.VISIBLE);
        btn_start.setVisibility(View.GONE);
        ElearningFailedFragment elearningFailedFragment = (ElearningFailedFragment) fragmentManager.findFragmentByTag("fragment_elearning_failed");
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_model", getResultModel);
        if(elearningFailedFragment == null){//chua tao
            elearningFailedFragment = new ElearningFailedFragment();
            elearningFailedFragment.setArguments(bundle);
            fragmentManager.beginTransaction().replace(R.id.ll_container, elearningFailedFragment, "fragment_elearning_failed")
                    .addToBackStack("fragment_elearning_failed")
                    .commit();
        }else{//Da co
            if(elearningFailedFragment.getArguments() != null) {
                elearningFailedFragment.getArguments().clear();
                elearningFailedFragment.getArguments().putAll(bundle);
            }
            fragmentManager.beginTransaction().replace(R.id.ll_container, elearningFailedFragment, "fragment_elearning_failed").commit();
        }
    }

    @Override
    public void setCancelableWaiting(boolean value){
        // Depends on waitingFragment, which initData creates only on the path that loads the
        // survey detail.
        waitingFragment.setCancelable(value);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fetches the user's answers for the singleton's survey. It builds the first question from
     * index 0, sets the total to the number of questions returned, and opens
     * SurveyQuestionActivity in answer-review mode.
     */
    public void sendGetAnswerRequest() {
        this.showWaiting();
        Map<String, String> postParam = new HashMap<>();
        // The panelist id comes from shared preferences; an empty string is sent when no "userid"
        // is saved.
        postParam.put("panelistid", AppHelper.sp.getString("userid", ""));
        postParam.put("surveyid", DataSingletonHelper.getInstance().surveyId);
        BaseObserver baseObserver = new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String message) {
                ElearningActivity.this.hideWaiting();
                ElearningActivity.this.runOnUiThread(() -> {
                    DataSingletonHelper.getInstance().getElearningAnswerModel = new Gson().fromJson(jsonObject.toString(), GetElearningAnswerModel.class);
                    // The response must hold at least one question, since the first is read at
                    // index 0.
                    taskQuestionModel = ApiHelper.parseElearningNextQuestion(DataSingletonHelper.getInstance().getElearningAnswerModel.questions.get(0), 0);
                    // The total is the count returned, so a reply with 5 questions gives
                    // totalquestion 5.
                    taskQuestionModel.questionModel.totalquestion = DataSingletonHelper.getInstance().getElearningAnswerModel.questions.size();
                    taskQuestionModel.surveyid = DataSingletonHelper.getInstance().surveyId;
                    mQuestionModel = taskQuestionModel.questionModel;
                    DataSingletonHelper.getInstance().currentQuestionModel = mQuestionModel;
                    DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
                    // Reads the member taskModel, which is set only when initData took the
                    // detail-loading path.
                    DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyname = taskModel.displaytitle;
                    Intent intent = new Intent(ElearningActivity.this, SurveyQuestionActivity.class);
                    Bundle bundle = new Bundle();
                    // "is_show_answer" tells SurveyQuestionActivity to show the answers, in place
                    // of the "is_from_elearning_activity" flag used by requestSuccess.
                    bundle.putBoolean("is_show_answer", true);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtras(bundle);
                    startActivity(intent);
                });
            }

            @Override
            public void onFailure(Throwable error, String message) {
                ElearningActivity.this.hideWaiting();
            }
        };
        HttpRetrofitClientBase.getInstance().executePost("/RetailElearning/GetElearningAnswers", postParam, baseObserver);
    }

    /**
     * With CLEAR_TOP, an existing MainActivity in the task is brought forward and the screens
     * above it are removed.
     */
    public void ivCloseClickec() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Clears every singleton field this flow fills, so that a later survey does not read this
     * one's model, answers, id, totals, result or jump list. It also resets the saved-offline
     * flag.
     */
    public void resetStaticVariable(){
        DataSingletonHelper.getInstance().taskModel = null;
        DataSingletonHelper.getInstance().elearningSurveyModel = null;
        DataSingletonHelper.getInstance().getElearningAnswerModel = null;
        DataSingletonHelper.getInstance().totalquestion = null;
        DataSingletonHelper.getInstance().surveyId = null;
        DataSingletonHelper.getInstance().getResultModel = null;
        DataSingletonHelper.getInstance().jump_list = null;
        SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(false);
    }

    @Override
    public void onBackPressed() {
        //need to block
    }
}
