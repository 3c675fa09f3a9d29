/*
 * Shows one news message: title, cover image, date, text, an attachment link, a pager of images
 * plus an optional video, and a button leading to follow-up surveys. The message either arrives as
 * a serialized extra, which marks the screen offline and renders it at once, or is fetched by
 * survey id from the GetMessageTask endpoint and rendered when the reply comes in. setData reads
 * the shared messageModel field and sets each section's visibility, and the attachment and
 * next-survey handlers read the same field later. The next-survey button opens a single follow-up
 * by its type, online or from the local database, or passes several to a task list screen. A
 * static flag guards the waiting dialog, and EventBus registration between onStart and onStop lets
 * request errors show as dialogs.
 */
package com.torraro.retail.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torraro.retail.R;
import com.torraro.retail.adapters.NewsMessageViewPagerAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.commonMain.WaitingFragment;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.models.NewsMessageViewPagerModel;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.text.SimpleDateFormat;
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
import org.json.JSONObject;

public class NewsActivity extends YouTubeBaseActivity {

    /**
     * Static, so every instance of this activity shares it. getData resets it to false so that a
     * value left by an earlier instance does not block the dialog.
     */
    public static boolean isShowingWaiting = false;

    @BindView(R.id.txt_survey_title)
    TextView txt_survey_title;
    @BindView(R.id.iv_background)
    ImageView iv_background;
    @BindView(R.id.pager)
    ViewPager pager;
    @BindView(R.id.indicator)
    CirclePageIndicator indicator;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.rl_view_pager)
    RelativeLayout rl_view_pager;
    @BindView(R.id.tv_attachment)
    TextView tv_attachment;
    @BindView(R.id.wv_attachment)
    WebView wv_attachment;
    @BindView(R.id.ll_attachment)
    LinearLayout ll_attachment;
    @BindView(R.id.iv_attachment)
    ImageView iv_attachment;
    @BindView(R.id.rl_webview_close)
    RelativeLayout rl_webview_close;
    @BindView(R.id.rl_next_survey)
    RelativeLayout rl_next_survey;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    /**
     * Replaced in showWaiting whenever a new dialog is shown; hideWaiting dismisses whichever
     * instance is current.
     */
    WaitingFragment waitingFragment;
    private String surveyid;
    private String image;
    /**
     * Renders day, month, a bar, then hour and minute on a 24-hour clock; Locale.US keeps the
     * digits ASCII.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM | HH:mm", Locale.US);
    private MessageModel messageModel;
    /**
     * Recomputed from messageModel.attachment by setData, onAttachmentClick and openFile, each
     * taking the last element as the extension.
     */
    private String[] attachmentParts;
    /**
     * Last path segment of the attachment; openFile does nothing while it is null, so
     * onAttachmentClick must set it first. getData clears it.
     */
    private String fileName;
    private String extendsion;
    /**
     * Read from the intent in getData; when true, leaving the screen starts MainActivity before
     * finishing.
     */
    private boolean isFromPush;
    /**
     * True only when messageModel came in as an extra. It sends setData down its other image and
     * date branch, is copied to the pager adapter, and makes the attachment open at once instead
     * of starting a download.
     */
    private boolean isOffline;

    /**
     * ButterKnife.bind must come before initView, which resizes the bound pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        ButterKnife.bind(this);

        initView();
        messageModel = (MessageModel) getIntent().getSerializableExtra("messageModel");
        if (null == messageModel) {
            getData();
        } else {
            isOffline = true;
            setData();
        }
    }

    private void initView() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Fixes the pager at half the screen height in pixels, for example 960 on a display 1920
        // pixels tall.
        pager.getLayoutParams().height = displayMetrics.heightPixels/2;
    }

    /**
     * Reads the survey id, push flag and cover image URL from the intent, then starts the request.
     * The fragment created here is replaced in showWaiting, because the flag was just cleared and
     * this fragment is not added.
     */
    private void getData() {
        surveyid = this.getIntent().getStringExtra("surveyid");
        isFromPush = this.getIntent().getBooleanExtra("isFromPush", false);
        image = this.getIntent().getStringExtra("image");
        isShowingWaiting = false;
        waitingFragment = WaitingFragment.waitingFragment();
        getNews();

        fileName = null;
    }

    /**
     * Posts surveyid to the message endpoint behind the waiting dialog. On failure only the dialog
     * is hidden.
     */
    public void getNews() {
        Map<String, String> params = new HashMap<>();
        params.put("surveyid", surveyid);
        showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetMessageTask", params, new BaseObserver<String>(true) {
            @Override
            public void onFailure(Throwable e, String errorMsg) {
                hideWaiting();
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String dataResponse) {
                // runOnUiThread puts the view updates on the main thread whichever thread delivers
                // the callback. If the reply has no message key, messageModel stays null and
                // setData changes nothing.
                runOnUiThread(() -> {
                    hideWaiting();
                    Gson gson = new Gson();
                    if (jsonObject.has("message")) {
                        messageModel = gson.fromJson(jsonObject.optJSONObject("message").toString(), MessageModel.class);
                    }
                    setData();
                });
            }
        });
    }

    /**
     * Does nothing while messageModel is null. Online, the cover comes from the intent's image URL
     * and the raw dateCreated string is shown. Offline, both come from the model and the date is
     * parsed and reformatted. In both branches the date is set only when an image exists.
     */
    private void setData() {
        if (messageModel != null) {
            txt_survey_title.setText(messageModel.title);
            if (!isOffline) {
                if (image != null) {
                    Glide.with(this).load(image.trim()).centerCrop().into(iv_background);
                    tv_time.setText(messageModel.dateCreated);
                }
            } else {
                if (null != messageModel.image) {
                    AppUtils.loadImageToImageView(this, iv_background, messageModel.image.trim(), false);
                    Calendar calendar = AppUtils.convertStrToDate(messageModel.dateCreated);
                    tv_time.setText(String.format("%s", simpleDateFormat.format(calendar.getTime())));

                }
            }
            tv_content.setText(messageModel.content);
            // A null attachmentName makes the SpannableString constructor throw, and the catch
            // leaves the link text unchanged.
            try {
                SpannableString spannableString = new SpannableString(messageModel.attachmentName);
                spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
                tv_attachment.setText(spannableString);
            } catch (Exception e) {

            }

            if (messageModel.attachment != null && !messageModel.attachment.equals("")) {
                // The icon depends on the text after the last dot, and matching is case-sensitive.
                // Anything else falls to the PDF icon, including upper-case extensions and names
                // with no dot. Example: report.final.xlsx splits into three parts and gives xlsx.
                attachmentParts = messageModel.attachment.split("\\.");
                ll_attachment.setVisibility(View.VISIBLE);
                extendsion = attachmentParts[attachmentParts.length - 1];

                switch (extendsion) {
                    case "doc":
                    case "docx":
                        iv_attachment.setImageResource(R.drawable.word);
                        break;
                    case "xls":
                    case "xlsx":
                        iv_attachment.setImageResource(R.drawable.excel);
                        break;
                    case "ppt":
                    case "pptx":
                        iv_attachment.setImageResource(R.drawable.powerpoint);
                        break;
                    default:
                        iv_attachment.setImageResource(R.drawable.pdf);
                }

            } else {
                ll_attachment.setVisibility(View.GONE);
            }
            // Pager pages are each non-null image URL, trimmed and in order, then the video as the
            // last page if there is one.
            List<NewsMessageViewPagerModel> newsMessageViewPagerModelList = new ArrayList<>();

            if (messageModel.images != null && messageModel.images.length > 0) {
                for (int i = 0; i < messageModel.images.length; i++) {
                    if (null != messageModel.images[i]) {
                        NewsMessageViewPagerModel model = new NewsMessageViewPagerModel();
                        model.url = messageModel.images[i].trim();
                        newsMessageViewPagerModelList.add(model);
                    }
                }
            }
            if (messageModel.video != null && !messageModel.video.equals("")) {
                NewsMessageViewPagerModel model = new NewsMessageViewPagerModel();
                model.url = messageModel.video;
                model.isVideo = true;
                newsMessageViewPagerModelList.add(model);
            }
            NewsMessageViewPagerAdapter adapter = new NewsMessageViewPagerAdapter(this);
            adapter.isOffline = isOffline;
            // The dot indicator is attached only for two or more pages. A single page hides it,
            // and no pages hide the whole pager block.
            if (newsMessageViewPagerModelList.size() > 0) {
                rl_view_pager.setVisibility(View.VISIBLE);
                adapter.setList(newsMessageViewPagerModelList);
                pager.setAdapter(adapter);
                if (newsMessageViewPagerModelList.size() > 1) {
                    indicator.setViewPager(pager);
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.GONE);
                }
            } else {
                rl_view_pager.setVisibility(View.GONE);
            }

            // The follow-up button is shown only when at least one next survey exists;
            // rlNextSurvey checks the same condition again.
            if (null != messageModel.nextSurvey && messageModel.nextSurvey.size() > 0) {
                rl_next_survey.setVisibility(View.VISIBLE);
            } else {
                rl_next_survey.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows a new waiting dialog unless the activity is finishing or destroyed, a dialog is
     * already added, or the flag says one is showing. The flag is set before show, so a second
     * call before the fragment is attached does not add another dialog.
     */
    public void showWaiting() {
        if (!this.isDestroyed() && !this.isFinishing()) {
            if ((waitingFragment == null || !waitingFragment.isAdded()) && !isShowingWaiting) {
                isShowingWaiting = true;
                waitingFragment = WaitingFragment.waitingFragment();
                waitingFragment.show(this.getFragmentManager(), "waiting");
            }
        }
    }

    /**
     * Clears the flag before dismissing, so repeated calls after the first do nothing.
     */
    public void hideWaiting() {
        if (waitingFragment != null && isShowingWaiting) {
            isShowingWaiting = false;
            waitingFragment.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Goes through close, so a screen opened from a push returns to MainActivity.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    /**
     * Online, it starts a download of the attachment behind the waiting dialog and records the
     * file name; no file is opened here. Offline, it records the name and calls openFile at once,
     * expecting the file under AppUtils.storagePath.
     */
    @OnClick(R.id.tv_attachment)
    public void onAttachmentClick() {
        attachmentParts = messageModel.attachment.split("\\.");
        if (messageModel.attachment != null && !messageModel.attachment.equals("")) {
            if (!isOffline) {
                showWaiting();
                ll_attachment.setVisibility(View.VISIBLE);
                extendsion = attachmentParts[attachmentParts.length - 1];
                AppUtils.downloadImage(this, messageModel.attachment);

                // The file name is the text after the last slash, so a path ending in /docs/a.pdf
                // gives a.pdf.
                String[] nameFiles = messageModel.attachment.split("/");
                fileName = nameFiles[nameFiles.length - 1];
            } else {
                ll_attachment.setVisibility(View.VISIBLE);
                extendsion = attachmentParts[attachmentParts.length - 1];
                String[] nameFiles = messageModel.attachment.split("/");
                fileName = nameFiles[nameFiles.length - 1];
                openFile();
            }
        }
    }

    @OnClick(R.id.iv_webview_close)
    public void iviv_webview_closeClick() {
        rl_webview_close.setVisibility(View.GONE);
    }

    /**
     * Also bound to the back control in the layout, so the toolbar and the system back button act
     * the same.
     */
    @OnClick(R.id.rl_back)
    public void close() {
        if (isFromPush) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    /**
     * Builds a view intent for storagePath/fileName, with a MIME type that follows the same
     * extension mapping as the icons in setData and defaults to PDF. If startActivity throws, for
     * example when no app handles the type, the catch shows both an alert dialog and a toast.
     */
    public void openFile() {
        if (fileName != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(new File(AppUtils.storagePath + "/" + fileName));
                attachmentParts = messageModel.attachment.split("\\.");
                if (!messageModel.attachment.equals("")) {
                    ll_attachment.setVisibility(View.VISIBLE);
                    extendsion = attachmentParts[attachmentParts.length - 1];
                    switch (extendsion) {
                        case "doc":
                        case "docx":
                            intent.setDataAndType(uri, "application/msword");
                            break;
                        case "xls":
                        case "xlsx":
                            intent.setDataAndType(uri, "application/vnd.ms-excel");
                            break;
                        case "ppt":
                        case "pptx":
                            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                            break;
                        default:
                            intent.setDataAndType(uri, "application/pdf");
                    }
                    startActivity(intent);
                }
            } catch (Exception e) {
                DialogUtils.showAlertDialogOneButton(this, getResources().getString(R.string.key_no_readable_app), null, true);
                Toast.makeText(this, "You have no applications to open this file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Registering here and unregistering in onStop means onMessageEvent only receives events while
     * the activity is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Delivered on the main thread. Only REQUEST_ERROR shows a dialog with the event's content;
     * every other type, and a null type, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        if (null != messageEvent.messageEventEnum) {
            switch (messageEvent.messageEventEnum) {
                case REQUEST_ERROR:
                    DialogUtils.showAlertDialogOneButton(this, messageEvent.content, null, false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * With one follow-up, it opens that survey directly. With several, it goes to the task list
     * screen, passing the store location and record id saved in shared preferences, which are
     * empty strings when unset.
     */
    @OnClick(R.id.rl_next_survey)
    public void rlNextSurvey() {
        if (messageModel != null && null != messageModel.nextSurvey && messageModel.nextSurvey.size() > 0) {
            if (messageModel.nextSurvey.size() == 1) {
                openTask();
            } else {
                startTaskListAfterCheckinActivity(AppHelper.sp.getString("storelocationid", ""), AppHelper.sp.getString("record_id", ""), messageModel.nextSurvey);
            }
        }
    }

    /**
     * Dispatches on the verification type of the first follow-up. Customer verification does
     * nothing, e-learning opens only when online, and news reopens this screen online or the
     * offline news list otherwise. Any other entry with a valid id is treated as a survey.
     */
    private void openTask() {
        NextSurvey nextSurvey = messageModel.nextSurvey.get(0);

        if (null == nextSurvey) return;

        if (nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals(AppConstant.CUSTOMER_VERIFICATION_TYPE)) {
            return;
        }
        if (nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals(AppConstant.ELEARNING_TYPE)) {
            if (AppHelper.isOnline()) {
                AppUtils.openElearning(this, nextSurvey);
            }
            return;
        }
        //task news
        if (AppConstant.NEWS_MESSAGE_TYPE.equals(nextSurvey.getVerificationtype())) {
            if (AppHelper.isOnline()) {
                AppUtils.openNewsActivity(this, nextSurvey.getSurveyid(), true, null);
            } else {
                AppUtils.openTaskListNewsOffline(this, nextSurvey.getSurveyid(), null);
            }
            return;
        }
        String surveyID = nextSurvey.getSurveyid();
        // task survey
        if (AppUtils.isValideId(surveyID)) {
            // Before a survey opens, the singleton's close-to-saved-offline-task flag is set and
            // any stored questions for the id are deleted, in both the online and the offline
            // path.
            SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
            AppHelper.dbHelper.deleteQuestion(surveyID);

            if (AppHelper.isOnline()) {
                openSurveyOnline(surveyID);
            } else {
                openSurveyOffline(surveyID);
            }
        }

    }

    /**
     * Builds TaskDetail parameters from shared preferences. Store location and record id fall back
     * to "0" when empty, client_time is converted and sent only if present, rd_id is always "0",
     * and panelistid defaults to "0". Any exception while building means no request is sent.
     */
    private void openSurveyOnline(String surveyID) {
        try {
            //is online
            Map<String, String> taskDetailParams = new HashMap<>();
            taskDetailParams.put("surveyid", surveyID);
            if (!AppHelper.sp.getString("storelocationid", "").equals("")) {
                taskDetailParams.put("storelocationid", AppHelper.sp.getString("storelocationid", ""));
            } else {
                taskDetailParams.put("storelocationid", "0");
            }

            if (!AppHelper.sp.getString("record_id", "").equals("")) {
                taskDetailParams.put("record_id", AppHelper.sp.getString("record_id", ""));
            } else {
                taskDetailParams.put("record_id", "0");
            }

            if (!AppHelper.sp.getString("client_time", "").equals("")) {
                taskDetailParams.put("client_time", AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", "")));
            }
            taskDetailParams.put("rd_id", "0");
            taskDetailParams.put("panelistid", AppHelper.sp.getString("userid", "0"));
            getTaskDetail(taskDetailParams);
        } catch (Exception ignored) {
        }
    }

    /**
     * On failure this activity finishes, so a failed lookup closes the screen instead of leaving
     * it on the news.
     */
    private void getTaskDetail(Map<String, String> taskDetailParams) {
        showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/TaskDetail", taskDetailParams, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObject, String dataResponse) {
                hideWaiting();
                runOnUiThread(() -> {
                    getTaskDetailSuccess(jsonObject);
                });
            }

            @Override
            public void onFailure(Throwable e, String errorMsg) {
                hideWaiting();
                runOnUiThread(() -> {
                    finish();
                });
            }
        });
    }

    /**
     * The parsed model is stored in the DataSingletonHelper fields before SurveyQuestionActivity
     * starts. The intent carries only the isOpenSurveyOnline flag, so the questions reach that
     * screen through the singleton.
     */
    private void getTaskDetailSuccess(JSONObject jsonObject) {
        if (isFinishing() && isDestroyed())
            return;
        //check survey have or no question
        TaskQuestionModel taskQuestionModel = ApiHelper.parseNextQuestion(getBaseContext(), jsonObject.toString());
        QuestionModel firstQuestion = taskQuestionModel.questionModel;

        if (taskQuestionModel.questionModel.result == 0) {//survey have no question
            // Prefixing an empty string means a null message is shown as the text null instead of
            // throwing.
            GeneralHelper.showAlertDialog(this, getResources().getString(R.string.key_cannot_get_task), "" + taskQuestionModel.questionModel.message);
            return;
        }

        DataSingletonHelper.getInstance().currentQuestionModel = firstQuestion;
        DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
        DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = taskQuestionModel;

        Intent intent = new Intent(this, SurveyQuestionActivity.class);
        Bundle bundleQuestions = new Bundle();
        bundleQuestions.putBoolean("isOpenSurveyOnline", true);
        intent.putExtras(bundleQuestions);
        startActivity(intent);
        finish();
    }

    /**
     * Parses the survey JSON saved in the local database into the singleton, then walks its
     * questions. It skips null or untyped questions, those with a summary, and type "40". Type "1"
     * with input type "100" has each answer's number cleared, and type "2" has its values cleared.
     * The activity finishes in every case.
     */
    private void openSurveyOffline(String surveyID) {
        try {
            DataSingletonHelper.getInstance().currentTaskQuestionModel = ApiHelper.parseTaskOffline(AppHelper.dbHelper.getTaskListQuestionJson(surveyID), null);
            Intent intent = new Intent(this, SurveyQuestionActivity.class);
            Bundle bundle = new Bundle();
            // This uses the survey's downloaded copy. If it is missing, the resulting exception is
            // swallowed, and the activity finishes without opening anything.
            if (DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size() > 0) {
                for (int j = 0; j < DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.size(); j++) {
                    QuestionModel questionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.get(j);
                    if (questionModel == null || questionModel.getType() == null)
                        continue;

                    if (questionModel.summary != null) {
                        continue;
                    }
                    //clear saved answers before starting offline
                    if (questionModel.getType().equals("40")) continue;

                    if (questionModel.getType().equals("1")) {
                        if (questionModel.inputtype.equals("100") && questionModel.lstAnswer != null && questionModel.lstAnswer.size() > 0) {
                            for (int k = 0; k < questionModel.lstAnswer.size(); k++) {
                                questionModel.lstAnswer.get(k).number = null;
                            }
                        }
                    } else if (questionModel.getType().equals("2")) {
                        questionModel.anserValues = null;
                    } else if (questionModel.getType().equals("3")) {

                    } else if (questionModel.getType().equals("6")) {

                    } else if (questionModel.getType().equals("7")) {

                    } else if (questionModel.getType().equals("8")) {

                    } else if (questionModel.getType().equals("9")) {

                    } else if (questionModel.getType().equals("18")) {

                    } else if (questionModel.getType().equals("30")) {
                        if (questionModel.list_in_product != null) {
                            if (questionModel.list_in_product.equals("1")) {

                            } else {

                            }
                        }
                    }
                }
                // Only reached when there is at least one question: the first becomes current both
                // on the task model and as the singleton's current question.
                DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel.get(0);

                DataSingletonHelper.getInstance().currentQuestionModel = DataSingletonHelper.getInstance().currentTaskQuestionModel.questionModel;

                bundle.putBoolean("isDoingTaskOffline", true);
                // Marks the source as the task list, the same value
                // startTaskListAfterCheckinActivity sends.
                bundle.putLong("recordIdOffline", AppConstant.TASK_FROM_TASK_LIST);
                bundle.putString("tasklistsurveyid", DataSingletonHelper.getInstance().currentTaskQuestionModel.surveyid);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        } catch (Exception ignored) {
        }
        finish();
    }

    /**
     * Offline, e-learning entries are removed in place through the iterator, which also changes
     * messageModel.nextSurvey, since rlNextSurvey passes that same list. The cast needs the list
     * to be an ArrayList of Parcelable items, or it throws ClassCastException.
     */
    private void startTaskListAfterCheckinActivity(String storelocationid, String recordid, List<NextSurvey> nextSurveys) {
        //offline: drop e-learning surveys
        if (!AppHelper.isOnline()) {
            Iterator<NextSurvey> itr = nextSurveys.iterator();
            while (itr.hasNext()) {
                NextSurvey nextSurvey = itr.next();
                if (nextSurvey.getVerificationtype() != null && nextSurvey.getVerificationtype().equals(AppConstant.ELEARNING_TYPE)) {
                    itr.remove();
                }
            }
        }

        Bundle b = new Bundle();
        b.putString("storelocationid", storelocationid);
        b.putString("record_id", recordid);
        b.putLong("recordIdOffline", AppConstant.TASK_FROM_TASK_LIST);
        b.putParcelableArrayList("nextSurveys", (ArrayList<? extends Parcelable>) nextSurveys);

        Intent intent = new Intent(this, TaskListAfterCheckinActivity.class);
        intent.putExtras(b);
        startActivity(intent);
    }
}
