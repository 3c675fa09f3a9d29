/*
 * Shows the screen that closes a finished survey task and starts whatever follows it. On creation
 * it reads order and point figures from the launching intent. It sets the repeat, next-survey and
 * QR panels from the task model held in DataSingletonHelper, and starts uploading any recorded
 * audio files. Upload results flow through one PublishSubject: each file's outcome goes into a
 * success map or an error map. Once every file has reported, failures are stored for retry and
 * successes are registered with one more request. Closing, repeating or moving on may first show a
 * check-out dialog, and closing clears the shared task state in DataSingletonHelper.
 */
package com.torraro.retail.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.AudioModel;
import com.torraro.retail.event.DataUpdateEvent;
import com.torraro.retail.fragment.commonMain.CheckOutAfterEndSurveyDialogFragment;
import com.torraro.retail.fragment.commonMain.UploadOffLineDataDialogFragment;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.QRCodeConsumer;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.SquareImageView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class EndActivity extends BaseActivity {
    private static final String TAG = EndActivity.class.getSimpleName();
    /**
     * Fragment tag used both to find and dismiss an earlier check-out dialog and to show the new
     * one, so at most one is attached under this tag.
     */
    private static final String CHECK_OUT_DIALOG = "CHECK_OUT_DIALOG";

    @BindView(R.id.rl_repeat_survey)
    RelativeLayout rl_repeat_survey;


    @BindView(R.id.rl_next_survey)
    RelativeLayout rl_next_survey;

    @BindView(R.id.rl_qrcode)
    RelativeLayout rl_qrcode;

    @BindView(R.id.tv_offline_saved_task)
    TextView tv_offline_saved_task;

    @BindView(R.id.tv_title_order_detail)
    TextView tv_title_order_detail;

    @BindView(R.id.tv_title_amount)
    TextView tv_title_amount;

    @BindView(R.id.tv_title_delivery_on)
    TextView tv_title_delivery_on;

    @BindView(R.id.tv_title_order_id)
    TextView tv_title_order_id;

    @BindView(R.id.tv_order_id)
    TextView tv_order_id;

    @BindView(R.id.tv_amount)
    TextView tv_amount;

    @BindView(R.id.tv_delivery_on)
    TextView tv_delivery_on;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @BindView(R.id.const_earned_blue)
    ConstraintLayout const_earned_blue;

    @BindView(R.id.tv_by_bank)
    TextView tv_by_bank;

    @BindView(R.id.tv_by_blue)
    TextView tv_by_blue;

    @BindView(R.id.tv_earned_blue)
    TextView tv_earned_blue;

    @BindView(R.id.tv_total_blue)
    TextView tv_total_blue;

    /**
     * Read from the intent extras, while the audio upload code reads the business panelist id from
     * the shared task model instead.
     */
    String businesspanelistid;
    /**
     * When true, closing skips startMain, so its two preference flags are left untouched.
     */
    boolean isFromTaskListAfterCheckinActivity = false;

    /**
     * Question id to local audio file path. The "audioFilePath" extra replaces this map whenever a
     * bundle is present, so it can become null; uploadOnlineAudio checks for that. Its size is the
     * number of upload results the subject waits for.
     */
    private Map<String, String> mFilePath = new HashMap<>();
    /**
     * Question id to the "audio" value returned by the upload endpoint; only successful uploads
     * land here.
     */
    private Map<String, String> listSuccess = new HashMap<>();
    /**
     * Question id to local file path for uploads that failed; written to the retry table once all
     * results are in.
     */
    private Map<String, String> listErr = new HashMap<>();

    /**
     * Receives one item per finished upload: a JSONObject on success, or a Throwable whose message
     * carries JSON on failure.
     */
    private PublishSubject<Object> publishSubject = PublishSubject.create();
    /**
     * Number of upload results received so far. Example: with 3 files where 2 succeed and 1 fails,
     * the third result brings this to 3. That saves one retry entry and sends the two successes in
     * a single request.
     */
    private int uploadCounter = 0;
    /**
     * Filled from intent string extras; each stays null when its extra is absent.
     */
    private String order_id, total_amount, expected_delivery_date, earned_blue, by_bank, by_blue, total_blue,unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_end);
        // Binding must come before initData, which writes to a bound view.
        ButterKnife.bind(this);

        initData();

        // A logo stored in preferences wins; an empty or unset value falls back to the bundled
        // drawable.
        if (TextUtils.isEmpty(AppHelper.sp.getString("logo", ""))){
            Glide.with(this).load(R.drawable.logo_qandme).fitCenter().into(ivLogo);
        }else{
            Glide.with(this).load(AppHelper.sp.getString("logo", "")).into(ivLogo);
        }
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Without extras, every field below keeps its default and no order or point values are
            // shown.
            if (bundle != null) {
                isFromTaskListAfterCheckinActivity = bundle.getBoolean("isFromTaskListAfterCheckinActivity", false);
                businesspanelistid = bundle.getString("businesspanelist_id");
                mFilePath = (HashMap<String, String>) bundle.getSerializable("audioFilePath");
                order_id = bundle.getString("order_id");
                total_amount = bundle.getString("total_amount");
                earned_blue = bundle.getString("earned_blue");
                by_bank = bundle.getString("by_bank");
                by_blue = bundle.getString("by_blue");
                total_blue = bundle.getString("total_blue");
                expected_delivery_date = bundle.getString("ex_date");
                unit = bundle.getString("unit");
            }
        }

        // If the shared task model is null, the field access throws and the catch leaves both
        // panels as the layout defines them. Repeat shows only for "1", and next-survey only for a
        // non-empty list.
        try {
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel.repeat_survey != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.repeat_survey.equals("1")){
                rl_repeat_survey.setVisibility(View.VISIBLE);
            }else{
                rl_repeat_survey.setVisibility(View.GONE);
            }
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey.size() > 0){
                rl_next_survey.setVisibility(View.VISIBLE);
            }else{
                rl_next_survey.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG,"Exception " + e);
        }

        try {
            // Unlike the block above, a failure here explicitly hides the QR panel.
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel.invite_consumer != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.invite_consumer.equals("1")){
                rl_qrcode.setVisibility(View.VISIBLE);
            }else{
                rl_qrcode.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(TAG,"Exception " + e);
            rl_qrcode.setVisibility(View.GONE);
        }

        uploadOnlineAudio();
        // Runs after initData and always sets the offline-saved label's visibility, so its choice
        // is the one that stands.
        showOrHideOderId();
        // Blue points are shown only when all three conditions hold. Without a current task model
        // they are not shown.
        if (AppHelper.isUseBlue() && DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type.equals("1") && AppHelper.isShowBluePoint()){
            initBlue();
        }
    }

    /**
     * Dismisses any dialog still attached under the tag, then shows a fresh one wired to the
     * caller's listener.
     */
    private void showCheckOutDialog(UploadOffLineDataDialogFragment.UploadOffLineDataDialogListener listener) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        DialogFragment progressDialog = (DialogFragment) fragmentManager.findFragmentByTag(CHECK_OUT_DIALOG);

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        progressDialog = CheckOutAfterEndSurveyDialogFragment.instance(listener);

        if(!progressDialog.isAdded()){
            progressDialog.show(fragmentManager, CHECK_OUT_DIALOG);
        }
    }

    /**
     * Each detail row appears only when its value is non-empty, and the section header and notice
     * label appear when at least one row does. Example: order_id "A12" with empty date and amount
     * shows the order id row and the header, hides the other two rows, and sets the notice to the
     * order-placed text.
     */
    private void showOrHideOderId(){
        boolean hasOrderId = !TextUtils.isEmpty(order_id);
        tv_order_id.setText(order_id);
        tv_order_id.setVisibility(hasOrderId ? View.VISIBLE : View.GONE);
        tv_title_order_id.setVisibility(hasOrderId ? View.VISIBLE : View.GONE);

        boolean hasDeliveryDate = !TextUtils.isEmpty(expected_delivery_date);
        tv_delivery_on.setText(expected_delivery_date);
        tv_delivery_on.setVisibility(hasDeliveryDate ? View.VISIBLE : View.GONE);
        tv_title_delivery_on.setVisibility(hasDeliveryDate ? View.VISIBLE : View.GONE);

        boolean hasAmount = !TextUtils.isEmpty(total_amount);
        tv_amount.setText(total_amount + " " + unit);
        tv_amount.setVisibility(hasAmount ? View.VISIBLE : View.GONE);
        tv_title_amount.setVisibility(hasAmount ? View.VISIBLE : View.GONE);

        boolean isShow = hasOrderId || hasDeliveryDate || hasAmount;
        tv_title_order_detail.setVisibility(isShow ? View.VISIBLE : View.GONE);
        tv_offline_saved_task.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow)
            tv_offline_saved_task.setText(R.string.key_order_has_been_placed);
    }

    /**
     * Clearing the cached QR image makes the first tap on the QR panel request a new one. The
     * offline-saved label starts visible only when there is no connection.
     */
    private void initData() {
        qrCode = null;
        tv_offline_saved_task.setVisibility(AppHelper.isOnline() ? View.GONE : View.VISIBLE);
    }

    /**
     * The check-out dialog is offered only when the survey is set to check out after finishing,
     * the user counts as checked in, and "enable_gps" is "1", which is its default when unset. The
     * listener ignores its argument, so closing proceeds whichever choice is made.
     */
    public void onCloseButtonClick() {
        if(SurveyQuestionSingleton.getInstance().isCheckOutAfterFinish()
                && isCheckIn()
                && "1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
            showCheckOutDialog(isCheckOutLater -> closeEndSurvey());
        } else {
            closeEndSurvey();
        }
    }

    private void closeEndSurvey() {
        // startMain only sets preference flags; it is skipped when this screen was opened from the
        // task list after check-in.
        if (!isFromTaskListAfterCheckinActivity) {
            startMain();
        }
        // Shared task state is cleared before the events go out, so subscribers reacting to them
        // see the reset fields.
        resetStaticVariable();
        finish();
        EventBus.getDefault().post(new DataUpdateEvent());
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.DELETED_OFFLINE_TASK_BY_TIMER;
        EventBus.getDefault().post(messageEvent);
    }

    public void onRepeatButtonClick() {
        // Locally saved answers for the current survey are deleted first. Online then fetches the
        // task again, while offline reuses the cached model after clearing its answers.
        AppHelper.dbHelper.deleteQuestion(DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
        if (AppHelper.isOnline()){
            openSurveyOnline(DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
        }else{
            openSurveyOffline();
        }
    }

    /**
     * Clears every answer held in the cached question list so the same model can be replayed
     * offline.
     */
    private void openSurveyOffline() {
        try {
            List<QuestionModel> mArrQuestionModel;

            Intent intent = new Intent(EndActivity.this, SurveyQuestionActivity.class);
            Bundle mBundle = new Bundle();

            if (DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size()>0){
                mArrQuestionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel;
                for (int i = 0 ; i <mArrQuestionModel.size() ; i ++){
                    QuestionModel q = mArrQuestionModel.get(i);
                    if (q != null) {
                        // Type "1" with inputtype "100" clears each answer's number, and type "2"
                        // clears anserValues. Separately, show "4" or "5" drops chosen items and
                        // resets every product to 0 units at its initial price.
                        if ("1".equals(q.getType())) {
                            if (q.inputtype.equals("100")) {
                                if (q.lstAnswer != null && q.lstAnswer.size() > 0) {
                                    for (int j = 0; j < q.lstAnswer.size(); j++) {
                                        q.lstAnswer.get(j).number = null;
                                    }
                                }
                            }
                        } else if ("2".equals(q.getType())) {
                            q.anserValues = null;
                        }
                        if ("4".equals(q.show) || "5".equals(q.show)) {
                            if (q.chosenItems != null)
                                q.chosenItems = null;
                            for (SubCategoryChild s : q.getListProducts()) {
                                s.unit = 0;
                                s.price_gross = s.init_price;
                            }
                        }
                    }
                }
                // Points the current question back at the task's own question model so the replay
                // starts from it.
                DataSingletonHelper.getInstance().currentQuestionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel;

                mBundle.putBoolean("isDoingTaskOffline", true);
                mBundle.putLong("recordIdOffline", AppConstant.TASK_FROM_TASK_LIST);
                mBundle.putString("tasklistsurveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(TAG,"Exception " + e);
        }
        // Runs even when the question list is empty or an exception occurred, so this screen
        // closes without opening anything in those cases.
        finish();
    }

    @Override
    public void onBackPressed() {
        onCloseButtonClick();
    }

    /**
     * Nulls the six shared task fields; any later read of them sees null until another screen sets
     * them again.
     */
    public void resetStaticVariable() {
        DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = null;
        DataSingletonHelper.getInstance().currentTaskQuestionModel = null;
        DataSingletonHelper.getInstance().currentQuestionModel = null;
        DataSingletonHelper.getInstance().rd_id = null;
        DataSingletonHelper.getInstance().recordId = null;
        DataSingletonHelper.getInstance().currentSurveyId = null;
    }

    private void openSurveyOnline(String surveyId) {
        try {

            // Stored values that are empty are sent as "0" for storelocationid and record_id.
            // client_time is sent only when stored, converted through AppUtils.setTimeToDate.
            // rd_id is forced to "0" both in the request and in preferences, and panelistid
            // defaults to "0".
            Map<String, String> args = new HashMap<>();
            args.put("surveyid", surveyId);
            if (!AppHelper.sp.getString("storelocationid", "").equals("")) {
                args.put("storelocationid", AppHelper.sp.getString("storelocationid", ""));
            } else {
                args.put("storelocationid", "0");
            }
            if (!AppHelper.sp.getString("record_id", "").equals("")) {
                args.put("record_id", AppHelper.sp.getString("record_id", ""));
            } else {
                args.put("record_id", "0");
            }
            if (!AppHelper.sp.getString("client_time", "").equals("")) {
                args.put("client_time", AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", "")));
            }
            args.put("rd_id", "0");
            AppHelper.sp.edit().putString("rd_id", "0").apply();
            args.put("panelistid", AppHelper.sp.getString("userid", "0"));

            getTaskDetail(args);
        } catch (Exception ignored) {

        }
    }

    private void getTaskDetail(Map<String, String> args) {
        // The waiting indicator is hidden in both callbacks. Success hands the response to the UI
        // thread, and failure closes this screen.
        showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/TaskDetail", args, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject response, String message) {
                hideWaiting();
                runOnUiThread(() -> getTaskDetailSuccess(response));
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                hideWaiting();
                runOnUiThread(() -> finish());
            }
        });
    }

    private void getTaskDetailSuccess(JSONObject response) {

        // The response can arrive after the user has left; parsing and launching are skipped then.
        if (isFinishing() || isDestroyed()) {

            return;
        }
        // Questions
        TaskQuestionModel model = ApiHelper.parseNextQuestion(getBaseContext(), response.toString());
        QuestionModel q = model.questionModel;
        // Success
        if (model.questionModel.result != 0) {
            DataSingletonHelper.getInstance().currentQuestionModel = q;
            DataSingletonHelper.getInstance().currentTaskQuestionModel = model;
            DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = model;

            Intent intent = new Intent(EndActivity.this, SurveyQuestionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpenSurveyOnline", true);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();

        } else {
            GeneralHelper.showAlertDialog(EndActivity.this, getResources().getString(R.string.key_cannot_get_task), model.questionModel.message + "");
        }
    }

    private void uploadOnlineAudio() {
        // Nothing is uploaded, and no waiting indicator shown, without a task model, a business
        // panelist id or at least one file path.
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel == null) return;
        if (TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid)) return;
        if (mFilePath == null || mFilePath.isEmpty()) return;

        showWaiting();
        // The subject is subscribed before any upload starts because a PublishSubject does not
        // replay, so results emitted earlier would be lost.
        publishSubject
                .doOnNext(it -> {
                    if (it instanceof JSONObject) {
                        Log.e(TAG, "doOnNext success:" + it);
                        JSONObject responseJSON = (JSONObject) it;
                        // The question id was added to the response by getObserverBase. optString
                        // yields an empty string when the server omits "audio".
                        String key = responseJSON.optString("sync_bundle_question_id");
                        String val = responseJSON.optString("audio");
                        listSuccess.put(key, val);
                    } else if (it instanceof Throwable) {
                        Log.e(TAG, "doOnNext error:" + ((Throwable) it).getMessage());
                        // The failure message is the JSON built in getObserverBase, rebuilt here
                        // to recover the question id and file path.
                        JSONObject audioItem = new JSONObject(((Throwable) it).getMessage());
                        listErr.put(audioItem.getString("sync_bundle_question_id"), audioItem.getString("sync_bundle_audio_path"));
                    } else {
                        Log.e(TAG, "doOnNext unknown:" + it);
                    }
                })
                .doAfterNext(it -> {
                    // doAfterNext runs after doOnNext for the same item, so the maps already
                    // include this result when the count is checked.
                    uploadCounter++;

                    if (uploadCounter >= mFilePath.size()) {
                        // Failed files are saved as one AudioModel holding the error map plus the
                        // task's business panelist and survey ids, for a later retry.
                        if (listErr.size() > 0) {
                            AudioModel audioModel = new AudioModel();
                            audioModel.setJsonAudioFilePath(listErr);
                            audioModel.setBusinessPaneListId(DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid);
                            audioModel.setSurveyId(DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);

                            AppHelper.dbHelper.insertAudioRetry(audioModel);
                        }


                        // With successes, completion is left to sendAudioUrl's callbacks; with
                        // none, the stream completes here so doFinally hides the waiting
                        // indicator.
                        if (listSuccess.size() > 0) {
                            sendAudioUrl(AppUtils.convertHashMapToJsonString(listSuccess));
                        } else {
                            publishSubject.onComplete();
                        }
                    }
                })
                .doFinally(() -> hideWaiting())
                .subscribe();

        // One upload per file, each with its own observer that remembers the file's question id
        // and path.
        for (Map.Entry<String, String> entry : mFilePath.entrySet()) {
            BaseObserver<String> observerBase = getObserverBase(entry.getKey(), entry.getValue());
            pushAudioToServer(entry.getValue(), observerBase);
        }
    }

    /**
     * Turns an upload callback into a subject item. JSONObject.put returns the same object, so the
     * response itself is tagged with the question id. Failures pack path and id into a JSON string
     * carried as the Throwable message.
     */
    private BaseObserver<String> getObserverBase(String key, String value) {
        return new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject response, String message) {
                try {
                    JSONObject responseWrapper = response.put("sync_bundle_question_id", key);
                    publishSubject.onNext(responseWrapper);

                } catch (JSONException e) {
                    e.printStackTrace();
                    publishSubject.onNext(new Throwable(value));
                }

            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                try {
                    JSONObject errorObject = new JSONObject()
                            .put("sync_bundle_audio_path", value)
                            .put("sync_bundle_question_id", key);
                    publishSubject.onNext(new Throwable(errorObject.toString()));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        };
    }

    /**
     * Relies on uploadOnlineAudio having checked that the shared task model is non-null, since
     * both ids are read from it.
     */
    private void pushAudioToServer(final String mDataUploadFilePath, BaseObserver<String> observerBase) {
        Map<String, String> map = new HashMap<>();
        map.put("surveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
        map.put("businesspanelist_id", DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid);

        final File audioFile = new File(mDataUploadFilePath);

        HttpRetrofitClientBase.getInstance().executeAudioUpload("/retail/FileUploadAudio", map, audioFile, observerBase);
    }

    /**
     * Starts nothing itself; it only records in preferences that the user left through this screen
     * and that the task is not marked finished.
     */
    private void startMain() {
        AppHelper.sp.edit().putBoolean("isFromEndActivity", true).apply();
        AppHelper.sp.edit().putBoolean("isFinishTask", false).apply();
    }

    /**
     * listUpload is the success map as a JSON string. Either outcome of the request completes the
     * subject, and only success deletes the local files first.
     */
    private void sendAudioUrl(String listUpload) {
        Log.e(TAG, "sendAudioUrl :[" + listUpload + "]");
        Map<String, String> args = new HashMap<>();

        try {
            args.put("audio_file", listUpload);
            // A non-empty rd_id marks the submission as an edit of an existing record.
            if (DataSingletonHelper.getInstance().rd_id != null && !DataSingletonHelper.getInstance().rd_id.isEmpty()) {
                args.put("is_edit", "1");
            }
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
                args.put("businesspanelist_id", DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid);
            }
            BaseObserver<String> audioObserver = new BaseObserver<String>(true) {
                @Override
                public void onSuccess(JSONObject response, String message) {
                    deleteAudioFile();
                    publishSubject.onComplete();
                }

                @Override
                public void onFailure(Throwable e, String errorMsg) {
                    publishSubject.onComplete();
                }
            };

            HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/Retail/SurveyRecording", args, audioObserver);
        } catch (Exception e) {
            // Completing on an exception also ends the stream, so the waiting indicator is hidden
            // on this path too.
            Log.e(TAG,"Exception " + e.getMessage());
            publishSubject.onComplete();
        }
    }

    /**
     * Only files whose upload succeeded are deleted; paths in the error map stay on disk for the
     * retry record.
     */
    private void deleteAudioFile() {
        for (Map.Entry<String, String> entry : listSuccess.entrySet()) {
            AppUtils.deleteFileExist(new File(mFilePath.get(entry.getKey())));
        }
    }

    /**
     * Base64 QR image from the last successful request; reset to null in initData.
     */
    private String qrCode;
    /**
     * A cached image is shown directly; otherwise one is fetched and shown when it arrives.
     */
    public void rlQRCodeClicked() {
        if (qrCode != null)
            showQRImage(qrCode);
        else
            requestQRCode();
    }

    /**
     * Does nothing without a task model. The response body is parsed with Gson into
     * QRCodeConsumer, then the image is shown and cached on the UI thread.
     */
    private void requestQRCode() {
        TaskQuestionModel taskQuestionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel;
        if (taskQuestionModel == null) return;

        showWaiting();
        Map<String, String> map = new HashMap<>();
        map.put("businesspanelist_id", taskQuestionModel.businesspanelistid);
        map.put("surveyid", taskQuestionModel.surveyid);

        HttpRetrofitClientBase.getInstance().executePost("/retail/QRCodeConsumer", map, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject response, String message) {
                hideWaiting();
                QRCodeConsumer qrCodeConsumer = new Gson().fromJson(message, QRCodeConsumer.class);
                if (qrCodeConsumer != null) {
                    runOnUiThread(() -> {
                        showQRImage(qrCodeConsumer.getQrcodeImage());
                        qrCode = qrCodeConsumer.getQrcodeImage();
                    });
                }
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                hideWaiting();
            }
        });
    }

    private void showQRImage(String qrCodeString) {
        // The dialog can only be closed with its close button, has no title, and uses a
        // transparent background with no dimming behind it.
        if (qrCodeString==null) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(EndActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_qrcode, null);

        SquareImageView ivQRCode = view.findViewById(R.id.iv_qr_code);
        RelativeLayout rlClose = view.findViewById(R.id.rlClose);

        builder.setView(view);

        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        if(dialog.getWindow() != null){
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0F);
        }
        dialog.show();

        rlClose.setOnClickListener(v -> dialog.dismiss());

        // The text is Base64-decoded to bytes and then to a bitmap. BitmapFactory returns null for
        // bytes it cannot read, which leaves the image view empty.
        byte[] decodedString = Base64.decode(qrCodeString, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        ivQRCode.setImageBitmap(decodedByte);
    }

    /**
     * Uses the same check-out gate as the close button, then goes to the next survey whichever
     * choice is made.
     */
    public void rlNextSurveyClicked() {
        if(SurveyQuestionSingleton.getInstance().isCheckOutAfterFinish()
                && isCheckIn()
                && "1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
            showCheckOutDialog(isCheckOutLater -> goToNextSurvey());
        } else {
            goToNextSurvey();
        }
    }

    private void goToNextSurvey() {
        // Saved answers for the finished survey are dropped first. With exactly one next survey, a
        // verification type decides the screen to open: customer only logs, e-learning opens only
        // online, and news opens online or offline variants.
        AppHelper.dbHelper.deleteQuestion(DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey.size() == 1) {
            NextSurvey nextSurvey = DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey.get(0);
            if (nextSurvey != null){
                if (nextSurvey.getVerificationtype() != null) {
                    switch (nextSurvey.getVerificationtype()) {
                        case AppConstant.CUSTOMER_VERIFICATION_TYPE:
                            Log.d(TAG,"CUSTOMER_VERIFICATION_TYPE");
                            break;

                        case AppConstant.ELEARNING_TYPE:
                            if (AppHelper.isOnline()) AppUtils.openElearning(EndActivity.this,nextSurvey);
                            break;

                        case AppConstant.NEWS_MESSAGE_TYPE:
                            if (AppHelper.isOnline()) AppUtils.openNewsActivity(EndActivity.this, nextSurvey.getSurveyid(), true, null);
                            else AppUtils.openTaskListNewsOffline(EndActivity.this, nextSurvey.getSurveyid(), null);
                            break;
                    }
                } else if ((AppUtils.isValideId(nextSurvey.getSurveyid()))) {
                    SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
                    AppHelper.dbHelper.deleteQuestion(nextSurvey.getSurveyid());
                    if (AppHelper.isOnline()) {
                        openSurveyOnline(nextSurvey.getSurveyid());
                    } else {
                        startTaskListAfterCheckinActivity(AppHelper.sp.getString("storelocationid", ""),
                                AppHelper.sp.getString("record_id", ""),
                                DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey);
                    }
                }
            }

        } else if (DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey.size() > 1) {
            startTaskListAfterCheckinActivity(AppHelper.sp.getString("storelocationid", ""), AppHelper.sp.getString("record_id", ""), DataSingletonHelper.getInstance().currentTaskQuestionModel.next_survey);
        }
    }

    private void startTaskListAfterCheckinActivity(String storelocationid, String record_id, List<NextSurvey> nextSurvey) {
        Bundle mBundle ;
        //Offline: exclude surveys of verification type 9
        if (!AppHelper.isOnline()){
            // Removal happens on the list passed in, which is the shared model's next_survey, so
            // the entries are dropped from that model too.
            Iterator<NextSurvey> iter = nextSurvey.iterator();
            while (iter.hasNext()) {
                NextSurvey next = iter.next();
                if (next.getVerificationtype()!=null && next.getVerificationtype().equals(AppConstant.ELEARNING_TYPE)){
                    iter.remove();
                }
            }
        }

        //send param to TaskListAfterCheckinActivity
        mBundle = new Bundle();

        mBundle.putString("storelocationid", storelocationid);
        mBundle.putString("record_id", record_id);
        mBundle.putLong("recordIdOffline", AppConstant.TASK_FROM_TASK_LIST);
        // The cast requires the list to be an ArrayList, which holds for the list passed from the
        // shared model here.
        mBundle.putParcelableArrayList("nextSurveys", (ArrayList<? extends Parcelable>) nextSurvey);

        Intent intent = new Intent(EndActivity.this, TaskListAfterCheckinActivity.class);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    /**
     * Offline always counts as checked in. Online, the check-in JSON stored under
     * "CheckInDataModel_" plus the user id must hold a storelocationid and a record_id that are
     * both non-empty and not "0". Example: {"storelocationid":"15","record_id":"0"} gives false. A
     * missing key throws in getString and also gives false.
     */
    private boolean isCheckIn() {
        if (!AppHelper.isOnline())
            return true;

        String checkInDataModel = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""),"");
        if (!TextUtils.isEmpty(checkInDataModel)) {
            try {
                JSONObject jsonObject = new JSONObject(checkInDataModel);
                String storelocationid = jsonObject.getString("storelocationid");
                String record_id = jsonObject.getString("record_id");

                return !TextUtils.isEmpty(storelocationid) && !"0".equals(storelocationid) && !TextUtils.isEmpty(record_id) && !"0".equals(record_id);

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Copies the four point strings from the intent into the panel and shows it; onCreate calls
     * this only when its condition holds.
     */
    private void initBlue(){
        const_earned_blue.setVisibility(View.VISIBLE);
        tv_by_bank.setText(by_bank);
        tv_by_blue.setText(by_blue);
        tv_earned_blue.setText(earned_blue);
        tv_total_blue.setText(total_blue);
    }
}
