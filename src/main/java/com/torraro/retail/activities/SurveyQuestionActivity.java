/*
 * Hosts one survey task as a sequence of question screens. It loads the task from a shared
 * singleton, or from JSON saved in preferences after recreation, and picks a fragment for each
 * question by its type code. It advances when a fragment calls goNextQuestion: online it parses
 * the server's next question; offline it picks the next one from the downloaded list by evaluating
 * show conditions against the answers so far. Answers are kept in arrPostAnswerModel, keyed by
 * question index minus one, and shown steps in arrTaskQuestionModel, keyed by the step counter
 * currentQuestion; jump_list records each visited question id with its position so going back,
 * jumping and offline saving can rebuild the path. Broadcast receivers and EventBus events let
 * fragments ask for navigation, audio recording changes and toolbar changes, while location,
 * orientation and an image pager run alongside. Closing either saves the task into the local
 * database or ends it, and finishing opens EndActivity.
 */
package com.torraro.retail.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.location.Location;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.adapters.CustomPagerQuestionAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.AnswerOfflineModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.event.AudioEvent;
import com.torraro.retail.event.NetworkStateChangeEvent;
import com.torraro.retail.fragment.commonMain.WaitingFragment;
import com.torraro.retail.fragment.notification.NotificationPromotionDialog;
import com.torraro.retail.fragment.question.DescriptionQuestionFragment;
import com.torraro.retail.fragment.question.FreeTextQuestionFragment;
import com.torraro.retail.fragment.question.ImageChoiceQuestionFragment;
import com.torraro.retail.fragment.question.MultiChoiceQuestionFragment;
import com.torraro.retail.fragment.question.RankingQuestionFragment;
import com.torraro.retail.fragment.question.SaleOutFragment;
import com.torraro.retail.fragment.question.ScaleQuestionFragment;
import com.torraro.retail.fragment.question.SingleChoiceQuestionFragment;
import com.torraro.retail.fragment.question.StoreActivationFragment;
import com.torraro.retail.fragment.question.audioRecordingQuestion.AudioRecordFragment;
import com.torraro.retail.fragment.question.barcode.BarcodeQRCodeQuestionFragment;
import com.torraro.retail.fragment.question.custom.BottomSheetSaveTask;
import com.torraro.retail.fragment.question.custom.InputSaveTaskNameFragmentDialog;
import com.torraro.retail.fragment.question.custom.TextJustifyUtils;
import com.torraro.retail.fragment.question.matrixImageChoice.MatrixMultiImageChoiceFragment;
import com.torraro.retail.fragment.question.matrixImageChoice.MatrixSingleImageChoiceFragment;
import com.torraro.retail.fragment.question.matrixQuestion.MatrixMultiChoiceQuestionFragment;
import com.torraro.retail.fragment.question.matrixQuestion.MatrixSingleChoiceQuestionFragment;
import com.torraro.retail.fragment.question.numberInputQuestion.NumberInputQuestionFragment;
import com.torraro.retail.fragment.question.sellThroughQuestion.SellProductDetailFragment;
import com.torraro.retail.fragment.question.sellThroughQuestion.SellThroughCheckoutQuestionFragment;
import com.torraro.retail.fragment.question.summaryQuestion.SummaryQuestionFragment;
import com.torraro.retail.fragment.question.yesNoQuestion.YesNoConfirmListProductQuestionFragment;
import com.torraro.retail.fragment.question.yesNoQuestion.YesNoConfirmQuestionFragment;
import com.torraro.retail.fragment.question.yesNoQuestion.YesNoQuestionTabFragment;
import com.torraro.retail.fragment.question.yesNoQuestion.YesNoQuestionTabListProductFragment;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.LocaleHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.interfaces.ContradictionCallBack;
import com.torraro.retail.interfaces.ISaveDataListener;
import com.torraro.retail.interfaces.PageSelectedListener;
import com.torraro.retail.masan.adapter.POFilterOption;
import com.torraro.retail.masan.questions.productReceipt.ProductReceiptFragment;
import com.torraro.retail.masan.questions.sellThroughQuestion.POMultiPriceConfirmFragment;
import com.torraro.retail.masan.questions.sellThroughQuestion.POMultiplePriceFragment;
import com.torraro.retail.masan.questions.sellThroughQuestion.POSellThroughConfirmFragment;
import com.torraro.retail.masan.questions.sellThroughQuestion.POSellThroughFragment;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.AudioSettingModel;
import com.torraro.retail.models.JumpList;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.Timeline.CheckInDataModel;
import com.torraro.retail.models.parser.GetResultModel;
import com.torraro.retail.models.parser.ShowCondition;
import com.torraro.retail.models.sellThroughModel.SubCategoryChild;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.AudioRecordManager;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.RECORD_TYPE;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.utils.TimerDialog;
import com.torraro.retail.view.CustomViewPager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Location comes from the GoogleApiClient callbacks and LocationListener below; the NumberPicker
 * and PageSelectedListener callbacks are left empty in this class.
 */
