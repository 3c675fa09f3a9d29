/*
 * Main screen of the field app that hosts both server web pages and native screens. A WebView
 * shows pages from the app's server, and a fragment container holds native screens: the timeline
 * of records, the task list, chat, charts, check-in and notifications. The bottom footer switches
 * between them, and onPageStarted redirects selected web URLs to native screens. The activity also
 * routes push-notification launches, tracks location through both the fused client and
 * LocationManager, prompts for and tracks the upload of offline data, and dispatches camera and
 * file-picker results to fragments or broadcasts. Several flows share state: strCurrentFragment
 * drives onBackPressed, AppHelper.sp preferences hold feature flags and the current store or
 * record, and DataSingletonHelper carries the chosen task and question to the activities started
 * from here. onCreate must prepare the footer, fragmentManager and receivers before
 * handleReceivePush runs.
 */
package com.torraro.retail.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.Volley;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.DataDBHelper;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.event.DataUpdateEvent;
import com.torraro.retail.event.NetworkStateChangeEvent;
import com.torraro.retail.fragment.blueHistory.BlueHistoryFragment;
import com.torraro.retail.fragment.chat.FriendListTabFragment;
import com.torraro.retail.fragment.chat.MessageCreateNewFragment;
import com.torraro.retail.fragment.chat.MessageDetailAdminFragment;
import com.torraro.retail.fragment.chat.MessageDetailFragment;
import com.torraro.retail.fragment.chat.MessageFragment;
import com.torraro.retail.fragment.commonMain.LanguageFragment;
import com.torraro.retail.fragment.commonMain.MenuFragment;
import com.torraro.retail.fragment.commonMain.ProfileFragment;
import com.torraro.retail.fragment.commonMain.SyncDialogFragment;
import com.torraro.retail.fragment.commonMain.UploadOffLineDataDialogFragment;
import com.torraro.retail.fragment.notification.NotificationDetailFragment;
import com.torraro.retail.fragment.notification.NotificationFragment;
import com.torraro.retail.fragment.question.custom.CustomTextView;
import com.torraro.retail.fragment.record.CreateRecordFragment;
import com.torraro.retail.fragment.record.CreateRecordWithoutGPSFragment;
import com.torraro.retail.fragment.record.MapFragment;
import com.torraro.retail.fragment.record.RecordFragment;
import com.torraro.retail.fragment.record.RouteSettingFragment;
import com.torraro.retail.fragment.selectStore.SelectStoreGroupFragment;
import com.torraro.retail.fragment.statisticChart.AttendantControlFragment;
import com.torraro.retail.fragment.statisticChart.StatisticChartFragment_v2;
import com.torraro.retail.fragment.store.StoreFragment;
import com.torraro.retail.fragment.taskList.ConfirmCheckoutFragment;
import com.torraro.retail.fragment.taskList.TaskListTabFragment;
import com.torraro.retail.fragment.user.UserFragment;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.interfaces.LocationUpdateListener;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.SelectStoreGroupModel;
import com.torraro.retail.models.StatusInOutModel;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.TaskListOfflineModel.TaskListOfflineSurveyModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.TaskQuestionModel;
import com.torraro.retail.models.Timeline.CommentModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.TodayActionDataModel;
import com.torraro.retail.models.noti.NotiDetailDataModel;
import com.torraro.retail.models.parser.NotificationList;
import com.torraro.retail.models.question.TaskListQuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.services.LocationUpdateService;
import com.torraro.retail.services.SyncRecordService;
import com.torraro.retail.socket.io.ChatContentModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.GeneralHelper;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.torraro.retail.view.CustomToggleView2State;
import com.torraro.retail.viewmodel.MainViewModel;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;
import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.model.VisitorInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import butterknife.BindView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the footer click listener, the connection callbacks of the fused location client, its
 * fix listener, and the photo-source action sheet listener, so those callbacks arrive on this
 * activity.
 */
