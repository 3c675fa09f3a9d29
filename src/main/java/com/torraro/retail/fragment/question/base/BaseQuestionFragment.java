package com.torraro.retail.fragment.question.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.adapters.RVAdapterQuestionIndicator;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.bean.QuestionDataModel;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.interfaces.ContradictionCallBack;
import com.torraro.retail.interfaces.ISaveDataListener;
import com.torraro.retail.models.AnswerModel;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.PostAnswerModel;
import com.torraro.retail.models.PostAnswerQuestionModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.ImageStorage;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.PhotoAttachmentView;
import com.torraro.retail.view.TextViewHTML;
import com.torraro.retail.view.VideoAttachmentView;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the click listener for both navigation buttons, as the callback the activity's
 * contradiction alert calls back into through onContinue, and as the save listener the activity
 * uses through saveData(Bundle), refreshIndicator and answerChange.
 */
public abstract class BaseQuestionFragment extends Fragment implements View.OnClickListener, ContradictionCallBack, ISaveDataListener {
    protected static final String TAG = BaseQuestionFragment.class.getSimpleName();
    protected Context mContext;
    public SurveyQuestionActivity activity;
    protected boolean isNext = false;
    /**
     * Set by subclasses; answerChange treats it as a second trigger alongside isAnswerChanged and
     * clears it once the following answers are removed.
     */
    protected boolean isChanged = false;
    protected QuestionModel mQuestionModel;
    /**
     * Captured when the fragment instance is created, so getPubDate reports that day rather than
     * the moment of submission.
     */
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Plain Gson used by saveToDatabase; unlike getGSonBuilder it keeps the "unAnswer" fields.
     */
    protected Gson gson = new Gson();

    protected TextView mBtnGoNext, mBtnGoPrevious;
    private TextView mTvNumOfQuestions;
    private ProgressBar pb_index_indicator;
    protected LinearLayout mBoxQuestion;
    private RecyclerView rv_indicator;
    /**
     * Forwarded unchanged on every goNextQuestion call; this class never assigns it, so it stays
     * null unless set from outside.
     */
    public String expected_delivery_date;
    /**
     * Never looked up in this class; every use of these views checks them for null first.
     */
    ImageView iv_pic_survey, iv_instruction;
    TextViewHTML txt_question, tvDescription;

    /**
     * Subclasses override this to supply their own layout; it is read only when rootView is first
     * inflated.
     */
    protected int layoutId() {
        return R.layout.fragment_survey_general;
    }

    /**
     * Cached so a recreated view hierarchy reuses the same inflated tree and keeps its state.
     */
    private View rootView;
    /**
     * Set by checkToHaveDescription and read by initDescription: the short form shows only the
     * instruction icon, and the long forms show the text or images inline.
     */
    private boolean hasShortDescription;
    private boolean hasLongDescriptionTest;
    private boolean hasLongDescriptionImages;
    CustomTextView tv_youtube_action, tv_tip;
    /**
     * addVideo does nothing when this container is missing from the layout.
     */
    public LinearLayout linearAttachments;
    LinearLayout llDescriptionImages;
    /**
     * initVideoView returns early when this is null, so offline video is skipped silently.
     */
    VideoView videoView;