public class SurveyQuestionActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
        , LocationListener, NumberPicker.OnValueChangeListener, PageSelectedListener {
    private static final String TAG = SurveyQuestionActivity.class.getSimpleName();

    /**
     * Step counter and key into arrTaskQuestionModel. It starts at 0 for the first question,
     * goNextQuestion adds one, goBackWhileDoingNewTask takes one away, and jumpToQuestion sets it
     * to the step that already holds the target. Reaching -1 while going back means there is no
     * earlier step and the exit flow runs.
     */
    public int currentQuestion = 0;
    /**
     * Answers keyed by question index minus one, so the answer to the question with index 3 sits
     * under key 2; goNextQuestion and getContradictionAlert write it, and removeFollowingAnswer
     * drops every key whose key plus one is above a given index.
     */
    public Map<Integer, PostAnswerModel> arrPostAnswerModel;
    /**
     * Task snapshots per shown step, keyed by currentQuestion; key 0 holds the task parsed in
     * onCreate.
     */
    public Map<Integer, TaskQuestionModel> arrTaskQuestionModel;
    public String mFileName = null;
    public boolean isRecorded;
    public boolean isRecording;
    public POFilterOption filterOption = new POFilterOption();
    /**
     * Holds the audio-merge subscription; it is cleared in onDestroy so its callbacks cannot open
     * the end screen after the activity is gone.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    @BindView(R.id.iv_close)
    ImageView iv_close;
    @BindView(R.id.txt_survey_title)
    TextView txt_survey_title;
    @BindView(R.id.iv_search)
    ImageView iv_search;

    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.et_search)
    EditText et_search;
    @BindView(R.id.tv_timer)
    TextView tv_timer;

    private boolean isRegisterReceiver = false;
    /**
     * Shows the search icon while a sell-through fragment reports itself open; a missing
     * "isOpenFragment" extra counts as false and hides it.
     */
    private final BroadcastReceiver sellThroughOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isOpenFragment = intent.getBooleanExtra("isOpenFragment", false);
            if (isOpenFragment) {
                iv_search.setVisibility(View.VISIBLE);
            } else {
                iv_search.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Navigation requests from fragments, sent with this class's full name as the action. An
     * attached serialized "question" replaces the current question first. "GO_NEXT" goes on only
     * when "END_SURVEY" is non-empty; "GO_PREV" pops the last previous question.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions are compared with the constant on the left, so a missing
            // ACTION_RECEIVER extra matches neither and the broadcast does nothing beyond the
            // optional question update.
            String actionReceiver = intent.getStringExtra("ACTION_RECEIVER");
            if (intent.getSerializableExtra("question") != null) {
                question = (QuestionModel) intent.getSerializableExtra("question");
            }
            if ("GO_NEXT".equals(actionReceiver)) {
                String endSurvey = intent.getStringExtra("END_SURVEY");
                if (!TextUtils.isEmpty(endSurvey)) {
                    checkAndGoNext(endSurvey);
                }
            } else if ("GO_PREV".equals(actionReceiver)) {
                checkAndGoPrevious();
            }
        }
    };
    /**
     * The fragment shown now; every show method points this at its fragment so that closing,
     * saving offline or jumping can ask that fragment to save its answer first.
     */
    private ISaveDataListener iSaveDataListener;
    private final IntentFilter intentFilter = new IntentFilter(SurveyQuestionActivity.class.getName());
    private final IntentFilter sellThroughOpenFilter = new IntentFilter("sellThroughFragmentOpen");
    private final IntentFilter productDetailFragmentFilter = new IntentFilter("sellThroughProductDetailFragment");

    private QuestionModel question;
    /**
     * Flips to true on the first location fix, after which the client is disconnected, so only one
     * fix is handled per activity.
     */
    private Boolean isUpdatedLocation = false;

    /**
     * Stack of earlier questions popped by checkAndGoPrevious; initData creates it empty.
     */
    private List<QuestionModel> lstPreQuestion;

    /**
     * Extra "recordIdOffline" (0 when the bundle lacks it), compared with
     * AppConstant.TASK_FROM_TASK_LIST in finishSurveyOffline; saveTaskListOffline replaces it with
     * the id of the record it creates.
     */
    private Long recordIdOffline;
    private boolean isVideoFullScreen;
    private OrientationEventListener myOrientationEventListener, myOrientationEventListenerImage;
    private String mSurveyId;
    private boolean isFromTaskListAfterCheckinActivity, isOpenSurveyOnline;
    private AlertDialog loadingDialog;

    @BindView(R.id.iv_close_pager)
    ImageView iv_close_pager;
    @BindView(R.id.rl_pager)
    RelativeLayout rl_pager;
    @BindView(R.id.pager)
    CustomViewPager pager;
    @BindView(R.id.tv_pager_slide_order)
    TextView tv_pager_slide_order;
    private List<String> images;
    private int totalImages, currentImage;
    private String num;
    /**
     * Image pager orientation as set by setImageOrientation: 0 portrait, 1 landscape, 2 reverse
     * landscape. It keeps the same orientation from being requested again on every sensor event.
     */
    private int landscape = 0;
    /**
     * While true, the back key and the toolbar back icon are forwarded to the open detail or
     * checkout fragment by broadcast in place of the exit dialog.
     */
    private boolean isProductDetailOrCheckOutOpen;

    /**
     * Switches the toolbar between detail mode and normal mode. Detail mode shows the question
     * name as title, hides search and makes the icon broadcast "productDetailBackButtonClicked";
     * normal mode restores the survey name and makes the close icon open the exit dialog.
     */
    private final BroadcastReceiver productDetailFragmentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isProductDetailOrCheckOutOpen = intent.getBooleanExtra("isOpenFragment", false);
            if (isProductDetailOrCheckOutOpen) {
                String questionName = intent.getStringExtra("questionName");
                txt_survey_title.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                et_search.setVisibility(View.GONE);
                if (questionName != null) {
                    // "<=" is swapped for the HTML character references of "<" and "=" so the HTML
                    // parser shows the text instead of reading a tag start.
                    txt_survey_title.setText(AppUtils.fromHtml(questionName.replaceAll("<=", "&#60;&#61;")));
                }
                iv_close.setImageResource(R.drawable.ic_back_btn);
                iv_close.setOnClickListener(view -> {
                    Intent mIntent = new Intent("productDetailBackButtonClicked");
                    sendBroadcast(mIntent);
                });
            } else {
                if (tempTask != null && tempTask.surveyname != null && txt_survey_title != null) {
                    txt_survey_title.setText(Html.fromHtml(tempTask.surveyname.replaceAll("<=", "&#60;&#61;")));
                }
                iv_close.setImageResource(R.drawable.ic_button_close_orange);
                iv_close.setOnClickListener(view -> showConfirmExitDialog(false));
            }
        }
    };
    public void showWaiting() {
        // A dialog cannot be shown on a window that is being torn down, so the spinner is skipped
        // once the activity is finishing or destroyed.
        if (isDestroyed() || isFinishing()) return;
        showLoading(true);
    }

    public void hideWaiting() {
        // Posted to the UI thread so network and Rx callbacks on other threads can call it.
        runOnUiThread(() -> showLoading(false));
    }

    /**
     * At most one loading dialog exists: it is built only when loadingDialog is null and set back
     * to null on dismiss, so a second show while one is up does nothing and the next show after a
     * hide builds a new one. It cannot be cancelled by the user and has no title, background or
     * dim.
     */
    private void showLoading(boolean isShow) {
        runOnUiThread(() -> {
            if (isShow) {
                if (loadingDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setView(R.layout.fragment_waiting);
                    loadingDialog = builder.create();
                    loadingDialog.setCancelable(false);

                    if (loadingDialog.getWindow() != null) {
                        // requestFeature has to happen before the dialog is shown, which is why
                        // the window is set up here ahead of show().
                        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        loadingDialog.getWindow().setDimAmount(0F);
                    }
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Receivers are registered before super.onCreate, which restores any saved fragments, and
        // before the early finish checks below; onDestroy unregisters them through the same flag.
        registerReceiver();
        super.onCreate(savedInstanceState);

        audioRecordManager = new AudioRecordManager(getApplicationContext());

        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                isFromTaskListAfterCheckinActivity = bundle.getBoolean("isFromTaskListAfterCheckinActivity", false);
                // Launch flags go into SurveyQuestionSingleton, so they outlive this activity and
                // are read later by isDoingTaskOffline, the exit dialog and the piping code.
                SurveyQuestionSingleton.getInstance().setFromELearningActivity(bundle.getBoolean("is_from_elearning_activity"));
                SurveyQuestionSingleton.getInstance().setShowAnswer(bundle.getBoolean("is_show_answer"));
                SurveyQuestionSingleton.getInstance().setEditTaskListOffline(bundle.getBoolean("isEditTaskListOffline"));
                recordIdOffline = bundle.getLong("recordIdOffline");
                isOpenSurveyOnline = bundle.getBoolean("isOpenSurveyOnline");
                SurveyQuestionSingleton.getInstance().setOfflineTask(bundle.getBoolean("isDoingTaskOffline"));
                mSurveyId = bundle.getString("surveyid");
                SurveyQuestionSingleton.getInstance().setTaskListSurveyId(bundle.getString("tasklistsurveyid"));
                SurveyQuestionSingleton.getInstance().setTaskListOfflineSurveyIdRecordId(bundle.getString("taskListOfflineSurveyIdRecordid"));
            }
            // The value read from "surveyid" is replaced here by "my_survey_id", which is null
            // when that extra is absent; mSurveyId is later passed to fragments and used to delete
            // cached questions.
            mSurveyId = getIntent().getStringExtra("my_survey_id");

        }
        // With no task in the singleton there is nothing to show, so the activity closes before
        // any view is built.
        if(DataSingletonHelper.getInstance().currentTaskQuestionModel == null) {
            finish();
            return;
        }
        setupSilentMode();
        try {
            duration = 0;
            arrPostAnswerModel = new HashMap<>();
            arrTaskQuestionModel = new HashMap<>();

            String jsonMyObject = "";

            // After recreation the task is taken from the JSON stored under the preference
            // "jsonMyObject", but only if the saved state flag of that name is true; on a fresh
            // start the singleton task is serialized with Gson. An empty result closes the
            // activity.
            if (savedInstanceState != null) {
                boolean isInitialized = savedInstanceState.getBoolean("jsonMyObject");
                if (isInitialized) {
                    jsonMyObject = AppHelper.sp.getString("jsonMyObject", "");
                    Log.e("Kiro", "on create savedInstanceState jsonMyObject: " + jsonMyObject);
                }
            } else {
                jsonMyObject = new Gson().toJson(DataSingletonHelper.getInstance().currentTaskQuestionModel);
            }
            Log.d("Kiro", "on create savedInstanceState: " + savedInstanceState);
            if (TextUtils.isEmpty(jsonMyObject)) {
                finish();
                return;
            }
            // Parsing the JSON gives a new object, which is stored as step 0 and written back into
            // the singleton so the rest of the code works on this instance.
            tempTask = new Gson().fromJson(jsonMyObject, TaskQuestionModel.class);
            if (tempTask != null) {
                arrTaskQuestionModel.put(0, tempTask);
                if (tempTask.questionModel != null) {
                    question = tempTask.questionModel;
                }
                DataSingletonHelper.getInstance().currentTaskQuestionModel = tempTask;
            }
            currentQuestion = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resize mode shrinks the layout when the keyboard opens so inputs near the bottom stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_survey_question);
        ButterKnife.bind(this);

        initView();
        isVideoFullScreen = false;
        // The video listener is on from the start; the image listener is only enabled by initPager
        // when the current question has images.
        myOrientationEventListener = new MyOrientationEventListener(this);
        myOrientationEventListener.enable();

        myOrientationEventListenerImage = new MyOrientationEventListenerImage(this);

        // initData must run before the block below, because it creates listManagementQuestionId
        // which that block fills.
        initData();
        initActionBar();
        // The starting question's jump_list seeds the path: each id in it, plus the current id if
        // it is not there yet, goes into listManagementQuestionId, which replacePipingName checks
        // before it pipes an earlier answer. Piping is resolved only when isDoingTaskOffline
        // returns false, then the fragment is shown.
        if (DataSingletonHelper.getInstance().currentQuestionModel != null) {
            jump_list = DataSingletonHelper.getInstance().currentQuestionModel.jump_list;
            if (jump_list != null) {
                for (JumpList jumpList : jump_list) {
                    listManagementQuestionId.add(jumpList.getQuestionid());
                }
            }

            if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId()) && !isExistQuestionId(DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId())) {
                listManagementQuestionId.add(DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId());
            }
            if (!isDoingTaskOffline()) {
                handlePipingOffline(DataSingletonHelper.getInstance().currentQuestionModel);
            }
            showSelectedQuestionFragment(DataSingletonHelper.getInstance().currentQuestionModel);
        }

        System.gc();
        Runtime.getRuntime().gc();

        // The start time is kept in preferences under "starting_time", and deletePrefValue resets
        // it to 0 when the activity is destroyed.
        saveStartingTime();
        PermissionUtil.checkAccessLocationPermissionGranted(this);
    }

    /**
     * Created in onCreate with the application context; it owns start, pause, resume, stop and
     * merging of audio files and is queried for the recorded file when saving.
     */
    private AudioRecordManager audioRecordManager;
    /**
     * Starts as an empty model so initActionBar and the toolbar receiver can read surveyname
     * without a null check on the task itself.
     */
    private TaskQuestionModel tempTask = new TaskQuestionModel();


    /**
     * Silent mode turns on when any audio setting of the task has a non-empty specified list;
     * startRecording then leaves the timer hidden during multi-file recording.
     */
    private void setupSilentMode() {
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null
                && DataSingletonHelper.getInstance().currentTaskQuestionModel.audioSetting != null
        ) {
            for (AudioSettingModel audioSetting : DataSingletonHelper.getInstance().currentTaskQuestionModel.audioSetting) {
                if (!audioSetting.getSpecifiedList().isEmpty()) {
                    isSilentMode = true;
                    break;
                }
            }
        }
    }

    private void initView() {
        // Each edit of the search box is broadcast to fragments by MyCustomEditTextListener.
        et_search.addTextChangedListener(new MyCustomEditTextListener());
    }

    /**
     * Builds one handler and one runnable, each only once. The runnable runs every 1000 ms and
     * reschedules itself until stopRecording or onDestroy removes it; it adds 1000 to duration
     * only while recording, so after three ticks of recording duration is 3000. Each tick shows
     * the formatted time and broadcasts it as "TimerDialog" so an open TimerDialog can follow it.
     */
    private void initAudioTimer() {
        if (timerHandler == null) {
            timerHandler = new Handler();
        }
        if (timerRunnable == null) {
            timerRunnable = new Runnable() {
                @Override
                public void run() {
                    if (audioRecordManager.isRecording()) {
                        duration = duration + 1000;
                        String formatTime = StringHelper.formatTimeForTimer(duration);
                        tv_timer.setText(formatTime);
                        Intent timerDialogIntent = new Intent("TimerDialog");
                        timerDialogIntent.putExtra("time", formatTime);
                        sendBroadcast(timerDialogIntent);
                    }
                    timerHandler.postDelayed(this, 1000);
                }
            };
        }
    }

    /**
     * onPause released the player and disabled both orientation listeners. Location updates
     * restart here; the video listener is enabled again only outside e-learning, with a video view
     * present and the device online; initPager decides about the image listener.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startLocationUpdates();
        if (!SurveyQuestionSingleton.getInstance().isFromELearningActivity() && DataSingletonHelper.getInstance().getVideoAttachmentView() != null && AppHelper.isOnline()) {
            myOrientationEventListener.enable();
        }
        initPager();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Applies the language stored under "current_language", falling back to the device locale,
        // before any resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(base, AppHelper.sp.getString("current_language", Locale.getDefault().toString())));
    }

    /**
     * A new GoogleApiClient is built on every start because onStop disconnects the old one.
     * EventBus is registered here and unregistered in onStop, so message, audio and network events
     * arrive only while the activity is visible.
     */
    @Override
    protected void onStart() {
        buildGoogleApiClient();
        super.onStart();
        EventBus.getDefault().register(this);

    }

    /**
     * Save the time the task was started
     */
    private void saveStartingTime() {
        AppHelper.sp.edit().putLong("starting_time", Calendar.getInstance().getTimeInMillis()).apply();
    }

    /**
     * Resets the task-scoped preferences and clears the check-in model and selected store when the
     * activity is destroyed. Each key is written with its own apply, which persists
     * asynchronously.
     */
    private void deletePrefValue() {
        AppHelper.sp.edit().putLong("starting_time", 0).apply();
        AppHelper.sp.edit().putString("rd_id", "0").apply();
        AppHelper.sp.edit().putString("tracking_no", "").apply();
        AppHelper.sp.edit().putString("real_task_id", "").apply();
        SurveyQuestionSingleton.getInstance().setCheckInDataModel(null);
        DataSingletonHelper.getInstance().selectStoreModel = null;
    }

    /**
     * Teardown order: hide the spinner, stop the timer, drop shared images and repeat data,
     * unregister receivers, detach the video player, reset task preferences, dispose the audio
     * merge, and dismiss the lost-network popup so it does not outlive the window.
     */
    @Override
    public void onDestroy() {
        hideWaiting();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        if (timerHandler != null && timerRunnable != null) {
            timerHandler.removeCallbacks(timerRunnable);
        }

        if (DataSingletonHelper.getInstance().taskImage != null) {
            DataSingletonHelper.getInstance().taskImage = null;
        }
        if (DataSingletonHelper.getInstance().repeat != null) {
            DataSingletonHelper.getInstance().repeat = null;
        }
        unregisterReceiver();
        if (DataSingletonHelper.getInstance().getVideoAttachmentView() != null) {
            DataSingletonHelper.getInstance().getVideoAttachmentView().setmPlayer(null);
        }

        deletePrefValue();

        disposable.clear();

        if (mLostNetworkDialog != null && mLostNetworkDialog.isShowing()) {
            mLostNetworkDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Providing API Client
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Providing Location Request
     */
    private LocationRequest mLocationRequest;
    /**
     * Location update interval (10 minutes)
     */
    private static final int UPDATE_INTERVAL = 1000 * 60 * 10;

    /**
     * Leaving the foreground detaches the video player, disconnects location and pauses recording;
     * onRestart resumes recording.
     */
    @Override
    protected void onStop() {
        if (DataSingletonHelper.getInstance().getVideoAttachmentView() != null) {
            DataSingletonHelper.getInstance().getVideoAttachmentView().setmPlayer(null);
        }
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();

        pauseRecording();
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        resumeRecording();
    }

    private Dialog mLostNetworkDialog;

    /**
     * Request errors and unsuccessful messages hide the spinner and show a one-button alert; a
     * promotion push opens its dialog; a null enum or any other value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageEventEnum == null) {
            return;
        }
        switch (event.messageEventEnum) {
            case REQUEST_ERROR:
            case UNSUCCESSFUL_MSG:
                hideWaiting();
                AlertDialog dialog = DialogUtils.showAlertDialogOneButton(this, event.content);
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case PUSH_PROMOTION:
                NotificationPromotionDialog dialogPush = new NotificationPromotionDialog(event.pushModel);
                dialogPush.show(getSupportFragmentManager(), "");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAudioStateChange(AudioEvent event) {
        if (event == null) return;
        switch (event.getState()) {
            case START_RECORD:
                startRecording(event.getQuestionId(), event.getFilename(), event.isSingleMode(), event.isBackground());
                break;
            case STOP_RECORD:
                stopRecording();
                break;
            case RESET_RECORD:
                resetRecording();
                break;
        }
    }


    /**
     * Only disconnects are handled. The lost-network popup is shown once and not again while it is
     * on screen; confirming it marks the task as being done offline for the rest of the session.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        if (event != null && !event.isConnected()) {
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type != null && DataSingletonHelper.getInstance().currentTaskQuestionModel.delivery_type.equals("3")) {
                // No lost-network popup for tasks with delivery type 3
                return;
            }
            if (mLostNetworkDialog == null || !mLostNetworkDialog.isShowing()) {
                mLostNetworkDialog = AppUtils.showPopupLostNetwork(this, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    setIsDoingTaskOffline(true);
                });
                mLostNetworkDialog.show();
            }
        }


    }

    /**
     * The video player is released and both orientation listeners disabled; exceptions from either
     * step are printed and ignored so pausing goes on.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (DataSingletonHelper.getInstance().getVideoAttachmentView() != null
                    && DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer() != null) {
                DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer().release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            myOrientationEventListener.disable();
            myOrientationEventListenerImage.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void pauseRecording() {
        audioRecordManager.pauseRecorder();
    }

    private void resumeRecording() {
        audioRecordManager.resumeRecorder();
    }

    private void resetRecording() {
        audioRecordManager.resetRecorder();
    }

    /**
     * Single-file mode hides the timer; otherwise it shows unless silent mode is on. Duration is
     * reset to 0 so the timer counts from this recording, the tick runnable is posted, and the
     * manager starts writing to the given file.
     */
    private void startRecording(String questionId, String filename, boolean isSingleMode, boolean isBackground) {
        if (tv_timer != null) {
            if (isSingleMode) {
                tv_timer.setVisibility(View.GONE);
            } else {
                if (!isSilentMode) {
                    tv_timer.setVisibility(View.VISIBLE);
                }
            }
        }
        duration = 0;
        if (timerHandler == null || timerRunnable == null) {
            initAudioTimer();
        }
        timerHandler.post(timerRunnable);
        audioRecordManager.startRecording(questionId, filename, isBackground);
    }

    /**
     * Hides the timer, stops the ticks and stops the recorder without ending the survey; any
     * exception, such as from a view not bound yet, is logged and swallowed.
     */
    private void stopRecording() {
        try {
            tv_timer.setVisibility(View.GONE);
            if (timerHandler != null && timerRunnable != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
            asyncStopRecording(false);
        } catch (Exception ex) {
            Log.e(TAG, "stopRecording: " + ex.getMessage());
        }
    }

    private MediaRecorder mRecorder = null;


    /**
     * When isJumpToEndSurvey is true, the end screen opens after the audio is ready. The UI-update
     * event is posted only when the survey is not ending. For a recording split over several
     * files, the spinner is shown on the calling thread, the files are merged on the IO scheduler,
     * and the spinner is hidden on the main thread; on success or error the end screen opens if
     * requested. A single-file recording needs no merge, so the end screen opens at once.
     */
    private void asyncStopRecording(boolean isJumpToEndSurvey) {
        audioRecordManager.stopRecorder();
        if (!isJumpToEndSurvey) {
            EventBus.getDefault().post(new AudioEvent(AudioEvent.AudioEventState.UPDATE_UI_WHEN_STOP_RECORD));
        }
        if (!audioRecordManager.isSingleFile()) {
            disposable.addAll(Single.just(isJumpToEndSurvey)
                    .map(isEndSurvey -> {
                        showWaiting();
                        return isEndSurvey;
                    })
                    .observeOn(Schedulers.io())
                    .map(isEndSurvey -> {
                        audioRecordManager.mergerFileRecorded();
                        return isEndSurvey;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isEndSurvey -> {
                        hideWaiting();
                        if (isJumpToEndSurvey) {
                            startEndActivity();
                        }
                    }, e -> {
                        hideWaiting();
                        if (isJumpToEndSurvey) {
                            startEndActivity();
                        }
                        Log.e(TAG, "Error -> " + e.getMessage());
                    })
            );
        } else {
            if (isJumpToEndSurvey) {
                startEndActivity();
            }
        }
    }

    /**
     * Entry point for the back action from fragments. A pending "remove_following_answer" flag is
     * cleared first and answers after the current question are dropped. A new task (no valid rd_id
     * and not editing an offline task) steps back along the recorded path; otherwise the previous
     * question is found through jump_list.
     */
    public void goBackQuestion() {
        if (AppHelper.sp.getBoolean("remove_following_answer", false)) {
            //reset the remove_following_answer after calling removeFollowingAnswer func
            AppHelper.sp.edit().putBoolean("remove_following_answer", false).apply();
            removeFollowingAnswer(DataSingletonHelper.getInstance().currentQuestionModel.index);
        }

        if (!AppUtils.isValidString(DataSingletonHelper.getInstance().rd_id) && !SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            goBackWhileDoingNewTask();
        } else {
            goBackWhenEditTask();
        }
    }

    /**
     * Scans jump_list from the newest entry back and takes the first position that is above 0 and
     * below the current index. With current index 5 and positions [1, 3, 7], 7 is skipped and 3 is
     * chosen. The question is fetched from the server online or from the downloaded task offline;
     * with no match the back key flow runs and opens the exit dialog.
     */
    private void goBackWhenEditTask() {
        if (jump_list != null && DataSingletonHelper.getInstance().currentQuestionModel != null) {
            // jump to a suitable question
            int currentIndex = DataSingletonHelper.getInstance().currentQuestionModel.index;
            for (int i = jump_list.size() - 1; i >= 0; i--) {
                int index = jump_list.get(i).getPosition();
                if (index > 0 && index < currentIndex) {
                    if (!isDoingTaskOffline()) {
                        requestJumpToQuestion(index);
                    } else {
                        requestJumpToQuestionOffline(index);
                    }
                    return;
                }
            }
            // Go back to previous screen if there are not-available jump list found
            onBackPressed();
        } else {
            // Go back to previous screen if there are not-available jump list found
            onBackPressed();
        }
    }

    /**
     * Removes the answer and path id of the current question, then steps back one step and shows
     * the task stored for that step.
     */
    private void goBackWhileDoingNewTask() {
        if (arrPostAnswerModel != null && arrPostAnswerModel.size() > 0) {
            for (Map.Entry<Integer, PostAnswerModel> item : arrPostAnswerModel.entrySet()) {
                PostAnswerModel postQuestion = item.getValue();
                if (postQuestion.questions.questionid != null && DataSingletonHelper.getInstance().currentQuestionModel != null && postQuestion.questions.questionid.equals(DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId())) {
                    // Key index minus one matches how goNextQuestion stores answers. The break
                    // right after the removal ends iteration over the entry set, which would
                    // otherwise fail on the next step after the map changed.
                    arrPostAnswerModel.remove(DataSingletonHelper.getInstance().currentQuestionModel.index - 1);
                    listManagementQuestionId.remove(DataSingletonHelper.getInstance().currentQuestionModel.getQuestionId());
                    break;
                }
            }
        }
        // back to previous screen
        if (currentQuestion >= 0) {
            // currentQuestion is an int, so this removes the path entry at that position, not by
            // value. From step 2 it removes entry 2 and moves to step 1; from step 0 it moves to
            // -1 and the exit flow runs.
            if (currentQuestion < listManagementQuestionId.size()) {
                listManagementQuestionId.remove(currentQuestion);
            }
            currentQuestion--;
        }
        if (currentQuestion != -1) {
            if (arrTaskQuestionModel != null) {
                TaskQuestionModel retailQuestionModel = arrTaskQuestionModel.get(currentQuestion);
                if (retailQuestionModel != null && retailQuestionModel.questionModel != null) {
                    DataSingletonHelper.getInstance().currentQuestionModel = retailQuestionModel.questionModel;
                    initPager();
                    handlePipingOffline(retailQuestionModel.questionModel);
                    showSelectedQuestionFragment(retailQuestionModel.questionModel);
                }
            }
        } else {
            // Go back to previous screen if there are not-available questions found
            onBackPressed();
        }

    }

    /**
     * Looks up the question index among the step keys of arrTaskQuestionModel; the result is
     * exposed to fragments through DataSingletonHelper.isQuestionAnswered.
     */
    private boolean checkQuestionAnswered(int index) {
        if (arrTaskQuestionModel == null) {
            return false;
        }

        return arrTaskQuestionModel.containsKey(index);
    }

    /**
     * Uses the first audio setting whose specified list contains the question id. Recording starts
     * unless the manager is already recording for this same question, and audioQuestionId is set
     * so goNextQuestion stops recording once that question is answered.
     */
    private void checkAudioSpecifiedMode(String questionId) {
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                DataSingletonHelper.getInstance().currentTaskQuestionModel.audioSetting != null) {
            for (AudioSettingModel audioSetting : DataSingletonHelper.getInstance().currentTaskQuestionModel.audioSetting) {
                if (audioSetting != null && !TextUtils.isEmpty(audioSetting.getSpecifiedList()) && audioSetting.getSpecifiedList().contains(questionId)) {
                    if (!audioRecordManager.isRecording() || !questionId.equals(audioRecordManager.getCurrentQuestionId())) {
                        startRecording(questionId, generateFileRecording(questionId), false, audioSetting.isBackground());
                    }
                    audioQuestionId = questionId;
                    break;
                }
            }
        }
    }

    /**
     * Id of the question whose answer ends the running recording; set by checkAudioSpecifiedMode
     * and by up-to audio questions.
     */
    private String audioQuestionId;

    /**
     * App-specific external Pictures/AudioRecord folder. mkdirs also returns false when the folder
     * already exists, so the log line appears then as well; the path is returned either way.
     */
    private File getPrivateAlbumStorageDir() {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AudioRecord");
        if (!file.mkdirs()) {
            Log.e(TAG, "Directory not created");
        }
        return file;
    }

    /**
     * File name is the current epoch milliseconds, an underscore, the question id and ".m4a", e.g.
     * "<millis>_42.m4a", so repeated recordings of one question do not overwrite each other.
     */
    public String generateFileRecording(String questionId) {
        return getPrivateAlbumStorageDir().getAbsolutePath()
                + File.separator
                + Calendar.getInstance().getTimeInMillis() + "_" + questionId + ".m4a";
    }

    /**
     * Show the fragment matching the type of the given question
     */
    private void showSelectedQuestionFragment(QuestionModel question) {

        if (question == null) {
            return;
        }

        // The answered flag and audio check run before the fragment is created, so the new
        // fragment and the recorder see the state for this question.
        DataSingletonHelper.getInstance().isQuestionAnswered = checkQuestionAnswered(question.index);

        checkAudioSpecifiedMode(question.questionid);

        this.question = question;

        Log.e(TAG, "type:" + question.getType());
        if (question.getType() != null) {
            // map extended type codes to their base types
            switch (question.getType()){
                case "1100":
                case "1102":
                case "1103":
                case "1104":
                case "1105":
                case "1109":
                case "1110":
                case "1111":
                case "1112":
                    question.setType("2");
                    break;
                case "1101":
                case "1106":
                case "1107":
                case "1108":
                    question.setType("1");
                    break;
            }

            // A summary wins over any type. Type "1" is free text, barcode when named "BarCode",
            // or number input when inputtype is "100"; type "2" is single choice unless the
            // question id is "-2"; type "30" uses the list-product variant when list_in_product is
            // "1"; a sell-stock order with delivery type 1 reuses the purchase-order screen. A
            // type matching no branch leaves the previous fragment on screen.
            if (question.summary != null) {
                showSummaryFragment(question);
            } else if (question.getType().equals("40")) {
                showRecordAudioQuestion(question);
            } else if (question.getType().equals("1")) {
                if (!question.inputtype.equals("100")) {
                    if (question.getName().equals("BarCode")) {
                        showBarCodeFragment();
                    } else {
                        showFreeTextFragment();
                    }
                } else {
                    showNumberInputQuestionFragment(question);
                }
            } else if (question.getType().equals("5")) {
                showMatrixMultiChoiceFragment();
            } else if (question.getType().equals("4")) {
                showMatrixSingleChoiceFragment();
            } else if (question.getType().equals("28")) {
                showMatrixSingleImageChoiceFragment(question);
            } else if (question.getType().equals("29")) {
                showMatrixMultiImageChoiceFragment(question);
            } else if (question.getType().equals("2")) {
                // receipt question
                if (question.questionid.equals("-2"))
                    showProductReceiptFragment(question);
                else
                    showSingleChoiceFragment();
            } else if (question.getType().equals("3")) {
                showMultiChoiceFragment();
            } else if (question.getType().equals("6")) {
                showRankingItemFragment();
            } else if (question.getType().equals("7")) {
                showSingleChoiceHorizontalFragment();
            } else if (question.getType().equals("8")) {
                showImageSingleChoiceFragment();
            } else if (question.getType().equals("9")) {
                showImageMultiChoiceFragment();
            } else if (question.getType().equals("18")) {
                showStoreActivationFragment();
            } else if (question.getType().equals("31")) {
                showDescriptionFragment();
            } else if (question.getType().equals("30")) {
                if (question.list_in_product != null && question.list_in_product.equals("1")) {
                    showYesNoQuestionListProductFragment(question);
                } else {
                    showYesNoQuestionFragment(question);
                }
            } else if (question.isPOQuestion()) {
                showPOQuestion(question);
            } else if (question.isSellStockOrder()) {
                if (question.delivery_type == 1) {
                    showPOQuestion(question);
                } else {
                    showSaleOutFragment();
                }
            }
        }
        else if (question.summary != null) {
            showSummaryFragment(question);
        }
    }


    private void initData() {
        // The intent's question is a fallback only when the task supplied none; the fresh lists
        // and the waiting fragment in the singleton are needed before any question is shown.
        if (question == null) {
            if (getIntent() != null) {
                question = (QuestionModel) getIntent().getSerializableExtra("question");
            }
        }
        lstPreQuestion = new ArrayList<>();
        listManagementQuestionId = new ArrayList<>();
        SurveyQuestionSingleton.getInstance().setWaitingFragment(WaitingFragment.waitingFragment());
    }


    /**
     * Init action bar title
     */
    private void initActionBar() {
        // A missing view throws the caught NullPointerException and leaves the bar unchanged.
        try {
            if (iv_close != null) {
                iv_close.setOnClickListener(v -> showConfirmExitDialog(false));
            }
            if (tempTask.surveyname != null && txt_survey_title != null) {
                txt_survey_title.setText(Html.fromHtml(tempTask.surveyname.replaceAll("<=", "&#60;&#61;")));
            }
        } catch (NullPointerException e) {
            Log.d(TAG, "NullPointerException: " + e);
        }
    }

    /**
     * With isBackPressed true, the step counter is raised by one before a stop or save. Nothing
     * answered on the first step closes at once and clears the shared task. Otherwise the options
     * are picked in order, with each later rule overriding earlier ones: plain close, the
     * offline-save variant when closing to a saved offline task, plain close for a real rd_id,
     * plain close for a finished task or the save-existing variant when a saved name was passed,
     * and plain close whenever AppHelper.isMeatDeli() is true.
     */
    private void showConfirmExitDialog(boolean isBackPressed) {
        Log.d("Kiro", "DataSingletonHelper.getInstance().arrPostAnswerModel: " + arrPostAnswerModel);
        if (currentQuestion == 0 && (arrPostAnswerModel == null || arrPostAnswerModel.size() == 0)) {
            // nothing answered yet, close without offering to save
            resetStaticVariable();
            finish();
            return;
        }

        int listChoice = R.array.force_close_task_options;

        if (SurveyQuestionSingleton.getInstance().isCloseToSavedOfflineTask()) {
            listChoice = R.array.force_close_to_save_for_later_offline_task_options;
        }

        // A non-null rd_id other than "0" gets the plain close options in place of the
        // offline-save choice chosen just above.
        if (DataSingletonHelper.getInstance().rd_id != null && !"0".equals(DataSingletonHelper.getInstance().rd_id)) {
            listChoice = R.array.force_close_task_options;
        }

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.getBoolean("finished_task")) {
                // a finished offline task can only be closed
                listChoice = R.array.force_close_task_options;
            } else if (!TextUtils.isEmpty(bundle.getString("saved_task_name"))) {
                listChoice = R.array.force_close_to_save_offline_task_options;
            }
        }

        if (AppHelper.isMeatDeli()) {
            listChoice = R.array.force_close_task_options;
        }

        /// Create alert dialog force close task when press back button or top-left close button
        int finalArray = listChoice;

        Bundle bundle = new Bundle();
        bundle.putInt("CHOICE_LIST", listChoice);
        BottomSheetSaveTask bottomSheetSaveTask = BottomSheetSaveTask.Companion.newInstance(bundle);
        if (!bottomSheetSaveTask.isAdded()) {
            bottomSheetSaveTask.show(getSupportFragmentManager(), "BottomSheetSaveTask");

            // The listener is attached after show; its callbacks fire only later, when the user
            // picks an option.
            bottomSheetSaveTask.setOnApplyListener(new BottomSheetSaveTask.OnForceCloseSurveyListener() {
                @Override
                public void onSavedTask() {
                    // If is editing, can not save task to a new one
                    if (finalArray == R.array.force_close_to_save_offline_task_options) {
                        finishedAndSaveOffline(isBackPressed, "", true);
                        finish();
                        return;
                    }

                    InputSaveTaskNameFragmentDialog inputSaveTaskNameFragmentDialog = new InputSaveTaskNameFragmentDialog();
                    if (!inputSaveTaskNameFragmentDialog.isAdded()) {
                        inputSaveTaskNameFragmentDialog.show(getSupportFragmentManager(), "InputSaveTaskNameFragmentDialog");
                        // An empty name only shows an alert and saves nothing; a name saves a new
                        // offline record, posts OFFLINE_SAVED_TASK_DELETED for other screens, and
                        // closes.
                        inputSaveTaskNameFragmentDialog.setInputPinCodeDialogListener(taskName -> {
                            if (TextUtils.isEmpty(taskName)) {
                                DialogUtils.showAlertDialogOneButton(SurveyQuestionActivity.this, getString(R.string.key_input_save_task_name)).show();
                            } else {
                                finishedAndSaveOffline(isBackPressed, taskName, false);

                                MessageEvent messageEvent = new MessageEvent();
                                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.OFFLINE_SAVED_TASK_DELETED;
                                EventBus.getDefault().post(messageEvent);

                                finish();
                            }
                        });
                    }
                }

                // Stops the task without keeping it offline. Recording stops, server-side data for
                // the panelist is removed when rd_id is above 0 and the task is online, then one
                // of three exits runs: after check-in the fragment saves and the shared task is
                // cleared; from e-learning the e-learning state is cleared and MainActivity is
                // brought to the top; otherwise the fragment saves, the shared task is cleared and
                // preferences mark the return to the survey list. All three close the activity.
                @Override
                public void onStopTask() {
                    if (isBackPressed) {
                        currentQuestion++;
                    }
                    stopRecording();
                    if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid)) {

                        String rd_id = AppHelper.sp.getString("rd_id", "0");
                        String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
                        if (Integer.valueOf(rd_id) > 0 && !isDoingTaskOffline() && !TextUtils.isEmpty(businesspanelistid)) {
                            HttpRetrofitClientBase.getInstance().removeDataOnServer(businesspanelistid);
                        }
                    }
                    if (isFromTaskListAfterCheckinActivity) {
                        if (iSaveDataListener != null) {
                            iSaveDataListener.saveData();
                        }
                        resetStaticVariable();
                    } else if (SurveyQuestionSingleton.getInstance().isFromELearningActivity()) {
                        DataSingletonHelper.getInstance().taskModel = null;
                        DataSingletonHelper.getInstance().elearningSurveyModel = null;
                        DataSingletonHelper.getInstance().getElearningAnswerModel = null;
                        DataSingletonHelper.getInstance().totalquestion = null;
                        DataSingletonHelper.getInstance().surveyId = null;
                        DataSingletonHelper.getInstance().getResultModel = null;
                        Intent intent = new Intent(SurveyQuestionActivity.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        DataSingletonHelper.getInstance().isBackToSurveyList = true;
                        if (iSaveDataListener != null) {
                            iSaveDataListener.saveData();
                        }
                        resetStaticVariable();
                        AppHelper.sp.edit().putBoolean("isFromEndActivity", true).apply();
                        AppHelper.sp.edit().putBoolean("isFinishTask", true).apply();
                    }
                    finish();
                }

                // Cancelling leaves the activity and the current question as they are.
                @Override
                public void onCanCel() {

                }
            });
        }

    }

    /**
     * Save the unfinished task offline and close it
     */
    private void finishedAndSaveOffline(boolean isBackPressed, String savedTaskName, boolean isSavedOldTask) {

        // Order matters: the fragment is asked to save before any record is written, and
        // removeFollowingAnswer reads currentQuestionModel.index, so it has to run before
        // resetStaticVariable clears that model. Both paths store the task with finished flag "0".
        showLoading(true);

        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null && !TextUtils.isEmpty(DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid)) {
            String rd_id = AppHelper.sp.getString("rd_id", "0");
            String businesspanelistid = DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid;
            if (Integer.valueOf(rd_id) > 0 && !isDoingTaskOffline() && !TextUtils.isEmpty(businesspanelistid)) {
                HttpRetrofitClientBase.getInstance().removeDataOnServer(businesspanelistid);
            }
        }

        if (isBackPressed) {
            currentQuestion++;
        }
        if (iSaveDataListener != null) {
            iSaveDataListener.saveData();
        }
        if (isSavedOldTask) {
            // remove the answer data of following steps of the current step when user is redoing un-uploaded task
            removeFollowingAnswer(DataSingletonHelper.getInstance().currentQuestionModel.index);
            editTaskListOffline("0");
        } else {
            saveTaskListOffline(savedTaskName, "0");
        }
        if (audioRecordManager.isAudioFileAvailable()) {
            stopRecording();
        }
        // The cached question data for this survey id is removed once its answers are stored with
        // the task.
        AppHelper.dbHelper.deleteQuestion(mSurveyId);
        resetStaticVariable();
        SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(false);
        showLoading(false);

    }

    /**
     * Clears the shared task and current question; a new instance of this activity started
     * afterwards closes at once unless they are set again.
     */
    private void resetStaticVariable() {
        DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = null;
        DataSingletonHelper.getInstance().currentTaskQuestionModel = null;
        DataSingletonHelper.getInstance().currentQuestionModel = null;
    }

    /**
     * Gives the fragment a fresh argument bundle: survey id, step 0, the question total, and
     * BUNDLE_IS_SINGLE_CHOICE copied from any arguments the fragment already had, since
     * setArguments replaces them. Every fragment passed here has to implement ISaveDataListener,
     * or the cast throws. The app's own slide animations are used from Android 10 up, the
     * platform's below.
     */
    private void showQuestionFragment(Fragment fragment) {
        Log.e("Lumo", "showQuestionFragment");
        if (isFinishing()) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("my_survey_id", mSurveyId);
        bundle.putInt("curr_num_question", 0);
        if (question != null) {
            bundle.putInt("size_num_question", question.totalquestion);
        }
        if (fragment.getArguments() != null) {
            bundle.putBoolean("BUNDLE_IS_SINGLE_CHOICE", fragment.getArguments().getBoolean("BUNDLE_IS_SINGLE_CHOICE"));
        }
        fragment.setArguments(bundle);
        iSaveDataListener = (ISaveDataListener) fragment;
        int enterAnim = android.R.anim.slide_in_left;
        int exitAnim = android.R.anim.slide_out_right;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            enterAnim = R.anim.slide_in_left;
            exitAnim = R.anim.slide_out_right;
        }
        // Allowing state loss lets the swap happen even after onSaveInstanceState, when a plain
        // commit would throw.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(enterAnim, exitAnim)
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Single Choice
     */
    private void showSingleChoiceFragment() {
        SingleChoiceQuestionFragment fragment = new SingleChoiceQuestionFragment();
        showQuestionFragment(fragment);
    }

    /**
     * Single Choice Horizontal
     */
    private void showSingleChoiceHorizontalFragment() {
        ScaleQuestionFragment fragment = new ScaleQuestionFragment();
        showQuestionFragment(fragment);
    }

    /**
     * Multi Choice
     */
    private void showMultiChoiceFragment() {
        MultiChoiceQuestionFragment fragment = new MultiChoiceQuestionFragment();
        showQuestionFragment(fragment);
    }

    /**
     * Matrix Multi Choice Question
     */
    private void showMatrixMultiChoiceFragment() {

        Fragment multiChoiceQuestionFragment = new MatrixMultiChoiceQuestionFragment();
        showQuestionFragment(multiChoiceQuestionFragment);
    }

    /**
     * Matrix Single Choice Question
     */
    private void showMatrixSingleChoiceFragment() {

        Fragment singleChoiceQuestionFragment = new MatrixSingleChoiceQuestionFragment();
        showQuestionFragment(singleChoiceQuestionFragment);
    }

    /**
     * Matrix Multi Image Choice Question
     */
    private void showMatrixMultiImageChoiceFragment(QuestionModel question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);

        final MatrixMultiImageChoiceFragment mFragment = new MatrixMultiImageChoiceFragment();
        mFragment.setArguments(bundle);
        iSaveDataListener = mFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    private void showMatrixSingleImageChoiceFragment(QuestionModel question) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);

        final MatrixSingleImageChoiceFragment mFragment = new MatrixSingleImageChoiceFragment();
        mFragment.setArguments(bundle);
        iSaveDataListener = mFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, mFragment)
                .commitAllowingStateLoss();
    }


    /**
     * Free Text
     */
    private FreeTextQuestionFragment tmpFreeTextQuestionFragment;

    /**
     * Child views are cleared before the swap, and the fragment is kept so onActivityResult can
     * hand it camera or picker results.
     */
    private void showFreeTextFragment() {
        FrameLayout frameLayout = findViewById(R.id.content);
        frameLayout.removeAllViews();
        FreeTextQuestionFragment fragment = new FreeTextQuestionFragment();
        tmpFreeTextQuestionFragment = fragment;
        showQuestionFragment(fragment);
    }

    /**
     * Bar Code Scanner
     */
    private void showBarCodeFragment() {
        // The fragment is shown only when CameraTestActivity.checkCameraPermission returns true;
        // otherwise the previous screen stays.
        if (CameraTestActivity.checkCameraPermission(this)) {
            FrameLayout frameLayout = findViewById(R.id.content);
            frameLayout.removeAllViews();
            BarcodeQRCodeQuestionFragment fragment = new BarcodeQRCodeQuestionFragment();
            showQuestionFragment(fragment);
        }
    }

    /**
     * Ranking Item
     */
    private void showRankingItemFragment() {
        RankingQuestionFragment fragment = new RankingQuestionFragment();
        showQuestionFragment(fragment);
    }


    /**
     * Yes/No list product confirm
     */
    public void showYesNoQuestionListProductConfirm(QuestionModel question, Bundle bundle) {

        final YesNoConfirmListProductQuestionFragment mFragment = new YesNoConfirmListProductQuestionFragment();
        bundle.putSerializable("question", question);
        mFragment.setArguments(bundle);
        iSaveDataListener = mFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    public void showYesNoQuestionConfirm(QuestionModel question, Bundle bundle) {

        final YesNoConfirmQuestionFragment mFragment = new YesNoConfirmQuestionFragment();
        bundle.putSerializable("question", question);
        mFragment.setArguments(bundle);
        iSaveDataListener = mFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, mFragment)
                .commitAllowingStateLoss();
    }


    /**
     * Yes/No Item
     */
    public void showYesNoQuestionFragment(QuestionModel question) {

        final YesNoQuestionTabFragment mFragment = new YesNoQuestionTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        mFragment.setArguments(bundle);
        iSaveDataListener = mFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Yes/No Item
     */
    public void showYesNoQuestionListProductFragment(QuestionModel question) {

        final YesNoQuestionTabListProductFragment mFragment = new YesNoQuestionTabListProductFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        mFragment.setArguments(bundle);
        iSaveDataListener = mFragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, mFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Multi-price questions get the multiple-price screen, others the plain sell-through screen;
     * both get only the question in their arguments.
     */
    public void showPOQuestion(QuestionModel question) {
        if (question.isMultiplePrice()) {
            POMultiplePriceFragment fragment = new POMultiplePriceFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", question);
            fragment.setArguments(bundle);
            showFragment(fragment);
        } else {
            POSellThroughFragment fragment = new POSellThroughFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", question);
            fragment.setArguments(bundle);
            showFragment(fragment);
        }

    }

    public void showProductReceiptFragment(QuestionModel question) {
        ProductReceiptFragment fragment = new ProductReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }


    public void showSellThroughCheckOutQuestion(QuestionModel question) {
        SellThroughCheckoutQuestionFragment fragment = new SellThroughCheckoutQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showSellThroughConfirmQuestion(QuestionModel question) {
        if (question.isMultiplePrice()) {
            POMultiPriceConfirmFragment fragment = new POMultiPriceConfirmFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", question);
            fragment.setArguments(bundle);
            showFragment(fragment);
        } else {
            POSellThroughConfirmFragment fragment = new POSellThroughConfirmFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("question", question);
            fragment.setArguments(bundle);
            showFragment(fragment);
        }
    }

    public void showSellProductDetailQuestion(QuestionModel question, SubCategoryChild model) {
        SellProductDetailFragment fragment = new SellProductDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        bundle.putSerializable("subCategoryChild", model);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Swaps in a fragment with its arguments as given and makes it the save target; the fragment
     * has to implement ISaveDataListener or the cast throws.
     */
    private void showFragment(Fragment fragment) {
        iSaveDataListener = (ISaveDataListener) fragment;
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .replace(R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * The screen is shown only when both the audio and storage permission checks pass; otherwise
     * it returns and nothing changes. For an up-to recording, audioQuestionId becomes the question
     * named in audioquestion, so recording continues until that later question is answered. The
     * fragment receives any earlier recording for this question and whether recording is running
     * now.
     */
    private void showRecordAudioQuestion(QuestionModel question) {
        Log.d(TAG, "showRecordAudioQuestion be called: " + AppUtils.calledFrom());
        if (!PermissionUtil.checkAccessAudioPermissionGranted(this)) {
            Log.d(TAG, "check permission");
            return;
        }
        if (!PermissionUtil.checkAccessWriteSDCardPermissionGranted(this)) {
            Log.d(TAG, "checkAccessWriteSDCardPermissionGranted");
            return;
        }
        if (question.audiotype.equals(RECORD_TYPE.UP_TO.getValue())) {
            audioQuestionId = question.audioquestion;
        }

        AudioRecordFragment fragment = AudioRecordFragment.newInstance(
                question,
                audioRecordManager.getAudioRecorded(this.question.questionid),
                audioRecordManager.isRecording(),
                checkRecordBackground(question.questionid));
        showFragment(fragment);
    }

    /**
     * Background flag of the first audio setting whose question id equals the given one; false
     * when none matches or the task has no settings.
     */
    private boolean checkRecordBackground(String questionId) {
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null &&
                DataSingletonHelper.getInstance().currentTaskQuestionModel.audioSetting != null) {
            for (AudioSettingModel model : DataSingletonHelper.getInstance().currentTaskQuestionModel.audioSetting) {
                if (model.getQuestionId().equals(questionId)) {
                    return model.isBackground();
                }
            }
        }
        return false;
    }

    private Handler timerHandler;
    private Runnable timerRunnable;
    /**
     * Milliseconds recorded so far, shown by the timer; reset to 0 by startRecording and onCreate.
     */
    private int duration;
    private boolean isSilentMode = false;

    private void showNumberInputQuestionFragment(QuestionModel question) {
        NumberInputQuestionFragment fragment = new NumberInputQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    private void showSummaryFragment(QuestionModel question) {
        SummaryQuestionFragment fragment = new SummaryQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("question", question);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    private void showImageSingleChoiceFragment() {
        ImageChoiceQuestionFragment fragment = ImageChoiceQuestionFragment.newInstance(true);
        showQuestionFragment(fragment);
    }

    private void showImageMultiChoiceFragment() {
        ImageChoiceQuestionFragment fragment = ImageChoiceQuestionFragment.newInstance(false);
        showQuestionFragment(fragment);
    }

    private void showSaleOutFragment() {
        SaleOutFragment fragment = new SaleOutFragment();
        showQuestionFragment(fragment);
    }

    private void showStoreActivationFragment() {
        StoreActivationFragment fragment = new StoreActivationFragment();
        showQuestionFragment(fragment);
    }

    private void showDescriptionFragment() {
        DescriptionQuestionFragment fragment = new DescriptionQuestionFragment();
        showQuestionFragment(fragment);
    }


    /**
     * With a detail or checkout fragment open, back goes to that fragment by broadcast; otherwise
     * the exit dialog opens with the back-key flag.
     */
    @Override
    public void onBackPressed() {
        if (isProductDetailOrCheckOutOpen) {
            Intent intent = new Intent("productDetailBackButtonClicked");
            sendBroadcast(intent);
        } else {
            showConfirmExitDialog(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the last free-text fragment created, even if another question is now
        // shown, before the default handling.
        if (tmpFreeTextQuestionFragment != null) {
            tmpFreeTextQuestionFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showEndSurveyFragment() {
        checkFakeAnswered();
    }

    private void checkFakeAnswered() {
    }

    /**
     * Only releases the video player and turns off the video orientation listener; it does not
     * change the question.
     */
    private void goNext() {
        try {
            if (DataSingletonHelper.getInstance().getVideoAttachmentView() != null
                    && DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer() != null) {
                DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer().release();
            }

            myOrientationEventListener.disable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Code "2" goes straight on. When both RewardPoint and NextPoint are non-zero the user
     * confirms first; with RewardPoint 10 and NextPoint 5, "{0}" becomes 10 and "{1}" becomes 5 in
     * the message. Confirming stores the question as badCodeQuestionModel, declining goes on.
     */
    private void checkAndGoNext(String endSurvey) {
        if (endSurvey.equals("2")) {
            goNext();
        } else if (question.RewardPoint != 0 && question.NextPoint != 0) {
            GeneralHelper.showConfirmAlertDialog(this,
                    getString(R.string.warningTitle),
                    getString(R.string.endingMSG)
                            .replace("{0}", Integer.toString(question.RewardPoint))
                            .replace("{1}", Integer.toString(question.NextPoint)),
                    (dialog, which) -> {
                        DataSingletonHelper.getInstance().badCodeQuestionModel = this.question;
                        showEndSurveyFragment();
                    },
                    (dialog, which) -> goNext());
        } else {
            goNext();
        }
    }

    /**
     * Pops the last stored question and shows it after releasing the video player; an empty stack
     * does nothing.
     */
    private void checkAndGoPrevious() {
        if (lstPreQuestion.size() > 0) {
            try {
                if (DataSingletonHelper.getInstance().getVideoAttachmentView() != null
                        && DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer() != null) {
                    DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer().release();
                }

                myOrientationEventListener.disable();
            } catch (Exception e) {
                e.printStackTrace();
            }
            QuestionModel questionModel = lstPreQuestion.get(lstPreQuestion.size() - 1);
            lstPreQuestion.remove(lstPreQuestion.size() - 1);
            showSelectedQuestionFragment(questionModel);
        }
    }

    private List<String> listManagementQuestionId;

    /**
     * Build Google API Client
     */
    private synchronized void buildGoogleApiClient() {
        // The connection goes through AppUtils; onConnected then requests location updates.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
        AppUtils.connectGoogleApiClient(mGoogleApiClient);
    }

    /**
     * Google request update location
     */
    private void startLocationUpdates() {
        // GPS can be turned off with the "enable_gps" preference, which defaults to "1". Updates
        // need both coarse and fine permission; with the client not connected yet a connect is
        // started and onConnected calls back here.
        if (!AppHelper.sp.getString("enable_gps", "1").equals("1")) {
            return;
        }
        createLocationRequest();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(
                        mGoogleApiClient, mLocationRequest, this);
            } else {
                AppUtils.connectGoogleApiClient(mGoogleApiClient);
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Only the first fix is acted on: the flag is set and the client disconnected and detached;
     * the location itself is not stored here. Any exception is ignored.
     */
    @Override
    public void onLocationChanged(Location location) {
        try {
            if (!isUpdatedLocation) {
                isUpdatedLocation = true;

                try {
                    mGoogleApiClient.disconnect();
                    mGoogleApiClient.unregisterConnectionCallbacks(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * LocationRequest UPDATE_INTERVAL = 10 minutes
     */
    private void createLocationRequest() {
        // Requests an update at most every 10 minutes, high accuracy, and only after the device
        // has moved 100 metres.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(100);
    }

    /**
     * Writes the answer id into the question of the current step, if that step has one.
     */
    public void setSaleQuestionAnswer(String answerID) {
        if (arrTaskQuestionModel != null) {
            TaskQuestionModel taskQuestionModel = arrTaskQuestionModel.get(currentQuestion);
            if (taskQuestionModel != null && taskQuestionModel.questionModel != null) {
                taskQuestionModel.questionModel.answerID = answerID;
            }
        }
    }

    /**
     * Posts the survey id to GetResult; on success the parsed result is kept in the singleton and
     * ElearningActivity opens with it, while this activity stays open; on failure only the spinner
     * is hidden.
     */
    private void resultRequest() {
        showWaiting();
        Map<String, String> params = new HashMap<>();
        params.put("surveyid", DataSingletonHelper.getInstance().surveyId);
        HttpRetrofitClientBase.getInstance().executePost("/RetailElearning/GetResult", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject resultJSON, String response) {
                hideWaiting();
                GetResultModel resultModel = new Gson().fromJson(response, GetResultModel.class);
                DataSingletonHelper.getInstance().getResultModel = resultModel;
                Intent intent = new Intent(SurveyQuestionActivity.this, ElearningActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("result_model", resultModel);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                runOnUiThread(() -> hideWaiting());
            }
        });
    }

    /**
     * Opens the result screen with the result already held in the singleton, without a network
     * call.
     */
    private void showResultScreen() {
        Intent intent = new Intent(this, ElearningActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("result_model", DataSingletonHelper.getInstance().getResultModel);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Called by fragments after an answer. next is both the answered question's key plus one and
     * the list position where the offline search for the following question starts; jumpQuestion
     * names a branch target, and the delivery date is kept for the end screen. Any exception is
     * swallowed and leaves the current question on screen.
     */
    public void goNextQuestion(PostAnswerModel model, int next, JSONObject jsonObject, boolean isFinish, String jumpQuestion, String expected_delivery_date) {

        this.expected_delivery_date = expected_delivery_date;

        Log.i(TAG, "goNextQuestion index " + next + " currentQuestion "+currentQuestion +", nextQuestion: " + jumpQuestion + ", arrPostAnswerModel.size(): " + arrPostAnswerModel.size());
        if (AppHelper.sp.getBoolean("remove_following_answer", false)) {
            //reset the remove_following_answer after calling removeFollowingAnswer func
            AppHelper.sp.edit().putBoolean("remove_following_answer", false).apply();
            if (DataSingletonHelper.getInstance().currentQuestionModel != null) {
                removeFollowingAnswer(DataSingletonHelper.getInstance().currentQuestionModel.index);
                Log.i(TAG, "goNextQuestion isChange " + isChange+ " isEndSurvey:"+isFinish);
                // Once isChange is true it stays true; it turns true when a branch target other
                // than "-1" was given while answers were pruned, and editTaskListOffline then
                // deletes saved steps no longer on the path.
                if(!isChange){
                    isChange = !TextUtils.isEmpty(jumpQuestion) && !jumpQuestion.equals("-1");
                }
            }
        }

        if (model == null) {
            return;
        }
        Log.i(TAG, "goNextQuestion isChange " + isChange+ " isEndSurvey:"+isFinish);
        try {
            // Records the answered question and its position in jump_list before anything else, so
            // back navigation and offline saving include it even if the code below returns early.
            addToJumpList(model.questions.questionid, next);
            if (model.questions.questionid != null && model.questions.questionid.equals(audioQuestionId)) {
                // final question on audio record
                stopRecording();
            }
        } catch (Exception e) {
        }

        try {
            /**
             * End task when show answer related questions
             */
            if ((SurveyQuestionSingleton.getInstance().isShowAnswer()) && (DataSingletonHelper.getInstance().getElearningAnswerModel != null) && DataSingletonHelper.getInstance().getElearningAnswerModel.questions.size() == next) {
                SurveyQuestionSingleton.getInstance().setShowAnswer(false);
                showResultScreen();
                return;
            }

            if (SurveyQuestionSingleton.getInstance().isFromELearningActivity() && jsonObject != null && jsonObject.has("endsurvey") && jsonObject.optString("endsurvey").equals("1")) {
                // Call API GetResult and use result for display
                SurveyQuestionSingleton.getInstance().setFromELearningActivity(false);
                resultRequest();
                return;
            }

            // Stored before the finish checks so saving and the end totals include this answer.
            arrPostAnswerModel.put(next - 1, model);
            Log.d(TAG, "next index question: " + next);
            Log.d(TAG, "next question single ton: " + DataSingletonHelper.getInstance().recordId);
            // With no server response, the task ends offline when the answered question is the
            // last by total or the fragment asked to finish.
            if ((jsonObject == null && DataSingletonHelper.getInstance().currentQuestionModel != null && DataSingletonHelper.getInstance().currentQuestionModel.totalquestion == next) || (jsonObject == null && isFinish)) {
                /**
                 * Finish survey and all data are offline
                 */
                finishSurveyOffline(model);
            } else if (!hasNextQuestion(jsonObject) || endSurveyResponse(jsonObject) || isFinish) {
                /**
                 * Finish this task
                 */
                AppHelper.dbHelper.deleteQuestion(model.surveyid);
                checkAudioQuestionAndFinish(jsonObject);
            } else {
                TaskQuestionModel taskQuestionModel;
                if (SurveyQuestionSingleton.getInstance().isShowAnswer()) {

                    // Show-answer mode takes the next question from the stored e-learning answers
                    // at position next and fixes the total to their count.
                    taskQuestionModel = ApiHelper.parseElearningNextQuestion(DataSingletonHelper.getInstance().getElearningAnswerModel.questions.get(next), next);

                    if (taskQuestionModel.questionModel != null)
                        taskQuestionModel.questionModel.totalquestion = DataSingletonHelper.getInstance().getElearningAnswerModel.questions.size();
                } else {
                    /**
                     * Show elearning result
                     */
                    if (SurveyQuestionSingleton.getInstance().isFromELearningActivity() && jsonObject != null) {
                        taskQuestionModel = ApiHelper.parseElearningNextQuestion(jsonObject.toString());
                    } else {
                        if (!isDoingTaskOffline() && jsonObject != null) {
                            taskQuestionModel = ApiHelper.parseNextQuestion(this, jsonObject.toString());
                        } else {
                            // Offline path: the downloaded task is cloned so the shared one is not
                            // changed, and the next question is picked from its list by show
                            // conditions.
                            try {
                                taskQuestionModel = (TaskQuestionModel) DataSingletonHelper.getInstance().currentTaskQuestionModel.clone();
                                if (taskQuestionModel.arrQuestionModel.size() == 0) {
                                    DialogUtils.showAlertDialogOneButton(this,
                                            getString(R.string.key_download_task_before),
                                            null,
                                            true);
                                    return;
                                }
                                QuestionModel question = getQuestion(taskQuestionModel.arrQuestionModel, next, model);
                                // && binds tighter than ||, so this reads: (answered an order
                                // question with no answers) or the candidate is not a
                                // reason-of-no-order question. When neither holds, the candidate
                                // is that reason question and it is skipped by starting one
                                // position later.
                                if (isOrderQuestion(model.questions.type) && model.questions.answers.size() <= 0 || !isReasonOfNoOrderQuestion(question)) {
                                    // if nextQuestion not null, get suitable question
                                    if (!TextUtils.isEmpty(jumpQuestion)) {
                                        for (int i = 0; i < taskQuestionModel.arrQuestionModel.size(); i++) {
                                            if (taskQuestionModel.arrQuestionModel.get(i) != null && taskQuestionModel.arrQuestionModel.get(i).getQuestionId() != null) {
                                                if (taskQuestionModel.arrQuestionModel.get(i).getQuestionId().equals(jumpQuestion)) {
                                                    taskQuestionModel.questionModel = getQuestion(taskQuestionModel.arrQuestionModel, i, model);
                                                    if (taskQuestionModel.questionModel == null) {
                                                        finishSurveyOffline(model);
                                                        return;
                                                    }
                                                    break;
                                                }
                                            }
                                            taskQuestionModel.questionModel = question;
                                        }
                                    } else {
                                        taskQuestionModel.questionModel = question;
                                        if (taskQuestionModel.questionModel == null) {
                                            finishSurveyOffline(model);
                                            return;
                                        }
                                    }
                                } else {
                                    // skip the reason-of-no-order question
                                    int nextIndex = next + 1;
                                    // Skipping the reason question past the end of the list means
                                    // there is nothing left to show, so the task ends offline.
                                    if (nextIndex >= taskQuestionModel.arrQuestionModel.size()) {
                                        finishSurveyOffline(model);
                                        return;
                                    }
                                    taskQuestionModel.questionModel = getQuestion(taskQuestionModel.arrQuestionModel, nextIndex, model);
                                    if (taskQuestionModel.questionModel == null) {
                                        finishSurveyOffline(model);
                                        return;
                                    }
                                }

                                if (taskQuestionModel.questionModel != null) {
                                    handlePipingOffline(taskQuestionModel.questionModel);
                                }

                            } catch (CloneNotSupportedException e) {
                                taskQuestionModel = new TaskQuestionModel();
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // A new step is stored only when a task was built; the next question becomes
                // current and the pager is set up for its images.
                if (taskQuestionModel != null) {
                    currentQuestion++;
                    arrTaskQuestionModel.put(currentQuestion, taskQuestionModel);

                    DataSingletonHelper.getInstance().currentQuestionModel = taskQuestionModel.questionModel;
                    initPager();
                    question = taskQuestionModel.questionModel;
                }

                QuestionModel questionModel = DataSingletonHelper.getInstance().currentQuestionModel;
                // Answers kept for redo of this question are attached to it before its fragment is
                // built.
                List<AnswerSaleOut> listAnswerRedo = DataSingletonHelper.getInstance().getListAnswerDataRedo(questionModel.getQuestionId());
                if (listAnswerRedo != null && !listAnswerRedo.isEmpty()) {
                    questionModel.data_redo = listAnswerRedo;
                }
                showSelectedQuestionFragment(questionModel);
                // The shown question joins the path used to decide which earlier answers may be
                // piped.
                if (!TextUtils.isEmpty(questionModel.getQuestionId())) {
                    listManagementQuestionId.add(questionModel.getQuestionId());
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keeps one entry per question id; a repeated id keeps its first position. With entry {q12 at
     * 2}, adding q12 at 5 changes nothing, while q15 at 5 is appended.
     */
    private void addToJumpList(String questionId, int index) {
        if (jump_list != null) {
            for (JumpList jumpList : jump_list) {
                if (jumpList.getQuestionid().equals(questionId)) {
                    return;
                }
            }
        } else {
            jump_list = new ArrayList<>();
        }
        JumpList jumpList = new JumpList();
        jumpList.setQuestionid(questionId);
        jumpList.setPosition(index);

        jump_list.add(jumpList);
    }

    /**
     * Drops everything after the given question index from all three structures. For index 3:
     * answers under keys 3 and up are removed, since key plus one must not exceed 3, so keys 0–2
     * stay; steps whose question index is above 3 go; jump entries with positions above 3 go. An
     * exception stops pruning of that structure and is logged.
     */
    public void removeFollowingAnswer(int index) {
        Log.i(TAG, " removeFollowingAnswer curIndex: " + index + " currentQuestion "+ currentQuestion + " size: "+arrPostAnswerModel.size());
        if (arrPostAnswerModel != null) {
            try {
                for (Iterator<Map.Entry<Integer, PostAnswerModel>> it = arrPostAnswerModel.entrySet().iterator(); it.hasNext(); ) {

                    Map.Entry<Integer, PostAnswerModel> entry = it.next();
                    int curIndex = entry.getKey() + 1;
                    Log.e(TAG, " removeFollowingAnswer arrPostAnswerModel index: " + curIndex);
                    if (curIndex > index) {
                        it.remove();
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception PostAnswerModel: " + e);
            }

        }

        if (arrTaskQuestionModel != null) {
            try {
                for (Iterator<Map.Entry<Integer, TaskQuestionModel>> it = arrTaskQuestionModel.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<Integer, TaskQuestionModel> entry = it.next();
                    int curIndex = entry.getValue().questionModel.index;
                    if (curIndex > index) {
                        it.remove();
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "Exception: " + ex);
            }
        }

        try {
            if (jump_list != null && jump_list.size() > 0) {
                for (Iterator<JumpList> it = jump_list.iterator(); it.hasNext(); ) {
                    JumpList jumpList = it.next();
                    int curIndex = jumpList.getPosition();
                    if (curIndex > index) {
                        it.remove();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception jump_list: " + ex);
        }
    }

    /**
     * Type code "21" marks an order question.
     */
    private boolean isOrderQuestion(String type) {
        return ("21".equals(type));
    }

    /**
     * A reason-of-no-order question is a single-choice question (type "2") with inputtype "99".
     */
    private boolean isReasonOfNoOrderQuestion(QuestionModel question) {
        return
                question != null
                        && question.type.equals("2")
                        && question.inputtype.equals("99");
    }

    /**
     * Piping tokens start with "{Q", "{R" or "{MQ".
     */
    private boolean isPiping(String name) {
        return name.contains("{Q") || name.contains("{R") || name.contains("{MQ");
    }

    /**
     * Each token found by TextJustifyUtils.splitWithRegex is resolved by replacePipingName, and
     * its "{token}" is replaced by a space plus that text. The result goes into name_piping and
     * rulesTextPiping; the original name and rules text stay unchanged.
     */
    private void handlePipingOffline(QuestionModel questionModel) {
        if (questionModel == null) return;

        boolean isPipingQuestionName = isPiping(questionModel.getName());
        if (isPipingQuestionName) {
            // handle question name
            String name = questionModel.getName();
            String[] pipingList = TextJustifyUtils.splitWithRegex(name);
            if (pipingList != null) {

                for (String pipingName : pipingList
                ) {
                    if (pipingName == null) {
                        continue;
                    }
                    String questionName = replacePipingName(pipingName, questionModel);
                    name = name.replace("{" + pipingName + "}", " " + questionName);
                }
                questionModel.setName_piping(name);


            }
        }
        // handler rulesText
        if (questionModel.contradictionSettingModel != null
                && questionModel.contradictionSettingModel.getRulesText() != null
                && isPiping(questionModel.contradictionSettingModel.getRulesText())) {
            String name = questionModel.contradictionSettingModel.getRulesText();
            String[] pipingList = TextJustifyUtils.splitWithRegex(name);
            if (pipingList != null) {
                for (String pipingName : pipingList
                ) {
                    if (pipingName == null) {
                        continue;
                    }

                    String questionName = replacePipingName(pipingName, questionModel);
                    name = name.replace("{" + pipingName + "}", " " + questionName);
                    questionModel.contradictionSettingModel.setRulesTextPiping(name);

                }
            }
        }
    }

    /**
     * Splits a token on "/". With more than three parts, the last two are kept as id and sequence
     * and the earlier non-empty parts are joined back with trailing slashes: "Q/a/b/12/3" gives
     * ["Q/a/b/", "12", "3"]. Three parts or fewer come back as split.
     */
    private String[] splitForSpecialCase(String pipingName) {
        String[] pipingArray = pipingName.split("/");
        if (pipingArray.length > 3) {
            String[] array = new String[3];
            array[2] = pipingArray[pipingArray.length - 1];
            array[1] = pipingArray[pipingArray.length - 2];
            array[0] = "";
            for (int i = 0; i < pipingArray.length - 2; i++) {
                if (!TextUtils.isEmpty(pipingArray[i])) {
                    array[0] = array[0] + pipingArray[i] + "/";
                }
            }

            return array;
        } else return pipingArray;
    }

    /**
     * Part 0 is the kind prefix and part 1 the referenced question id, or answer id for matrix
     * tokens. A "Q" token is only filled when that question is on the current path; matrix tokens
     * are always looked up. Returns an empty string when nothing applies.
     */
    private String replacePipingName(String pipingName, QuestionModel questionModel) {

        String str = "";
        String[] pipingCharArray = splitForSpecialCase(pipingName);

        boolean isQuestion = pipingCharArray[0].contains("Q");
        boolean isRanking = pipingCharArray[0].contains("R");
        // "MQ" also contains "Q" and "R" checks do not fire on it, so the branches below also test
        // startsWith to tell plain question tokens from matrix ones.
        boolean isMatrixQuestion = pipingCharArray[0].contains("MQ");
        boolean isMatrixQuestionOnsideMap = pipingCharArray[0].startsWith("MQ");

        if (isMatrixQuestion || isMatrixQuestionOnsideMap
                || isExistQuestionId(pipingCharArray[1])) {
            QuestionDataModel questionDataModel = AppHelper.dbHelper.getQuestionAnswer(questionModel.getSurveyId(), pipingCharArray[1]);
            PostAnswerQuestionModel postAnswerQuestionModel = new PostAnswerQuestionModel();
            // The answer comes from the question-answer table; if none and an offline task is
            // being edited, from the first saved offline answer for that record; otherwise the
            // empty model created above is used, so the branches below still run.
            if (questionDataModel == null) {
                if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                    Gson gson = new Gson();
                    List<AnswerOfflineModel> answerOfflineModelList = AppHelper.dbHelper.getTaskListOfflineByRecordId(
                            SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId()
                            , pipingCharArray[1]);
                    if (answerOfflineModelList != null && answerOfflineModelList.size() > 0) {
                        postAnswerQuestionModel
                                = gson.fromJson(answerOfflineModelList.get(0).answer_data, PostAnswerModel.class).questions;
                    }
                }
            } else {
                postAnswerQuestionModel
                        = new Gson().fromJson(questionDataModel.useranswer, PostAnswerQuestionModel.class);
            }


            if (postAnswerQuestionModel != null) {
                // One answer gives the completed text if any, else its choice text with ":
                // content" when it has content; several answers are joined with ", "; no answers
                // give the free-text content with a leading space.
                if (isQuestion && pipingCharArray[0].startsWith("Q")) {
                    List<PostAnswerAnswerModel> answers = postAnswerQuestionModel.answers;
                    StringBuilder s = new StringBuilder();
                    String completedContent = postAnswerQuestionModel.content;
                    if (answers != null && !answers.isEmpty()) {
                        if (answers.size() == 1) {
                            if (!TextUtils.isEmpty(completedContent)) {
                                str = " " + completedContent;
                            } else {
                                if (TextUtils.isEmpty(answers.get(0).content)) {
                                    str = answers.get(0).getChoiceContent();
                                } else {
                                    str = answers.get(0).getChoiceContent() + ": " + answers.get(0).content;
                                }
                            }
                        } else {
                            for (PostAnswerAnswerModel answer : answers) {
                                if (TextUtils.isEmpty(answer.content)) {
                                    s.append(answer.getChoiceContent());
                                } else {
                                    s.append(answer.getChoiceContent()).append(": ").append(answer.content);
                                }
                                s.append(", ");

                                // The string is rebuilt after each answer so the trailing ", " is
                                // cut; with choices A and B:x the result is "A, B:x".
                                if (s.length() > 0) {
                                    str = s.substring(0, s.length() - 2);
                                }
                            }
                        }
                    } else {
                        // FREE
                        str = " " + completedContent;
                    }
                } else if (isRanking && pipingCharArray[0].startsWith("R")) {
                    List<PostAnswerAnswerModel> answers = postAnswerQuestionModel.answers;
                    if (answers != null && !answers.isEmpty()) {

                        // The rank is the last character of the final part, counted from 1:
                        // "R/12/2" gives the ranking text of the second answer, and a rank above
                        // the answer count leaves the result empty.
                        String sequence = pipingCharArray[pipingCharArray.length - 1];
                        sequence = sequence.substring(sequence.length() - 1);
                        int sequenceInt = Integer.parseInt(sequence);

                        if (sequenceInt <= answers.size()) {
                            str = answers.get(sequenceInt - 1).getRankingContent();
                        }
                    }
                } else {
                    str = replaceMatrixPipingName(pipingCharArray[1]);
                }
            } else {
                if (isMatrixQuestion && pipingCharArray[0].startsWith("M")) {
                    str = replaceMatrixPipingName(pipingCharArray[1]);
                }
            }
        }
        return str;
    }

    /**
     * Scans every stored answer for entries with this answer id and joins their matrix text,
     * adding ":content" when present, with ", "; two matches "A" and "B" with content "x" give "A,
     * B:x".
     */
    private String replaceMatrixPipingName(String answerId) {
        StringBuilder s = new StringBuilder();
        String str = "";
        for (Map.Entry<Integer, PostAnswerModel> answerModel : arrPostAnswerModel.entrySet()) {
            PostAnswerModel answer = answerModel.getValue();
            if (answer.questions != null && answer.questions.answers != null) {
                for (PostAnswerAnswerModel answerAnswerModel : answer.questions.answers
                ) {
                    if (answerAnswerModel.answerid.equals(answerId)) {
                        if (TextUtils.isEmpty(answerAnswerModel.content)) {
                            s.append(answerAnswerModel.getMatrixContent());
                        } else {
                            s.append(answerAnswerModel.getMatrixContent()).append(":").append(answerAnswerModel.content);
                        }
                        s.append(", ");
                        if (s.length() > 0) {
                            str = s.substring(0, s.length() - 2);
                        }
                    }
                }
            }
        }
        return str;
    }

    /**
     * Finish survey offline: save the answers locally and open the end screen
     */
    private void finishSurveyOffline(PostAnswerModel postAnswerModel) {
        Log.d(TAG, "finishSurveyOffline: ");
        // Tasks opened from the task list or from the server are stored as task-list records with
        // finished flag "1", updating the edited record or creating a new one; a task done after
        // check-in is stored under its check-in record.
        if (recordIdOffline.longValue() == AppConstant.TASK_FROM_TASK_LIST || isOpenSurveyOnline) {
            if (SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
                /**
                 * Update task that just edited from ForceClose
                 */
                editTaskListOffline("1");
            } else {
                saveTaskListOffline(getSavedTaskName(), "1");
            }
        } else {
            //Task after checkin is saving into local db
            saveTaskAfterCheckinOffline(postAnswerModel);
        }
        if (audioRecordManager.isAudioFileAvailable()) {
            stopRecording();
        }
        AppHelper.dbHelper.deleteQuestion(postAnswerModel.surveyid);
        // The end screen gets the order data of the last answer, with the total computed locally
        // from its prices and quantities.
        finishSurvey(postAnswerModel.questions.delivery_type, postAnswerModel.questions.order_id, StringHelper.convertPriceFromDouble(calTotalAmount(postAnswerModel.questions)),
                postAnswerModel.questions.unit, "", "", "", "");
    }

    /**
     * Sums price × (number + number_box) over all answers, with each value converted by
     * AppUtils.convertStringToDouble: price 2.5, number 4 and number_box 2 give 10 + 5 = 15.
     */
    private double calTotalAmount(PostAnswerQuestionModel question) {
        double amount = 0;
        if (question != null && question.answers != null) {
            for (PostAnswerAnswerModel answer : question.answers
            ) {
                double price = AppUtils.convertStringToDouble(answer.real_price);
                amount += AppUtils.convertStringToDouble(answer.number) * price + price * AppUtils.convertStringToDouble(answer.number_box);
            }
        }
        return amount;
    }

    /**
     * True only when the response has "is_finish" equal to "1".
     */
    private boolean endSurveyResponse(JSONObject jsonObject) {
        return jsonObject != null && jsonObject.has("is_finish") && jsonObject
                .optString("is_finish").equals("1");
    }

    /**
     * A null response counts as having a next question. Otherwise it is true when the response has
     * a "question" object whose id is not "0" or "-1", or when that object has a "summary"; a
     * missing "question" object gives false. A missing id reads as "" with optString, so it counts
     * as a next question.
     */
    private boolean hasNextQuestion(JSONObject jsonObject) {
        return
                ((jsonObject == null || jsonObject.optJSONObject("question") != null))
                        && (jsonObject == null || jsonObject.optJSONObject("question") == null ||
                        jsonObject.optJSONObject("question").optString("questionid") == null ||
                        (!jsonObject.optJSONObject("question").optString("questionid").equals("0")
                                && !jsonObject.optJSONObject("question").optString("questionid").equals("-1")))
                        || (jsonObject != null && jsonObject.optJSONObject("question") != null && jsonObject.optJSONObject("question").optJSONObject("summary") != null);
    }

    /**
     * Save task (offline status) after checkin and finish all question of the task
     */
    private void saveTaskAfterCheckinOffline(PostAnswerModel postAnswerModel) {
        /**
         * Update duration
         */
        long duration = AppUtils.getTaskDoneDuration();

        // The check-in record gets the task duration and, when a recording exists, its audio path
        // before the answers are written.
        AppHelper.dbHelper.updateRecordDuration(recordIdOffline, duration);
        if (audioRecordManager.isAudioFileAvailable()) {
            audioRecordManager.saveAudioPathToDB(recordIdOffline, postAnswerModel.surveyid);
        }

        Gson gson = new Gson();
        // Each answer is stamped with the current rd_id, tracking number and real task id from
        // preferences and saved as a finished answer row of the check-in record; the shared task
        // must still be set for its survey name.
        for (Map.Entry<Integer, PostAnswerModel> answerEntry : arrPostAnswerModel.entrySet()) {
            answerEntry.getValue().rd_id = AppHelper.sp.getString("rd_id", "0");
            answerEntry.getValue().tracking_no = AppHelper.sp.getString("tracking_no", "");
            answerEntry.getValue().real_task_id = AppHelper.sp.getString("real_task_id", "");
            AnswerOfflineModel answerOfflineModel = new AnswerOfflineModel(
                    recordIdOffline + "",
                    answerEntry.getValue().questions.urlimage != null ? answerEntry.getValue().questions.urlimage.toString() : "",
                    gson.toJson(answerEntry.getValue()));
            answerOfflineModel.survey_title = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyname;
            answerOfflineModel.surveyid = answerEntry.getValue().surveyid;
            Log.d("Kiro", "saveTaskAfterCheckinOffline: " + answerEntry.getValue().questions);
            answerOfflineModel.finished_task = "1";
            AppHelper.dbHelper.createTaskAnswer(answerOfflineModel);
        }
    }

    /**
     * With a recording, the end screen opens after the recording stops and any merge completes,
     * without order data; without one the end screen opens with the order fields from the server
     * response.
     */
    private void checkAudioQuestionAndFinish(JSONObject object) {
        if (audioRecordManager.isAudioFileAvailable()) {
            asyncStopRecording(true);
        } else {
            finishSurvey(object.optInt("delivery_type"), object.optString("order_id"), object.optString("total_amount"),
                    object.optString("unit"), object.optString("earn_point"), object.optString("pay_amt"),
                    object.optString("redeem_point"), object.optString("member_point"));
        }
    }

    /**
     * The end screen gets the recorded audio file; finish is called before startActivity, so this
     * screen is already closing when the end screen starts.
     */
    private void startEndActivity() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromTaskListAfterCheckinActivity", isFromTaskListAfterCheckinActivity);
        bundle.putSerializable("audioFilePath", audioRecordManager.getAudiRecordFile());
        Intent intent = new Intent(SurveyQuestionActivity.this, EndActivity.class);
        intent.putExtras(bundle);
        finish();
        startActivity(intent);
    }

    /**
     * Order details go to the end screen only for delivery type 1; ex_date is the delivery date
     * stored by goNextQuestion. NO_HISTORY keeps the end screen out of the back stack once the
     * user leaves it.
     */
    private void finishSurvey(int deliveryType, String orderId, String totalAmount, String unit,
                              String earnedBlue, String byBank, String byBlue, String totalBlue) {
        hideWaiting();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromTaskListAfterCheckinActivity", isFromTaskListAfterCheckinActivity);

        if ((deliveryType == 1) ? true : false) {
            bundle.putString("order_id", orderId);
            bundle.putString("total_amount", totalAmount);
            bundle.putString("earned_blue", earnedBlue);
            bundle.putString("ex_date", expected_delivery_date);
            bundle.putString("unit", unit);
            bundle.putString("by_bank", byBank);
            bundle.putString("by_blue", byBlue);
            bundle.putString("total_blue", totalBlue);
        }
        Intent intent = new Intent(SurveyQuestionActivity.this, EndActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Rewrites the answers into the task-list record being edited and takes the list of saved
     * question ids. The stored audio path is replaced by the current recording when one exists.
     * With isChange set, steps saved earlier but missing from the new list are deleted: old [q1,
     * q2, q3] and new [q1, q4] delete q2 and q3. Finally the record's finished flag and audio path
     * are updated.
     */
    private void editTaskListOffline(String finishedTask) {
        List<String> newQuestionList = saveOfflineData(
                SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                getSavedTaskName(),
                finishedTask,
                arrPostAnswerModel);

        String audioFilePaths = AppHelper.dbHelper.getAudioPathOfSavedTask(
                SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                SurveyQuestionSingleton.getInstance().getTaskListSurveyId());

        Log.d("Kiro", "audioFilePaths: " + audioFilePaths);
        if (audioRecordManager.isAudioFileAvailable()) {
            Log.e("Kiro", "surveyIdRecordModel.audioFilePath: " + audioRecordManager.convertAudioFileToString());
            audioFilePaths = audioRecordManager.convertAudioFileToString();
        }

        // When the answer path changed, delete saved steps that are no longer answered
        if (isChange) {
            //get data old
            List<String> oldQuestionList = AppHelper.dbHelper.getTaskRecordOfflineExist(SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId());
            List<String> listQuestionNeedDelete = new ArrayList<>();
            listQuestionNeedDelete.addAll(0, oldQuestionList);
            int sizeOldList = oldQuestionList.size();

            //Remove question exist in new data.
            for (String newQuestion : newQuestionList) {
                Log.d("Kiro", "newQuestion: " + newQuestion);

                for (int i = 0; i < sizeOldList; i++) {
                    if (newQuestion.equals(oldQuestionList.get(i))) {
                        listQuestionNeedDelete.remove(newQuestion);
                    }
                }
            }

            // delete after the loop to avoid ConcurrentModificationException
            for (String q :
                    listQuestionNeedDelete) {
                Log.d("Kiro", "newQuestion q: " + q);
                AppHelper.dbHelper.deleteTaskOffline(
                        SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                        q);
            }
        }

        AppHelper.dbHelper.updatedSurveyIdRecordForFinishedTask(
                SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                SurveyQuestionSingleton.getInstance().getTaskListSurveyId(),
                finishedTask,
                audioFilePaths);
    }

    /**
     * Uses the name passed in "saved_task_name", falling back to the name stored for the record
     * being edited.
     */
    private String getSavedTaskName() {
        String savedTaskName = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            savedTaskName = getIntent().getExtras().getString("saved_task_name");
        }
        if (TextUtils.isEmpty(savedTaskName)) {
            savedTaskName = AppHelper.dbHelper.getNameOfSavedTask(
                    SurveyQuestionSingleton.getInstance().getTaskListOfflineSurveyIdRecordId(),
                    SurveyQuestionSingleton.getInstance().getTaskListSurveyId());
        }
        return savedTaskName;
    }

    /**
     * Creates a new task-list record and writes all answers under its id. The store comes from the
     * current check-in preferences when no offline record exists, else from the latest offline
     * record, or the one before it when the latest has checkin_time "0". A task opened from the
     * server takes its store, record and request ids from the check-in model, or from preferences
     * when that is null.
     */
    private void saveTaskListOffline(String saved_task_name, String finished_task) {

        SurveyIdRecordModel record = new SurveyIdRecordModel();
        List<OfflineModel> lstOfflineModel = AppHelper.dbHelper.getAllRecordOffline();
        Log.d(TAG, "saveTaskListOffline: " + finished_task + " size: " + arrPostAnswerModel.size());

        if (lstOfflineModel.size() == 0) {
            // no offline record yet, use the current store check-in data
            record.record_id = AppHelper.sp.getString("curStoreLocationId", "");
            record.setCheckout_type("2");
            record.server_record_id = AppHelper.sp.getString("record_id", "");
        }
        //  Create new SurveyRecord, copy from the latest offline record
        else {
            OfflineModel record_item = lstOfflineModel.get(lstOfflineModel.size() - 1);
            if (record_item.checkin_time.equals("0")) {
                try {
                    if (lstOfflineModel.size() >= 2) {
                        record_item = lstOfflineModel.get(lstOfflineModel.size() - 2);
                    }
                } catch (Exception e) {

                }
            }
            // A record without a store location id is linked by its own id; otherwise by store
            // location, with the server record id copied as well.
            if (TextUtils.isEmpty(record_item.storelocationid)) {
                record.record_id = record_item.id;
            } else {
                record.record_id = record_item.storelocationid;
                record.server_record_id = record_item.record_id;
            }
            record.setCheckout_type(record_item.checkout_type);
        }

        /**
         * Create record id for online task (open task from server)
         */
        if (isOpenSurveyOnline) {
            CheckInDataModel checkInModel = SurveyQuestionSingleton.getInstance().getCheckInDataModel();
            if (checkInModel != null) {
                record.record_id = checkInModel.storelocationid;
                record.server_record_id = checkInModel.record_Id;
                record.request_id = checkInModel.request_id;
            } else {
                record.record_id = AppHelper.sp.getString("curStoreLocationId", "");
                record.server_record_id = AppHelper.sp.getString("record_id", "");
                record.request_id = AppHelper.sp.getString("request_id", "");
            }
        }
        if (DataSingletonHelper.getInstance().currentTaskQuestionModel != null) {
            record.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
        }

        record.latitude = AppHelper.sp.getString("current_latitude", "0");
        record.longitude = AppHelper.sp.getString("current_longitude", "0");
        record.rd_id = AppHelper.sp.getString("rd_id", "0");
        record.tracking_no = AppHelper.sp.getString("tracking_no", "");
        record.real_task_id = AppHelper.sp.getString("real_task_id", "");

        if (audioRecordManager.isAudioFileAvailable()) {
            Log.d("Kiro", "surveyIdRecordModel.audioFilePath: " + audioRecordManager.convertAudioFileToString());

            record.audioFilePath = audioRecordManager.convertAudioFileToString();
        }

        if (!AppHelper.sp.getString("client_time", "").equals("")) {
            record.client_time = AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", ""));
        }
        record.saved_task_name = saved_task_name;
        record.finished_task = finished_task;

        //Save ID survey and information of task offline to survey_list table
        recordIdOffline = AppHelper.dbHelper.createSurveyIdRecord(record);
        Log.d(TAG, "saveTaskListOffline arrPostAnswerModel: " + arrPostAnswerModel.size());

        // The answers are written from a copy of the map.
        Map<Integer, PostAnswerModel> localMap = new HashMap<>(arrPostAnswerModel);
        saveOfflineData(recordIdOffline + "", saved_task_name, finished_task, localMap);

    }

    /**
     * Each answer is stamped with the current rd_id, tracking number and real task id and stored
     * as a row of the given record with its question id. Returns the question ids in map iteration
     * order, then adds placeholder rows for path questions that have no row yet.
     */
    private List<String> saveOfflineData(String surveyIdRecord, String savedTaskName, String finishedTask, Map<Integer, PostAnswerModel> postAnswerModelMap) {
        Gson gson = new Gson();
        /**
         * Save all answer to DB with central survey id record
         */
        List<String> questionList = new ArrayList<>();
        String surveyId = "";
        for (Map.Entry<Integer, PostAnswerModel> answerEntry : postAnswerModelMap.entrySet()) {
            answerEntry.getValue().rd_id = AppHelper.sp.getString("rd_id", "0");
            answerEntry.getValue().tracking_no = AppHelper.sp.getString("tracking_no", "");
            answerEntry.getValue().real_task_id = AppHelper.sp.getString("real_task_id", "");
            AnswerOfflineModel answerOfflineModel = new AnswerOfflineModel(
                    surveyIdRecord,
                    answerEntry.getValue().questions.urlimage != null ? answerEntry.getValue().questions.urlimage.toString() : "",
                    gson.toJson(answerEntry.getValue()));

            Log.d(TAG, "saveOfflineData 2454: " + answerEntry.getValue().questions.urlimage);

            answerOfflineModel.questionid = answerEntry.getValue().questions.questionid;
            questionList.add(answerOfflineModel.questionid);
            answerOfflineModel.finished_task = finishedTask;
            AppHelper.dbHelper.createTaskRecordOffline(answerOfflineModel, savedTaskName, finishedTask);
            surveyId = answerEntry.getValue().surveyid;
        }
        inputQuestionsWithoutStep(surveyIdRecord, surveyId, savedTaskName, finishedTask);
        return questionList;
    }

    /**
     * Add an answer record for every question in the jump list that has no saved answer yet
     */
    private void inputQuestionsWithoutStep(String surveyIdRecord, String surveyId, String savedTaskName, String finishedTask) {
        List<AnswerOfflineModel> lstQuestion = AppHelper.dbHelper.getTaskListOfflineByRecordId(surveyIdRecord);
        if (jump_list != null) {
            for (int i = 0; i < jump_list.size(); i++) {
                /**
                 * Jumped questions need to input to avoid answer missing
                 */
                boolean isExistedOfflineTask = false;
                for (AnswerOfflineModel offlineModel : lstQuestion) {
                    if (offlineModel.questionid.equals(jump_list.get(i).getQuestionid())) {
                        isExistedOfflineTask = true;
                        break;
                    }
                }
                if (!isExistedOfflineTask) {
                    JSONObject json = new JSONObject();
                    try {
                        JSONObject questionObject = new JSONObject();
                        String rd_id = AppHelper.sp.getString("rd_id", "0");
                        if (!"0".equals(rd_id)) {
                            questionObject.put("is_keep_old_data", 1);
                        }
                        questionObject.put("questionid", jump_list.get(i).getQuestionid());
                        json.put("surveyid", surveyId);
                        json.put("rd_id", rd_id);
                        json.put("questions", questionObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "inputQuestionsWithoutStep: " + finishedTask);
                    AnswerOfflineModel answerOfflineModel = new AnswerOfflineModel(surveyIdRecord, "", json.toString());
                    answerOfflineModel.finished_task = finishedTask;
                    answerOfflineModel.questionid = jump_list.get(i).getQuestionid();
                    AppHelper.dbHelper.createTaskRecordOffline(answerOfflineModel, savedTaskName, "1");
                }
            }
        }
    }

    /**
     * Set on every goNextQuestion call and sent to the end screen as "ex_date" for delivery-type-1
     * orders.
     */
    public String expected_delivery_date;

    /**
     * Visited question ids with their positions. Seeded from the starting question in onCreate,
     * grown by addToJumpList and pruned by removeFollowingAnswer; used to go back, to choose
     * question ids for server jumps, and to write placeholder rows offline.
     */
    public List<JumpList> jump_list;


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Enters search mode: the title and search icon give way to the field and cancel text, the
     * close icon becomes a back icon that cancels, and fragments are told by an "ivSearchClicked"
     * broadcast with isSearching.
     */
    public void ivSearchClicked() {
        iv_search.setVisibility(View.GONE);
        txt_survey_title.setVisibility(View.GONE);
        tv_cancel.setVisibility(View.VISIBLE);
        et_search.setVisibility(View.VISIBLE);
        iv_close.setImageResource(R.drawable.ic_back_btn);
        iv_close.setOnClickListener(v -> tvCancelClicked());
        Intent intent = new Intent("ivSearchClicked");
        intent.putExtra("isSearching", true);
        sendBroadcast(intent);
    }

    /**
     * Leaves search mode: restores the title, search and close icons and broadcasts
     * "ivSearchClicked" with isCancelling.
     */
    public void tvCancelClicked() {
        iv_search.setVisibility(View.VISIBLE);
        txt_survey_title.setVisibility(View.VISIBLE);
        tv_cancel.setVisibility(View.GONE);
        et_search.setVisibility(View.GONE);
        iv_close.setImageResource(R.drawable.ic_button_close_orange);
        iv_close.setOnClickListener(v -> showConfirmExitDialog(false));
        Intent intent = new Intent("ivSearchClicked");
        intent.putExtra("isCancelling", true);
        sendBroadcast(intent);
    }

    public void tvTimerClicked() {
        // The dialog starts from the timer's current text and then follows the "TimerDialog"
        // broadcasts sent by the tick runnable.
        new TimerDialog(this, tv_timer.getText().toString()).showDialog();
    }

    /**
     * True when the task is flagged offline or an offline task is being edited. Otherwise false
     * while online; when offline it returns true, and if the task's questions were downloaded it
     * also sets the offline flag, so later calls stay offline even after the connection returns.
     */
    public boolean isDoingTaskOffline() {
        if (!SurveyQuestionSingleton.getInstance().isOfflineTask()
                && !SurveyQuestionSingleton.getInstance().isEditTaskListOffline()) {
            if (AppHelper.isOnline()) {
                return false;
            }
            if (isTaskReadyDownloaded()) {
                setIsDoingTaskOffline(true);
            }
        }
        return true;
    }

    public void setIsDoingTaskOffline(boolean isOffline) {
        SurveyQuestionSingleton.getInstance().setOfflineTask(isOffline);
    }

    /**
     * True when the shared task has a non-empty downloaded question list.
     */
    private boolean isTaskReadyDownloaded() {
        return DataSingletonHelper.getInstance().currentTaskQuestionModel != null
                && DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel != null
                && !DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.isEmpty();
    }

    /**
     * Find the first question from the given position whose show condition is met
     */
    private QuestionModel getQuestion(List<QuestionModel> questionList, int index, PostAnswerModel postAnswerModel) {
        for (int i = index; i < questionList.size(); i++) {
            QuestionModel questionModel = questionList.get(i);
            if (questionModel.showCondition != null) {
                if (enableQuestion(questionModel.showCondition, true)) {
                    try {
                        return (QuestionModel) questionModel.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } else {
                if (postAnswerModel == null
                        || isOrderQuestion(postAnswerModel.questions.type) && postAnswerModel.questions.answers.size() <= 0
                        || !isReasonOfNoOrderQuestion(questionModel)) {
                    try {
                        return (QuestionModel) questionModel.clone();
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                getQuestion(questionList, index + 1, postAnswerModel);
            }
        }
        return null;
    }

    /**
     * Evaluate a show condition (or a group of rules) against the current answers
     */
    private boolean enableQuestion(ShowCondition condition, boolean defaultValue) {
        if (condition != null && condition.rules != null) {
            if (condition.rules.size() > 0) {
                boolean isEnabled = enableQuestion(condition.rules.get(0), defaultValue);
                for (int i = 1; i < condition.rules.size(); i++) {
                    switch (condition.condition) {
                        case "AND":
                            isEnabled = isEnabled && enableQuestion(condition.rules.get(i), defaultValue);
                            break;
                        case "OR":
                            isEnabled = isEnabled || enableQuestion(condition.rules.get(i), defaultValue);
                            break;
                        default:
                            break;
                    }
                }
                defaultValue = isEnabled;
            }
            return defaultValue;
        }
        for (Map.Entry<Integer, PostAnswerModel> entry : arrPostAnswerModel.entrySet()) {
            PostAnswerModel postAnswerModel = entry.getValue();
            if (condition != null) {
                // Field "Q" names a question id; field "Q&A" carries "question-row" and matches on
                // the question part.
                if (condition.field != null && condition.field.equals("Q")) {
                    if (postAnswerModel.questions.questionid.equals(condition.id)) {
                        return isSufficientAnswers(postAnswerModel, condition);
                    }
                    continue;
                }
                if (condition.field != null && condition.field.equals("Q&A")) {
                    String[] ids = condition.id.split("-");
                    if (ids.length == 2 && postAnswerModel.questions.questionid.equals(ids[0])) {
                        return isSufficientAnswers(postAnswerModel, condition);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Dispatches by the answered question's type: single choice "2"/"8" and text "1" compare
     * against the first condition value only; multi choice "3"/"9" and multi-choice matrices
     * "5"/"29" use all values; single-choice matrices "4"/"28" use the first value. Text input is
     * judged only when inputtype is not "100"; unknown types give false.
     */
    private boolean isSufficientAnswers(PostAnswerModel postAnswerModel, ShowCondition condition) {
        switch (postAnswerModel.questions.type) {
            case "2":
            case "8":
                return getConditionResult(postAnswerModel,
                        String.valueOf(condition.valueArr.size() > 0 ? (Object) condition.valueArr.get(0) : ""),
                        condition.operator);
            case "3":
            case "9":
                return getConditionResultForMultichoice(postAnswerModel, condition, condition.operator);
            case "1":
                if (!postAnswerModel.questions.inputtype.equals("100")) {
                    return getConditionResultNumberInput(postAnswerModel,
                            String.valueOf(condition.valueArr.size() > 0 ? (Object) condition.valueArr.get(0) : ""),
                            condition.operator);
                }
                return false;
            case "4":
            case "28":
                return getConditionResultForMatrix(postAnswerModel, condition, condition.operator);
            case "5":
            case "29":
                return getConditionResultForMatrixMultiChoice(postAnswerModel, condition, condition.operator);
            default:
                return false;
        }
    }

    /**
     * equal and equal_and need every value chosen in the row, in needs any, not_in and not_equal
     * need none; null checks look at the first value only.
     */
    private boolean getConditionResultForMatrixMultiChoice(PostAnswerModel postAnswerModel, ShowCondition condition, String operator) {
        switch (operator) {
            case "equal_and":
            case "equal":
                return ifEqualAndForMatrix(postAnswerModel, condition);
            case "in":
                return ifInForMatrix(postAnswerModel, condition);
            case "not_in":
            case "not_equal":
                return ifNotInForMatrix(postAnswerModel, condition);
            case "is_null":
                return ifNullForMatrix(postAnswerModel, condition);
            case "is_not_null":
                return isNotNullForMatrix(postAnswerModel, condition);
            default:
                return false;
        }
    }

    /**
     * A matrix answer matches when its answerid is the row id and its hanswerid, the chosen
     * column, equals the value.
     */
    private boolean hasMatrixAnswer(PostAnswerModel postAnswerModel, String rowId, String value) {
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid.equals(rowId) && answer.hanswerid != null && answer.hanswerid.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Row id is the part after "-" in the condition id; any listed column chosen in that row makes
     * the result false.
     */
    private boolean ifNotInForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        for (Integer value : condition.valueArr) {
            if (hasMatrixAnswer(postAnswerModel, ids[1], String.valueOf(value.intValue()))) {
                return false;
            }
        }
        return true;
    }

    private boolean ifInForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        for (Integer value : condition.valueArr) {
            if (hasMatrixAnswer(postAnswerModel, ids[1], String.valueOf(value.intValue()))) {
                return true;
            }
        }
        return false;
    }

    private boolean ifEqualAndForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        for (Integer value : condition.valueArr) {
            if (!hasMatrixAnswer(postAnswerModel, ids[1], String.valueOf(value.intValue()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same operator meaning as the matrix version, but judged on plain answer ids.
     */
    private boolean getConditionResultForMultichoice(PostAnswerModel postAnswerModel, ShowCondition condition, String operator) {
        switch (operator) {
            case "equal_and":
            case "equal":
                return ifEqualAnd(postAnswerModel, condition.valueArr);
            case "in":
                return ifIn(postAnswerModel, condition.valueArr);
            case "not_in":
            case "not_equal":
                return ifNotIn(postAnswerModel, condition.valueArr);
            case "is_null":
                return ifNull(postAnswerModel);
            case "is_not_null":
                return isNotNull(postAnswerModel);
            default:
                return false;
        }
    }

    private boolean hasAnswer(PostAnswerModel postAnswerModel, String value) {
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                String answerId = answer.answerid;
                if (answerId != null && answerId.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean ifNotIn(PostAnswerModel postAnswerModel, List<Integer> values) {
        for (Integer value : values) {
            if (hasAnswer(postAnswerModel, String.valueOf(value.intValue()))) {
                return false;
            }
        }
        return true;
    }

    private boolean ifIn(PostAnswerModel postAnswerModel, List<Integer> values) {
        for (Integer value : values) {
            if (hasAnswer(postAnswerModel, String.valueOf(value.intValue()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * With values [1, 2] and answers {1, 2, 3} the result is true; with answers {1} it is false.
     * An empty value list gives true.
     */
    private boolean ifEqualAnd(PostAnswerModel postAnswerModel, List<Integer> values) {
        for (Integer value : values) {
            if (!hasAnswer(postAnswerModel, String.valueOf(value.intValue()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Single-choice matrix rules compare the row's chosen column with the first condition value.
     */
    private boolean getConditionResultForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition, String operator) {
        switch (operator) {
            case "equal":
                return ifEqualForMatrix(postAnswerModel, condition);
            case "not_equal":
                return ifNotEqualForMatrix(postAnswerModel, condition);
            case "is_null":
                return ifNullForMatrix(postAnswerModel, condition);
            case "is_not_null":
                return isNotNullForMatrix(postAnswerModel, condition);
            default:
                return false;
        }
    }

    /**
     * True only when the row's chosen column equals the first condition value, the same test
     * ifEqualForMatrix applies.
     */
    private boolean isNotNullForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid.equals(ids[1])) {
                    String hanswerid = answer.hanswerid;
                    String value = String.valueOf(condition.valueArr.size() > 0 ? (Object) condition.valueArr.get(0) : "");
                    if (hanswerid != null && hanswerid.equals(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Starts true and turns false when the row's chosen column equals the first condition value.
     */
    private boolean ifNullForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        boolean isNull = true;
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid.equals(ids[1])) {
                    String hanswerid = answer.hanswerid;
                    String value = String.valueOf(condition.valueArr.size() > 0 ? (Object) condition.valueArr.get(0) : "");
                    if (hanswerid != null && hanswerid.equals(value)) {
                        isNull = false;
                    }
                }
            }
        }
        return isNull;
    }

    private boolean ifNotEqualForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        boolean isNotEqual = true;
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid.equals(ids[1])) {
                    String hanswerid = answer.hanswerid;
                    String value = String.valueOf(condition.valueArr.size() > 0 ? (Object) condition.valueArr.get(0) : "");
                    if (hanswerid != null && hanswerid.equals(value)) {
                        isNotEqual = false;
                    }
                }
            }
        }
        return isNotEqual;
    }

    private boolean ifEqualForMatrix(PostAnswerModel postAnswerModel, ShowCondition condition) {
        String[] ids = condition.id.split("-");
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid.equals(ids[1])) {
                    String hanswerid = answer.hanswerid;
                    String value = String.valueOf(condition.valueArr.size() > 0 ? (Object) condition.valueArr.get(0) : "");
                    if (hanswerid != null && hanswerid.equals(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The trimmed answer text is compared with the value: equal and not_equal as text, the four
     * ordering operators as doubles. " 12 " against "10" with greater_or_equal gives true; text
     * that cannot be parsed makes the comparison false.
     */
    private boolean getConditionResultNumberInput(PostAnswerModel postAnswerModel, String value, String operator) {
        String content = postAnswerModel.questions.content;
        switch (operator) {
            case "equal":
                if (content != null && value != null && content.trim().equals(value)) {
                    return true;
                }
                break;
            case "not_equal":
                if (content != null && value != null && !content.trim().equals(value)) {
                    return true;
                }
                break;
            case "is_null":
                if (content == null || content.trim().length() == 0) {
                    return true;
                }
                break;
            case "is_not_null":
                if (content != null && content.trim().length() > 0) {
                    return true;
                }
                break;
            case "greater_or_equal":
                try {
                    if (content != null && value != null) {
                        return Double.valueOf(content.trim()) >= Double.valueOf(value.trim());
                    }
                } catch (Exception e) {
                }
                break;
            case "greater":
                try {
                    if (content != null && value != null) {
                        return Double.valueOf(content.trim()) > Double.valueOf(value.trim());
                    }
                } catch (Exception e) {
                }
                break;
            case "less":
                try {
                    if (content != null && value != null) {
                        return Double.valueOf(content.trim()) < Double.valueOf(value.trim());
                    }
                } catch (Exception e) {
                }
                break;
            case "less_or_equal":
                try {
                    if (content != null && value != null) {
                        return Double.valueOf(content.trim()) <= Double.valueOf(value.trim());
                    }
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Single-choice rules compare answer ids with the value; an unknown operator gives false.
     */
    private boolean getConditionResult(PostAnswerModel postAnswerModel, String value, String operator) {
        switch (operator) {
            case "equal":
                return ifEqual(postAnswerModel, value);
            case "not_equal":
                return ifNotEqual(postAnswerModel, value);
            case "is_null":
                return ifNull(postAnswerModel);
            case "is_not_null":
                return isNotNull(postAnswerModel);
            default:
                return false;
        }
    }

    /**
     * Any answer with a non-null id counts as answered.
     */
    private boolean isNotNull(PostAnswerModel postAnswerModel) {
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid != null) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean ifNull(PostAnswerModel postAnswerModel) {
        boolean isNull = true;
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                if (answer.answerid != null) {
                    isNull = false;
                }
            }
        }
        return isNull;
    }

    /**
     * Starts true and turns false when any answer id equals the value.
     */
    private boolean ifNotEqual(PostAnswerModel postAnswerModel, String value) {
        boolean isNotEqual = true;
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                String answerId = answer.answerid;
                if (answerId != null && answerId.equals(value)) {
                    isNotEqual = false;
                }
            }
        }
        return isNotEqual;
    }

    private boolean ifEqual(PostAnswerModel postAnswerModel, String value) {
        if (postAnswerModel.questions.answers != null && postAnswerModel.questions.answers.size() > 0) {
            for (PostAnswerAnswerModel answer : postAnswerModel.questions.answers) {
                String answerId = answer.answerid;
                if (answerId != null && answerId.equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

    }

    /**
     * Sends the trimmed search text to fragments as "searchingString" after each edit.
     */
    class MyCustomEditTextListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String trim = s.toString().trim();

            Intent intent = new Intent("ivSearchClicked");
            intent.putExtra("searchingString", trim);
            sendBroadcast(intent);
        }
    }

    class MyOrientationEventListener extends OrientationEventListener {
        MyOrientationEventListener(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Acts only with system auto-rotate on. 60–120 and 240–300 degrees count as sideways and
         * request full-screen video; any other reading, including an unknown one, returns to
         * normal.
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if ((orientation > 240 && orientation < 300) || (orientation > 60 && orientation < 120)) {
                    setOrientation(1);
                } else {
                    setOrientation(0);
                }
            }
        }
    }

    class MyOrientationEventListenerImage extends OrientationEventListener {
        MyOrientationEventListenerImage(Context context) {
            super(context, SensorManager.SENSOR_DELAY_NORMAL);
        }

        /**
         * Acts only with system auto-rotate on: 60–120 degrees maps to reverse landscape (2),
         * 240–300 to landscape (1), anything else to portrait (0).
         */
        @Override
        public void onOrientationChanged(int orientation) {
            if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if ((orientation > 60 && orientation < 120)) {
                    setImageOrientation(2);
                } else if (orientation > 240 && orientation < 300) {
                    setImageOrientation(1);
                } else {
                    setImageOrientation(0);
                }
            }
        }
    }

    /**
     * mode 1: device held sideways (video full screen), otherwise 0
     */
    private void setOrientation(int mode) {
        // Full screen changes only on transitions and only when a video view is present, so
        // repeated sensor events do nothing.
        if (DataSingletonHelper.getInstance().getVideoAttachmentView() == null) {
            return;
        }
        if (mode == 1) {
            if (!isVideoFullScreen) {
                isVideoFullScreen = true;
                DataSingletonHelper.getInstance().setFullScreen(true);
            }
        } else {
            if (isVideoFullScreen) {
                isVideoFullScreen = false;
                DataSingletonHelper.getInstance().setFullScreen(false);
            }
        }
    }

    /**
     * mode 1: landscape, 2: reverse landscape, 0: portrait
     */
    private void setImageOrientation(int mode) {
        // Reverse landscape holds until portrait: from 2, a landscape reading is ignored.
        // Portrait, then 270° gives 1, then 90° gives 2, then 270° stays 2, and upright gives 0
        // and hides the pager.
        if (mode == 1) {
            if (landscape != 2) {
                landscape = 1;
                rl_pager.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else if (mode == 2) {
            if (landscape != 2) {
                landscape = 2;
                rl_pager.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            }
        } else {
            if (landscape != 0) {
                landscape = 0;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                rl_pager.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Questions with images enable the image orientation listener and load the images, split on
     * ";|;", into the pager with the counter set to "1/N"; otherwise the listener is off and the
     * pager hidden.
     */
    private void initPager() {
        if (DataSingletonHelper.getInstance().currentQuestionModel != null && DataSingletonHelper.getInstance().currentQuestionModel.getQuestionImgs() != null && !DataSingletonHelper.getInstance().currentQuestionModel.getQuestionImgs().equals("")) {
            myOrientationEventListenerImage.enable();
            images = StringHelper.convertStringToListByStringTokenizer(DataSingletonHelper.getInstance().currentQuestionModel.getQuestionImgs(), ";|;");
            currentImage = 0;
            totalImages = images.size();
            num = currentImage + 1 + "/" + totalImages;
            tv_pager_slide_order.setText(num);
            CustomPagerQuestionAdapter customPagerAdapter = new CustomPagerQuestionAdapter(this, images);
            pager.setAdapter(customPagerAdapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (position < currentImage) {
                        btnPreClick();
                    } else if (position > currentImage) {
                        btnNextClick();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            myOrientationEventListenerImage.disable();
            rl_pager.setVisibility(View.GONE);
        }
    }

    private void btnPreClick() {
        if (currentImage > 0) {
            currentImage--;
            displayImage(currentImage);
        }
    }

    /**
     * Stops at the last image; moving sets the pager page and updates the counter, e.g. "2/5".
     */
    private void btnNextClick() {
        if (currentImage < images.size() - 1) {
            currentImage++;
            displayImage(currentImage);
        }
    }

    private void displayImage(int position) {
        pager.setCurrentItem(position);
        num = position + 1 + "/" + totalImages;
        tv_pager_slide_order.setText(num);
    }

    /**
     * Hides the image pager and forces portrait.
     */
    public void ivClosePagerClicked() {
        rl_pager.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * The flag keeps the receivers from being registered twice and lets unregisterReceiver skip
     * when they were never registered.
     */
    private void registerReceiver() {
        if (!isRegisterReceiver) {
            isRegisterReceiver = true;
            registerLocalReceiver(mReceiver, intentFilter);
            registerLocalReceiver(sellThroughOpenReceiver, sellThroughOpenFilter);
            registerLocalReceiver(productDetailFragmentReceiver, productDetailFragmentFilter);
        }
    }

    /**
     * On Android 13 and later the receivers are registered as not exported, so broadcasts from
     * other apps do not reach them.
     */
    private void registerLocalReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    private void unregisterReceiver() {
        if (isRegisterReceiver) {
            isRegisterReceiver = false;
            unregisterReceiver(mReceiver);
            unregisterReceiver(sellThroughOpenReceiver);
            unregisterReceiver(productDetailFragmentReceiver);
        }
    }

    /**
     * Set in goNextQuestion when answers are pruned with a branch target; read by
     * editTaskListOffline to delete saved steps that left the path.
     */
    boolean isChange = false;

    /**
     * A blocking dialog showing the contradiction text: continue dismisses it and hands the answer
     * to the callback, change only dismisses it so the user can edit the answer.
     */
    public void showContradictionAlert(PostAnswerModel postAnswerModel, String content, ContradictionCallBack callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        if (inflater != null) {
            @SuppressLint("InflateParams") View layout =
                    inflater.inflate(R.layout.dialog_contradiction, null);

            TextView tvContinue = layout.findViewById(R.id.tv_continue);
            TextView tvContent = layout.findViewById(R.id.tv_server_content);
            TextView tvChange = layout.findViewById(R.id.tv_change);

            builder.setView(layout);

            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            if (dialog.getWindow() != null) {
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setDimAmount(0F);
            }

            tvContinue.setOnClickListener(v -> {
                dialog.dismiss();
                callBack.onContinue(postAnswerModel);
            });
            tvContent.setText(content);

            tvChange.setOnClickListener(v -> dialog.dismiss());

            dialog.show();
        }
    }

    /**
     * Ids of path questions at or before the index, sent to the server as questionid_list in
     * List.toString form, e.g. "[12, 15]".
     */
    private List<String> getQuestionId(int index) {
        List<String> jump_question = new ArrayList<>();
        if (jump_list != null && jump_list.size() > 0) {
            for (JumpList jump : jump_list) {
                if (jump.getPosition() <= index) {
                    jump_question.add(jump.getQuestionid());
                }
            }
        }
        return jump_question;
    }

    private List<String> getQuestionIds() {
        return listManagementQuestionId;
    }

    /**
     * Linear search of the path list; an empty id is never found.
     */
    public boolean isExistQuestionId(String questionId) {
        if (!TextUtils.isEmpty(questionId)) {
            List<String> ids = getQuestionIds();
            for (String id : ids
            ) {
                if (questionId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the vertical or the horizontal id is on the path.
     */
    public boolean isExistMatrixQuestionId(String verticalQuestionId, String horizontalQuestionId) {
        if (getQuestionIds() != null && (!TextUtils.isEmpty(verticalQuestionId) || !TextUtils.isEmpty(horizontalQuestionId))) {
            List<String> ids = getQuestionIds();
            for (String id : ids
            ) {
                if (verticalQuestionId.equals(id) || horizontalQuestionId.equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The answer is stored at index minus one before the rules run, so a rule can refer to the
     * answer being given. Only actions "1" and "2" are checked, with an empty rule group counting
     * as false; when the rules hold, the piped rules text is returned, which stays null if piping
     * never filled it. Otherwise null.
     */
    public String getContradictionAlert(QuestionModel questionModel, PostAnswerModel postAnswerModel) {
        if (postAnswerModel == null) {
            return null;
        }

        arrPostAnswerModel.put(questionModel.index - 1, postAnswerModel);
        if (questionModel.contradictionSettingModel != null
                && questionModel.contradictionSettingModel.getAction() != null
                && (questionModel.contradictionSettingModel.getAction().equals("2")
                || questionModel.contradictionSettingModel.getAction().equals("1"))) {
            if (questionModel.contradictionSettingModel.getRules() != null) {
                if (enableQuestion(questionModel.contradictionSettingModel.getRules(), false)) {
                    return questionModel.contradictionSettingModel.getRulesTextPiping();
                }
            }
        }

        return null;
    }

    /**
     * Check whether a question index is in the jump list
     */
    private boolean isInJumpList(int index) {
        if (jump_list != null && jump_list.size() > 0) {
            for (JumpList jp : jump_list) {
                if (jp.getPosition() == index) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Save the current answer, then move to the question at the given index
     */
    public void jumpToQuestion(int index) {
        if (iSaveDataListener != null) {
            iSaveDataListener.saveData(null);
        }
        boolean cannotFindQuestion = true;
        for (Map.Entry<Integer, TaskQuestionModel> entry : arrTaskQuestionModel.entrySet()) {
            if (entry.getValue().questionModel.index == index) {
                cannotFindQuestion = false;
                currentQuestion = entry.getKey();

                if (!isDoingTaskOffline()) {
                    requestJumpToQuestion(index);
                } else {
                    requestJumpToQuestionOffline(index);
                }
                break;
            }
        }
        if (cannotFindQuestion) {
            if (AppUtils.isValidString(DataSingletonHelper.getInstance().rd_id) && !isDoingTaskOffline()) {
                requestJumpToQuestion(index);
            } else if (isInJumpList(index)) {
                requestJumpToQuestionOffline(index);
            }
        }
    }

    /**
     * Clones the downloaded task, finds the question with this index, pipes it, makes it current
     * and stores the clone under the current step before showing it. An empty list shows the
     * download-first alert.
     */
    private void requestJumpToQuestionOffline(int index) {
        try {
            TaskQuestionModel taskQuestionModel = (TaskQuestionModel) DataSingletonHelper.getInstance().currentTaskQuestionModel.clone();
            if (taskQuestionModel.arrQuestionModel.size() == 0) {
                DialogUtils.showAlertDialogOneButton(this,
                        getString(R.string.key_download_task_before),
                        null,
                        true);
                return;
            }
            for (int i = 0; i < taskQuestionModel.arrQuestionModel.size(); i++) {
                if (taskQuestionModel.arrQuestionModel.get(i).index == index) {
                    handlePipingOffline(taskQuestionModel.arrQuestionModel.get(i));
                    DataSingletonHelper.getInstance().currentQuestionModel = taskQuestionModel.arrQuestionModel.get(i);
                    initPager();
                    arrTaskQuestionModel.put(currentQuestion, taskQuestionModel);

                    showSelectedQuestionFragment(taskQuestionModel.arrQuestionModel.get(i));

                    break;
                }
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the survey, panelist, path question ids up to the index, and the store (current store,
     * else the second stored store id) to JumpToQuestion. When the returned question has the
     * requested index it becomes current and is stored under the current step; otherwise each
     * stored step holding that index is shown again and becomes current, and failure only hides
     * the spinner.
     */
    private void requestJumpToQuestion(int index) {
        List<String> jump_question = getQuestionId(index);
        Map<String, String> params = new HashMap<>();
        params.put("surveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
        params.put("businesspanelistid", DataSingletonHelper.getInstance().currentTaskQuestionModel.businesspanelistid);
        params.put("questionid_list", jump_question.toString());
        String storeLocationId;
        storeLocationId = AppHelper.sp.getString("curStoreLocationId", "");
        if (TextUtils.isEmpty(storeLocationId)) {
            storeLocationId = AppHelper.sp.getString("kaoStoreLocationId", "");
        }
        params.put("storelocationid", storeLocationId);
        this.showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/JumpToQuestion", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject resultJSON, String response) {
                runOnUiThread(() -> {
                    hideWaiting();
                    TaskQuestionModel taskQuestionModel = ApiHelper.parseNextQuestion(SurveyQuestionActivity.this, response);
                    taskQuestionModel.surveyid = DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid;
                    taskQuestionModel.questionModel.setSurveyId(DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
                    Log.d(TAG, "requestJumpToQuestion taskQuestionModel: " + taskQuestionModel);
                    if (taskQuestionModel.questionModel.index == index) {
                        DataSingletonHelper.getInstance().currentQuestionModel = taskQuestionModel.questionModel;
                        initPager();
                        question = taskQuestionModel.questionModel;
                        arrTaskQuestionModel.put(currentQuestion, taskQuestionModel);

                        showSelectedQuestionFragment(DataSingletonHelper.getInstance().currentQuestionModel);
                    } else {
                        for (Map.Entry<Integer, TaskQuestionModel> entry : arrTaskQuestionModel.entrySet()) {
                            if (entry.getValue().questionModel.index == index) {
                                currentQuestion = entry.getKey();
                                DataSingletonHelper.getInstance().currentQuestionModel = entry.getValue().questionModel;
                                initPager();

                                showSelectedQuestionFragment(entry.getValue().questionModel);

                            }
                        }
                    }

                });
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                hideWaiting();
            }
        });
    }



}