@SuppressWarnings({"unused"})
public class MainActivity extends BaseActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, ActionSheet.ActionSheetListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    // Rebuilt in every onStart, disconnected in onStop, and also disconnected after the first
    // fused fix when status_in_out is 1.
    public GoogleApiClient mGoogleApiClient;
    public MainViewModel viewModel;
    private FragmentManager fragmentManager;
    // Tag of the fragment shown last in the content area. onBackPressed switches on it, and a null
    // value skips straight to the WebView back handling.
    private String strCurrentFragment = "";
    private DataDBHelper dbHelper;
    private LocationUpdateService locationUpdateService;
    private Intent locationUpdateServiceIntent;
    private List<OfflineModel> lstOfflineModel;
    private List<SurveyIdRecordModel> surveyIdRecordModels;
    // Mirrors the isFromEndActivity preference. It is refreshed in onResume and
    // createRecordFragment and blocks the push-survey branch in handleReceivePush.
    private boolean isFromEndActivity;
    // Becomes true after the first fused fix that disconnects the client, so that disconnect
    // happens once per activity instance.
    private Boolean isFirstTime = false;
    // Guard that keeps the location-settings dialog and the GPS-off alert from stacking. It is
    // reset in onResume and whenever a dialog path ends.
    private boolean isShowingGPSDisableAlert;
    // Read from the launch intent in initData. onResume consumes it once to open the chat tab.
    private Boolean isFromChatActivity = false;
    private boolean isAttendanceControlNoti;
    private boolean isOpenAttendanceControlFromManager;
    private BroadcastReceiver receiverSync;
    private IntentFilter mIntentFilterSync;
    private BroadcastReceiver commentReceiver;
    private IntentFilter commentIntentFilter;
    @BindView(R.id.container_main)
    FrameLayout containerMain;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.web_view)
    WebView wvMain;
    // Extra HTTP headers sent with every explicit WebView load. They are rebuilt in onCreate and
    // LoadWebView, so the latitude and longitude are whatever the preferences held at that moment.
    private Map<String, String> httpHeader;
    // A single request object is reused. createLocationRequest only updates its interval, priority
    // and displacement.
    private LocationRequest mLocationRequest;
    // One listener receives fixes from the fused client, from the platform listener and from the
    // last known fix in improveGetLocation.
    private LocationUpdateListener locationUpdateListener;
    // email button container in the footer bar
    private RelativeLayout rlEmail;
    @BindView(R.id.ll_left_menu)
    LinearLayout ll_menu;
    private BroadcastReceiver userPerformanceReceiver;
    private IntentFilter userPerformanceIntentFilter;
    @BindView(R.id.iv_back_icon)
    ImageView iv_back_icon;
    // Sent as recordDetailId only when the check-in screen is opened in edit mode. Non-edit opens
    // always send "0".
    private String recordDetailId = "0";

    // recordId, rd_id, surveyId, request_id and isTaskWithoutStore are copied from the survey
    // bundle by openSurvey. openSelectedSurvey turns them into request parameters and resetData
    // then clears them.
    private String recordId;
    private String rd_id;
    private String surveyId;
    private String request_id;
    private boolean isTaskWithoutStore;
    private IntentFilter userOrStoreFragmentChange;
    private BroadcastReceiver userOrStoreFragmentChangeReceiver;
    private Dialog mLostNetworkDialog;
    private PushModel pushModel;
    private String brief;
    private final Uri mCapturedImageURI = null;
    // Single-URI callback for the legacy file chooser. It is answered and cleared in
    // onActivityResult under FILE_CHOOSER_RESULT_CODE.
    private ValueCallback<Uri> mUploadMessage;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILE_CHOOSER_RESULT_CODE = 2;
    // Multi-URI callback handed over by PQChromeClient.onShowFileChooser. It must be answered
    // exactly once, with null when nothing was picked, and is then cleared.
    private ValueCallback<Uri[]> mFilePathCallback;
    // Camera output path with a "file:" prefix, so that Uri.parse in onActivityResult yields a
    // file URI when the camera returns no data.
    private String mCameraPhotoPath;
    // Horizontal progress dialog for the offline upload. It is set to null on dismiss, so later
    // progress events become no-ops.
    private ProgressDialog progressDialog;
    // Press counter for double-back-to-exit. It becomes 1 on the first press and is reset to 0 by
    // a handler 2 seconds later.
    private int backCount = 0;
    // When true, the first back press away from the survey page loads the survey page instead of
    // starting the exit sequence. After that it stays false.
    private boolean mainPage = true;

    @BindView(R.id.ll_noti_bell)
    RelativeLayout rl_noti_bell;
    @BindView(R.id.tv_num_of_noti)
    TextView tv_num_of_noti;
    @BindView(R.id.imgLogo)
    ImageView imgLogo;
    ImageView imgMenu;
    @BindView(R.id.rl_no_internet)
    ImageView imgNoInternet;
    @BindView(R.id.switch_btn)
    CustomToggleView2State ctv_yes_no;
    @BindView(R.id.ll_container)
    LinearLayout topbar;
    @BindView(R.id.rl_padder)
    RelativeLayout rl_padder;
    @BindView(R.id.content_main)
    RelativeLayout rlContentMain;
    @BindView(R.id.ll_footer)
    LinearLayout lnNavigation;
    // Foreground flag that onResume sets to false. onConnected reads it to decide whether location
    // updates start.
    private Boolean isBackground = false;
    private Button btnTask;
    private ImageView btnEmail;
    private Button btnRecord;
    private Button btnChart;
    // Survey id kept when the task-detail request fails without internet. The lost-network dialog
    // opens it offline and then clears it.
    private String surveyIdOfTasKDetail;
    CustomTextView mBadgeView;
    // Local unread-notification count behind the bell badge. It is updated from push extras,
    // EventBus events and notification reads.
    private long numOfNoti;
    // selfiePhoto and storePhoto hold the local photo path while its upload is in flight. The
    // upload callback hands the path to the check-in fragment and then clears it.
    private String selfiePhoto;
    private String storePhoto;

    // Platform LocationManager listener registered by improveGetLocation. It works alongside the
    // fused client so that a fix is available even before Play services connect.
    private final android.location.LocationListener listener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d(TAG, "Google Location Changed");
            // Every fix forwarded from this listener reports an accuracy of 100 m, whatever
            // accuracy the provider gave.
            location.setAccuracy(100f);
            double currentLatitude = location.getLatitude();
            double currentLongitude = location.getLongitude();
            // The registered screen gets the fix first, then AppHelper.setCurrentLocation stores
            // it for the rest of the app.
            if (locationUpdateListener != null) {
                locationUpdateListener.onUpdateSuccess(location);
            }
            AppHelper.setCurrentLocation(location);
            Log.e(TAG, "latitude: " + currentLatitude);
            Log.e(TAG, "longitude: " + currentLongitude);
            // A mock location is still stored and forwarded. The only extra step is an analytics
            // event carrying the coordinates, the stored email and the device id.
            if (AppUtils.isMockLocationOn(location, MainActivity.this)) {
                Log.e(TAG, "Fake GPS");
                AnalyticsTrackers.sendGAEvent("Fake GPS", "onLocationChanged v2: " + location.getLongitude() + " , " + location.getLatitude(),
                        "Email: " + AppHelper.sp.getString("email", "") + ", deviceId: " + AppHelper.sp.getString("key_device_id", ""));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
            Log.e(TAG, "onProviderEnabled: " + provider);
        }

        // Turning a provider off only logs an analytics event with the current time and email. The
        // GPS prompts come from the other location paths.
        @Override
        public void onProviderDisabled(String provider) {
            Log.w(TAG, "onProviderDisabled: " + provider);
            AnalyticsTrackers.sendGAEvent("Disabled GPS", "Time: " + new Date().getTime(),
                    "Email: " + AppHelper.sp.getString("email", ""));
        }
    };

    // Records in the shared singleton that the main screen is in front, before the framework
    // finishes resuming.
    @Override
    protected void onPostResume() {
        DataSingletonHelper.getInstance().currentActivity = "main_activity";
        super.onPostResume();
    }

    // Builds a fresh fused client on every start, because onStop disconnects the previous one.
    // Updates start only when location permission is already granted; otherwise an analytics event
    // records the missing permission.
    @Override
    protected void onStart() {
        super.onStart();
        buildGoogleApiClient();
        if (mGoogleApiClient != null) {
            AppUtils.connectGoogleApiClient(mGoogleApiClient);
        }

        if (PermissionUtil.checkAccessLocationPermissionGranted(this)) {
            startLocationUpdates(false);
        } else {
            AnalyticsTrackers.sendGAEvent("Do not have GPS permission", "Time: " + new Date().getTime(),
                    "Email: " + AppHelper.sp.getString("email", ""));
        }
    }

    // Resets the stored download percent, so the next downloadButtonClicked starts its dialog from
    // 0, and disconnects the fused client.
    @Override
    protected void onStop() {
        super.onStop();
        DataSingletonHelper.getInstance().currentDownloadPercent = 0;
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }

    // Stops the background location service and dismisses every dialog owned here before
    // super.onDestroy, so no window outlives the activity. unregisterReceiver expects the
    // receivers registered in onCreate, since Context.unregisterReceiver throws
    // IllegalArgumentException for a receiver that is not registered.
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        if (locationUpdateServiceIntent != null && locationUpdateService != null) {
            locationUpdateService.stopService(MainActivity.this, locationUpdateServiceIntent);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        unregisterReceiver();
        AppUtils.dismissProgressDialog(MainActivity.this, false, false);
        if (mLostNetworkDialog != null && mLostNetworkDialog.isShowing()) {
            mLostNetworkDialog.dismiss();
        }
        super.onDestroy();
    }

    // Forwards the grant results to the permissions library, which then runs the
    // PermissionsResultAction passed in onCreate.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    private void showHideActionBar(boolean isShow) {
        if (isShow)
            topbar.setVisibility(View.VISIBLE);
        else
            topbar.setVisibility(View.GONE);
    }

    // Fetches the FCM registration token when online and stores it. It sends the token to the
    // server with devicetype "1" when the last upload was not confirmed or the token changed.
    // isGCMUpdated becomes "1" on success and "0" on failure, so a failed upload is retried on the
    // next onCreate.
    private void updateGCMId() {
        if (AppHelper.isOnline()) {
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                if (!task.isSuccessful()) {
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult().getToken();
                // The token is compared before it is overwritten. For example, stored token A and
                // new token B give tokenChanged true, so the upload runs even though isGCMUpdated
                // is already "1".
                boolean tokenChanged = !AppHelper.sp.getString("registration_id", "").equals(token);
                AppHelper.sp.edit().putString("registration_id", token).apply();
                if (!AppHelper.sp.getString("isGCMUpdated", "0").equals("1")
                        || tokenChanged) {
                    Map<String, String> params = new HashMap<>();
                    params.put("devicetype", "1");
                    // Reads back the token that was just saved, so the posted value equals the one
                    // stored locally.
                    params.put("deviceid", AppHelper.sp.getString("registration_id", ""));
                    HttpRetrofitClientBase.getInstance().executePost("/retail/UpdateDeviceId", params, new BaseObserver<String>(false) {
                        @Override
                        public void onSuccess(JSONObject object, String message) {
                            AppHelper.sp.edit().putString("isGCMUpdated", "1").apply();
                        }

                        @Override
                        public void onFailure(Throwable e, String message) {
                            AppHelper.sp.edit().putString("isGCMUpdated", "0").apply();
                        }
                    });
                }
            });

        }
    }

    // Routes a push-triggered task to the right screen using its delivery type. An empty type, or
    // any type without its own case, goes through openSurvey. When a current store is set
    // (curStoreLocationId non-blank and not "0"), the survey is opened with that store and the
    // stored record id; otherwise it is opened as a task without a store. Types "5", "6", "7" and
    // "9" launch dedicated activities instead.
    private void startSurveyActivityFromPush(Bundle bundle, String type, String surveyid) {
        Intent intent;
        if (TextUtils.isEmpty(type)) {
            // Example: curStoreLocationId "" or "0" fails this test, so the bundle gets
            // is_task_without_store=true and only the survey id.
            if (AppHelper.sp.getString("curStoreLocationId", "").trim().length() > 0 && !AppHelper.sp.getString("curStoreLocationId", "").equals("0")) {
                bundle.putString("surveyid", surveyid);
                bundle.putString("storelocationid", AppHelper.sp.getString("curStoreLocationId", ""));
                bundle.putString("record_id", AppHelper.sp.getString("record_id", ""));
                openSurvey(bundle);
                return;
            } else {
                bundle.putBoolean("is_task_without_store", true);
                bundle.putString("surveyid", surveyid);
                openSurvey(bundle);
                return;
            }
        } else {
            // The cases below write surveyid and delivery_type onto the shared TaskModel, so one
            // is created when none exists yet.
            if (DataSingletonHelper.getInstance().taskModel == null)
                DataSingletonHelper.getInstance().taskModel = new TaskModel();
            switch (type) {
                case "5":
                    intent = new Intent(this, PupReceiptActivity.class);
                    DataSingletonHelper.getInstance().taskModel.surveyid = surveyid;
                    DataSingletonHelper.getInstance().taskModel.delivery_type = type;
                    intent.putExtra("survey_id", surveyid);
                    intent.putExtra("type", type);
                    startActivity(intent);
                    return;
                case "6":
                case "7":
                    intent = new Intent(this, PupScanActivity.class);
                    if (DataSingletonHelper.getInstance().taskModel != null) {
                        DataSingletonHelper.getInstance().taskModel.surveyid = surveyid;
                        bundle.putSerializable("task_model", DataSingletonHelper.getInstance().taskModel);
                    }
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                case "9":
                    intent = new Intent(this, ElearningActivity.class);
                    if (DataSingletonHelper.getInstance().taskModel != null)
                        bundle.putSerializable("task_model", DataSingletonHelper.getInstance().taskModel);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    return;
                default:
                    // Same store-or-no-store rule as the empty-type branch above.
                    if (AppHelper.sp.getString("curStoreLocationId", "").trim().length() > 0 && !AppHelper.sp.getString("curStoreLocationId", "").equals("0")) {
                        bundle.putString("surveyid", surveyid);
                        bundle.putString("storelocationid", AppHelper.sp.getString("curStoreLocationId", ""));
                        bundle.putString("record_id", AppHelper.sp.getString("record_id", ""));
                        openSurvey(bundle);
                        return;
                    } else {
                        bundle.putBoolean("is_task_without_store", true);
                        bundle.putString("surveyid", surveyid);
                        openSurvey(bundle);
                        return;
                    }
            }
        }
    }

    // Opens the e-learning screen for the survey id taken from the push. The only field the
    // TaskModel carries is that survey id. isFromPush is set in the singleton so the next screen
    // can tell it came from a notification. The content view is hidden and shown again around
    // startActivity.
    private void startElearningActivity() {
        rlContentMain.setVisibility(View.GONE);
        Intent intent = new Intent(this, ElearningActivity.class);
        Bundle bundle = new Bundle();
        TaskModel taskModel = new TaskModel();
        taskModel.surveyid = surveyId;
        bundle.putSerializable("task_model", taskModel);
        DataSingletonHelper.getInstance().taskModel = taskModel;
        DataSingletonHelper.getInstance().isFromPush = true;
        intent.putExtras(bundle);
        startActivity(intent);
        rlContentMain.setVisibility(View.VISIBLE);
    }

    // Stores the display width and height in pixels in the shared singleton, where other screens
    // read them for sizing.
    private void setUpDisplaySize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;
        DataSingletonHelper.getInstance().setViewWithScreen(screenWidth);
        DataSingletonHelper.getInstance().setViewHeightScreen(screenHeight);
    }

    // Configures the main WebView with JavaScript on, mixed content in compatibility mode, file
    // access and zoom off, and a client that swaps selected server URLs for native screens.
    private void setUpWebview() {
        WebSettings.getDefaultUserAgent(this);
        wvMain.getSettings().setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wvMain.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        wvMain.getSettings().setLoadWithOverviewMode(true);
        wvMain.getSettings().setAllowFileAccess(false);
        wvMain.getSettings().setSupportZoom(false);
        // The client compares each starting URL with a fixed set of server paths. A match stops
        // the load, hides the WebView and opens the native screen instead. Any other URL is shown
        // normally.
        wvMain.setWebViewClient(new WebViewClient() {
            // Set by the legacy error callback, cleared at each page start that is not
            // intercepted, and read in onPageFinished to keep a failed page hidden.
            private Boolean isError = false;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Both sides are lowercased, so "/Survey" and "/survey" match alike. When
                // show_task_list is "0", the survey page leads to the timeline instead of the task
                // list.
                if ("0".equals(AppHelper.sp.getString("show_task_list", "0")) && url.toLowerCase().equals((AppConstant.URL + "/survey").toLowerCase())) {
                    showHideWebView(false);
                    wvMain.stopLoading();
                    // The native screen opens on a 50 ms delayed post, after this callback has
                    // returned and the load has been stopped.
                    new Handler().postDelayed(() -> footerClick(R.id.rlRecord, null), 50);
                } else if (url.toLowerCase().equals((AppConstant.URL + "/survey").toLowerCase())) {
                    showHideWebView(false);
                    wvMain.stopLoading();
                    new Handler().postDelayed(() -> footerClick(R.id.rlTask, null), 50);
                } else if (url.toLowerCase().equals((AppConstant.URL + "/DefaultLanguage").toLowerCase())) {
                    showHideWebView(false);
                    wvMain.stopLoading();
                    new Handler().postDelayed(() -> createLanguageFragment(), 50);
                } else if (url.toLowerCase().equals((AppConstant.URL + "/TechnicalSupport").toLowerCase())) {
                    showHideWebView(false);
                    wvMain.stopLoading();
                    new Handler().postDelayed(() -> onTvTechnicalProblemClick(), 50);
                } else if (url.toLowerCase().equals((AppConstant.URL + "/Message").toLowerCase())) {
                    showHideWebView(false);
                    wvMain.stopLoading();
                    new Handler().postDelayed(() -> footerClick(R.id.rlEmail, null), 50);
                } else {
                    // Pages that are not intercepted go through footerClick with id 0, which
                    // highlights the matching tab from the URL and shows the WebView.
                    footerClick(0, url);
                    isError = false;
                    // The logout URL is matched exactly, case included. It opens the login screen
                    // and finishes this activity, so back cannot return here.
                    if (url.equals(AppConstant.URL + "/Logout")) {
                        Intent i = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(i);
                        finish();
                    } else {
                        showWaiting();
                        if (AppHelper.isOnline())
                            super.onPageStarted(view, url, favicon);
                    }
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // URLs on the app's own hosts are reloaded inside the WebView with httpHeader, because
            // the extra headers only go out with an explicit loadUrl. Any other URL goes to the
            // system as ACTION_VIEW. Returning true stops the WebView from loading the URL by
            // itself, and a missing handler app is only logged.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isAppHost(url)) {
                    view.loadUrl(url, httpHeader);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                }

                return true;
            }

            // Leaves the decision on an invalid certificate to the user: OK calls proceed and
            // Cancel calls cancel. When the activity is finishing, no dialog is shown.
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                    builder.setMessage(R.string.key_notification_error_ssl_cert_invalid_keep);
                    builder.setPositiveButton(getString(R.string.key_ok), (dialog, which) -> handler.proceed());

                    builder.setNegativeButton(getString(R.string.key_cancel), (dialog, which) -> handler.cancel());
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            }

            // On API 23 and later, a failed main-frame load runs the activity's back handling,
            // which may go back in the WebView or switch fragments. Failed sub-resources are
            // ignored.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame())
                    MainActivity.this.onBackPressed();
                super.onReceivedError(view, request, error);
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The second call wins, so the WebView ends up INVISIBLE and keeps its layout
                // space while the waiting indicator is dismissed.
                wvMain.setVisibility(View.GONE);
                wvMain.setVisibility(View.INVISIBLE);
                hideWaiting();
                isError = true;
            }

            // Shows the WebView and hides the waiting indicator, then hides the page again if an
            // error was flagged. Otherwise the action bar is hidden and the page stays visible
            // only while online.
            @Override
            public void onPageFinished(WebView view, String url) {
                showHideWebView(true);
                try {
                    hideWaiting();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isError)
                    wvMain.setVisibility(View.GONE);
                else {
                    showHideActionBar(false);
                    if (AppHelper.isOnline()) {
                        if (wvMain.getVisibility() == View.GONE)
                            wvMain.setVisibility(View.VISIBLE);
                        super.onPageFinished(view, url);
                    } else
                        wvMain.setVisibility(View.GONE);
                }
            }
        });

        // Hardware layer on KitKat and later, software layer below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            wvMain.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else {
            wvMain.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
    }

    // Compares the URL host, ignoring case, with the hosts of AppConstant.URL_MAIN and
    // AppConstant.URL. Relative or opaque URIs such as "mailto:" parse with a null host, so they
    // are treated as external and handed to the system.
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) return false;
        String mainHost = Uri.parse(AppConstant.URL_MAIN).getHost();
        String baseHost = Uri.parse(AppConstant.URL).getHost();
        return host.equalsIgnoreCase(mainHost) || host.equalsIgnoreCase(baseHost);
    }

    // Sets up the top back icon while the attendance-control screen is open. If that screen was
    // opened from a manager's view, back returns to the chart tab. If its calendar is hidden, back
    // broadcasts attendantControlBackClicked. Otherwise AttendantControlFragment.isBackClicked is
    // set and the chart tab opens. Users whose user_level is "2" then get the back icon rebound to
    // broadcast onPerformanceTabClicked instead of seeing the menu. Each setOnClickListener
    // replaces the previous handler.
    private void changeBackIconOnTheTopAttendanceControl() {
        if (AttendantControlFragment.isOpeningAttendControl) {
            hideMenuNoti();
            iv_back_icon.setOnClickListener(view -> {
                if (isOpenAttendanceControlFromManager) {
                    isOpenAttendanceControlFromManager = false;
                    footerClick(R.id.rlChart, null);
                    if (numOfNoti > 0) {
                        showNotificationInfo(true, String.valueOf(numOfNoti));
                    }
                    showMenuNoti();
                } else {
                    if (AttendantControlFragment.isNotShowingCalendar) {
                        sendBroadcast(new Intent("attendantControlBackClicked"));
                    } else {
                        AttendantControlFragment.isBackClicked = true;
                        footerClick(R.id.rlChart, null);

                        if (numOfNoti > 0) {
                            showNotificationInfo(true, String.valueOf(numOfNoti));
                        }
                        if (!AppHelper.sp.getString("user_level", "").equals("2")) {
                            DataSingletonHelper.getInstance().isShowNormalUserInfo = false;
                            showMenuNoti();
                        } else {
                            DataSingletonHelper.getInstance().isShowNormalUserInfo = true;
                            iv_back_icon.setOnClickListener(view1 -> {
                                showMenuNoti();
                                sendBroadcast(new Intent("onPerformanceTabClicked"));
                            });
                        }
                    }
                }
            });
        } else {
            showMenuNoti();
        }
    }

    // doFrom 1 shows a back icon that returns from the performance view on the timeline by
    // broadcasting onPerformanceTabClicked. The user or store detail flag in the singleton shows a
    // back icon that returns to the timeline. Any other case restores the left menu.
    private void changeBackIconOnTheTop(int doFrom) {

        // Change back icon when showing performance on timeline
        if (doFrom == 1) {
            iv_back_icon.setVisibility(View.VISIBLE);
            showNotificationInfo(false, null);
            ll_menu.setVisibility(View.INVISIBLE);
            iv_back_icon.setOnClickListener(view -> {
                iv_back_icon.setVisibility(View.GONE);
                ll_menu.setVisibility(View.VISIBLE);
                sendBroadcast(new Intent("onPerformanceTabClicked"));
            });
        } else if (DataSingletonHelper.getInstance().isUserOrStoreFragment) {
            iv_back_icon.setVisibility(View.VISIBLE);
            showNotificationInfo(false, null);
            ll_menu.setVisibility(View.INVISIBLE);
            iv_back_icon.setOnClickListener(view -> {
                footerClick(R.id.rlRecord, null);

                if (numOfNoti > 0) {
                    showNotificationInfo(true, String.valueOf(numOfNoti));
                }
            });
        } else {
            // Show menu in the left
            showMenuNoti();
        }

    }

    // Swaps the left menu for the back icon. The menu stays INVISIBLE rather than GONE, so the top
    // bar layout does not shift.
    private void hideMenuNoti() {
        iv_back_icon.setVisibility(View.VISIBLE);
        showNotificationInfo(false, null);
        ll_menu.setVisibility(View.INVISIBLE);
    }

    // Restores the left menu and shows the bell badge again when unread notifications remain.
    private void showMenuNoti() {
        iv_back_icon.setVisibility(View.GONE);
        if (numOfNoti > 0)
            showNotificationInfo(true, String.valueOf(numOfNoti));

        ll_menu.setVisibility(View.VISIBLE);
    }

    /**
     * Set up the receiver for the end of offline data synchronization
     */
    private void setUpSyncRecordServiceReceiver() {
        // Built here but registered later in registerReceiver, so this must run before that call,
        // which reads receiverSync and mIntentFilterSync.
        mIntentFilterSync = new IntentFilter("syncdone");
        receiverSync = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "syncdone".equals(intent.getAction())) {
                    // Refreshes the task list so rows that were just uploaded show their new
                    // state.
                    if (taskListTabFragment != null)
                        taskListTabFragment.mAdapter.notifyDataSetChanged();

                    // Show a summary once syncing is done
                    String strAudio = "";
                    String strImage = "";
                    String strTask = "";
                    String strCheckin = "";
                    // Each non-zero failure count adds a formatted phrase. Example:
                    // COUNT_IMAGES_ERROR 2 with every other count 0 gives content equal to the
                    // key_photos text for 2, so the dialog shows key_upload_completed followed by
                    // that text.
                    if (intent.getIntExtra("COUNT_AUDIOS_ERROR", 0) != 0) {
                        strAudio = getString(R.string.key_audios, intent.getIntExtra("COUNT_AUDIOS_ERROR", 0));
                    }
                    if (intent.getIntExtra("COUNT_IMAGES_ERROR", 0) != 0) {
                        strImage = getString(R.string.key_photos, intent.getIntExtra("COUNT_IMAGES_ERROR", 0));
                    }
                    if (intent.getIntExtra("COUNT_OFFLINE_RECORD_ERROR", 0) != 0) {
                        strTask = getString(R.string.key_tasks, intent.getIntExtra("COUNT_OFFLINE_RECORD_ERROR", 0));
                    }
                    if (intent.getIntExtra("COUNT_NOT_FOUND_STORE_ERROR", 0) != 0) {
                        strCheckin = getString(R.string.key_checkins, intent.getIntExtra("COUNT_NOT_FOUND_STORE_ERROR", 0));
                    }
                    String content = strImage + strAudio + strTask + strCheckin;
                    // Closes the upload dialog as a success. An empty content string makes
                    // dismissProgressDialog show the plain success message.
                    dismissProgressDialog(true, content);
                    // Recorded audio files are removed only when no audio failed in this run.
                    // deleteAudioFile also requires the audio retry table to be empty.
                    if (strAudio.isEmpty()) {
                        deleteAudioFile();
                    }
                    // Leaves offline-task mode and posts DataUpdateEvent so subscribed screens
                    // reload their data after the sync.
                    SurveyQuestionSingleton.getInstance().setOfflineTask(false);
                    EventBus.getDefault().post(new DataUpdateEvent());
                }
            }
        };
    }

    // Starts a full offline download. The dialog resumes from the stored percent. Default
    // questions are fetched first, then the store list (the route-setting stores when enable_gps
    // is "1", otherwise the user's store mapping), and finally the assigned surveys, whose handler
    // either downloads their media or closes the dialog.
    public void downloadButtonClicked() {
        int current = DataSingletonHelper.getInstance().currentDownloadPercent;
        AppUtils.showProgressDialog(MainActivity.this, getString(R.string.key_downloading), current);
        AppHelper.getDefaultQuestion(MainActivity.this);
        if ("1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
            AppHelper.getRouteSettingStore(MainActivity.this);
        } else {
            AppHelper.getStoreMappingByUser(MainActivity.this);
        }
        getGetListAssignSurvey();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewOverrided(R.layout.activity_main);
        updateGCMId();
        // Clears the dialog-showing flags in the singleton, so a flag left over from an earlier
        // instance cannot block the upload or sync dialogs.
        resetStaticVariables();

        // Clears task image, repeat data and the user/store detail flag left in the singleton by
        // earlier screens.
        DataSingletonHelper.getInstance().taskImage = null;
        DataSingletonHelper.getInstance().repeat = null;
        DataSingletonHelper.getInstance().isUserOrStoreFragment = false;
        // initData must run before the extras are read below, because it sets surveyId to "" and
        // the push branch then replaces it.
        initData();
        initView();
        initViewModel();


        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pushModel = (PushModel) bundle.getSerializable("push_model");
            isAttendanceControlNoti = bundle.getBoolean("is_attendance_control_noti", false);
            if (pushModel != null) {
                surveyId = pushModel.surveyid;
                brief = pushModel.brief;
            }

            // Asks the timeline to reload for the given task id. EventBus delivers only to
            // subscribers registered at the time of the post.
            if (bundle.getBoolean("reload_timeline", false)) {
                MessageEvent messageEvent = new MessageEvent();
                messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.RELOAD_TIMELINE;
                messageEvent.content = bundle.getString("task_id");
                EventBus.getDefault().post(messageEvent);
            }
        }

        // Replaces the shared Volley queue with one that uses the app's custom HTTP stack.
        AppHelper.requestQueue = Volley.newRequestQueue(getApplicationContext(), new CustomRequest.CustomHurlStack());

        // Looks up the footer views. It must run before btnEmail and rlEmail are used just below,
        // and before handleReceivePush highlights a tab.
        initFooter();

        // When the socket feature is on, logs in to the socket with the user id, company id and
        // today's date as yyyyMMdd. Locale.US keeps the digits ASCII. Otherwise the chat button is
        // dimmed and made unclickable.
        if (AppHelper.sp.getString("on_socket", "").equals("1")) {
            Log.i(TAG, "ON_SOCKET");
            String date = new SimpleDateFormat("yyyyMMdd", Locale.US)
                    .format(new Date(System.currentTimeMillis()));
            SocketIO.getInstance().login(2, AppHelper.sp.getString("userid", ""),
                    AppHelper.sp.getString("company_id", ""), date);
        } else {
            setButtonEmailResource(false);
            btnEmail.setAlpha(0.5F);
            rlEmail.setClickable(false);
        }

        setUpSyncRecordServiceReceiver();
        setUpSwitchButtonReceiver();

        setUpDisplaySize();
        // Every create*Fragment method relies on this field, so no fragment can be opened before
        // this line.
        fragmentManager = getSupportFragmentManager();

        containerMain.setVisibility(View.GONE);
        showHideActionBar(false);
        DataSingletonHelper.getInstance().isOpen = true;
        // Cancel all notification for Push Notification
        if (getSystemService(Context.NOTIFICATION_SERVICE) != null) {
            NotificationManager nMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nMgr.cancelAll();
        }
        // Default headers for WebView loads. The coordinates fall back to "0" when no location has
        // been stored yet.
        try {
            httpHeader = new HashMap<>();
            String lat = AppHelper.sp.getString("current_latitude", "0");
            String lon = AppHelper.sp.getString("current_longitude", "0");
            httpHeader.put("latitude", lat);
            httpHeader.put("longitude", lon);
            httpHeader.put("os", "" + Build.VERSION.SDK_INT);
            httpHeader.put("language", AppHelper.sp.getString("current_language", ""));
            httpHeader.put("version", "41");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Glide.with(MainActivity.this).load(AppHelper.sp.getString("logo", ""))
                .into(imgLogo);

        setUpWebview();

        // Before Android M there are no runtime permissions, so the chrome client is installed at
        // once. From M on it is installed only after all manifest permissions are granted; on
        // denial no PQChromeClient is set and web file inputs are not answered by it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setUpWebViewConfig();
        } else { // Runtime permission
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                    setUpWebViewConfig();
                }

                @Override
                public void onDenied(String permission) {
                }
            });
        }

        // Tapping the logo opens the task list only when show_task_list is "1".
        imgLogo.setOnClickListener(view -> {
            if (AppHelper.sp.getString("show_task_list", "0").equals("1")) {
                footerClick(R.id.rlTask, null);
                btnTask.setBackgroundResource(R.drawable.task_active);
            }
        });

        ctv_yes_no.setChecked(false, AppHelper.isOnline());
        // Offers to upload pending offline data when the device is online at startup.
        showOnLineDialog();

        improveGetLocation();

        registerReceiver();
        AppHelper.CheckOutOfDateOfflineData();

        // The service intent and instance are created here so startLocationUpdateService and
        // onDestroy can use them later.
        locationUpdateServiceIntent = new Intent(this, LocationUpdateService.class);
        locationUpdateService = new LocationUpdateService();
        // Reads the check-in JSON saved for this user id. Location tracking starts only when auto
        // checkout is enabled and both store coordinates differ from "0". Example:
        // {"curStorelatitude":"10.1","curStorelongitude":"106.6"} with isAutoChekout equal to
        // ENABLE_AUTOCHECKOUT starts the service. Missing keys throw JSONException, which is
        // printed, and no service starts.
        String jsonCheckin = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), "");
        if (!TextUtils.isEmpty(jsonCheckin)) {
            try {
                JSONObject dataObject = new JSONObject(jsonCheckin);
                String curStorelatitude = dataObject.getString("curStorelatitude");
                String curStorelongitude = dataObject.getString("curStorelongitude");
                if (!curStorelatitude.equals("0") && !curStorelongitude.equals("0") && AppHelper.sp.getInt("isAutoChekout", AppConstant.DISABLE_AUTOCHECKOUT) == AppConstant.ENABLE_AUTOCHECKOUT) {
                    startLocationUpdateService();
                }
            } catch (JSONException err) {
                err.printStackTrace();
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
        // An unread count carried by the push replaces the one kept in the singleton before the
        // badge is drawn.
        if (pushModel != null) {
            DataSingletonHelper.getInstance().setUnread_notification(pushModel.unread_notification);
        }
        if (!TextUtils.isEmpty(DataSingletonHelper.getInstance().getUnread_notification())) {
            numOfNoti = Long.valueOf(DataSingletonHelper.getInstance().getUnread_notification());
            showNotificationInfo(true, DataSingletonHelper.getInstance().getUnread_notification());
        }
        // When AppHelper.isMeatDeli() is false, the bell is hidden and a padding view takes its
        // place in the top bar.
        if(!AppHelper.isMeatDeli()){
            rl_noti_bell.setVisibility(View.GONE);
            rl_padder.setVisibility(View.VISIBLE);
        }
        // Runs last, after views, footer, fragmentManager and headers are ready, because each
        // branch opens a screen.
        handleReceivePush();
    }

    // Decides the first screen and takes the first match. E-learning push, then news push, then
    // comment push (type "7") opening its notification detail. Next, a survey push when not
    // returning from the end screen, opening check-in if brief is valid and the survey flow
    // otherwise. Then the attendance-control push, then the task list when enabled, and finally
    // the timeline.
    private void handleReceivePush() {
        if (pushModel != null && pushModel.verificationtype != null && pushModel.verificationtype.equals(AppConstant.ELEARNING_TYPE)) {
            startElearningActivity();
        } else if (pushModel != null && pushModel.verificationtype != null && pushModel.verificationtype.equals(AppConstant.NEWS_MESSAGE_TYPE)) {
            openNewsActivity(surveyId, true, null);
        } else if (isPushComment(pushModel)) {
            hideMenuNoti();
            showHideWebView(false);
            try {
                // Uses the total from the comment push as the unread count. A value that fails to
                // parse is logged and the count stays as it was.
                numOfNoti = Integer.valueOf(pushModel.total);
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }
            NotificationList notificationList = new NotificationList();
            notificationList.taskId = pushModel.taskId;
            createNotiDetailFragment(notificationList);
        } else if (!isFromEndActivity && AppUtils.isValideId(surveyId)) {
            if (AppUtils.isValideId(brief)) {
                showMenuNoti();
                showHideWebView(false);
                // A customer-verification push opens check-in with AppConstant.CUSTOMER_INFO as
                // the task-list survey id and the real survey id as the customer-info survey id.
                if (pushModel != null && pushModel.verificationtype != null && pushModel.verificationtype.equals(AppConstant.CUSTOMER_VERIFICATION_TYPE))
                    createCreateRecordFragment(false, true, AppConstant.CUSTOMER_INFO, surveyId);
                else
                    createCreateRecordFragment(false, true, surveyId, null);
            } else if (pushModel != null) {
                // Hides the native content before handing over to the survey flow, so the timeline
                // does not flash behind it.
                rlContentMain.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                startSurveyActivityFromPush(bundle, pushModel.delivery_type, pushModel.surveyid);

            }
        } else if (isAttendanceControlNoti) {
            createAttendantControlFragment();
        } else if (AppHelper.sp.getString("show_task_list", "0").equals("1")) {
            footerClick(R.id.rlTask, null);
        } else {
            showHideWebView(false);
            btnRecord.setBackgroundResource(R.drawable.record_active);
            createRecordFragment();
        }
    }

    private void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    }

    // Deletes the AudioRecord folder under the app's external Pictures directory, but only while
    // the database has no audio uploads waiting for a retry.
    private void deleteAudioFile() {
        File audioFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "AudioRecord");
        if (audioFile.exists() && getDBHelper().getAudioRetry().isEmpty()) {
            deleteRecursive(audioFile);
        }
    }

    // Deletes depth first, because File.delete fails on a non-empty directory. If listFiles
    // returns null on an I/O error the children are skipped, and the parent's delete then fails
    // quietly.
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory == null)
            return;
        if (fileOrDirectory.isDirectory()) {
            File[] list = fileOrDirectory.listFiles();
            if (list != null) {
                for (File child : list) {
                    deleteRecursive(child);
                }
            }
        }
        if (fileOrDirectory.delete()) {
            Log.d(TAG, "deleteRecursive delete()");
        }
    }

    private void initView() {
        showSwitchButton(false);
    }

    // A push with type "7" is treated as a timeline comment notification.
    private boolean isPushComment(PushModel pushModel) {
        return pushModel != null && pushModel.type != null && pushModel.type.equals("7");
    }

    // Posts a comment as the logged-in user. Image comments send only img_url and text comments
    // send only content. Both callbacks are empty, so the result is not reported back here.
    public void sendComment(CommentModel commentModel) {
        Map<String, String> params = new HashMap<>();
        params.put("panellist_id", AppHelper.sp.getString("userid", ""));
        params.put("business_panellist_id", commentModel.business_panellist_id);
        if (commentModel.isImage) {
            params.put("img_url", commentModel.img_url);
        } else
            params.put("content", commentModel.content);

        HttpRetrofitClientBase.getInstance().executePost("/retail/PostCommentTimeline", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObj, String message) {
            }

            @Override
            public void onFailure(Throwable e, String message) {
            }
        });
    }

    // Shows the timeline of records. When the user is checked in (online or offline), the
    // isNotTaskAfterCheckin flag is set and the auto-checkout setting equals ENABLE_INT (its
    // default when missing), both post-check-in flags are cleared first. An existing fragment is
    // reused without a new back-stack entry, and any exception is swallowed.
    public void createRecordFragment() {
        try {
            isFromEndActivity = AppHelper.sp.getBoolean("isFromEndActivity", false);
            if (AppHelper.sp.getBoolean("isNotTaskAfterCheckin", false)
                    && (AppHelper.sp.getBoolean("is_checkin", false) || AppHelper.sp.getBoolean("isCheckinOffline", false))
                    && AppHelper.sp.getInt("isAutoChekout", AppConstant.ENABLE_INT) == AppConstant.ENABLE_INT) {
                AppHelper.sp.edit().putBoolean("isNotTaskAfterCheckin", false).putBoolean("isFromEndActivity", false).apply();
                isFromEndActivity = false;
            }
            RecordFragment recordFragment = (RecordFragment) fragmentManager.findFragmentByTag("fragment_record");
            if (recordFragment == null) {
                recordFragment = new RecordFragment();
                Bundle bundle = new Bundle();
                recordFragment.setArguments(bundle);
                // commitAllowingStateLoss lets this run even after onSaveInstanceState, for
                // example from network callbacks. The cost is that the change may be lost if the
                // activity is later restored.
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, recordFragment, "fragment_record")
                        .addToBackStack("fragment_record").commitAllowingStateLoss();
            } else {
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, recordFragment, "fragment_record")
                        .commitAllowingStateLoss();
            }
            strCurrentFragment = "fragment_record";
            rlContentMain.invalidate();
        } catch (Exception e) {

        }

    }

    // Copies only the store name, ids, address and the three coordinate pairs into a new model, so
    // the fragment gets a small serializable bundle. On reuse, the existing arguments Bundle is
    // cleared and refilled rather than replaced, because setArguments on a fragment that is
    // already added throws once its state is saved. If that fragment has no arguments, the new
    // data is dropped.
    public void createStoreFragment(DataModel dataModel, int dateIndicator) {
        DataModel storeDataModel = new DataModel();
        storeDataModel.name = dataModel.name;
        storeDataModel.customer_info_businessid = dataModel.customer_info_businessid;
        storeDataModel.storelocationid = dataModel.storelocationid;
        storeDataModel.address = dataModel.address;
        storeDataModel.record_latitude = dataModel.record_latitude;
        storeDataModel.record_longitude = dataModel.record_longitude;
        storeDataModel.location_latitude = dataModel.location_latitude;
        storeDataModel.location_longitude = dataModel.location_longitude;
        storeDataModel.latitude = dataModel.latitude;
        storeDataModel.longitude = dataModel.longitude;
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataModel", storeDataModel);
        bundle.putInt("dateIndicator", dateIndicator);
        if (fragmentManager.findFragmentByTag("fragment_store") == null) {
            StoreFragment fragment = new StoreFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, fragment, "fragment_store")
                    .addToBackStack("fragment_store")
                    .commitAllowingStateLoss();
        } else {
            StoreFragment fragment = (StoreFragment) fragmentManager.findFragmentByTag("fragment_store");
            if (fragment != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                    fragment.getArguments().putAll(bundle);
                }

                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, fragment, "fragment_store")
                        .commitAllowingStateLoss();
            }
        }

        strCurrentFragment = "fragment_store";
    }

    // Opens the user detail with only avatar, name and id. The title shows the online or offline
    // check-in text. Argument reuse works as in createStoreFragment.
    public void createUserFragment(DataModel dataModel, int dateIndicator) {
        if (AppHelper.isOnline())
            setTitle(R.string.key_checkin);
        else
            setTitle(R.string.txt_checkin_offline);

        DataModel userDataModel = new DataModel();
        userDataModel.user_avatar = dataModel.user_avatar;
        userDataModel.user_name = dataModel.user_name;
        userDataModel.user_id = dataModel.user_id;
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataModel", userDataModel);
        bundle.putInt("dateIndicator", dateIndicator);
        if (fragmentManager.findFragmentByTag("fragment_user") == null) {
            UserFragment fragment = new UserFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, fragment, "fragment_user")
                    .addToBackStack("fragment_user")
                    .commitAllowingStateLoss();
        } else {
            UserFragment fragment = (UserFragment) fragmentManager.findFragmentByTag("fragment_user");
            if (fragment != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                    fragment.getArguments().putAll(bundle);
                }

                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, fragment, "fragment_user")
                        .commitAllowingStateLoss();
            }
        }

        strCurrentFragment = "fragment_user";
    }

    // Launches CustomerInfoActivity with the store fields and, when data is present, the customer
    // fields. The JSON arrays travel as strings because a Bundle cannot hold JSONArray. A failure
    // while filling the extras is logged and the activity still starts with what was added.
    public void createCustomerInfoFragment(JSONObject data, String storeName, String address, String storelocationid, String customerInfoBusinessId, Bundle
            extras) {
        try {
            extras.putString("store_name", storeName);
            extras.putString("customer_info_businessid", customerInfoBusinessId);
            extras.putString("storelocationid", storelocationid);
            extras.putString("address", address);
            if (data != null) {
                extras.putString("customer_surveyid", data.optString("customer_surveyid"));
                extras.putString("owner_photo_id", data.optString("owner_photo_id"));
                extras.putString("store_image", data.optString("store_image"));
                extras.putString("businesspanelistid", data.optString("businesspanelistid"));
                JSONArray customerArr = data.optJSONArray("customer_list");
                JSONArray otherArr = data.optJSONArray("other_list");
                if (customerArr != null) {
                    extras.putString("customer_list", customerArr.toString());
                }
                if (otherArr != null) {
                    extras.putString("other_list", otherArr.toString());
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
        Intent intent = new Intent(this, CustomerInfoActivity.class);
        intent.putExtras(extras);
        startActivity(intent);
    }

    // The tag "fragment_statistics_chart_v1" holds a StatisticChartFragment_v2. Other code looks
    // it up by this tag.
    private void createChartFragment_v2() {
        if (fragmentManager.findFragmentByTag("fragment_statistics_chart_v1") == null) {
            StatisticChartFragment_v2 statisticChartFragment = new StatisticChartFragment_v2();
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, statisticChartFragment, "fragment_statistics_chart_v1")
                    .addToBackStack("fragment_statistics_chart_v1").commitAllowingStateLoss();
        } else {
            StatisticChartFragment_v2 statisticChartFragment = (StatisticChartFragment_v2) fragmentManager.findFragmentByTag("fragment_statistics_chart_v1");
            if (statisticChartFragment != null) {
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, statisticChartFragment, "fragment_statistics_chart_v1")
                        .commitAllowingStateLoss();
            }
        }

        strCurrentFragment = "fragment_statistics_chart_v1";
        rlContentMain.invalidate();
    }

    // Opens the task list and keeps a reference in taskListTabFragment, which the sync receiver
    // uses to refresh its adapter after an upload.
    private void createTaskListFragment_v1() {
        if (isFinishing()) return;
        showHideWebView(false);
        if (fragmentManager.findFragmentByTag("fragment_task_list") == null) {
            taskListTabFragment = new TaskListTabFragment();
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, taskListTabFragment, "fragment_task_list")
                    .addToBackStack("fragment_task_list").commitAllowingStateLoss();
        } else {
            taskListTabFragment = (TaskListTabFragment) fragmentManager.findFragmentByTag("fragment_task_list");
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, taskListTabFragment, "fragment_task_list")
                    .commitAllowingStateLoss();
        }

        strCurrentFragment = "fragment_task_list";
    }

    // Set only by createTaskListFragment_v1 and read by the sync receiver, which skips the refresh
    // while it is still null.
    private TaskListTabFragment taskListTabFragment;

    // Opens the language picker with all footer tabs unhighlighted. It is reached from the
    // intercepted DefaultLanguage web URL.
    public void createLanguageFragment() {
        if (isFinishing()) return;
        showHideWebView(false);
        resetBottomIcons();

        LanguageFragment languageFragment = (LanguageFragment) fragmentManager
                .findFragmentByTag("fragment_language");
        if (languageFragment == null) {
            languageFragment = new LanguageFragment();
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, languageFragment, "fragment_language")
                    .addToBackStack("fragment_language").commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, languageFragment, "fragment_language")
                    .commitAllowingStateLoss();
        }

        strCurrentFragment = "fragment_language";
        rlContentMain.invalidate();
    }

    // Stores the record id in the field first, because the private overload reads recordDetailId
    // from there when isEdit is true.
    public void createCreateRecordFragment(Boolean isEdit, String recordDetailId) {
        this.recordDetailId = recordDetailId;
        createCreateRecordFragment(isEdit);
    }

    // Opens check-in after the checkin_feature gate. With GPS disabled in settings it opens the
    // no-GPS variant with no arguments. It does no permission or device-GPS check itself;
    // onOpenCheckin checks permission before calling it.
    private void createCreateRecordFragment(Boolean isEdit) {
        if (isFinishing()) return;

        if (!"1".equals(AppHelper.sp.getString("checkin_feature", "1"))) {
            customToast(this, getResources().getString(R.string.txt_not_allow_checkin), Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        if (!AppHelper.sp.getString("enable_gps", "1").equals("1")) {
            createCreateRecordWithoutGPSFragment(null);
        } else {
            bundle.putBoolean("isEdit", isEdit);
            if (isEdit)
                bundle.putString("recordDetailId", recordDetailId);
            else
                bundle.putString("recordDetailId", "0");

            CreateRecordFragment createRecordFragment;
            if (fragmentManager.findFragmentByTag("fragment_create_record") == null) {
                createRecordFragment = new CreateRecordFragment();
                createRecordFragment.setArguments(bundle);
                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                            .addToBackStack("fragment_create_record")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.d(TAG, "Exception: " + e);
                }

            } else {
                createRecordFragment = (CreateRecordFragment) fragmentManager.findFragmentByTag("fragment_create_record");
                if (createRecordFragment != null) {
                    if (createRecordFragment.getArguments() != null) {
                        createRecordFragment.getArguments().clear();
                        createRecordFragment.getArguments().putAll(bundle);
                    }
                    try {
                        fragmentManager.beginTransaction()
                                .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                }
            }


            try {
                strCurrentFragment = "fragment_create_record";
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }

            rlContentMain.invalidate();
        }
    }

    // Opens check-in without GPS. A null bundle is allowed; on reuse the old arguments are cleared
    // and refilled only when a bundle is given, so a null call leaves them empty.
    private void createCreateRecordWithoutGPSFragment(Bundle bundle) {
        if (!"1".equals(AppHelper.sp.getString("checkin_feature", "1"))) {
            customToast(this, getResources().getString(R.string.txt_not_allow_checkin), Toast.LENGTH_SHORT).show();
            return;
        }
        CreateRecordWithoutGPSFragment createRecordWithoutGPSFragment;
        if (fragmentManager.findFragmentByTag("fragment_create_record_without_gps") == null) {
            createRecordWithoutGPSFragment = new CreateRecordWithoutGPSFragment();
            createRecordWithoutGPSFragment.setArguments(bundle);

            try {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, createRecordWithoutGPSFragment, "fragment_create_record_without_gps")
                        .addToBackStack("fragment_create_record_without_gps")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }
        } else {
            createRecordWithoutGPSFragment = (CreateRecordWithoutGPSFragment) fragmentManager.findFragmentByTag("fragment_create_record_without_gps");
            if (createRecordWithoutGPSFragment != null) {
                Bundle args = createRecordWithoutGPSFragment.getArguments();
                if (args != null) {
                    args.clear();
                    if (bundle != null) {
                        args.putAll(bundle);
                    }
                }

                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_fragment_container, createRecordWithoutGPSFragment, "fragment_create_record_without_gps")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }
        }

        strCurrentFragment = "fragment_create_record_without_gps";
    }


    // Explains why location access is needed. If permission is still missing when the user agrees,
    // the app's system settings page opens. NO_HISTORY and EXCLUDE_FROM_RECENTS keep that page out
    // of the back stack and the recents list.
    private void showDialogPermission() {
        DialogUtils.showAlertDialog(this, getString(R.string.location_permission_confirmation),
                (dialog, which) -> {
                    dialog.dismiss();
                    if (!PermissionUtil.checkAccessLocationPermissionGranted(this)) {
                        Intent i = new Intent();
                        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        i.addCategory(Intent.CATEGORY_DEFAULT);
                        i.setData(Uri.fromParts("package", this.getPackageName(), null));
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        try {
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                },
                (dialog, which) -> dialog.dismiss(),
                false);
    }

    // Opens check-in from the task list or a push. The checks run in order: location permission,
    // the checkin_feature flag, the enable_gps setting (falling back to the no-GPS screen), then
    // device GPS through checkGPSEnable, which shows its own dialog and stops. Only after that are
    // the tabs repainted and the fragment shown.
    public void createCreateRecordFragment(Boolean isEdit, Boolean isItemOnTaskList, String surveyIdFromTaskList, String customerInfoSurveyId) {
        // Either a fine or a coarse location grant is enough here.
        boolean hasContactPermission = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!hasContactPermission) {
            showDialogPermission();
            return;
        }

        if (!"1".equals(AppHelper.sp.getString("checkin_feature", "1"))) {
            customToast(this, getResources().getString(R.string.txt_not_allow_checkin), Toast.LENGTH_SHORT).show();
            return;
        }

        if (!"1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
            createCreateRecordWithoutGPSFragment(null);
            return;
        }
        if (!checkGPSEnable()) return;

        btnTask.setBackgroundResource(R.drawable.task_inactive);
        setButtonEmailResource(false);
        btnRecord.setBackgroundResource(R.drawable.record_active);
        btnChart.setBackgroundResource(R.drawable.chart_inactive);

        if (AppHelper.isOnline())
            setTitle(R.string.key_checkin);
        else
            setTitle(R.string.txt_checkin_offline);

        if (isFinishing()) return;

        Bundle bundle = new Bundle();
        bundle.putBoolean("isEdit", isEdit);
        bundle.putBoolean("isItemOnTaskList", isItemOnTaskList);
        bundle.putString("surveyIdFromTaskList", surveyIdFromTaskList);
        bundle.putString("customerInfoSurveyId", customerInfoSurveyId);

        if (!"1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
            createCreateRecordWithoutGPSFragment(bundle);
        } else {
            if (isEdit)
                bundle.putString("recordDetailId", recordDetailId);
            else
                bundle.putString("recordDetailId", "0");

            CreateRecordFragment createRecordFragment;
            if (fragmentManager.findFragmentByTag("fragment_create_record") == null) {
                createRecordFragment = new CreateRecordFragment();
                createRecordFragment.setArguments(bundle);
                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                            .addToBackStack("fragment_create_record")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                }

            } else {
                createRecordFragment = (CreateRecordFragment) fragmentManager.findFragmentByTag("fragment_create_record");
                if (createRecordFragment != null) {
                    if (createRecordFragment.getArguments() != null) {
                        createRecordFragment.getArguments().clear();
                        createRecordFragment.getArguments().putAll(bundle);
                    }
                    try {
                        fragmentManager.beginTransaction()
                                .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                    }
                }
            }

            try {
                strCurrentFragment = "fragment_create_record";
            } catch (Exception e) {
            }

            rlContentMain.invalidate();
        }
    }

    // Reopens a check-in that was saved offline, so it can be edited by its local id. Store
    // details are packed into a TodayActionDataModel only when the offline record has a store
    // location id.
    public void editCreateRecordOffline(OfflineModel offlineModel) {
        if (!AppHelper.sp.getString("checkin_feature", "1").equals("1")) {
            customToast(this, getResources().getString(R.string.txt_not_allow_checkin), Toast.LENGTH_SHORT).show();
            return;
        }
        btnTask.setBackgroundResource(R.drawable.task_inactive);
        setButtonEmailResource(false);
        btnRecord.setBackgroundResource(R.drawable.record_active);
        btnChart.setBackgroundResource(R.drawable.chart_inactive);

        if (AppHelper.isOnline())
            setTitle(R.string.key_checkin);
        else
            setTitle(R.string.txt_checkin_offline);

        if (isFinishing()) return;

        Bundle bundle = new Bundle();
        bundle.putBoolean("isEditRecordOffline", true);
        bundle.putBoolean("isEdit", true);
        bundle.putString("offlineRecordId", offlineModel.id);
        bundle.putBoolean("isCheckedOut", offlineModel.isCheckedOut);
        if (offlineModel.storelocationid != null) {
            TodayActionDataModel todayActionDataModel = new TodayActionDataModel();
            todayActionDataModel.storelocationid = offlineModel.storelocationid;
            todayActionDataModel.latitude = offlineModel.latitude;
            todayActionDataModel.longitude = offlineModel.longitude;

            todayActionDataModel.storename = offlineModel.store_name;
            todayActionDataModel.address = offlineModel.store_address;
            todayActionDataModel.email = offlineModel.email;
            todayActionDataModel.telephone = offlineModel.telephone;
            todayActionDataModel.contact_person = offlineModel.contact_person;

            bundle.putSerializable("todayActionDataModel", todayActionDataModel);
        }
        CreateRecordFragment createRecordFragment;
        if (fragmentManager.findFragmentByTag("fragment_create_record") == null) {
            createRecordFragment = new CreateRecordFragment();
            createRecordFragment.setArguments(bundle);
            try {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                        .addToBackStack("fragment_create_record")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }

        } else {
            createRecordFragment = (CreateRecordFragment) fragmentManager.findFragmentByTag("fragment_create_record");
            if (createRecordFragment != null) {
                if (createRecordFragment.getArguments() != null) {
                    createRecordFragment.getArguments().clear();
                    createRecordFragment.getArguments().putAll(bundle);
                }
                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }
        }

        try {
            strCurrentFragment = "fragment_create_record";
        } catch (Exception e) {
        }

        rlContentMain.invalidate();
    }

    // Entry point for opening a survey online. The bundle fields are copied into activity state;
    // the saved answers are deleted when delete_local_data is true and reloaded otherwise. If a
    // saved survey still exists, the user chooses Continue or New one, and New one deletes it
    // first. Both choices end in openSelectedSurvey with the store id captured here.
    public void openSurvey(Bundle survey) {
        if (survey != null) {
            isTaskWithoutStore = survey.getBoolean("is_task_without_store", false);
            surveyId = survey.getString("surveyid");
            recordId = survey.getString("record_id");
            rd_id = survey.getString("rd_id");
            request_id = survey.getString("request_id");
            boolean deleteLocalData = survey.getBoolean("delete_local_data");
            String storeLocationId = survey.getString("storelocationid");

            if (deleteLocalData) {
                AppHelper.dbHelper.deleteQuestion(surveyId);
            } else {
                // Reload locally saved answers, if any
                getTaskSavedOnLocal(surveyId);
            }

            if (getDBHelper().isSurveyExist(surveyId)) {
                DialogUtils.showAlertDialog(this, getString(R.string.key_msg_do_task), getString(R.string.key_continue),
                        getString(R.string.key_new_one),
                        (dialog, which) -> openSelectedSurvey(storeLocationId),
                        (dialog, which) -> {
                            AppHelper.dbHelper.deleteQuestion(surveyId);
                            openSelectedSurvey(storeLocationId);
                        },
                        false);
            } else
                openSelectedSurvey(storeLocationId);
        }
    }

    // Same as openSurvey but with no Continue/New prompt: the saved answers are either deleted or
    // reloaded and the task detail is requested at once.
    public void openSurveyFromTimeLine(Bundle survey) {
        String storeLocationId = "";
        if (survey != null) {
            isTaskWithoutStore = survey.getBoolean("is_task_without_store", false);
            surveyId = survey.getString("surveyid");
            recordId = survey.getString("record_id");
            rd_id = survey.getString("rd_id");
            request_id = survey.getString("request_id");
            boolean deleteLocalData = survey.getBoolean("delete_local_data");
            storeLocationId = survey.getString("storelocationid");
            if (deleteLocalData) {
                AppHelper.dbHelper.deleteQuestion(surveyId);
            } else {
                // Reload locally saved answers, if any
                getTaskSavedOnLocal(surveyId);
            }
            openSelectedSurvey(storeLocationId);
        }
    }

    // Builds the TaskDetail request. The record id falls back to the stored record_id (default
    // "0"). rd_id is also saved to preferences. client_time is converted when present. Tasks
    // without a store add location_tracking "1" and the current coordinates. resetData runs right
    // after the call is queued, which is why the success path restores request_id from params.
    private void openSelectedSurvey(String storeLocationId) {
        DataSingletonHelper.getInstance().recordId = recordId;
        DataSingletonHelper.getInstance().rd_id = rd_id;
        DataSingletonHelper.getInstance().currentSurveyId = surveyId;
        Map<String, String> params = new HashMap<>();
        params.put("surveyid", surveyId);
        if (!TextUtils.isEmpty(storeLocationId)) {

            params.put("storelocationid", storeLocationId);

        }

        if (recordId != null && !recordId.equals("")) {
            params.put("record_id", recordId);
        } else {
            params.put("record_id", AppHelper.sp.getString("record_id", "0"));
        }
        if (rd_id != null && !rd_id.equals("")) {
            params.put("rd_id", rd_id);
            AppHelper.sp.edit().putString("rd_id", rd_id).apply();
        }
        if (!TextUtils.isEmpty(AppHelper.sp.getString("client_time", ""))) {
            params.put("client_time", AppUtils.setTimeToDate(AppHelper.sp.getString("client_time", "")));
        }
        params.put("panelistid", AppHelper.sp.getString("userid", "0"));
        if (request_id != null && !request_id.equals("")) {
            params.put("request_id", request_id);
        }

        if (isTaskWithoutStore) {
            params.put("location_tracking", "1");
            params.put("latitude", AppHelper.sp.getString("current_latitude", "0"));
            params.put("longitude", AppHelper.sp.getString("current_longitude", "0"));
        }
        getTaskDetail(params);
        resetData();
    }

    // Clears the per-request survey fields so the next openSurvey starts from a blank state.
    private void resetData() {
        surveyId = null;
        recordId = null;
        rd_id = null;
        isTaskWithoutStore = false;
        request_id = null;
    }

    // Handles returns from other screens. Example: back from the end screen after a post-check-in
    // task, with auto checkout enabled and still checked in, only the two flags are cleared. Any
    // other return from the end screen, or from the support chat, opens the task tab and clears
    // the flags. A launch from chat opens the chat tab once.
    @Override
    protected void onResume() {
        super.onResume();
        isShowingGPSDisableAlert = false;

        PreferenceHelper.getInstance(this).setChatScreen(false);
        isFromEndActivity = AppHelper.sp.getBoolean("isFromEndActivity", false);

        if (isFromEndActivity && AppHelper.sp.getBoolean("isTaskAfterCheckin", false)
                && AppHelper.sp.getInt("isAutoChekout", AppConstant.ENABLE_AUTOCHECKOUT) == AppConstant.ENABLE_AUTOCHECKOUT
                && (AppHelper.sp.getBoolean("is_checkin", false) ||
                AppHelper.sp.getBoolean("isCheckinOffline", false))) {

            AppHelper.sp.edit().putBoolean("isFromEndActivity", false).putBoolean("isTaskAfterCheckin", false)
                    .apply();
            isFromEndActivity = false;

        } else if (isFromEndActivity || DataSingletonHelper.getInstance().CUSTOMER_SUPPORT_CHAT_ACTIVITY) {
            footerClick(R.id.rlTask, null);
            AppHelper.sp.edit().putBoolean("isFromEndActivity", false).apply();
            isFromEndActivity = false;
            DataSingletonHelper.getInstance().CUSTOMER_SUPPORT_CHAT_ACTIVITY = false;
        }
        isBackground = false;

        if (isFromChatActivity) {
            isFromChatActivity = false;

            footerClick(R.id.rlEmail, null);
        }
    }

    // Starts background location tracking only when enable_gps is "1" and onCreate has already
    // created the service instance.
    public void startLocationUpdateService() {
        if (locationUpdateService != null && "1".equals(AppHelper.sp.getString("enable_gps", "1"))) {
            locationUpdateService.startService(this, locationUpdateServiceIntent);
        }
    }

    // Installs the chrome client that answers web file-input requests with PQChromeClient.
    private void setUpWebViewConfig() {
        wvMain.setWebChromeClient(new PQChromeClient());
    }

    private File createImageFile() throws java.io.IOException {
        return getFile();
    }

    // Creates a temporary JPEG in the shared Pictures directory. The prefix is
    // JPEG_yyyyMMdd_HHmmss_, and File.createTempFile appends random digits and ".jpg". mkdir
    // creates only the last directory level.
    private File getFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .format(new Date()) + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);

        if (!storageDir.exists()) {
            if (storageDir.mkdir()) {
                Log.d(TAG, "storageDir: " + storageDir);
            }
        }
        return File.createTempFile(
                imageFileName,
                ".jpg",
                storageDir);
    }

    // With an empty back stack this falls through to the default back behavior, which finishes the
    // activity. Otherwise it pops one entry and restores the main layout from the overlay
    // container.
    private void onBackStackFragments() {
        int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
        Log.d(TAG, "onBackStackFragments: " + backStackCount);
        if (backStackCount == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
            handleHideAndShowSelectStore(false);
        }
    }

    // true shows the full-screen overlay container used by store selection and notifications and
    // hides the main content and the action bar. false restores the main content, the action bar
    // and the menu.
    private void handleHideAndShowSelectStore(boolean show) {
        showHideActionBar(!show);
        if (!show) {
            showMenuNoti();
            content.setVisibility(View.GONE);
            rlContentMain.setVisibility(View.VISIBLE);
        } else {
            content.setVisibility(View.VISIBLE);
            rlContentMain.setVisibility(View.GONE);
        }
    }

    // Fragment tags are handled first. Check-in and date detail return to the timeline, the map
    // returns to check-in, overlay screens pop the back stack and clear the tag, and store detail
    // pops but keeps its tag. Anything else uses WebView history: it goes back only while online.
    // The first press away from the survey page loads it once. From then on, two presses within
    // 2000 ms finish the activity: the first shows a toast and sets backCount to 1, and a handler
    // resets it to 0 after 2 s.
    @Override
    public void onBackPressed() {
        if (strCurrentFragment != null) {
            switch (strCurrentFragment) {
                case "fragment_create_record":
                case "fragment_detail_by_date":
                    createRecordFragment();
                    return;
                case "fragment_map":
                    createCreateRecordFragment(false);
                    return;
                case "fragment_select_store":
                case "fragment_notification":
                case "fragment_route_setting":
                    onBackStackFragments();
                    strCurrentFragment = null;
                    return;
                case "fragment_store_detail":
                    onBackStackFragments();
                    return;
            }
        }

        if (wvMain.canGoBack() && (!wvMain.getUrl().equals(AppConstant.URL + "/survey"))) {
            if (AppHelper.isOnline()) wvMain.goBack();
        } else {
            if (wvMain.getUrl() != null && !wvMain.getUrl().equals(AppConstant.URL + "/survey")) {
                if (mainPage) {
                    wvMain.loadUrl(AppConstant.URL + "/survey", httpHeader);
                    mainPage = false;
                } else {
                    if (backCount == 0) {
                        Toast.makeText(this, getResources().getString(R.string.txt_click_to_exit), Toast.LENGTH_SHORT).show();
                        backCount = 1;
                    } else {
                        finish();
                    }
                    new Handler().postDelayed(() -> backCount = 0, 2000);
                }
            } else {
                if (backCount == 0) {
                    Toast.makeText(this, getResources().getString(R.string.txt_click_to_exit), Toast.LENGTH_SHORT).show();
                    backCount = 1;
                } else {
                    finish();
                }

                new Handler().postDelayed(() -> backCount = 0, 2000);
            }
        }
    }

    // Each request code goes to its owner, and the blocks that return stop the checks below. The
    // GPS resolution result shows the fallback alert when the user refuses. Camera and album
    // photos use AppHelper.mCurrentPhotoPath when the camera returned no data, or the resolved
    // content URI otherwise. Fragment-specific codes are forwarded by hand to the fragment found
    // by tag, because the activity started those intents.
    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Result of the location settings resolution
        if (requestCode == AppConstant.REQUEST_TURN_ON_GPS) {
            isShowingGPSDisableAlert = false;
            if (resultcode != RESULT_OK) {
                showGPSDisabledAlertToUser();
            }
            return;
        }

        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FROM_CAMERA_COMMENT || requestCode == AppConstant.REQUEST_GET_FILE_FROM_ALBUM_COMMENT) {
            String path = "";
            if (data == null && AppHelper.mCurrentPhotoPath != null && !AppHelper.mCurrentPhotoPath.equals("") && resultcode != RESULT_CANCELED) {
                path = AppHelper.mCurrentPhotoPath;
            } else if (data != null && data.getData() != null && resultcode != RESULT_CANCELED) {
                path = AppUtils.getRealPathFromURI(this, data.getData());
            }
            //Send from comment
            Intent intent = new Intent("commentPicture");
            intent.putExtra("commentPictureLocal", path);
            sendBroadcast(intent);
            return;
        }
        if (requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO || requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO) {
            if (data == null && AppHelper.mCurrentPhotoPath != null && !AppHelper.mCurrentPhotoPath.equals("") && resultcode != RESULT_CANCELED) {
                onCustomerPhotoTaken(requestCode, AppHelper.mCurrentPhotoPath);
            } else if (data != null && data.getData() != null && resultcode != RESULT_CANCELED) {
                onCustomerPhotoTaken(requestCode, AppUtils.getRealPathFromURI(this, data.getData()));
            }
            return;
        }
        // The fragment forwards below need the manager assigned in onCreate.
        if (fragmentManager == null) {
            return;
        }
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE) {
            //Create new message
            Fragment fragmentMessageCreateNew = fragmentManager.findFragmentByTag("fragment_message_create_new");
            if (fragmentMessageCreateNew != null) fragmentMessageCreateNew.onActivityResult(requestCode, resultcode, data);
            return;
        }
        if (requestCode == AppConstant.REQUEST_TAKE_PROFILE_PICTURE) {
            //Camera pick for avatar image
            Fragment fragmentProfile = fragmentManager.findFragmentByTag("fragment_profile");
            if (fragmentProfile != null) {
                fragmentProfile.onActivityResult(requestCode, resultcode, data);
                return;
            }
        }
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_MESSAGE_DETAIL) {
            //New Message
            Fragment fragmentMessageDetail = fragmentManager.findFragmentByTag("fragment_message_detail");
            if (fragmentMessageDetail != null) fragmentMessageDetail.onActivityResult(requestCode, resultcode, data);
            return;
        }
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_MAP || requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_MAP_ENABLE_SHOW_ALBUM
                || requestCode == AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_MAP) {
            Fragment fragmentMap = fragmentManager.findFragmentByTag("fragment_map");
            if (fragmentMap != null) fragmentMap.onActivityResult(requestCode, resultcode, data);
            return;
        }
        if (requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND
                || requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_STORE_NOT_FOUND_ENABLE_SHOW_ALBUM
                || requestCode == AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_STORE_NOT_FOUND
                || requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_CREATE_RECORD
                || requestCode == AppConstant.REQUEST_TAKE_PICTURE_FRAGMENT_CREATE_RECORD_ENABLE_SHOW_ALBUM
                || requestCode == AppConstant.REQUEST_TAKE_SELFIE_PICTURE_FRAGMENT_CREATE_RECORD) {
            Fragment fragmentCreateRecord = fragmentManager.findFragmentByTag("fragment_create_record");
            if (fragmentCreateRecord != null) fragmentCreateRecord.onActivityResult(requestCode, resultcode, data);
            return;
        }
        // Selfie and store photos are handled only on RESULT_OK. Any other result falls through to
        // the generic handling.
        if (requestCode == AppConstant.INPUT_SELF_FILE_NORMAL_REQUEST_CODE && resultcode == RESULT_OK) {
            onSelfiePhotoTaken(resultcode, data);
            return;
        }
        if (requestCode == AppConstant.INPUT_FILE_NORMAL_REQUEST_CODE && resultcode == RESULT_OK) {
            onStorePhotoTaken(resultcode, data);
            return;
        }
        // Legacy single-file chooser. Its callback is answered once, with null when cancelled, and
        // then cleared so a new chooser can run.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (mUploadMessage == null) {
                return;
            }
            Uri result = null;
            if (resultcode == RESULT_OK) {
                try {
                    // retrieve from the private variable if the intent is null
                    result = data == null ? mCapturedImageURI : data.getData();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        // Answers the WebView file chooser with the camera file when no data came back (the camera
        // wrote to mCameraPhotoPath), or with the picked content URI otherwise. The callback is
        // always invoked, null included, and then cleared so the page can ask again.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] result = null;
            if (resultcode == RESULT_OK) {

                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        result = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();

                    if (dataString != null) {
                        result = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }

            mFilePathCallback.onReceiveValue(result);
            mFilePathCallback = null;
            return;
        }
        super.onActivityResult(requestCode, resultcode, data);
    }

    // Reports a customer photo by broadcast. The owner photo uses the ownerPhotoLocal extra and
    // the store photo uses storePhotoLocalNew, and isOwner tells the receiver which key to read.
    private void onCustomerPhotoTaken(int requestCode, String path) {
        if (requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_OWNER_PHOTO) {
            Intent intent = new Intent("customerPictureTaken");
            intent.putExtra("isOwner", true);
            intent.putExtra("ownerPhotoLocal", path);
            sendBroadcast(intent);
        } else if (requestCode == AppConstant.REQUEST_TAKE_CUSTOMER_STORE_PHOTO) {
            Intent intent = new Intent("customerPictureTaken");
            intent.putExtra("isOwner", false);
            intent.putExtra("storePhotoLocalNew", path);
            sendBroadcast(intent);
        }
    }

    // Resolves the store photo path. The camera's path extra comes first, a returned content URI
    // overrides it, and with no data the path comes from AppHelper.mCurrentPhotoPath. An empty
    // path shows an error dialog. Online, the file is uploaded and the returned URL plus the local
    // path are added to the check-in screen, with a toast if no URL comes back. Offline, only the
    // local path is added, with a null URL.
    private void onStorePhotoTaken(int resultCode, Intent data) {
        String path = "";
        if (data != null)
            path = data.getStringExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH");
        if (data == null && AppHelper.mCurrentPhotoPath != null && !AppHelper.mCurrentPhotoPath.equals("") && resultCode != RESULT_CANCELED) {
            path = AppHelper.mCurrentPhotoPath;
        } else if (data != null && data.getData() != null && resultCode != RESULT_CANCELED) {
            path = AppUtils.getRealPathFromURI(this, data.getData());
        }

        if (TextUtils.isEmpty(path)) {
            DialogUtils.showAlertDialogOneButton(this, AppHelper.getAppContext().getString(R.string.error_login), null, false);
            return;
        }
        storePhoto = path;

        CreateRecordFragment createRecordFragment = (CreateRecordFragment) getSupportFragmentManager()
                .findFragmentByTag("fragment_create_record");
        if (AppHelper.isOnline()) {
            showWaiting();
            new CustomRequest.ExecuteUploadFileToPhpServer(new CustomRequest.ReceiverAudioUrlFromServer() {
                @Override
                public void onReceiveAudioUrl(String audioUrl, Map<String, Integer> param) {
                    hideWaiting();
                    if (AppUtils.isValidString(audioUrl) && createRecordFragment != null) {
                        try {
                            createRecordFragment.addingImageToList(audioUrl, true, storePhoto);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.checkout_error), Toast.LENGTH_SHORT).show();
                    }
                    storePhoto = null;
                }

                @Override
                public void onReceiveError(Exception e) {
                    hideWaiting();
                }
            }, path).execute();
        } else {
            if (createRecordFragment != null) {
                createRecordFragment.addingImageToList(null, true, path);
            }
        }
    }

    // Same path resolution and online/offline split as onStorePhotoTaken, but the result goes to
    // the check-in screen's selfie slot.
    private void onSelfiePhotoTaken(int resultCode, Intent data) {
        String path = "";
        if (data != null)
            path = data.getStringExtra("REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH");
        if (data == null && AppHelper.mCurrentPhotoPath != null && !AppHelper.mCurrentPhotoPath.equals("") && resultCode != RESULT_CANCELED) {
            path = AppHelper.mCurrentPhotoPath;
        } else if (data != null && data.getData() != null && resultCode != RESULT_CANCELED) {
            path = AppUtils.getRealPathFromURI(this, data.getData());
        }

        if (TextUtils.isEmpty(path)) {
            DialogUtils.showAlertDialogOneButton(this, AppHelper.getAppContext().getString(R.string.error_login), null, false);
            return;
        }

        selfiePhoto = path;
        CreateRecordFragment createRecordFragment = (CreateRecordFragment) getSupportFragmentManager()
                .findFragmentByTag("fragment_create_record");
        if (AppHelper.isOnline()) {
            showWaiting();
            new CustomRequest.ExecuteUploadFileToPhpServer(new CustomRequest.ReceiverAudioUrlFromServer() {
                @Override
                public void onReceiveAudioUrl(String audioUrl, Map<String, Integer> param) {
                    hideWaiting();
                    if (AppUtils.isValidString(audioUrl) && createRecordFragment != null) {
                        createRecordFragment.addingSelfFieImage(audioUrl, selfiePhoto);
                    } else {
                        Toast.makeText(MainActivity.this, getResources().getString(R.string.checkout_error), Toast.LENGTH_SHORT).show();
                    }
                    selfiePhoto = null;
                }

                @Override
                public void onReceiveError(Exception e) {
                    hideWaiting();
                }
            }, path).execute();
        } else {
            if (createRecordFragment != null) {
                createRecordFragment.addingSelfFieImage(null, path);
            }
        }
    }

    // The four footer tabs dismiss any waiting indicator before switching, so a spinner from the
    // previous screen does not stay on top.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTask:
            case R.id.rlEmail:
            case R.id.rlRecord:
            case R.id.rlChart:
                hideWaiting();
                footerClick(v.getId(), null);
                break;
        }
    }

    // rlEmail is kept as a field because onCreate makes it unclickable when the socket feature is
    // off.
    private void initFooter() {
        RelativeLayout rlTask = findViewById(R.id.rlTask);
        rlEmail = findViewById(R.id.rlEmail);
        RelativeLayout rlRecord = findViewById(R.id.rlRecord);
        RelativeLayout rlChart = findViewById(R.id.rlChart);
        btnTask = findViewById(R.id.btnTask);
        btnEmail = findViewById(R.id.btnEmail);
        btnRecord = findViewById(R.id.btnRecord);
        btnChart = findViewById(R.id.btnChart);

        rlTask.setOnClickListener(this);
        rlEmail.setOnClickListener(this);
        rlRecord.setOnClickListener(this);
        rlChart.setOnClickListener(this);
    }

    // isHide true shows the WebView and hides the native containers and the action bar. false does
    // the reverse.
    private void showHideWebView(Boolean isHide) {
        if (wvMain != null) wvMain.setVisibility(isHide ? View.VISIBLE : View.GONE);
        if (rlContentMain != null) rlContentMain.setVisibility(isHide ? View.GONE : View.VISIBLE);
        if (containerMain != null) containerMain.setVisibility(isHide ? View.GONE : View.VISIBLE);
        showHideActionBar(!isHide);
    }

    // Builds three receivers that registerReceiver will register. userOrStoreFragmentChange
    // updates the top back icon. onUserPerformanceRequest switches to the performance back icon
    // while online. commentIntentFilter opens attendance control for a calendar tap or posts a
    // comment; every comment case is ignored while offline.
    private void setUpSwitchButtonReceiver() {
        userOrStoreFragmentChange = new IntentFilter("userOrStoreFragmentChange");
        userOrStoreFragmentChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isFromAttendantControl = intent.getBooleanExtra("isFromAttendantControl", false);
                if (isFromAttendantControl) changeBackIconOnTheTopAttendanceControl();
                else changeBackIconOnTheTop(0);
            }
        };

        userPerformanceIntentFilter = new IntentFilter("onUserPerformanceRequest");
        userPerformanceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (AppHelper.isOnline()) {
                    changeBackIconOnTheTop(1);
                }
            }
        };

        commentIntentFilter = new IntentFilter("commentIntentFilter");
        commentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) return;
                if (AppHelper.isOnline()) {
                    if (intent.getBooleanExtra("isFromCalendarClicked", false)) {
                        String memberId = intent.getStringExtra("memberid");
                        isOpenAttendanceControlFromManager = intent.getBooleanExtra("isFromManager", false);
                        createAttendantControlFragment(memberId);
                    } else if (intent.getBooleanExtra("isFromNotificationDetailFragment", false)) {
                        Bundle bundle = intent.getExtras();
                        if (bundle == null) return;

                        NotiDetailDataModel notiDetailDataModel = (NotiDetailDataModel) bundle.getSerializable("notiDetailDataModel");
                        // && binds tighter than ||, so a comment is valid when it is text with
                        // non-empty content, or an image with a non-empty URL. Example: isImage
                        // true with img_url "" is rejected.
                        boolean isValidComment = notiDetailDataModel != null && (!TextUtils.isEmpty(notiDetailDataModel.content) && !notiDetailDataModel.isImage || notiDetailDataModel.isImage && !TextUtils.isEmpty(notiDetailDataModel.img_url));
                        if (!isValidComment) return;

                        CommentModel commentModel = new CommentModel();
                        commentModel.isImage = notiDetailDataModel.isImage;
                        commentModel.img_url = notiDetailDataModel.img_url;
                        commentModel.content = notiDetailDataModel.content;
                        commentModel.business_panellist_id = notiDetailDataModel.business_panellist_id;

                        sendComment(commentModel);
                    } else {
                        Bundle bundle = intent.getExtras();
                        if (bundle == null) return;

                        CommentModel commentModel = (CommentModel) bundle.getSerializable("commentModel");
                        if (commentModel == null) return;

                        boolean isValidComment = !TextUtils.isEmpty(commentModel.content) && !commentModel.isImage || commentModel.isImage && !TextUtils.isEmpty(commentModel.img_url);
                        if (!isValidComment) return;

                        sendComment(commentModel);
                    }
                }
            }
        };
    }

    // Writes the count into the bell badge and makes the bell visible when isShow is true.
    private void showNotificationInfo(boolean isShow, String total_noti) {
        if (isShow) {
            tv_num_of_noti.setText(total_noti);
            rl_noti_bell.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        isFromChatActivity = getIntent().getBooleanExtra("isFromChatActivity", false);
        surveyId = "";
        dbHelper = getDBHelper();
    }

    // Central tab switch. The chat tab does nothing while the socket feature is off. Every tab
    // icon is reset to inactive except when the task tab is pressed with show_task_list "0", in
    // which case the highlights stay and only the menu is restored. Id 0 takes the highlight from
    // the loaded URL. Any unknown id shows the WebView.
    public void footerClick(final int layoutID, String currentUrl) {
        if (layoutID == R.id.rlEmail && !"1".equals(AppHelper.sp.getString("on_socket", "")))
            return;

        if ((layoutID != R.id.rlTask || !"0".equals(AppHelper.sp.getString("show_task_list", "")))
                && (layoutID != R.id.rlEmail || "1".equals(AppHelper.sp.getString("on_socket", "")))) {
            btnTask.setBackgroundResource(R.drawable.task_inactive);
            setButtonEmailResource(false);
            if (!"1".equals(AppHelper.sp.getString("on_socket", "")))
                btnEmail.setAlpha(0.5f);
            btnRecord.setBackgroundResource(R.drawable.record_inactive);
            btnChart.setBackgroundResource(R.drawable.chart_inactive);
        }
        switch (layoutID) {
            case R.id.rlTask:
                showMenuNoti();

                if ("1".equals(AppHelper.sp.getString("show_task_list", ""))) {
                    createTaskListFragment_v1();
                    btnTask.setBackgroundResource(R.drawable.task_active);
                }
                break;
            case R.id.rlEmail:
                if (!"1".equals(AppHelper.sp.getString("on_socket", ""))) break;
                showMenuNoti();

                if (!"1".equals(AppHelper.sp.getString("on_socket", "")))
                    DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_service_temporary_not_avilable), null, true);
                else {
                    SocketIO.getInstance().connectAndLogin();
                    createFriendListFragment();
                    setButtonEmailResource(true);
                }
                break;
            case R.id.rlRecord:
                showTimeline();
                break;
            case R.id.rlChart:
                createChartFragment_v2();
                btnChart.setBackgroundResource(R.drawable.chart_active);
                break;
            case 0:
                // Both the short survey path and URL_MAIN with "/Retail/Survey" count as the task
                // page. The Message URL only lights the chat icon and leaves the views as they
                // are.
                if (currentUrl.equals(AppConstant.URL + "/survey")
                        || currentUrl.equals(AppConstant.URL_MAIN + "/Retail/Survey")) {
                    showHideWebView(true);
                    btnTask.setBackgroundResource(R.drawable.task_active);
                } else if (currentUrl.equals(AppConstant.URL + "/Message")) {
                    setButtonEmailResource(true);
                } else if (currentUrl.equals(AppConstant.URL + "/Performance")) {
                    showHideWebView(true);
                    btnChart.setBackgroundResource(R.drawable.chart_active);
                } else {
                    showHideWebView(true);
                }
                break;
            default:
                showHideWebView(true);
                break;
        }
    }

    // Shows the timeline with the record tab highlighted and the menu back in the top bar.
    private void showTimeline() {
        showMenuNoti();
        showHideWebView(false);
        btnTask.setBackgroundResource(R.drawable.task_inactive);
        btnRecord.setBackgroundResource(R.drawable.record_active);
        createRecordFragment();
    }

    // Notifications open in the full-screen overlay container rather than the main fragment
    // container, so onBackPressed pops them through the back stack.
    private void createNotificationFragment() {
        showHideWebView(false);
        handleHideAndShowSelectStore(true);
        if (fragmentManager.findFragmentByTag("fragment_notification") == null) {
            NotificationFragment notificationFragment = new NotificationFragment();
            fragmentManager.beginTransaction().replace(R.id.content, notificationFragment, "fragment_notification")
                    .addToBackStack("fragment_notification").commitAllowingStateLoss();
        } else {
            NotificationFragment notificationFragment = (NotificationFragment) fragmentManager.findFragmentByTag("fragment_notification");
            if (notificationFragment != null)
                fragmentManager.beginTransaction().replace(R.id.content, notificationFragment, "fragment_notification")
                        .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_notification";
    }

    private void showSwitchButton(boolean isShow) {
        if (isShow) ctv_yes_no.setVisibility(View.VISIBLE);
        else ctv_yes_no.setVisibility(View.GONE);
    }

    // Opens the chat list. Online and offline titles differ, and AppHelper.isUseBlue() chooses
    // which list fragment is created under the shared tag.
    private void createFriendListFragment() {
        resetNumOfTextMessage();
        showHideWebView(false);

        if (AppHelper.isOnline())
            setTitle(R.string.key_message);
        else
            setTitle(R.string.key_message_offline);

        if (fragmentManager.findFragmentByTag("fragment_friend_list") == null) {
            if (AppHelper.isUseBlue()) {
                BlueHistoryFragment blueHistoryFragment = new BlueHistoryFragment();
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, blueHistoryFragment, "fragment_friend_list")
                        .addToBackStack("fragment_friend_list").commitAllowingStateLoss();
            } else {
                FriendListTabFragment friendListFragment = new FriendListTabFragment();
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, friendListFragment, "fragment_friend_list")
                        .addToBackStack("fragment_friend_list").commitAllowingStateLoss();
            }
        } else {
            // The tag may hold either the blue history or the friend list fragment
            Fragment friendListFragment = fragmentManager.findFragmentByTag("fragment_friend_list");
            if (friendListFragment != null)
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, friendListFragment, "fragment_friend_list")
                        .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_friend_list";
    }

    public void createMessageFragment() {
        showHideWebView(false);
        setTitle(R.string.key_message);
        MessageFragment messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("fragment_message");
        if (messageFragment == null) {
            messageFragment = new MessageFragment();
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, messageFragment, "fragment_message")
                    .addToBackStack("fragment_message").commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, messageFragment, "fragment_message")
                    .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_message";
    }

    // Opens the map for a store with its distance and in/out status. Nothing happens without a
    // store or before fragmentManager exists. Argument reuse works as in createStoreFragment.
    public void createMapFragment(float distance, StoreModel store, StatusInOutModel statusInOutModel) {
        if (store == null) return;
        if (fragmentManager == null) return;
        showHideWebView(false);
        Bundle bundle = new Bundle();
        bundle.putFloat("distance", distance);
        bundle.putSerializable("store", store);
        bundle.putSerializable("statusInOutModel", statusInOutModel);

        if (fragmentManager.findFragmentByTag("fragment_map") == null) {
            MapFragment fragment = new MapFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, fragment, "fragment_map")
                    .addToBackStack("fragment_map")
                    .commitAllowingStateLoss();
        } else {
            MapFragment fragment = (MapFragment) fragmentManager.findFragmentByTag("fragment_map");
            if (fragment != null) {
                if (fragment.getArguments() != null) {
                    fragment.getArguments().clear();
                    fragment.getArguments().putAll(bundle);
                }
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, fragment, "fragment_map")
                        .commitAllowingStateLoss();
                strCurrentFragment = "fragment_map";
            }
        }

        // Redraw the content once, 2 seconds after showing the map
        new Handler().postDelayed(() -> {
            if (rlContentMain != null) rlContentMain.invalidate();
        }, 2000);
    }

    // Registers the screen that receives location fixes from every source in this activity. A
    // later call replaces the earlier listener.
    public void setLocationListener(LocationUpdateListener locationUpdateListener) {
        this.locationUpdateListener = locationUpdateListener;
    }

    // Loads a server path given relative to URL_MAIN, rebuilding the headers first so they carry
    // the latest stored coordinates. When the task list is disabled, "/survey" opens the timeline,
    // clicked again after 100 ms. A path that resolves to the survey page opens the native task
    // tab instead of loading.
    public void LoadWebView(String link) {
        httpHeader = new HashMap<>();
        String lat = AppHelper.sp.getString("current_latitude", "0");
        String lon = AppHelper.sp.getString("current_longitude", "0");
        httpHeader.put("latitude", lat);
        httpHeader.put("longitude", lon);
        httpHeader.put("os", "" + Build.VERSION.SDK_INT);
        httpHeader.put("language", AppHelper.sp.getString("current_language", ""));
        httpHeader.put("version", "41");
        if ("0".equals(AppHelper.sp.getString("show_task_list", "0")) && link.toLowerCase().equals("/survey".toLowerCase())) {
            footerClick(R.id.rlRecord, null);
            new Handler().postDelayed(() -> footerClick(R.id.rlRecord, null), 100);
        } else if ((AppConstant.URL_MAIN + link).toLowerCase().equals((AppConstant.URL + "/survey").toLowerCase())) {
            footerClick(R.id.rlTask, null);
        } else {
            wvMain.loadUrl(AppConstant.URL_MAIN + link, httpHeader);
        }
    }

    // Interval values are stored in seconds and converted to milliseconds. Example: timeFrequency
    // 5 gives a 5000 ms interval, and the default of 1 gives 1000 ms. High accuracy is requested,
    // with a 1 m minimum displacement.
    private void createLocationRequest(Boolean isBackground) {
        if (mLocationRequest == null)
            mLocationRequest = new LocationRequest();
        if (isBackground)
            mLocationRequest.setInterval(AppHelper.sp.getInt("timeBackground", 1) * 1000);
        else {
            mLocationRequest.setInterval(AppHelper.sp.getInt("timeFrequency", 1) * 1000);
        }
        mLocationRequest
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setSmallestDisplacement(1);
    }

    // Returns true only when GPS hardware exists and is switched on. Without GPS hardware it
    // returns false with no dialog; with GPS off it shows the enable-location flow and returns
    // false.
    private Boolean checkGPSEnable() {
        if (checkHasGPS()) {
            if (!checkEnableGPS()) {
                showDialogEnableLocation();
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    // Requests fused updates when enable_gps is "1". With GPS off it shows the enable dialog and
    // stops. Both coarse and fine permission are required here. When the client is not connected
    // yet, it only connects, and onConnected calls this method again to make the request.
    public void startLocationUpdates(boolean isBackground) {
        try {
            if (!"1".equals(AppHelper.sp.getString("enable_gps", "1"))) return;
            if (!isFinishing() && checkHasGPS() && !checkEnableGPS()) {
                showDialogEnableLocation(isBackground);
                return;
            }
            createLocationRequest(isBackground);
            // request updates only when location permissions are granted
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                if (mGoogleApiClient.isConnected()) {
                    LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                            mLocationRequest, this);
                } else AppUtils.connectGoogleApiClient(mGoogleApiClient);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    private void showDialogEnableLocation() {
        showDialogEnableLocation(false);
    }

    // Asks Play services whether the location request can be met. RESOLUTION_REQUIRED opens the
    // system enable dialog, whose result returns under REQUEST_TURN_ON_GPS. Any other status, or a
    // failure to start that dialog, clears the guard and shows the custom alert. The guard flag is
    // set before the async check so repeated calls return early.
    private void showDialogEnableLocation(boolean isBackground) {
        if (isDestroyed() || isFinishing() || isShowingGPSDisableAlert || isFinishing()) return;
        isShowingGPSDisableAlert = true;
        if (mGoogleApiClient != null) {
            createLocationRequest(isBackground);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                    .addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient,
                    builder.build()).setResultCallback(result -> {

                Status status = result.getStatus();

                if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(this, AppConstant.REQUEST_TURN_ON_GPS);
                    } catch (IntentSender.SendIntentException e) {
                        isShowingGPSDisableAlert = false;
                        showGPSDisabledAlertToUser();
                    }
                } else {
                    isShowingGPSDisableAlert = false;
                    showGPSDisabledAlertToUser();
                }

            });
        } else {
            showGPSDisabledAlertToUser();
        }
    }

    /**
     * Show Alert when GPS is disable
     */
    private void showGPSDisabledAlertToUser() {
        // Non-cancelable alert shown when location is off. Go to settings opens the system
        // location page. Skip finishes the activity, so the main screen cannot be used without
        // location. The guard is set after show.
        if (isDestroyed() || isFinishing() || isShowingGPSDisableAlert || isFinishing()) return;

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.key_location_off))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.go_to_setting),
                        (dialog, id) -> {
                            Intent callGPSSettingIntent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(callGPSSettingIntent);
                            dialog.cancel();
                            isShowingGPSDisableAlert = false;
                        });
        builder.setNegativeButton(getResources().getString(R.string.key_skip),
                (dialog, id) -> {
                    isShowingGPSDisableAlert = false;
                    dialog.cancel();
                    finish();
                });
        android.support.v7.app.AlertDialog alert = builder.create();
        alert.show();
        isShowingGPSDisableAlert = true;
    }

    public void startLocationUpdates(Boolean isBackground, LocationUpdateListener locationUpdateListener) {
        this.locationUpdateListener = locationUpdateListener;
        startLocationUpdates(isBackground.booleanValue());
    }

    // Creates a new client on each call and connects it. The old client in the field is replaced,
    // and onStop has already disconnected it.
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
        AppUtils.connectGoogleApiClient(mGoogleApiClient);
    }

    // Once connected, updates start when auto checkout is enabled, or otherwise only while the
    // activity is in the foreground.
    @Override
    public void onConnected(Bundle bundle) {
        if (AppHelper.sp.getInt("isAutoChekout", AppConstant.DISABLE_AUTOCHECKOUT) == AppConstant.ENABLE_AUTOCHECKOUT) {
            startLocationUpdates(isBackground.booleanValue());
        } else if (!isBackground) {
            startLocationUpdates(isBackground.booleanValue());
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    // Forwards each fused fix and stores it. On the first fix with status_in_out equal to 1 (also
    // its default), the client is disconnected, which ends fused updates until the next onStart
    // rebuilds it. Mock locations are also reported to analytics.
    @Override
    public void onLocationChanged(Location location) {
        Log.d(TAG, "onLocationChanged: " + location.getLongitude() + " , " + location.getLatitude());
        if (locationUpdateListener != null) {
            locationUpdateListener.onUpdateSuccess(location);
        }
        AppHelper.setCurrentLocation(location);
        if (!isFirstTime && AppHelper.sp.getInt("status_in_out", 1) == 1) {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.disconnect();
            }
            isFirstTime = true;
        }
        if (AppUtils.isMockLocationOn(location, MainActivity.this)) {
            Log.e(TAG, "Fake GPS");
            AnalyticsTrackers.sendGAEvent("Fake GPS", "onLocationChanged: " + location.getLongitude() + " , " + location.getLatitude(),
                    "Email: " + AppHelper.sp.getString("email", "") + ", deviceId: " + AppHelper.sp.getString("key_device_id", ""));
        }
    }

    // Called after an offline check-in or check-out, possibly off the main thread, since its UI
    // work goes through runOnUiThread. The timeline is always shown. For mode 1 (check-in), an
    // empty default_survey asks the user to download tasks. A single stored survey opens directly.
    // With several, a missing store id or "0" opens the task list screen. Otherwise the survey
    // whose surveyid equals store_id opens, and the task list screen opens when none matches. An
    // empty survey array does nothing.
    public void showViewAfterCheckInOutOffline(final int mode, long id, String store_id) {
        try {
            runOnUiThread(this::createRecordFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mode 1: check-in
        if (mode == 1) {
            if (AppHelper.sp.getString("default_survey", "").equals("") && AppHelper.sp.getString("default_survey", "").length() < 50) {
                runOnUiThread(() -> {
                    android.support.v7.app.AlertDialog dialog = DialogUtils.showAlertDialog(MainActivity.this, getString(R.string.key_download_task_before),
                            (dialog1, which) -> dialog1.dismiss());
                    if (dialog != null) {
                        dialog.show();
                    }
                });
            } else {
                try {
                    JSONArray arr = new JSONObject(AppHelper.sp.getString("default_survey", ""))
                            .optJSONArray("survey");
                    if (arr != null) {
                        if (arr.length() == 1) {
                            JSONObject obj = arr.optJSONObject(0);
                            if (obj != null && obj.has("surveyid") && !obj.optString("surveyid").equals("")
                                    && !obj.optString("surveyid").equals("0")) {
                                openSurveyOffline(obj, id);
                            }
                        } else if (arr.length() > 0) {
                            if (store_id == null || store_id.equals("0")) {
                                startAfterCheckIn(id);
                            } else {
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject obj = arr.optJSONObject(i);
                                    if (obj.has("surveyid") && !obj.optString("surveyid").equals("")
                                            && !obj.optString("surveyid").equals("0") && obj.optString("surveyid").equals(store_id)) {
                                        openSurveyOffline(obj, id);
                                        return;
                                    }
                                }
                                startAfterCheckIn(id);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Opens the post-check-in task list for the offline record id on the UI thread.
    private void startAfterCheckIn(long id) {
        runOnUiThread(() -> {
            Log.d("Quinn", "startAfterCheckIn recordIdOffline:" + id);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isCheckinOffline", true);
            bundle.putLong("recordIdOffline", id);
            Intent intent = new Intent(this, TaskListAfterCheckinActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    // Parses the stored offline survey and stops when that yields nothing. A survey that requires
    // a newer app version only shows a message. A survey with saved answers offers Continue or New
    // one, and New one deletes the saved answers first. Every path sets the current survey and
    // task in the singleton before starting the question screen.
    private void openSurveyOffline(final JSONObject obj, final long idRecordOffline) {
        TaskQuestionModel taskQuestionModel = ApiHelper.parseTaskOffline(AppHelper.sp.getString("default_survey", ""), obj);
        if (taskQuestionModel == null) return;

        if (taskQuestionModel.require_update == AppConstant.ENABLE_INT) {
            DialogUtils.showAlertDialogOneButton(this, MainActivity.this.getResources().getString(R.string.key_msg_task_requires_latest_version), null, true);
        } else {
            if (taskQuestionModel.surveyid != null) {
                if (getDBHelper().isSurveyExist(taskQuestionModel.surveyid)) {
                    String surveyIdTmp = taskQuestionModel.surveyid;
                    DialogUtils.showAlertDialog(this, getString(R.string.key_msg_do_task), getString(R.string.key_continue),
                            getString(R.string.key_new_one),
                            (dialog, which) -> {
                                DataSingletonHelper.getInstance().currentSurveyId = taskQuestionModel.surveyid;
                                DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
                                startSurveyQuestionActivityOffline(taskQuestionModel, null, idRecordOffline);
                            },
                            (dialog, which) -> {
                                getDBHelper().deleteQuestion(surveyIdTmp);
                                DataSingletonHelper.getInstance().currentSurveyId = taskQuestionModel.surveyid;
                                DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
                                startSurveyQuestionActivityOffline(taskQuestionModel, null, idRecordOffline);
                            },
                            false);

                } else {
                    DataSingletonHelper.getInstance().currentSurveyId = taskQuestionModel.surveyid;
                    DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
                    startSurveyQuestionActivityOffline(taskQuestionModel, null, idRecordOffline);
                }
            } else {
                DataSingletonHelper.getInstance().currentSurveyId = taskQuestionModel.surveyid;
                DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
                startSurveyQuestionActivityOffline(taskQuestionModel, null, idRecordOffline);
            }
        }
    }

    // Opens the news screen for a news id. A null or empty id is ignored.
    public void openNewsActivity(String newsId, boolean isFromPush, String image) {
        if (newsId == null || newsId.equals("")) return;

        Intent intent = new Intent(this, NewsActivity.class);
        intent.putExtra("surveyid", newsId);
        intent.putExtra("isFromPush", isFromPush);
        intent.putExtra("image", image);

        startActivity(intent);
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancle) {
    }

    /**
     * Action sheet choice: take a picture with the camera or pick one from the photo library
     */
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0: // CAMERA
                AppUtils.startTakePictureIntent(this, AppConstant.REQUEST_TAKE_PICTURE_FROM_CAMERA_COMMENT);
                break;

            case 1: // PHOTO LIBRARY
                DataSingletonHelper.getInstance().isFromCamera = false;
                Intent photoPickerIntent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(Intent.createChooser(photoPickerIntent,
                        "Complete action using"), AppConstant.REQUEST_GET_FILE_FROM_ALBUM_COMMENT);
                break;
        }
    }

    // Stores the id in the field because the New one button reads this.surveyId when it deletes
    // the saved answers.
    public void openTaskListQuestionOffline(final String surveyId) {
        if (AppHelper.dbHelper.isSurveyExist(surveyId)) {
            this.surveyId = surveyId;
            DialogUtils.showAlertDialog(this, getString(R.string.key_msg_do_task), getString(R.string.key_continue),
                    getString(R.string.key_new_one),
                    (dialog, which) -> openTaskListQuestionOfflineNotExist(surveyId),
                    (dialog, which) -> {
                        getDBHelper().deleteQuestion(this.surveyId);
                        openTaskListQuestionOfflineNotExist(surveyId);
                    },
                    false);
        } else {
            openTaskListQuestionOfflineNotExist(surveyId);
        }
    }

    // Loads the survey JSON saved for this task-list id. Without it, the user is asked to download
    // tasks first. AppConstant.TASK_FROM_TASK_LIST is passed where a record id would go, marking a
    // survey started from the task list.
    private void openTaskListQuestionOfflineNotExist(final String id) {
        SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
        String default_survey = AppHelper.dbHelper.getTaskListQuestionJson(id);
        if (TextUtils.isEmpty(default_survey)) {
            DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_download_task_before), new Handler(), true);
        } else {
            TaskQuestionModel taskQuestionModel = ApiHelper.parseTaskOffline(default_survey, null);
            if (taskQuestionModel == null) return;

            if (taskQuestionModel.require_update == AppConstant.ENABLE_INT) {
                DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_msg_task_requires_latest_version), new Handler(), true);
            } else {
                SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(taskQuestionModel.ask_for_checkout);
                DataSingletonHelper.getInstance().currentSurveyId = taskQuestionModel.surveyid;
                DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
                startSurveyQuestionActivityOffline(taskQuestionModel, id, AppConstant.TASK_FROM_TASK_LIST);
            }
        }
    }


    // Starts the offline question screen at the first question that has no show condition. With an
    // empty list, or only conditional questions, no screen opens. CLEAR_TOP with NEW_TASK keeps a
    // single question screen on top.
    private void startSurveyQuestionActivityOffline(TaskQuestionModel taskQuestionModel, String id, long idRecordOffline) {
        SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(taskQuestionModel.ask_for_checkout);

        if (taskQuestionModel.arrQuestionModel.size() > 0) {
            QuestionModel questionModel = getQuestion(taskQuestionModel.arrQuestionModel);
            if (questionModel != null) {
                SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
                Intent intent = new Intent(MainActivity.this, SurveyQuestionActivity.class);
                Bundle bundle = new Bundle();
                taskQuestionModel.questionModel = questionModel;
                DataSingletonHelper.getInstance().currentQuestionModel = taskQuestionModel.questionModel;
                bundle.putBoolean("isDoingTaskOffline", true);
                bundle.putLong("recordIdOffline", idRecordOffline);
                bundle.putString("tasklistsurveyid", id);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }

    }


    // Returns the first question whose showCondition is null, or null when there is none. Example:
    // [conditional, A, B] returns A.
    private QuestionModel getQuestion(List<QuestionModel> questionList) {
        for (QuestionModel questionModel : questionList) {
            if (questionModel.showCondition != null) {
                Log.d(TAG, "getQuestion");
            } else
                return questionModel;
        }

        return null;
    }

    // Returns the questions of the survey saved for this id and, as a side effect, sets the
    // checkout-after-finish flag and the current survey id. A missing entry or a parse failure
    // yields a new empty list.
    private List<QuestionModel> getTaskSavedOnLocal(String surveyId) {
        try {
            String default_survey = AppHelper.dbHelper.getTaskListQuestionJson(surveyId);
            if (!TextUtils.isEmpty(default_survey)) {
                TaskQuestionModel taskQuestionModel = ApiHelper.parseTaskOffline(default_survey, null);
                if (taskQuestionModel != null) {
                    SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(taskQuestionModel.ask_for_checkout);
                    DataSingletonHelper.getInstance().currentSurveyId = taskQuestionModel.surveyid;
                    return taskQuestionModel.arrQuestionModel;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }

        return new ArrayList<>();
    }

    // Builds a news message from the stored task-list entry, taking its date from the entry's
    // updated_date, and opens the news screen with it.
    public void openTaskListNewsOffline(String id, String image) {
        TaskListQuestionModel taskListQuestionModel = AppHelper.dbHelper.getTaskListQuestion_v2(id);
        MessageModel messageModel = ApiHelper.parseNewOffline(taskListQuestionModel.questions);
        messageModel.dateCreated = taskListQuestionModel.updated_date;
        messageModel.image = image;
        Intent intent = new Intent(this, NewsActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("messageModel", messageModel);
        intent.putExtras(b);
        startActivity(intent);
    }

    public void showConfirmCheckoutFragment(StoreModel storeModel) {
        ConfirmCheckoutFragment fragment = ConfirmCheckoutFragment.newInstance(storeModel);
        fragment.show(getSupportFragmentManager(), "ConfirmCheckoutFragment");
    }

    // Does nothing while offline. Otherwise it looks for pending offline data (check-ins, survey
    // records without a saved task name, audio and image retries) and, when the condition holds,
    // replaces any visible upload prompt with a new one. Sync now starts showSyncDialog; later
    // re-checks after 10 minutes.
    private void showOnLineDialog() {
        if (!AppHelper.isOnline())
            return;
        try {
            lstOfflineModel = getDBHelper().getAllCheckInRecordOffline();
            surveyIdRecordModels = dbHelper.getAllSurveyIdRecordWithoutSavedTaskName();
            if (lstOfflineModel != null && lstOfflineModel.size() != 0
                    || surveyIdRecordModels != null && surveyIdRecordModels.size() > 0
                    || !dbHelper.getAudioRetry().isEmpty()
                    || !dbHelper.getImageRetry().isEmpty()
                    && !DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing
                    && !DataSingletonHelper.getInstance().isSyncDialogFragmentShowing) {
                FragmentManager fm = getSupportFragmentManager();
                Fragment dialogFragment = fm.findFragmentByTag("dialog online");
                Log.e(TAG, "dialogFragment: " + dialogFragment);
                if (dialogFragment != null) {
                    DialogFragment dfrag = (DialogFragment) dialogFragment;
                    dfrag.dismiss();
                }
                DialogFragment newFragment = UploadOffLineDataDialogFragment.instance(isSync -> {
                    if (isSync) {
                        showSyncDialog();
                    } else {
                        waiting10MinuteShowPopUp();
                    }
                });
                if (!newFragment.isAdded()) {
                    DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = true;
                    newFragment.show(fm, "dialog online");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Records whose store location id is not valid are treated as coming from an older app version
    // and get the legacy sync dialog. It is shown only when not already showing and before the
    // state is saved, since showing after that throws. Otherwise any pending check-in, survey
    // record or audio retry starts the upload service with its progress dialog.
    public void showSyncDialog() {
        lstOfflineModel = dbHelper.getAllCheckInRecordOffline();
        surveyIdRecordModels = dbHelper.getAllSurveyIdRecordWithoutSavedTaskName();

        boolean isBelongOldVersion = false;
        if (lstOfflineModel != null && lstOfflineModel.size() > 0) {
            for (int index = 0; index < lstOfflineModel.size(); index++) {
                boolean isValidId = AppUtils.isValideId(lstOfflineModel.get(index).storelocationid);
                if (!isValidId) isBelongOldVersion = true;
            }
        }

        if (isBelongOldVersion) {
            if (!DataSingletonHelper.getInstance().isSyncDialogFragmentShowing) {
                getSupportFragmentManager().executePendingTransactions();
                if (!(isFinishing() || isDestroyed() || getSupportFragmentManager().isStateSaved())) {
                    new SyncDialogFragment().show(getSupportFragmentManager(), "dialog sync");
                }
            }
            return;
        }

        // Newly added data is stored in a separate table, so it has to be checked as well
        if (lstOfflineModel != null && lstOfflineModel.size() > 0
                || surveyIdRecordModels != null && surveyIdRecordModels.size() > 0
                || !dbHelper.getAudioRetry().isEmpty()) {
            showProcessDialog();
        }

    }

    // 60 × 10 × 1000 = 600000 ms, so the prompt is checked again after 10 minutes if the device is
    // still online.
    private void waiting10MinuteShowPopUp() {
        new Handler().postDelayed(() -> {
            if (AppHelper.isOnline()) {
                try {
                    showOnLineDialog();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, 60 * 10 * 1000);
    }

    // Opens a message thread. On reuse, the new message is merged into the existing arguments with
    // putAll, without clearing them. The content view is redrawn after 1500 ms.
    public void createMessageDetail(MessageModel object) {
        resetNumOfTextMessage();
        showHideWebView(false);
        setTitle(R.string.key_message);
        MessageDetailFragment messageDetailFragment = (MessageDetailFragment) fragmentManager
                .findFragmentByTag("fragment_message_detail");
        if (messageDetailFragment == null) {
            messageDetailFragment = new MessageDetailFragment();
            Bundle bl = new Bundle();
            bl.putSerializable("message", object);
            messageDetailFragment.setArguments(bl);
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, messageDetailFragment, "fragment_message_detail")
                    .addToBackStack("fragment_message_detail").commitAllowingStateLoss();
        } else {
            Bundle bl = new Bundle();
            bl.putSerializable("message", object);
            if (messageDetailFragment.getArguments() != null) {
                Bundle arg = messageDetailFragment.getArguments();
                arg.putAll(bl);
            }
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, messageDetailFragment, "fragment_message_detail")
                    .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_message_detail";

        new Handler().postDelayed(() -> rlContentMain.invalidate(), 1500);
    }

    // Admin variant of the message detail. On reuse it expects the fragment's arguments to be
    // non-null.
    public void createMessageDetailAdmin(MessageModel object) {
        showHideWebView(false);
        setTitle(R.string.key_message);
        MessageDetailAdminFragment messageDetailAdminFragment = (MessageDetailAdminFragment) fragmentManager
                .findFragmentByTag("fragment_message_detail_admin");
        if (messageDetailAdminFragment == null) {
            messageDetailAdminFragment = new MessageDetailAdminFragment();
            Bundle bl = new Bundle();
            bl.putSerializable("message", object);
            messageDetailAdminFragment.setArguments(bl);
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, messageDetailAdminFragment, "fragment_message_detail_admin")
                    .addToBackStack("fragment_message_detail_admin").commitAllowingStateLoss();
        } else {
            Bundle bl = new Bundle();
            bl.putSerializable("message", object);
            messageDetailAdminFragment.getArguments().putAll(bl);

            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, messageDetailAdminFragment, "fragment_message_detail_admin")
                    .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_message_detail_admin";

        new Handler().postDelayed(() -> rlContentMain.invalidate(), 2000);
    }

    // Opens the new-message screen, whose camera result onActivityResult forwards under
    // REQUEST_TAKE_PICTURE.
    public void createMessageCreateNewFragment() {
        showHideWebView(false);
        MessageCreateNewFragment messageCreateNewFragment = (MessageCreateNewFragment) fragmentManager
                .findFragmentByTag("fragment_message_create_new");
        if (messageCreateNewFragment == null) {
            messageCreateNewFragment = new MessageCreateNewFragment();
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, messageCreateNewFragment, "fragment_message_create_new")
                    .addToBackStack("fragment_message_create_new").commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, messageCreateNewFragment, "fragment_message_create_new")
                    .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_message_create_new";
        new Handler().postDelayed(() -> rlContentMain.invalidate(), 2000);
    }

    // Opens the profile screen with all tabs unhighlighted. Its avatar camera result is forwarded
    // by tag from onActivityResult.
    public void createProfileFragment() {
        resetBottomIcons();
        showHideWebView(false);
        ProfileFragment profileFragment = (ProfileFragment) fragmentManager
                .findFragmentByTag("fragment_profile");
        if (profileFragment == null) {
            profileFragment = new ProfileFragment();
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, profileFragment, "fragment_profile")
                    .addToBackStack("fragment_profile").commitAllowingStateLoss();
        } else {
            fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, profileFragment, "fragment_profile")
                    .commitAllowingStateLoss();
        }
        strCurrentFragment = "fragment_profile";
        new Handler().postDelayed(() -> rlContentMain.invalidate(), 2000);
    }

    /**
     * Register the receivers that update the UI: sync result, user/store fragment change,
     * user performance request and comments
     */
    private void registerReceiver() {
        // The calls share one try block, so a failure while registering one receiver leaves the
        // receivers after it unregistered; the exception is only logged.
        try {
            registerReceiver(receiverSync, mIntentFilterSync);
            registerReceiver(userOrStoreFragmentChangeReceiver, userOrStoreFragmentChange);
            registerReceiver(userPerformanceReceiver, userPerformanceIntentFilter);
            AppUtils.registerAppReceiver(this, commentReceiver, commentIntentFilter);

        } catch (Exception ex) {
            Log.e(TAG, "Exception: " + ex);
        }
    }

    /**
     * Unregister the receivers that update the UI
     */
    private void unregisterReceiver() {
        if (receiverSync != null) {
            unregisterReceiver(receiverSync);
        }
        if (userOrStoreFragmentChangeReceiver != null) {
            unregisterReceiver(userOrStoreFragmentChangeReceiver);
        }
        if (userPerformanceReceiver != null) {
            unregisterReceiver(userPerformanceReceiver);
        }
        if (commentReceiver != null) unregisterReceiver(commentReceiver);
    }

    // Fills the support-chat visitor profile from the stored full name, email and phone, with the
    // name shown as "fullname (email)", then opens the support chat screen.
    public void onTvTechnicalProblemClick() {
        ZopimChat.setVisitorInfo(new VisitorInfo.Builder()
                .name(AppHelper.sp.getString("fullname", "") + " (" + AppHelper.sp.getString("email", "") + ")")
                .email(AppHelper.sp.getString("email", ""))
                .phoneNumber(AppHelper.sp.getString("phone", ""))
                .build());

        Intent intent = new Intent(this, CustomerSupportChatActivity.class);
        startActivity(intent);
    }

    public void hideNoInternetConnectionIcon() {
        imgNoInternet.setVisibility(View.GONE);
    }

    // Sets all four footer icons to their inactive images.
    private void resetBottomIcons() {
        btnTask.setBackgroundResource(R.drawable.task_inactive);
        setButtonEmailResource(false);
        btnRecord.setBackgroundResource(R.drawable.record_inactive);
        btnChart.setBackgroundResource(R.drawable.chart_inactive);
    }

    // Shows the menu dialog only while online and while the singleton says no menu is already
    // showing.
    public void showMenu() {
        try {
            if (!DataSingletonHelper.getInstance().isMenuDialogFragmentShowing && AppHelper.isOnline()) {
                MenuFragment menuFragment = MenuFragment.newInstance();
                if (menuFragment != null)
                    menuFragment.show(getSupportFragmentManager(), "showMenu");
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }

    }

    // Requests all assigned surveys with no timeout. On success the progress is set to 0 of 10 and
    // the list is stored; on failure the download dialog is dismissed on the UI thread.
    private void getGetListAssignSurvey() {
        HashMap<String, String> params = new HashMap<>();

        HttpRetrofitClientBase.getInstance().executePostWithoutTimeOut("/retail/GetListAssignSurvey", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObj, String message) {
                AppUtils.updateProgressDialog(0, 10);
                getListSurvey(jsonObj);
            }

            @Override
            public void onFailure(Throwable e, String message) {
                runOnUiThread(() -> AppUtils.dismissProgressDialog(MainActivity.this, false, true));
            }
        });
    }

    // A non-empty response replaces every stored task-list survey. An empty or missing one keeps
    // the stored surveys and only closes the dialog.
    private void getListSurvey(JSONObject jsonObj) {
        JSONArray jsonarr = jsonObj.optJSONArray("responses");
        if (jsonarr != null && jsonarr.length() > 0) {

            // Stored surveys are wiped before the loop, so an entry without surveyid or a survey
            // object is simply dropped rather than kept from an older download.
            AppHelper.dbHelper.deleteAllTaskListQuestionRecord();
            for (int i = 0; i < jsonarr.length(); i++) {
                JSONObject object = jsonarr.optJSONObject(i);
                if (object != null && object.has("surveyid") && object.optJSONObject("survey") != null) {
                    TaskListQuestionModel taskListQuestionModel = new TaskListQuestionModel();
                    JSONObject questionsObject = object.optJSONObject("survey");
                    if (questionsObject != null) {
                        try {
                            // Copies the task-level settings into the survey JSON, so the offline
                            // parser finds them when it reads only the stored survey text.
                            questionsObject.put("repeat_survey", object.optString("repeat_survey"));
                            questionsObject.put("require_update", object.optString("require_update"));
                            questionsObject.put("invite_consumer", object.optString("invite_consumer"));
                            questionsObject.put("next_survey", object.optString("next_survey"));
                            questionsObject.put("ask_for_checkout", object.optInt("ask_for_checkout"));
                            taskListQuestionModel.questions = questionsObject.toString();
                        } catch (Exception e) {
                            Log.e(TAG, "Exception: " + e);
                        }
                    }

                    taskListQuestionModel.ask_for_checkout = object.optString("ask_for_checkout");
                    taskListQuestionModel.panelistid = AppHelper.sp.getString("userid", "");
                    taskListQuestionModel.surveyid = object.optString("surveyid");
                    taskListQuestionModel.updated_date = object.optString("updated_date");

                    dbHelper.createTaskListQuestionRecord(taskListQuestionModel);
                }
            }
            // Second pass over the same response that collects every media URL: the task image,
            // the survey video through the DownloadVideoFromYoutube path, question images, answer
            // images, description images, question videos, survey images and the attachment.
            // downloadImages fetches them for offline use and finishes the progress.
            List<String> listImage = new ArrayList<>();

            for (int index = 0; index < jsonarr.length(); index++) {
                String strTask = jsonarr.optJSONObject(index).toString();
                TaskModel taskModel = AppUtils.gson.fromJson(strTask, TaskModel.class);
                if (taskModel.image != null && taskModel.image.trim().length() > 0) {
                    listImage.add(taskModel.image);
                }
                if (taskModel.survey != null) {
                    if (taskModel.survey.video != null && taskModel.survey.video.trim().length() > 0)
                        listImage.add(AppConstant.URL + "/DownloadVideoFromYoutube/" +
                                taskModel.survey.video.trim());
                    if (taskModel.survey.arrQuestionModel != null) {
                        TaskListOfflineSurveyModel surveyModel = taskModel.survey;
                        for (int j = 0; j < surveyModel.arrQuestionModel.size(); j++) {
                            QuestionModel questionModel = surveyModel.arrQuestionModel.get(j);
                            // Called for its effect on questionModel before the media fields are
                            // read.
                            questionModel.parseToInputMultiModel(questionModel.input_multiple);
                            if (questionModel.urlimages != null) {
                                if (questionModel.urlimages.size() > 0) {
                                    for (int k = 0; k < questionModel.urlimages.size(); k++) {
                                        String strImage = questionModel.urlimages.get(k).urlimage;
                                        if (strImage != null && strImage.length() > 0) {
                                            listImage.add(strImage);
                                        }
                                    }
                                }
                            }
                            if (questionModel.answers != null) {
                                if (questionModel.answers.size() > 0) {
                                    for (int k = 0; k < questionModel.answers.size(); k++) {
                                        String strImage = questionModel.answers.get(k).imagecontent;
                                        if (strImage != null && strImage.length() > 0)
                                            listImage.add(strImage);
                                    }
                                }
                            }
                            if (questionModel.description_images != null) {
                                if (questionModel.description_images.size() > 0) {
                                    for (int k = 0; k < questionModel.description_images.size(); k++) {
                                        String desImg = questionModel.description_images.get(k);
                                        if (desImg != null && desImg.length() > 0)
                                            listImage.add(desImg);
                                    }
                                }
                            }
                            if (questionModel.video != null && questionModel.video.trim().length() > 0)
                                listImage.add(AppConstant.URL + "/DownloadVideoFromYoutube/" +
                                        questionModel.video.trim());
                        }
                    }
                    if (taskModel.survey.images != null && taskModel.survey.images.length > 0) {
                        for (int k = 0; k < taskModel.survey.images.length; k++) {
                            listImage.add(taskModel.survey.images[k].trim());
                        }
                    }
                    if (taskModel.survey.attachment != null && taskModel.survey.attachment.trim().length() > 0) {
                        listImage.add(taskModel.survey.attachment.trim());
                    }
                }
            }

            AppUtils.downloadImages(MainActivity.this, listImage);
        } else {
            AppUtils.dismissProgressDialog(MainActivity.this, false, true);
        }
    }

    // Resets the upload and sync dialog flags so a new instance can show those dialogs again.
    private void resetStaticVariables() {
        DataSingletonHelper.getInstance().isOnLineDialogFragmentShowing = false;
        DataSingletonHelper.getInstance().isSyncDialogFragmentShowing = false;
    }


    // Compares the server's version code stored under "android" (default 0) with the installed
    // one. Example: server 45 against installed 44 offers the update, which opens the store app's
    // listing and falls back to the web listing when no store app handles it. Equal or lower only
    // shows the current version name.
    public void menuVersionClicked() {
        int serverVersionCode = AppHelper.sp.getInt("android", 0);
        int currentVersionCode = AppHelper.getVersionCode();
        if (serverVersionCode > currentVersionCode) {
            DialogUtils.showAlertDialog(this, getString(R.string.key_app_version) + " " + AppHelper.getVersionName()
                            + "\n" + getString(R.string.key_software_update), getString(R.string.key_yes), getString(R.string.key_no),
                    (dialog, which) -> {
                        final String appPackageName = getPackageName();
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://play.google.com/store/apps/details?id="
                                            + appPackageName)));
                        }
                    },
                    false);
        } else {
            DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_app_version) + " " + AppHelper.getVersionName(), new Handler(), true);
        }
    }

    // Opens attendance control for the given member id without changing the WebView or the menu.
    // On reuse it expects existing arguments.
    private void createAttendantControlFragment(String member_id) {
        if (isFinishing()) return;
        Bundle bundle = new Bundle();
        bundle.putString("memberid", member_id);
        AttendantControlFragment attendantControlFragment;
        if (fragmentManager.findFragmentByTag("fragment_attendant_control") == null) {
            attendantControlFragment = new AttendantControlFragment();
            attendantControlFragment.setArguments(bundle);
            try {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, attendantControlFragment, "fragment_attendant_control")
                        .addToBackStack("fragment_attendant_control")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }

        } else {
            attendantControlFragment = (AttendantControlFragment) fragmentManager.findFragmentByTag("fragment_attendant_control");
            attendantControlFragment.getArguments().clear();
            attendantControlFragment.getArguments().putAll(bundle);

            try {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, attendantControlFragment, "fragment_attendant_control")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }
        }
        strCurrentFragment = "fragment_attendant_control";
        rlContentMain.invalidate();
    }

    // Opens attendance control for the logged-in user, with the WebView hidden and the menu shown.
    private void createAttendantControlFragment() {
        if (isFinishing()) return;
        showMenuNoti();
        showHideWebView(false);
        Bundle bundle = new Bundle();
        bundle.putString("memberid", AppHelper.sp.getString("userid", ""));
        AttendantControlFragment attendantControlFragment;
        if (fragmentManager.findFragmentByTag("fragment_attendant_control") == null) {
            attendantControlFragment = new AttendantControlFragment();
            attendantControlFragment.setArguments(bundle);
            try {
                fragmentManager.beginTransaction().replace(R.id.chat_fragment_container, attendantControlFragment, "fragment_attendant_control")
                        .addToBackStack("fragment_attendant_control")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }

        } else {
            attendantControlFragment = (AttendantControlFragment) fragmentManager.findFragmentByTag("fragment_attendant_control");
            attendantControlFragment.getArguments().clear();
            attendantControlFragment.getArguments().putAll(bundle);

            try {
                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, attendantControlFragment, "fragment_attendant_control")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }
        }
        strCurrentFragment = "fragment_attendant_control";
        rlContentMain.invalidate();
    }

    // Opens check-in preset from a today-action item, after the checkin_feature gate. With GPS
    // disabled in settings the no-GPS screen gets the same bundle.
    public void createCreateRecordFragment(TodayActionDataModel todayActionDataModel) {
        if (!AppHelper.sp.getString("checkin_feature", "1").equals("1")) {
            customToast(this, getResources().getString(R.string.txt_not_allow_checkin), Toast.LENGTH_SHORT).show();
            return;
        }
        btnTask.setBackgroundResource(R.drawable.task_inactive);
        setButtonEmailResource(false);
        btnRecord.setBackgroundResource(R.drawable.record_active);
        btnChart.setBackgroundResource(R.drawable.chart_inactive);

        if (isFinishing()) return;

        Bundle bundle = new Bundle();
        bundle.putSerializable("todayActionDataModel", todayActionDataModel);
        if (!AppHelper.sp.getString("enable_gps", "1").equals("1")) {
            createCreateRecordWithoutGPSFragment(bundle);
        } else {
            CreateRecordFragment createRecordFragment;
            if (fragmentManager.findFragmentByTag("fragment_create_record") == null) {
                createRecordFragment = new CreateRecordFragment();
                createRecordFragment.setArguments(bundle);
                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                            .addToBackStack("fragment_create_record")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }

            } else {
                createRecordFragment = (CreateRecordFragment) fragmentManager.findFragmentByTag("fragment_create_record");
                if (createRecordFragment != null) {
                    if (createRecordFragment.getArguments() != null) {
                        createRecordFragment.getArguments().clear();
                        createRecordFragment.getArguments().putAll(bundle);
                    }
                    try {
                        fragmentManager.beginTransaction()
                                .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                }
            }

            strCurrentFragment = "fragment_create_record";

            rlContentMain.invalidate();
        }
    }

    // Opens a new check-in (recordDetailId "0") preset from a timeline item. On reuse it expects
    // the fragment's arguments to be non-null.
    public void createCreateRecordFragment(DataModel dataModel) {
        if (!AppHelper.sp.getString("checkin_feature", "1").equals("1")) {
            customToast(this, getResources().getString(R.string.txt_not_allow_checkin), Toast.LENGTH_SHORT).show();
            return;
        }
        btnTask.setBackgroundResource(R.drawable.task_inactive);
        setButtonEmailResource(false);
        btnRecord.setBackgroundResource(R.drawable.record_active);
        btnChart.setBackgroundResource(R.drawable.chart_inactive);

        if (isFinishing()) return;

        Bundle bundle = new Bundle();
        bundle.putString("recordDetailId", "0");
        bundle.putSerializable("dataModel", dataModel);
        if (!AppHelper.sp.getString("enable_gps", "1").equals("1")) {
            createCreateRecordWithoutGPSFragment(bundle);
        } else {
            CreateRecordFragment createRecordFragment;
            if (fragmentManager.findFragmentByTag("fragment_create_record") == null) {
                createRecordFragment = new CreateRecordFragment();
                createRecordFragment.setArguments(bundle);
                try {
                    fragmentManager.beginTransaction()
                            .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                            .addToBackStack("fragment_create_record")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e(TAG, "Exception: " + e);
                }

            } else {
                createRecordFragment = (CreateRecordFragment) fragmentManager.findFragmentByTag("fragment_create_record");
                if (createRecordFragment != null) {
                    createRecordFragment.getArguments().clear();
                    createRecordFragment.getArguments().putAll(bundle);
                    try {
                        fragmentManager.beginTransaction()
                                .replace(R.id.chat_fragment_container, createRecordFragment, "fragment_create_record")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                }
            }
            strCurrentFragment = "fragment_create_record";
            rlContentMain.invalidate();
        }
    }

    // Opens one notification. The item travels as a Parcelable, and argument reuse works as for
    // the other detail screens.
    public void createNotiDetailFragment(NotificationList notification) {
        showHideWebView(false);

        Bundle bundle = new Bundle();
        bundle.putParcelable("notification", notification);
        if (fragmentManager.findFragmentByTag("fragment_notification_detail") == null) {
            NotificationDetailFragment fragment = new NotificationDetailFragment();
            fragment.setArguments(bundle);
            fragmentManager.beginTransaction()
                    .replace(R.id.chat_fragment_container, fragment, "fragment_notification_detail")
                    .addToBackStack("fragment_notification_detail").commitAllowingStateLoss();
        } else {
            NotificationDetailFragment fragment = (NotificationDetailFragment) fragmentManager.findFragmentByTag("fragment_notification_detail");
            if (fragment != null) {
                fragment.getArguments().clear();
                fragment.getArguments().putAll(bundle);

                fragmentManager.beginTransaction()
                        .replace(R.id.chat_fragment_container, fragment, "fragment_notification_detail")
                        .commitAllowingStateLoss();
            }
        }

        strCurrentFragment = "fragment_notification_detail";
    }


    /*-------------------------------------------------------Event Bus--------------------------------------------------------*/
    @Override
    public void onChildMessageEvent(MessageEvent event) {
        // Handles EventBus messages from child screens and services. Examples: badge updates,
        // upload progress and errors, the online switch, task-list visibility, and new-task
        // pushes.
        switch (event.messageEventEnum) {
            case PUSH_NOTIFICATION_NUM:
                // Decreases only while the count is above zero, so the badge does not go below 0
                // here.
                if (numOfNoti > 0) {
                    numOfNoti--;
                    showNotificationInfo(true, String.valueOf(numOfNoti));
                }
                break;

            case NOTIFICATION_FRAGMENT:
                if (event.isOpenFragment) {
                    iv_back_icon.setOnClickListener(view -> {
                        footerClick(R.id.rlTask, null);
                        if (numOfNoti > 0) {
                            showNotificationInfo(true, String.valueOf(numOfNoti));
                        }
                        showMenuNoti();
                    });
                }
                break;

            case NOTIFICATION_DETAIL_FRAGMENT:
                if (event.isOpenFragment) {
                    iv_back_icon.setOnClickListener(view -> createNotificationFragment());

                    // Opening a detail counts one notification as read and hides the footer;
                    // closing it shows the footer again.
                    decreaseNotiNum();
                    hideBottomNavigationBar();
                } else showBottomNavigationBar();
                break;

            case MY_GCM_LISTENER_SERVICE:
                if (event.content != null && event.content.trim().length() > 0) {
                    try {
                        // content holds the new unread total. A value that fails to parse leaves
                        // numOfNoti as it was, but the text is still shown.
                        numOfNoti = Integer.valueOf(event.content.trim());
                    } catch (Exception ex) {
                        Log.e(TAG, "Exception: " + ex);
                    }
                    tv_num_of_noti.setText(event.content.trim());
                    showNotificationInfo(true, event.content.trim());
                } else {
                    showNotificationInfo(false, null);
                }
                break;

            case UPDATE_SYNC_OFFLINE_PROGRESS:
                // The progress only ever moves forward; see updateProgressDialog.
                updateProgressDialog(event.contentInt);
                break;

            case UPLOADING_PROBLEM_MESSAGE:
                dismissProgressDialog(false, getString(R.string.key_error_while_uploading));
                break;

            case ONLINE_STATUS_SWITCH:
                onButtonSwitchChanged(event.bundle.getBoolean("isClicked"), event.bundle.getBoolean("isChecked"));
                break;

            case TASK_LIST_TAB_FRAGMENT:
                showSwitchButton(event.isOpenFragment);
                break;
            case PUSH_PROMOTION:
                numOfNoti = Integer.valueOf(event.pushModel.unread_notification);
                showNotificationInfo(true, event.pushModel.unread_notification);
                break;
            case PUSH_NEW_TASK: {
                // A non-empty content opens the timeline; otherwise the bundle's survey id and
                // delivery type are routed like a push.
                if (!TextUtils.isEmpty(event.content)) {
                    showTimeline();
                    return;
                }
                Bundle bundle = event.bundle;
                String surveyId = bundle.getString("surveyid");
                startSurveyActivityFromPush(bundle, bundle.getString("delivery_type"), surveyId);
                break;
            }
            default:
                break;
        }
    }

    // Runs on the main thread so the network handler can touch views directly.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChange(NetworkStateChangeEvent event) {
        onNetworkChanged(event.isConnected());
    }

    private void showBottomNavigationBar() {
        lnNavigation.setVisibility(View.VISIBLE);
    }

    private void hideBottomNavigationBar() {
        lnNavigation.setVisibility(View.GONE);
    }

    private void decreaseNotiNum() {
        // Subtracts one with no bound check.
        numOfNoti--;
    }

    // Connects or disconnects chat with the switch and clears the chat badge when going offline.
    // Only a user tap (isClicked) does more. Going online re-validates the login and, when a
    // check-in was saved for the online switch, auto-checks out from the offline record. Going
    // offline with internet available offers the offline download (run only when net_work_status
    // is true) and enters offline-task mode. Both then re-check for pending uploads.
    private void onButtonSwitchChanged(boolean isClicked, boolean isChecked) {
        if (isChecked) {
            SocketIO.getInstance().connectAndLogin();
        } else {
            SocketIO.getInstance().disConnect();
            updateChatBadge(0);
        }
        if (isClicked) {
            if (isChecked) {
                AppHelper.checkIfValidLogin();
                if (AppHelper.hasInternetConnection()) {
                    if (AppHelper.sp.getBoolean("isSaveCheckInOnline", false))
                        AppUtils.autoCheckOutFromOfflineToOnline(false);
                }
            }
            if (!isChecked) {
                if (AppHelper.hasInternetConnection()) {
                    DialogUtils.showAlertDialog(MainActivity.this, getString(R.string.key_download_promt),
                            getString(R.string.key_yes), getString(R.string.key_no), (dialog, which) -> {
                                if (AppHelper.sp.getBoolean("net_work_status", false)) {
                                    downloadButtonClicked();
                                }
                            }, true);
                    SurveyQuestionSingleton.getInstance().setOfflineTask(true);
                }
            }

            showOnLineDialog();
        }
    }


    // Opened from the bell: the menu becomes a back icon and the notification list opens.
    public void rlNotiBell() {
        hideMenuNoti();
        createNotificationFragment();
    }

    /*------------------------------------------------------ProgressDialog-------------------------------------------------------*/
    public void showProcessDialog() {
        // The sync service reports progress through UPDATE_SYNC_OFFLINE_PROGRESS events and its
        // end through the "syncdone" broadcast handled in setUpSyncRecordServiceReceiver.
        startService(new Intent(this, SyncRecordService.class));
        showDialog();
    }

    // Reuses one dialog instance. The progress is reset to 0 after show, so a reused dialog does
    // not start at the last run's value.
    private void showDialog() {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(MainActivity.this);
        }

        progressDialog.setTitle(getString(R.string.key_uploading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(AppConstant.PROGRESS_MAX);
        progressDialog.setCancelable(false);
        progressDialog.show();
        progressDialog.setProgress(0);
    }

    private void updateProgressDialog(int value) {
        // Progress never goes backwards. Example: current 40 with value 30 stays at 40; value 55
        // moves it to 55.
        if (progressDialog != null && progressDialog.getProgress() < value) {
            progressDialog.setProgress(value);
        }
    }

    // Does nothing when no dialog is open. Success with an empty message shows the plain
    // upload-success text, and a non-empty message is appended to the completed text as the
    // failure summary. Failure shows the message in a one-button dialog.
    private void dismissProgressDialog(boolean isSuccess, String message) {
        if (progressDialog == null) return;

        progressDialog.dismiss();
        progressDialog = null;
        if (isSuccess) {
            String secondaryContent = getString(R.string.key_upload_success);

            if (!TextUtils.isEmpty(message))
                secondaryContent = getString(R.string.key_upload_completed) + message;

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
            builder.setMessage(secondaryContent).setCancelable(true);
            builder.setNegativeButton(getString(R.string.key_ok), (dialog, id) -> {
            });
            android.support.v7.app.AlertDialog alert = builder.create();
            alert.show();
        } else {
            DialogUtils.showAlertDialogOneButton(this, message, new Handler(), false);
        }
    }


    /*-------------------------------------------Network changes-------------------------------------------*/
    private void onNetworkChanged(boolean isConnected) {
        // On disconnect, the switch moves to offline and all progress dialogs close. The
        // lost-network popup is skipped in offline-task mode or when the window is not on screen,
        // and opens at most once. Its confirm button tells the check-in screen and opens offline
        // the survey whose detail request failed.
        if (!isConnected) {
            ctv_yes_no.setChecked(true, false);
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            AppUtils.dismissProgressDialog(this, true, false);
            boolean isShown = getWindow().getDecorView().getRootView().isShown();
            if (SurveyQuestionSingleton.getInstance().isOfflineTask() || !isShown) {
                return;
            }
            if ((mLostNetworkDialog == null) || (!mLostNetworkDialog.isShowing())) {
                mLostNetworkDialog = AppUtils.showPopupLostNetwork(this, (dialog, which) -> {
                    dialog.dismiss();
                    try {
                        CreateRecordFragment fragment = (CreateRecordFragment) getSupportFragmentManager()
                                .findFragmentByTag("fragment_create_record");
                        if (fragment != null) {

                            fragment.offlineFromMainDisplayed();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(surveyIdOfTasKDetail)) {
                        SurveyQuestionSingleton.getInstance().setOfflineTask(true);
                        openTaskListQuestionOffline(surveyIdOfTasKDetail);
                        surveyIdOfTasKDetail = "";
                    }
                });
                mLostNetworkDialog.show();
            }
        } else {
            if (DataSingletonHelper.getInstance().netStatusByManual) {
                ctv_yes_no.setChecked(true, true);
            }
        }

        // The no-internet icon is only ever hidden here.
        if (AppHelper.isOnline()) {
            hideNoInternetConnectionIcon();
        }
    }

    // Permission gate for opening check-in; either location grant is enough.
    public void onOpenCheckin() {
        boolean hasContactPermission = (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                || (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
        if (!hasContactPermission) {
            showDialogPermission();
            return;
        }

        createCreateRecordFragment(false);
    }

    // Registers the platform listener with GPS, or with the network provider when GPS is off.
    // Updates come at most every 2000 ms and after at least 1000 m of movement. The last known fix
    // from that provider is forwarded and stored at once, so screens have a location before live
    // updates arrive.
    private void improveGetLocation() {
        // Get the location manager
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Log.d(TAG, "improveGetLocation ");
        if (!PermissionUtil.checkAccessLocationPermissionGranted(this)) {
            return;
        }
        boolean gps_enabled = false;
        boolean network_enabled = false;

        if (locationManager != null) {
            gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            Location locationGPS = null;
            if (gps_enabled) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 1000, listener);
                locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Log.d(TAG, "improveGetLocation GPS Enabled: " + locationGPS);

            } else if (network_enabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000, 1000, listener);
                Log.d(TAG, "improveGetLocation Network");
                locationGPS = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (locationGPS != null) {
                if (locationUpdateListener != null) {
                    locationUpdateListener.onUpdateSuccess(locationGPS);
                }
                AppHelper.setCurrentLocation(locationGPS);
                double currentLatitude = locationGPS.getLatitude();
                double currentLongitude = locationGPS.getLongitude();

                Log.e(TAG, "improveGetLocation latitude: " + currentLatitude);
                Log.e(TAG, "improveGetLocation longitude: " + currentLongitude);

                if (AppUtils.isMockLocationOn(locationGPS, this)) {
                    Log.e(TAG, "Fake GPS");
                    AnalyticsTrackers.sendGAEvent("Fake GPS", "improveGetLocation: " + locationGPS.getLongitude() + " , " + locationGPS.getLatitude(),
                            "Email: " + AppHelper.sp.getString("email", "") + ", deviceId: " + AppHelper.sp.getString("key_device_id", ""));
                }
            }
        }
    }

    // A non-empty store id marks the request as a store task. If the server replies with
    // ask_store_before_task equal to 1, the full reply becomes a store-group model and the store
    // picker opens; the chosen store is sent back through this method. Otherwise the store id is
    // saved as kaoStoreLocationId and the reply is handled on the UI thread.
    private void getTaskDetail(Map<String, String> params) {
        if (!TextUtils.isEmpty(params.get("storelocationid"))) {
            params.put("isStoreTask", "1");
        }
        showWaiting();
        HttpRetrofitClientBase.getInstance().executePost("/retail/TaskDetail", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject jsonObj, String message) {
                try {
                    if (!isFinishing() && jsonObj != null && jsonObj.has("ask_store_before_task")) {
                        if (jsonObj.getInt("ask_store_before_task") == 1) {
                            SelectStoreGroupModel selectStoreGroupModel = new Gson().fromJson(message, SelectStoreGroupModel.class);
                            selectStoreGroupModel.mapData();
                            runOnUiThread(() -> showSelectStore(selectStoreGroupModel, params));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(params.get("storelocationid"))) {
                    AppHelper.sp.edit().putString("kaoStoreLocationId", params.get("storelocationid")).apply();
                }
                runOnUiThread(() -> {
                    // Restored here because resetData cleared request_id as soon as the request
                    // was queued.
                    request_id = params.get("request_id");
                    getTaskDetailSuccess(jsonObj);
                });
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // A failure returns to the task tab. Without internet, the survey id is kept for
                // the lost-network dialog. With internet, unless the error message is
                // "unsuccessful", the user is offered to open the survey offline.
                runOnUiThread(() -> {
                    hideWaiting();
                    footerClick(R.id.rlTask, "");
                    rlContentMain.setVisibility(View.VISIBLE);
                });
                if (!AppHelper.hasInternetConnection()) {
                    surveyIdOfTasKDetail = params.get("surveyid");
                } else if (!"unsuccessful".equals(e.getMessage())) {
                    AppUtils.showPopupCallApiFailure(MainActivity.this, (dialog, which) -> {
                        dialog.dismiss();
                        SurveyQuestionSingleton.getInstance().setOfflineTask(true);
                        openTaskListQuestionOffline(params.get("surveyid"));
                    });
                }
            }
        });
    }

    // Shows the store picker in the overlay container. Picking a store re-requests the task detail
    // with that store and then pops the picker while it is still the current screen. An existing
    // picker is shown again with its original callback.
    private void showSelectStore(SelectStoreGroupModel selectStoreGroupModel, Map<String, String> params) {
        hideWaiting();
        handleHideAndShowSelectStore(true);
        SelectStoreGroupFragment selectStoreGroupFragment = (SelectStoreGroupFragment) fragmentManager.findFragmentByTag("fragment_select_store");
        if (selectStoreGroupFragment == null) {
            selectStoreGroupFragment = SelectStoreGroupFragment.Companion.newInstance(selectStoreGroupModel, selectStoreModel -> {
                if (params != null) {
                    params.put("isStoreTask", "1");
                    if (selectStoreModel != null && !TextUtils.isEmpty(selectStoreModel.getStoreId())) {
                        params.put("storelocationid", selectStoreModel.getStoreId());
                        AppHelper.sp.edit().putString("kaoStoreLocationId", selectStoreModel.getStoreId()).apply();
                    }
                    getTaskDetail(params);
                    runOnUiThread(() -> {
                        if ("fragment_select_store".equals(strCurrentFragment)) {
                            onBackStackFragments();
                            handleHideAndShowSelectStore(false);
                        }
                    });
                }
            });
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.content, selectStoreGroupFragment, "fragment_select_store")
                    .addToBackStack("fragment_select_store").commitAllowingStateLoss();
        } else
            fragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                    .replace(R.id.content, selectStoreGroupFragment, "fragment_select_store")
                    .commitAllowingStateLoss();
        strCurrentFragment = "fragment_select_store";
    }

    // A result of 0 shows the server's message and returns to the timeline. Otherwise the parsed
    // task and first question are stored in the singleton, its question list is replaced by the
    // locally saved one, and the online question screen starts with the request id.
    private void getTaskDetailSuccess(JSONObject data) {
        if (isFinishing()) return;

        hideWaiting();
        TaskQuestionModel taskQuestionModel = ApiHelper.parseNextQuestion(MainActivity.this.getBaseContext(), data.toString());
        QuestionModel questionModel = taskQuestionModel.questionModel;
        DataSingletonHelper.getInstance().jump_display = taskQuestionModel.jump_display;

        if (taskQuestionModel.questionModel.result == 0) {
            GeneralHelper.showAlertDialog(MainActivity.this.getBaseContext(), MainActivity.this.getResources().getString(R.string.key_cannot_get_task),
                    "" + taskQuestionModel.questionModel.message);
            footerClick(R.id.rlRecord, "");
        } else {
            SurveyQuestionSingleton.getInstance().setCheckOutAfterFinish(taskQuestionModel.ask_for_checkout);
            SurveyQuestionSingleton.getInstance().setCloseToSavedOfflineTask(true);
            DataSingletonHelper.getInstance().currentQuestionModel = questionModel;
            DataSingletonHelper.getInstance().currentTaskQuestionModel = taskQuestionModel;
            DataSingletonHelper.getInstance().currentTaskQuestionModel.arrQuestionModel = getTaskSavedOnLocal(taskQuestionModel.surveyid);
            DataSingletonHelper.getInstance().currentTaskQuestionModelBundle = taskQuestionModel;
            DataSingletonHelper.getInstance().jump_list = questionModel.jump_list;


            Intent intent = new Intent(MainActivity.this, SurveyQuestionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpenSurveyOnline", true);
            bundle.putString("request_id", request_id);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    // Shows route settings over the whole window in android.R.id.content, so onBackPressed pops it
    // through the back stack.
    public void openRouteSettingFragment(String userId, String name) {
        RouteSettingFragment fragment = RouteSettingFragment.newInstance(userId, name);
        if (fragment.isAdded()) {
            return;
        }
        fragmentManager.beginTransaction().replace(android.R.id.content, fragment, "fragment_route_setting")
                .addToBackStack("fragment_route_setting").commitAllowingStateLoss();
        strCurrentFragment = "fragment_route_setting";
    }

    // Always creates a new StoreFragment flagged as route setting. Its tag makes onBackPressed pop
    // it while keeping the tag.
    public void openDetailRouteFragment(DataModel dataModel, int dateIndicator) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dataModel", dataModel);
        bundle.putInt("dateIndicator", dateIndicator);
        bundle.putBoolean("isRouteSetting", true);

        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, "fragment_store_detail")
                .addToBackStack("fragment_store_detail")
                .commitAllowingStateLoss();
        strCurrentFragment = "fragment_store_detail";
    }

    @Override
    protected void updateChatBadge(int num) {
        // 0 hides the chat badge, 1 to 99 shows the number, and 100 or more shows "99+". Example:
        // 150 shows "99+".
        if (mBadgeView != null) {
            if (num == 0)
                mBadgeView.setVisibility(View.GONE);
            else {
                mBadgeView.setVisibility(View.VISIBLE);
                if (num < 100)
                    mBadgeView.setText(String.valueOf(num));
                else
                    mBadgeView.setText("99+");
            }
        }
    }

    @Override
    protected void restartChatFormTopPopUp(ChatContentModel model) {
        ChatActivity.startActivity(this, model.getChat_id(), model.getName(), model.getChat_type());
    }

    // Answers file inputs in web pages with a chooser that offers the gallery (any image) and,
    // when a camera app exists and the temp file was created, the camera. The result arrives under
    // INPUT_FILE_REQUEST_CODE.
    class PQChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            // Double check that we don't have any existing callbacks
            if (mFilePathCallback != null) {
                // A pending callback from an earlier chooser is answered with null first, because
                // WebView expects each callback to be completed once.
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent takePictureIntent = AppUtils.getCameraIntent();
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The "file:" prefix makes Uri.parse in onActivityResult produce a file URI.
                    // The camera itself gets a URI built by AppUtils.getUri for the same file.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getUri(MainActivity.this, photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            return true;
        }
    }

    // Sets the chat icon on the UI thread, so it can be called from any thread.
    // AppHelper.isUseBlue() chooses between the two icon sets.
    private void setButtonEmailResource(boolean clicked) {
        runOnUiThread(() -> {
            if (clicked) {
                if (AppHelper.isUseBlue())
                    btnEmail.setBackgroundResource(R.drawable.ic_blue_history);
                else btnEmail.setBackgroundResource(R.drawable.chat_icon_78);
            } else {
                if (AppHelper.isUseBlue())
                    btnEmail.setBackgroundResource(R.drawable.ic_blue_history_inactive);
                else btnEmail.setBackgroundResource(R.drawable.chat_icon_77);
            }
        });
    }

    public List<OfflineModel> getLstOfflineModel() {
        return lstOfflineModel;
    }

    public void setLstOfflineModel(List<OfflineModel> lstOfflineModel) {
        this.lstOfflineModel = lstOfflineModel;
    }
    private void resetNumOfTextMessage(){}
}