    /**
     * Also the store onCreate reads the "jsonQuestion" JSON from when restoring.
     */
    public SharedPreferences getSp() {
        return AppHelper.sp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("Lira", "onCreateView savedInstanceState: " + savedInstanceState);
        // A reused rootView is detached from its old parent first, because a view can have only
        // one parent and the container adding it again would otherwise throw
        // IllegalStateException.
        if (rootView == null) {
            rootView = inflater.inflate(layoutId(), null);
        } else {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        // Must be set before initData, since setQuestionIndicatorData builds its layout manager
        // from mContext.
        mContext = getActivity();
        initView(rootView);
        initData();
        // Has to run before initDescription, which only reads the flags this sets.
        checkToHaveDescription();
        initDescription();
        if (mQuestionModel != null) {
            String questionName = mQuestionModel.getName();
            if (questionName != null && txt_question != null) {
                // Escapes "<=" as HTML entities so Html.fromHtml does not take "<" as the start of
                // a tag; for example, "age <= 5" is displayed literally instead of losing text.
                questionName = questionName.replaceAll("<=", "&#60;&#61;");
                txt_question.setText(Html.fromHtml(questionName));
            }
        }
        addVideo();
        // Runs after addVideo, so a restored screen has its controls re-enabled even if a video
        // was just started and disabled them.
        if (savedInstanceState != null)
            AppHelper.disableEnableControls(true, getQuestionContainerView());
        mBtnGoNext.setClickable(true);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Log.i("Lira", "onCreate savedInstanceState: " + savedInstanceState);
            // A restored fragment reads the model from the "jsonQuestion" preference; a missing
            // key yields "", which Gson parses to null, and initData then falls back to the
            // arguments or finishes the activity. Any exception is logged and leaves the model
            // null.
            if (savedInstanceState != null) {
                mQuestionModel = new Gson().fromJson(getSp().
                                getString("jsonQuestion", ""),
                        QuestionModel.class);
            } else
                mQuestionModel = DataSingletonHelper.getInstance().currentQuestionModel;
        } catch (Exception e) {
            Log.e("Lira", "base fragment onCreate savedInstanceState Exception: " + savedInstanceState);
        }
    }

    /**
     * Shows the question's video: the YouTube player when online, otherwise the locally stored file.
     */
    protected void addVideo() {
        ViewGroup questionsBox = getQuestionContainerView();
        // Requires a video id that is non-null, non-empty and not the literal text "null".
        if (mQuestionModel != null && mQuestionModel.getVideoId() != null && !mQuestionModel.getVideoId().isEmpty() && !mQuestionModel.getVideoId().equals("null")) {
            if (linearAttachments != null) {
                if (AppHelper.isOnline()) {
                    linearAttachments.setVisibility(View.VISIBLE);
                    FragmentManager fm = getChildFragmentManager();
                    String playerFragmentTag = YouTubePlayerSupportFragment.class.getSimpleName();
                    Fragment playerFragment = fm.findFragmentByTag(playerFragmentTag);
                    // Looks the player up by tag first so a recreated view does not add a second
                    // player into fl_content.
                    if (playerFragment == null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        playerFragment = YouTubePlayerSupportFragment.newInstance();
                        ft.add(R.id.fl_content, playerFragment, playerFragmentTag);
                        // The commit is asynchronous, so the player handed to VideoAttachmentView
                        // below may not be attached yet.
                        ft.commit();
                    }
                    new VideoAttachmentView(activity, mQuestionModel.getVideoId(), questionsBox, tv_youtube_action, (YouTubePlayerSupportFragment) playerFragment);
                    // Disables the question controls while the online video is shown; this method
                    // never enables them again.
                    AppHelper.disableEnableControls(false, questionsBox);
                } else {
                    // Offline, the video is a local file named after the id, e.g. id "abc"
                    // resolves through localImagePath("abc.3gp").
                    String videolink = ImageStorage.localImagePath(mQuestionModel.getVideoId() + ".3gp");
                    initVideoView(activity, videolink, questionsBox);
                }

            }
        }
    }

