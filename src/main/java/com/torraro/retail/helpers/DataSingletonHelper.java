/*
 * Holds one process-wide object whose public fields and accessors carry session and screen state
 * between parts of the app, alongside static helpers for a weekday/date label, dp-to-pixel
 * rounding, distance between two coordinates and a fixed integer list. getInstance creates the
 * object on first use and returns that same object afterwards, so a value written by one caller is
 * read by every later caller. Nothing here is saved to storage, so the state lasts only as long as
 * the process. The instance methods either wrap a registered VideoAttachmentView or look up redo
 * answers in jump_list.
 */
package com.torraro.retail.helpers;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.models.AnswerSaleOut;
import com.torraro.retail.models.ElearningSurveyModel;
import com.torraro.retail.models.GetElearningAnswerModel;
import com.torraro.retail.models.JumpList;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.SelectStoreModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.Timeline.TimelineParser;
import com.torraro.retail.models.YoutubeConfigModel;
import com.torraro.retail.models.login.LoginModel;
import com.torraro.retail.models.login.MobileOtherSetting;
import com.torraro.retail.models.parser.GetResultModel;
import com.torraro.retail.pup.model.BlueMemberQRCodeResult;
import com.torraro.retail.view.VideoAttachmentView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class DataSingletonHelper {

    /**
     * Stays null until the first getInstance call; after that it always points at the same object.
     */
    private static DataSingletonHelper INSTANCE;
    public DataModel dataModel;
    public boolean isFromPush;
    public boolean isOpen;
    public float x1 = 0;
    public int currentDownloadPercent; // Percent current download
    public List<OfflineModel> lstOffline;
    public boolean netStatusByManual; // Control sync mode manually
    public boolean isOnLineDialogFragmentShowing;
    public boolean isMenuDialogFragmentShowing;
    public boolean isSyncDialogFragmentShowing;
    public boolean isFromCamera = false;
    public boolean isAllItemRequested = false;
    public boolean isUserOrStoreFragment = false;
    public boolean isShowNormalUserInfo = false; // Check show blue member, normal member or guest Info
    // Current Activity is on Foreground
    public String currentActivity;
    public String jump_display;
    public String totalquestion;
    public TimelineParser timelineParser;
    public GetResultModel getResultModel;
    public GetElearningAnswerModel getElearningAnswerModel;
    public ElearningSurveyModel elearningSurveyModel;

    public List<JumpList> jump_list;

    public boolean isQuestionAnswered = false;

    public int tempPerformanceIndicator;
    public File file;
    public JSONObject customerInfo;
    public JSONObject graphInfo;
    public JSONObject statisticInfo;
    public TaskModel taskModel;
    private String unread_notification;
    public String recordId;
    public boolean isAskTechSupportFromMain;
    public Boolean isBackToSurveyList;
    public String repeat;
    public String rd_id;
    public boolean CUSTOMER_SUPPORT_CHAT_ACTIVITY = false;
    public String storeLocationId;
    public TaskQuestionModel currentTaskQuestionModel;
    public TaskQuestionModel currentTaskQuestionModelBundle;
    public SelectStoreModel selectStoreModel;
    public QuestionModel badCodeQuestionModel;
    public QuestionModel currentQuestionModel;
    public String taskImage;
    public String surveyId;
    public String currentSurveyId;
    public String questionName;
    public String member_id;
    public String ALLOW_DECIMAL_COMMA = "#,###";
    public boolean isRetakeTheQuiz;
    int allow_decimal_number = 0;
    boolean isShowBluePoint = false;
    public boolean isInputBlue = false;
    public BlueMemberQRCodeResult.BlueMemberQRCodeInfo blueUserInfo;

    private MobileOtherSetting mMobileOtherSetting;

    private LoginModel.MinistryInfo ministryInfo;

    // For LayoutParent Height and with screen
    private int viewWithScreen;
    private int viewHeightScreen;

    private VideoAttachmentView videoAttachmentView = null;

    /**
     * Starts as an empty model rather than null, so getYoutubeConfig returns an object before any
     * setter runs; setYoutubeConfig can still replace it with null.
     */
    private YoutubeConfigModel youtubeConfig = new YoutubeConfigModel();

    // performance indicator
    public int performanceIndicator;
    /**
     * Lazy creation: the first call builds the instance and later calls return it, so any field
     * set through one reference is seen through all others.
     */
    public static DataSingletonHelper getInstance() {
        if (INSTANCE == null)
            INSTANCE = new DataSingletonHelper();
        return INSTANCE;
    }

    /**
     * Protected, so code outside this package can create instances only through subclasses; other
     * callers must use getInstance to share the single object.
     */
    protected DataSingletonHelper() {

    }

    /**
     * Builds a short label of a three-letter English weekday followed by day/month, using the
     * device's default time zone; for example, a timestamp falling on Tuesday 5 March gives "TUE
     * 5/3".
     */
    public static String dateFormatVietnamese(Long datetime) {
       String dateLocal = "";
        Calendar cal = Calendar.getInstance();
        // The Long is unboxed here, so a null argument throws NullPointerException.
        cal.setTimeInMillis(datetime);

        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case (Calendar.MONDAY):
                dateLocal = "MON";
                break;
            case (Calendar.TUESDAY):
                dateLocal = "TUE";
                break;
            case (Calendar.WEDNESDAY):
                dateLocal = "WED";
                break;
            case (Calendar.THURSDAY):
                dateLocal = "THU";
                break;
            case (Calendar.FRIDAY):
                dateLocal = "FRI";
                break;
            case (Calendar.SATURDAY):
                dateLocal = "SAT";
                break;
            case (Calendar.SUNDAY):
                dateLocal = "SUN";
                break;
        }
        // Calendar.MONTH counts from zero, so March is 2 and needs the +1; the day and month are
        // not zero-padded.
        dateLocal += " " + cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1);
        return dateLocal;
    }

    /**
     * Multiplies by the screen density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int dpToPixel(Context context, float dp) {
        float px = dp * context.getResources().getDisplayMetrics().density;
        return (int) (px + 0.5f);
    }

    /**
     * Each Double is unboxed into a Location, so any null argument throws NullPointerException;
     * the provider strings only label the two points.
     */
    public static Float distance2Points(Double lat1, Double lng1, Double lat2, Double lng2) {
        Location locationA = new Location("point A");
        locationA.setLatitude(lat1);
        locationA.setLongitude(lng1);
        Location locationB = new Location("point B");
        locationB.setLatitude(lat2);
        locationB.setLongitude(lng2);
        // Location.distanceTo returns the distance in metres as a float, which is boxed into the
        // Float result.
        return locationA.distanceTo(locationB);
    }

    /**
     * Builds a fresh list of the same 21 integers, in the same order, on every call, so a caller
     * can change its copy without affecting other callers.
     */
    public static ArrayList<Integer> getColorsArray() {
        ArrayList<Integer> lstColors = new ArrayList<>();
        lstColors.add(-12865574);
        lstColors.add(-9385373);
        lstColors.add(-607422);
        lstColors.add(-1484993);
        lstColors.add(-6915364);
        lstColors.add(-13124453);
        lstColors.add(-13126468);
        lstColors.add(-4442210);
        lstColors.add(-33024);
        lstColors.add(-13609587);
        lstColors.add(-10242765);
        lstColors.add(-12940897);
        lstColors.add(-48896);
        lstColors.add(-4206051);
        lstColors.add(-8498530);
        lstColors.add(-3663015);
        lstColors.add(-15241431);
        lstColors.add(-7709911);
        lstColors.add(-9471198);
        lstColors.add(-9139043);
        lstColors.add(-637590);
        return lstColors;
    }

    public int getViewWithScreen() {
        return viewWithScreen;
    }

    public void setViewWithScreen(int viewWithScreen) {
        this.viewWithScreen = viewWithScreen;
    }

    public int getViewHeightScreen() {
        return viewHeightScreen;
    }

    public void setViewHeightScreen(int viewHeightScreen) {
        this.viewHeightScreen = viewHeightScreen;
    }

    public VideoAttachmentView getVideoAttachmentView() {
        return videoAttachmentView;
    }

    /**
     * Does nothing when no view is registered, so callers need not check for null first.
     */
    public void setFullScreen(boolean isFullScreen) {
        if (videoAttachmentView != null) {
            videoAttachmentView.setFullScreen(isFullScreen);
        }
    }

    public void setVideoAttachmentView(VideoAttachmentView videoAttachmentView) {
        this.videoAttachmentView = videoAttachmentView;
    }

    /**
     * Lets the view release its content before the reference is dropped; a second call finds null
     * and does nothing.
     */
    public void clearVideoAttachmentView() {
        if (videoAttachmentView != null) {
            videoAttachmentView.clearAll();
        }
        videoAttachmentView = null;
    }

    public YoutubeConfigModel getYoutubeConfig() {
        return youtubeConfig;
    }

    public void setYoutubeConfig(YoutubeConfigModel youtubeConfig) {
        this.youtubeConfig = youtubeConfig;
    }

    /**
     * Returns the redo answers stored for questionId in jump_list, or null (never an empty list)
     * when the id is empty, the list is null or empty, or no entry matches.
     */
    public List<AnswerSaleOut> getListAnswerDataRedo(String questionId) {
        if (TextUtils.isEmpty(questionId)) {
            return null;
        }
        if (jump_list == null || jump_list.isEmpty()) {
            return null;
        }
        for (JumpList modelJump: jump_list) {
            // An entry counts only if its id matches and its data_redo is non-empty; if an entry
            // with id "7" has an empty data_redo, the loop keeps looking for a later "7" entry. An
            // entry whose id is null never matches, because equals is called on questionId.
            if (questionId.equals(modelJump.getQuestionid()) && modelJump.data_redo !=null && !modelJump.data_redo.isEmpty()) {
                return modelJump.data_redo;
            }
        }
        return null;
    }

    public MobileOtherSetting getMobileOtherSetting() {
        return mMobileOtherSetting;
    }

    public void setMobileOtherSetting(MobileOtherSetting mobileOtherSetting) {
        this.mMobileOtherSetting = mobileOtherSetting;
    }

    public LoginModel.MinistryInfo getMinistryInfo() {
        return ministryInfo;
    }

    public void setMinistryInfo(LoginModel.MinistryInfo ministryInfo) {
        this.ministryInfo = ministryInfo;
    }

    public String getUnread_notification() {
        return unread_notification;
    }

    public void setUnread_notification(String unread_notification) {
        this.unread_notification = unread_notification;
    }
}