    /**
     * Plays a local video; the question controls stay disabled until it has finished.
     */
    private void initVideoView(Activity activity, String videolink, ViewGroup questionsBox) {
        // The online player container is hidden because the offline path plays in videoView
        // instead.
        if (linearAttachments != null)
            linearAttachments.setVisibility(View.GONE);
        if (videoView == null)
            return;
        videoView.setVisibility(View.VISIBLE);
        if (tv_tip != null)
            tv_tip.setVisibility(View.VISIBLE);
        Uri videoURI = Uri.parse(videolink);
        videoView.setVideoURI(videoURI);
        AppHelper.disableEnableControls(false, questionsBox);
        videoView.start();
        // The media controller is attached only once the player reports a video size, anchored on
        // videoView.
        videoView.setOnPreparedListener(mediaPlayer -> mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            MediaController mediaController = new MediaController(activity);
            videoView.setMediaController(mediaController);
            mediaController.setAnchorView(videoView);
        }));
        // Finishing playback is the only thing here that re-enables the question controls, and it
        // also swaps the tip text to the done message.
        videoView.setOnCompletionListener(mediaPlayer -> {
            if (tv_tip != null)
                tv_tip.setText(activity.getString(R.string.key_survey_done_video));
            AppHelper.disableEnableControls(true, questionsBox);
        });
    }

    /**
     * Shows the description text and images of the question.
     */
    protected void initDescription() {
        if (tvDescription != null) {
            if (hasLongDescriptionTest) {
                tvDescription.setText(mQuestionModel.description);
                tvDescription.setVisibility(View.VISIBLE);
            } else
                tvDescription.setVisibility(View.GONE);
        }
        if (llDescriptionImages != null) {
            // Cleared first because a cached rootView would otherwise stack duplicate photo views
            // on each onCreateView.
            llDescriptionImages.removeAllViews();
            if (hasLongDescriptionImages) {
                llDescriptionImages.setVisibility(View.VISIBLE);
                Bundle bundle = new Bundle();
                // The bundle asks PhotoAttachmentView to hide its text tip and passes the
                // description image list.
                bundle.putBoolean("hideTextTip", true);
                bundle.putStringArrayList("images", mQuestionModel.description_images);
                PhotoAttachmentView photoAttachmentView = new PhotoAttachmentView(activity, null, bundle);
                llDescriptionImages.addView(photoAttachmentView.getView());
            } else
                llDescriptionImages.setVisibility(View.GONE);
        }
        if (mQuestionModel != null) {
            // Question images are appended after any description images in the same container and
            // make it visible even when there are no description images.
            if (mQuestionModel.questionImgs != null && !android.text.TextUtils.isEmpty(mQuestionModel.questionImgs)) {
                llDescriptionImages.setVisibility(View.VISIBLE);
                PhotoAttachmentView photoAttachmentView = new PhotoAttachmentView(activity, mQuestionModel.questionImgs, null);
                llDescriptionImages.addView(photoAttachmentView.getView());
            }
        }
        if (iv_instruction != null) {
            if (hasShortDescription)
                iv_instruction.setVisibility(View.VISIBLE);
            else
                iv_instruction.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the full description in a one-button dialog, ignoring repeated taps and blank
     * descriptions.
     */
    public void ivInstructionClick() {
        if (isMultiClicked())
            return;
        if (mQuestionModel != null && mQuestionModel.description != null && mQuestionModel.description.trim().length() > 0) {
            DialogUtils.showAlertDialogOneButton(activity, mQuestionModel.description, null, true);
        }
    }

    /**
     * Classifies the description: a non-blank text with description_flg "1" or null is long (shown
     * inline), while any other non-null flag makes it short (icon only); e.g. flag "0" sets
     * hasShortDescription. With a blank or null description both text flags are cleared.
     */
    protected void checkToHaveDescription() {
        if (mQuestionModel == null)
            return;
        String description = mQuestionModel.description;
        if (description != null && description.trim().length() > 0) {
            if (mQuestionModel.description_flg != null && !mQuestionModel.description_flg.equals("1")) {
                hasShortDescription = true;
            } else {
                hasLongDescriptionTest = true;
            }
        } else {
            hasShortDescription = false;
            hasLongDescriptionTest = false;
        }
        /**
         * check to have image descriptions
         */
        if (mQuestionModel.description_flg == null || !mQuestionModel.description_flg.equals("1") || mQuestionModel.description_images == null || mQuestionModel.description_images.size() <= 0) {
            hasLongDescriptionImages = false;
        } else {
            hasLongDescriptionImages = true;
        }
    }

    /**
     * Finds the header views and wires both navigation buttons to this fragment's onClick.
     */
    private void initView(View rootView) {
        mBoxQuestion = rootView.findViewById(R.id.box_question);
        mBtnGoPrevious = rootView.findViewById(com.torraro.meat_deli_pro.R.id.btn_go_previous);
        pb_index_indicator = rootView.findViewById(com.torraro.meat_deli_pro.R.id.pb_index_indicator);
        // In answer-viewing mode the previous button becomes INVISIBLE, which hides it but keeps
        // its space in the layout.
        if(SurveyQuestionSingleton.getInstance().isShowAnswer())
            mBtnGoPrevious.setVisibility(View.INVISIBLE);

        mBtnGoPrevious = rootView.findViewById(com.torraro.meat_deli_pro.R.id.btn_go_previous);
        pb_index_indicator = rootView.findViewById(com.torraro.meat_deli_pro.R.id.pb_index_indicator);
        mBtnGoNext = rootView.findViewById(com.torraro.meat_deli_pro.R.id.btn_go_next);
        mTvNumOfQuestions = rootView.findViewById(com.torraro.meat_deli_pro.R.id.tvNumOfQuestions);
        mBtnGoPrevious.setOnClickListener(this);
        mBtnGoNext.setOnClickListener(this);
        rv_indicator = rootView.findViewById(com.torraro.meat_deli_pro.R.id.rv_indicator);
        if (DataSingletonHelper.getInstance().taskImage != null && iv_pic_survey != null) {
            // Uses activity, which onAttach has already set, to load the task picture
            // center-cropped.
            Glide.with(activity)
                    .load(DataSingletonHelper.getInstance().taskImage)
                    .centerCrop()
                    .into(iv_pic_survey);
        }
    }


    /**
     * Fills the header from the model's index and total and then lets the subclass fill the
     * question body through initDataQuestion.
     */
    private void initData() {
        try {
            // When neither the restore nor the singleton produced a model, the serialized bytes in
            // the "question_model" argument are tried.
            if (mQuestionModel == null && getArguments() != null)
                mQuestionModel = (QuestionModel) GeneralHelper.bytes2Object(getArguments().getByteArray("question_model"));
            if (mQuestionModel == null) {
                // With no model at all the host activity is closed and the return skips the
                // indicator setup below.
                activity.finish();
                return;
            }
            int currPos = mQuestionModel.index;
            int numOfQuestions = mQuestionModel.totalquestion;
            // For index 3 of 10 the label reads "3 / 10" and the progress bar gets max 10 with
            // progress 3.
            mTvNumOfQuestions.setText(currPos + " / " + numOfQuestions);
            pb_index_indicator.setMax(numOfQuestions);
            pb_index_indicator.setProgress(currPos);
            initDataQuestion();
        } catch (Exception e) {
            // Exceptions here, including any from the subclass's initDataQuestion, are only
            // logged, and the indicator is still set up below.
            Log.e(TAG, "init data failed:" + e.getMessage());
        }
        // The indicator is hidden only when jump_display is exactly "0"; null or any other value
        // shows it.
        rv_indicator.setVisibility((DataSingletonHelper.getInstance().jump_display != null && DataSingletonHelper.getInstance().jump_display.equals("0")) ? View.GONE : View.VISIBLE);
        setQuestionIndicatorData(mQuestionModel, rv_indicator);
    }

    /**
     * Called after the header is filled, inside initData's try block, so its exceptions are logged
     * rather than thrown.
     */
    protected abstract void initDataQuestion();

    RVAdapterQuestionIndicator rvAdapterQuestionIndicator;

    /**
     * Builds a horizontal indicator from the total, the current index, the activity's task
     * question list and its jump list of answered questions. Failures, such as a null model, are
     * only logged.
     */
    protected void setQuestionIndicatorData(QuestionModel _mQuestionModel, RecyclerView _rv_indicator) {
        try {
            Log.e(TAG, "mQuestionModel.totalquestion: " + _mQuestionModel.totalquestion + "' + mQuestionModel.index: " + _mQuestionModel.index);
            rvAdapterQuestionIndicator = new RVAdapterQuestionIndicator(activity, _mQuestionModel.totalquestion, _mQuestionModel.index, activity.arrTaskQuestionModel);
            rvAdapterQuestionIndicator.setAnswerQuestion(activity.jump_list);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            _rv_indicator.setLayoutManager(mLayoutManager);
            _rv_indicator.setAdapter(rvAdapterQuestionIndicator);
            // Scrolls so the current question is visible: index 5 scrolls to position 4, and index
            // 0 stays at 0 to avoid a negative position.
            if (_mQuestionModel.index > 0)
                _rv_indicator.scrollToPosition(_mQuestionModel.index - 1);
            else
                _rv_indicator.scrollToPosition(_mQuestionModel.index);
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps are dropped through the shared guard, and the keyboard is hidden before
        // navigating.
        if (isMultiClicked())
            return;
        //hide key board
        AppHelper.hideKeyboard(activity);
        switch (v.getId()) {
            case com.torraro.meat_deli_pro.R.id.btn_go_previous:
                goBackQuestion();
                break;
            case com.torraro.meat_deli_pro.R.id.btn_go_next:
                // The next button always goes through the subclass's validation, with true marking
                // a click on next.
                checkAndSubmitResponse(true);
                break;
        }

    }

    /**
     * Sets the flag before the activity navigates back, so the activity can see that later answers
     * must be dropped.
     */
    public void goBackQuestion() {
        /**
         * if the answer was changed, the following answers are to be removed
         */
        if (isAnswerChanged()) {
            AppHelper.sp.edit().putBoolean("remove_following_answer", true).apply();
        }
        activity.goBackQuestion();
    }

    /**
     * check logic here
     *
     * @param isClickNext
     */
    protected abstract void checkAndSubmitResponse(boolean isClickNext);

    /**
     * answer's question changed
     */
    public abstract boolean isAnswerChanged();

    /**
     * Releases the shared video attachment only when it still holds a player.
     */
    @Override
    public void onDestroyView() {
        //release videoview and media
        if (DataSingletonHelper.getInstance().getVideoAttachmentView() != null && DataSingletonHelper.getInstance().getVideoAttachmentView().getmPlayer() != null) {
            DataSingletonHelper.getInstance().clearVideoAttachmentView();
        }
        super.onDestroyView();
    }

    protected Gson getGSonBuilder() {
        //leave out the "unAnswer" fields
        return getGSonBuilder(new String[]{"unAnswer"});
    }

    /**
     * post answer question
     *
     * @param postAnswerModel
     */
    protected void postAnswerQuestion(PostAnswerModel postAnswerModel) {
        // Posts the answer as a "params" JSON field along with the task id and a store location.
        // The location uses curStoreLocationId and falls back to kaoStoreLocationId when that is
        // empty; e.g. an empty current id with a saved kao id sends the kao id.
        if (isAddedActivity())
            activity.showWaiting();
        /** add params */
        String postParams = getGSonBuilder().toJson(postAnswerModel);

        Map<String, String> params = new HashMap<>();
        params.put("params", postParams);
        params.put("real_task_id", AppHelper.sp.getString("real_task_id", ""));
        String curStoreLocationId = AppHelper.sp.getString("curStoreLocationId", "");
        params.put("storelocationid", TextUtils.isEmpty(curStoreLocationId) ?
                AppHelper.sp.getString("kaoStoreLocationId", "") : curStoreLocationId);
        Log.e("Lira", "postAnswerQuestion params: " + params);
        BaseObserver<String> baseObserver = new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String errorResponse) {
                if (isAddedActivity()) {
                    activity.hideWaiting();
                    // The failure popup is shown only when the error message is exactly "ERROR";
                    // any other failure just hides the waiting indicator.
                    if ("ERROR".equals(e.getMessage())) {
                        activity.runOnUiThread(() -> showPopupUploadFailure(postAnswerModel));
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject jsonRespone, String msg) {
                if (isAddedActivity()) {
                    // The result is handled on the UI thread and only while this fragment is still
                    // attached.
                    activity.runOnUiThread(() -> postSuccess(jsonRespone, postAnswerModel));
                }
            }
        };
        // Lets the client accept this post while offline.
        baseObserver.setIsSupportOffline(true);
        HttpRetrofitClientBase.getInstance().executePost("/retail/PostAnswer", params, baseObserver);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a SurveyQuestionActivity;
        // everything that uses activity relies on it.
        activity = (SurveyQuestionActivity) context;
    }

    /**
     * Shows the contradiction alert for result 1005, otherwise goes to the next question.
     *
     * @param jsonRespone
     * @param postAnswerModel
     */
    private void postSuccess(JSONObject jsonRespone, PostAnswerModel postAnswerModel) {
        // Compares the "result" field as text with the CONTRADICTION_SETTING constant, so a
        // missing field ("" from optString) goes on to the next question.
        if (activity != null) {
            activity.hideWaiting();
            if (jsonRespone.optString("result").equals(String.valueOf(AppConstant.RequestError.CONTRADICTION_SETTING))) {
                activity.showContradictionAlert(postAnswerModel, jsonRespone.optString("contradiction_content"), this);
            } else {
                goNextQuestion(postAnswerModel, mQuestionModel.index, jsonRespone, isEndSurvey(), null);
            }
        }
    }

    /**
     * validation
     */
    protected boolean isAddedActivity() {
        // Guards callbacks that may arrive after the fragment is detached.
        return activity != null && isAdded();
    }

    /**
     * question is end survey?
     */
    protected boolean isEndSurvey() {
        return AppUtils.isEndSurvey(mQuestionModel);
    }

    /**
     * kiem tra mau thuan cua cau tra loi
     *
     * @param questionModel
     * @param postAnswerModel
     */
    protected void getContradictionMessage(QuestionModel questionModel, PostAnswerModel postAnswerModel) {
        // Online, the contradiction settings are attached and passed to continueNextQuestion
        // without a local check. Offline, delivery type "3" is refused with an alert, and
        // otherwise the activity computes a contradiction message locally.
        if (questionModel == null || postAnswerModel == null)
            return;
        /**
         * if the answer was changed, the following answers are to be removed
         */
        if (isAnswerChanged()) {
            AppHelper.sp.edit().putBoolean("remove_following_answer", true).apply();
        }
        String customContradictionSetting = questionModel.contradictionSettingStr;
        if (!TextUtils.isEmpty(customContradictionSetting)) {
            postAnswerModel.questions.contradiction_settings = questionModel.contradictionSettingStr;
        }
        postAnswerModel.questions.contradiction_settings = questionModel.contradictionSettingStr;
        if (!isDoingTaskOffline()) {
            continueNextQuestion(postAnswerModel, false);
        } else {//offline: delivery type "3" is not supported
            if (postAnswerModel.delivery_type != null && postAnswerModel.delivery_type.equals("3")) {
                DialogUtils.showAlertDialogOneButton(activity, activity.getString(R.string.key_connection_error_dont_support_offline), null, true);
                return;
            }
            String contradictionMessage = activity.getContradictionAlert(questionModel, postAnswerModel);
            if (contradictionMessage != null) {
                // Only action "2" asks the user; any other action continues at once through
                // onContinue, which marks the answer as contradictory.
                if (questionModel.contradictionSettingModel != null && questionModel.contradictionSettingModel.getAction() != null && questionModel.contradictionSettingModel.getAction().equals("2")) {
                    if (activity != null)
                        activity.showContradictionAlert(postAnswerModel, contradictionMessage, this);
                } else {
                    onContinue(postAnswerModel);
                }
            } else {
                continueNextQuestion(postAnswerModel, false);
            }
        }
    }

    /**
     * No-op hook that subclasses override to move on; isContradiction is true only when coming
     * through onContinue.
     */
    protected void continueNextQuestion(PostAnswerModel postAnswerModel, boolean isContradiction) {
    }

    @Override
    public void onContinue(PostAnswerModel postAnswerModel) {
        // Flags the answer as contradictory as "1" before moving on, so the flag is sent with the
        // answer.
        postAnswerModel.questions.is_contradiction = "1";
        continueNextQuestion(postAnswerModel, true);
    }

    @Override
    public void saveData() {
    }

    /**
     * Returns null here; subclasses that build answers override it, like createPostAnswerModel.
     */
    protected PostAnswerQuestionModel createPostAnswerQuestionModel(List<PostAnswerAnswerModel> postAnswerAnswerModelList) {
        return null;
    }

    /**
     * save the answer to the local database
     *
     * @param postAnswerModel
     */
    protected void saveToDatabase(PostAnswerModel postAnswerModel) {
        // Stores the answer locally keyed by survey, panelist and question, with the question part
        // serialized by the plain Gson; finalcheck defaults to "0" when the model's value is null
        // or empty.
        QuestionDataModel questionDataModel = new QuestionDataModel();
        questionDataModel.pubdate = postAnswerModel.questions.pubdate;
        questionDataModel.surveyid = postAnswerModel.surveyid;
        questionDataModel.panelistid = postAnswerModel.panelistid;
        questionDataModel.questionid = postAnswerModel.questions.questionid;
        questionDataModel.useranswer = gson.toJson(postAnswerModel.questions);
        if (mQuestionModel != null && mQuestionModel.finalCheck != null && !mQuestionModel.finalCheck.equals(""))
            questionDataModel.finalcheck = mQuestionModel.finalCheck;
        else
            questionDataModel.finalcheck = "0";
        AppHelper.dbHelper.createQuestionRecord(questionDataModel);
    }

    protected void goNextQuestion(PostAnswerModel postAnswerModel, int currentIndex, JSONObject jsonRespone, boolean isEndSurvey, String offlineNextQuestionId) {
        // Adds expected_delivery_date and hands the whole transition to the host activity.
        activity.goNextQuestion(postAnswerModel, currentIndex, jsonRespone, isEndSurvey, offlineNextQuestionId, expected_delivery_date);
    }

    protected PostAnswerModel createPostAnswerModel(PostAnswerQuestionModel postAnswerQuestionModel) {
        return null;
    }

    /**
     * Saves only when a redo id is present or an offline task list is being edited.
     */
    public void saveRedoData() {
        if ((AppUtils.isValidString(DataSingletonHelper.getInstance().rd_id) || SurveyQuestionSingleton.getInstance().isEditTaskListOffline())) {
            saveData();
        }
    }

    @Override
    public void refreshIndicator() {
        // Reloads the indicator from the activity's current task question list; it does nothing
        // before setQuestionIndicatorData has run.
        if (rvAdapterQuestionIndicator != null)
            rvAdapterQuestionIndicator.setData(activity.arrTaskQuestionModel);
    }


    /**
     * Always saves through saveData(); the return is true only when the answer changed, and in
     * that case the remove flag is set before saving.
     */
    @Override
    public boolean saveData(Bundle mBundle) {
        if (isAnswerChanged()) {
            AppHelper.sp.edit().putBoolean("remove_following_answer", true).apply();
            saveData();
            return true;
        }
        saveData();
        return false;
    }

    @Override
    public void answerChange() {
        // Prefers the singleton's current model for the index so the activity removes answers
        // after the question it currently tracks, then refreshes the indicator.
        if (isChanged || isAnswerChanged()) {
            QuestionModel dataSingle = DataSingletonHelper.getInstance().currentQuestionModel;
            if (dataSingle == null)
                dataSingle = mQuestionModel;
            if (dataSingle != null && activity != null) {
                activity.removeFollowingAnswer(dataSingle.index);
            }
            refreshIndicator();
            isChanged = false;
        }
    }

    /**
     * Decides whether the submitted answers end the survey. It returns false for a null model, no
     * submitted answers or no answer list, and true if nextquestion is "-1". Otherwise each
     * submitted answer is matched by hanswerid when no_answer is set, else by answerid; a match
     * whose endSurvey is "2" or "4" ends it, as does a nextquestionJson entry for the hanswerid
     * equal to "-1".
     */
    protected boolean isEndSurvey(List<PostAnswerAnswerModel> data, QuestionModel qModel, boolean no_answer) {
        if (qModel == null)
            return false;
        List<AnswerModel> lst = qModel.getLstAnswer();
        if (data == null || data.size() == 0)
            return false;
        if (lst == null)
            return false;
        if (qModel.nextquestion != null && qModel.nextquestion.equals("-1")) {
            return true;
        }
        for (PostAnswerAnswerModel obj : data) {
            for (int i = 0; i < lst.size(); i++) {
                if (lst.get(i).answerId != null && lst.get(i).answerId.equals(no_answer ? obj.hanswerid : obj.answerid)) {
                    if (lst.get(i).endSurvey != null && (lst.get(i).endSurvey.equals("2") ||
                            lst.get(i).endSurvey.equals("4"))) {
                        return true;
                    }
                }
            }
            if (qModel.nextquestionJson != null && qModel.nextquestionJson.get(obj.hanswerid) != null) {
                if ("-1".equals(qModel.nextquestionJson.get(obj.hanswerid))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Formats the captured date as zero-padded dd/MM/yyyy; Calendar.MONTH is zero-based, so day 5
     * with month value 2 gives "05/03/" followed by the year.
     */
    protected String getPubDate() {
        return (calendar.get(Calendar.DAY_OF_MONTH) < 10 ? ("0" + calendar.get(Calendar.DAY_OF_MONTH)) : (calendar.get(Calendar.DAY_OF_MONTH))) + "/" +
                ((calendar.get(Calendar.MONTH) + 1) < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1)) + "/" +
                calendar.get(Calendar.YEAR);
    }

    protected boolean isDoingTaskOffline() {
        return activity != null && activity.isDoingTaskOffline();
    }

    /**
     * Builds a Gson that drops the named fields from the two post-answer classes only.
     */
    protected Gson getGSonBuilder(String[] unAnswers) {
        return new GsonBuilder()
                .setExclusionStrategies(new SerializedNameOnlyStrategy(unAnswers))
                .create();
    }

    private void showPopupUploadFailure(PostAnswerModel postAnswerModel) {
        if (activity == null)
            return;
        // Without a connection the activity switches to offline mode and moves on at once; with
        // one, the same happens only after the user confirms the failure popup.
        if (!AppHelper.hasInternetConnection()) {
            activity.setIsDoingTaskOffline(true);
            if (mQuestionModel != null && postAnswerModel != null)
                goNextQuestion(postAnswerModel, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel), null);
        } else {
            AppUtils.showPopupCallApiFailure(activity, (dialog, which) -> {
                activity.setIsDoingTaskOffline(true);
                if (mQuestionModel != null && postAnswerModel != null)
                    goNextQuestion(postAnswerModel, mQuestionModel.index, null, AppUtils.isEndSurvey(mQuestionModel), null);
                dialog.dismiss();
            });
        }
    }

    public ViewGroup getQuestionContainerView() {
        return mBoxQuestion;
    }

    /**
     * Skips a field only when it is declared in PostAnswerQuestionModel or PostAnswerAnswerModel
     * and its name is listed; a field of the same name in another class is still serialized.
     */
    private class SerializedNameOnlyStrategy implements ExclusionStrategy {
        private String[] listString;

        SerializedNameOnlyStrategy(String[] listString) {
            this.listString = listString;
        }

        public boolean shouldSkipField(final FieldAttributes f) {
            for (String string : listString) {
                if ((f.getDeclaringClass() == PostAnswerQuestionModel.class || f.getDeclaringClass() == PostAnswerAnswerModel.class) && f.getName().equals(string)) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Never excludes whole classes.
         */
        public boolean shouldSkipClass(final Class<?> clazz) {
            return false;
        }
    }

    /**
     * Delegates to the shared singleton, so the click guard spans every question fragment.
     */
    protected boolean isMultiClicked() {
        return SurveyQuestionSingleton.getInstance().isMultiClicked();
    }


}
