/*
 * Sets up the app-wide Application in the main process: the chat SDK, foreground tracking, shared
 * preferences, server URLs, the local database, analytics and a network-state observer. It then
 * exposes them through static fields and helpers used across the app. Foreground, background and
 * network-change callbacks drive the socket connection, connecting when the app is visible and
 * online and disconnecting when it leaves the foreground. Static request helpers post to retail
 * endpoints and write results into preferences or replace database tables, dismissing progress
 * dialogs on failure. The static fields are set only after onCreate has run in the main process,
 * so sp, dbHelper and the analytics objects are null before that.
 */
package com.torraro.retail.helpers;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.database.DataDBHelper;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.event.NetworkStateChangeEvent;
import com.torraro.retail.models.MenuModel;
import com.torraro.retail.models.StoreModel;
import com.torraro.retail.models.parser.GetStoreMappingByUserParser;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.NetworkConnectionStatus;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.zopim.android.sdk.api.ZopimChat;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Crash reports carry only the version, OS, device model and stack trace fields, and the user is
 * told by a toast whose text comes from a string resource.
 */
@ReportsCrashes(customReportContent = {ReportField.APP_VERSION_NAME, ReportField.APP_VERSION_CODE, ReportField.ANDROID_VERSION, ReportField.PHONE_MODEL, ReportField.STACK_TRACE}, mailTo = "crash-reports@mail.example",
        mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class AppHelper extends Application implements Foreground.ForeGroundListener{

    // Set in onCreate; getAppContext dereferences it, so calling that before onCreate, or in a
    // non-main process, throws a NullPointerException.
    private static AppHelper instance;
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private static FirebaseAnalytics firebaseAnalytics;
    public static RequestQueue requestQueue;

    public static String mCurrentPhotoPath;
    // Shared preferences store opened in onCreate; nearly every static helper here reads or writes
    // it, including the network flag, server URLs and language.
    public static SharedPreferences sp;
    public static DataDBHelper dbHelper;
    public static boolean isWebSocketClientConnect = false;

    // Sets up app-wide state in a fixed order: preferences are opened before initURL and
    // initNetworkState read them, and Foreground.init runs before Foreground.get().addListener.
    @Override
    public void onCreate() {
        super.onCreate();
        // Check is a main process
        if(!getPackageName().equals(this.getAppNameByPID(android.os.Process.myPid()))){
            return;
        }
        ZopimChat.init(getString(R.string.zendesk_key));

        Foreground.init(this);
        DataSingletonHelper dataSingletonHelper = DataSingletonHelper.getInstance();
        // Starts with the manual network switch on, so isOnline depends only on the stored
        // connectivity flag until something else clears this switch.
        dataSingletonHelper.netStatusByManual = true;
        instance = this;
        sp = getApplicationContext().getSharedPreferences("preference_file", MODE_PRIVATE);
        initURL();
        dbHelper = new DataDBHelper(getApplicationContext());
        sAnalytics = GoogleAnalytics.getInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Foreground.get().addListener(this);
        initNetworkState();
    }

    @Override
    public void onBecameForeground() {
        // Marks the app as visible and reconnects the socket only if it is down and both online
        // checks pass.
        PreferenceHelper.getInstance(this).setIsBackGround(false);
        if (!SocketIO.getInstance().isConnected() && AppHelper.isOnline()) {
            SocketIO.getInstance().connectAndLogin();
        }
    }

    @Override
    public void onBecameBackground() {
        Log.d("AppHelper", "onBecameBackground getIsChatScreen: "+PreferenceHelper.getInstance(this).getIsChatScreen());
        // Records the background state, then disconnects the socket unless the "go to other app"
        // flag is set. In that case the flag is consumed and reset, so the next trip to the
        // background disconnects as usual.
        PreferenceHelper.getInstance(this).setIsBackGround(true);
        if (!PreferenceHelper.getInstance(this).getIsGotoOtherApp()) {
            SocketIO.getInstance().disConnect();
        }else {
            PreferenceHelper.getInstance(this).setGotoOtherApp(false);
        }
    }

    // Finds the process name for a pid by scanning running processes, returning an empty string
    // when no entry matches.
    private String getAppNameByPID(int pid) {
        ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        for(ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()){
            if(processInfo.pid == pid){
                return processInfo.processName;
            }
        }
        return "";
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    // Stores coordinates as decimal strings made by string concatenation; apply writes to disk
    // asynchronously.
    public static void setCurrentLocation(Location location) {
        sp.edit().putString("current_longitude", location.getLongitude() + "")
                .putString("current_latitude", location.getLatitude() + "").apply();
    }

    public static void CheckOutOfDateOfflineData() {
        // Reschedules itself until the earliest pending offline record or survey is due
        final Handler outOfDateHandler = new Handler();
        final long delayOutOfDate = 0;
        outOfDateHandler.postDelayed(new Runnable() {
            public void run() {
                // The offline list is refreshed before the interval check, so it is updated even
                // when the timer stops.
                DataSingletonHelper.getInstance().lstOffline = dbHelper.getAllRecordOffline();
                List<SurveyIdRecordModel> surveyIdLst = dbHelper.getAllSurveyIdRecord();
                long tmpCurrentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                try {
                    // A stored interval of 0, or a missing key, stops the timer without
                    // rescheduling; a non-numeric value throws, and the catch below swallows it,
                    // which also ends this run.
                    if (Long.valueOf(AppHelper.sp.getString("clear_offline_data_interval","0")) == 0l) {
                        return;
                    }
                    if ((DataSingletonHelper.getInstance().lstOffline != null && DataSingletonHelper.getInstance().lstOffline.size() > 0)
                            || (surveyIdLst != null && surveyIdLst.size() > 0)) {
                        // Both helpers give a delay in seconds relative to now. The branches pick
                        // the smaller positive one, or whichever single one is positive, otherwise
                        // 0. For example, check-in 120 and survey 300 gives 120, and check-in 0
                        // and survey 300 keeps 300.
                        long minCheckinTime = AppUtils.getMinTimeCheckinForTimer(DataSingletonHelper.getInstance().lstOffline,tmpCurrentTime);
                        long minSurveyTime = AppUtils.getMinTimeForTimer(surveyIdLst,tmpCurrentTime);
                        if (minCheckinTime > 0 && minSurveyTime > 0){
                            if (minCheckinTime < minSurveyTime)
                                minSurveyTime = minCheckinTime;
                        }else if (minCheckinTime > 0 || minSurveyTime > 0){
                            if (minCheckinTime > 0)
                                minSurveyTime = minCheckinTime;
                        }else{
                            minSurveyTime = 0;
                        }
                        // Reschedules only for a real delay, so 0 or Long.MAX_VALUE ends the loop;
                        // for example, 120 seconds reposts this same runnable after 120000 ms.
                        if (minSurveyTime != Long.MAX_VALUE && minSurveyTime != 0)
                            outOfDateHandler.postDelayed(this, minSurveyTime * 1000);
                    }
                }catch (Exception ex){

                }
            }
        }, delayOutOfDate);
    }

    // A non-empty stored api_url overrides the plain url, with the retail path appended: an
    // api_url of "abc" gives "abc/retail".
    private void initURL() {
        String redirect_url = sp.getString("api_url", "");
        if(TextUtils.isEmpty(redirect_url)) {
            AppConstant.URL = sp.getString("url", "");
        } else {
            AppConstant.URL = redirect_url + "/retail";
        }

        AppConstant.URL_MAIN = sp.getString("urlMain", "");
        AppConstant.WEB_SOCKET_URL = sp.getString("webSocketUrl", "");
    }

    // Adds 2000 when isMeatDeli is true, which it always is here, so the result is 2004.
    public static int getVersionCode(){
        int version = 0;
        if (isMeatDeli()) {
            version += 2000;
        }
        return version + 4;
    }

    public static boolean isUseBlue() {
        return false;
    }

    public static boolean isPup() {
        return false;
    }

    public static boolean isBusiness() {
        return false;
    }

    public static boolean isMeatDeli() {
        return true;
    }

    public static String getVersionName(){
        return "1.0.3";
    }

    // On first use it stores the mapped code of the device locale. The default argument below then
    // only applies if the key is absent, because apply updates the in-memory preferences at once.
    public static String getDefaultLanguage() {
        if (sp.getString("current_language", "").equals("")) {
            sp.edit().putString("current_language", getLanguageCode(Locale
                    .getDefault().toString())).apply();
        }

        return sp.getString("current_language", Locale.getDefault().toString());
    }

    // Checks run in order with case-sensitive substring tests before the exact zh_cn, zh_tw and
    // my_MM matches. For example, "vi_VN" gives "vi" and "zh_CN" gives "zh_cn", and anything
    // unmatched falls back to "en".
    public static String getLanguageCode(String language) {
        String lang = "en";
        if (language.contains("th")) {
            lang = "th";
        } else if (language.contains("vi")) {
            lang = "vi";
        } else if (language.contains("in")) {
            lang = "in";
        } else if (language.contains("en")) {
            lang = "en";
        } else if (language.contains("ms")) {
            lang = "ms";
        } else if (language.toLowerCase().equals("zh_cn")) {
            lang = "zh_cn";
        } else if (language.toLowerCase().equals("zh_tw")) {
            lang = "zh_tw";
        }else if(language.equals("my_MM")) {
            lang = "my_MM";
        }
        return lang;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // load during startup.
        MultiDex.install(this);
    }

    // Looks up a string resource named ERROR_CODE_ plus the code, for example ERROR_CODE_101. An
    // unknown name yields id 0, getString throws, and the generic system error text is returned.
    public static String getMessageError(Context context, String errCode) {
        try {
            Resources resources = context.getResources();
            return context.getString(resources.getIdentifier("ERROR_CODE_" + errCode, "string", context.getPackageName()));
        } catch (Exception e) {
            return context.getString(R.string.system_error_content);
        }
    }

    // Enables or disables a group and recurses into child groups, so every leaf view in the tree
    // gets the same state.
    public static void disableEnableControls(boolean enable, ViewGroup vg) {
        // not working if vg == null
        if (vg == null)
            return;
        vg.setEnabled(enable);
        try {
            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                if (child instanceof ViewGroup) {
                    disableEnableControls(enable, (ViewGroup) child);
                }else{
                    child.setEnabled(enable);
                }
            }
        } catch (Exception ex) {
        }
    }

    // Like disableEnableControls but takes any view and leaves a YouTubePlayerView and its whole
    // subtree untouched.
    public static void setViewAndChildrenEnabled(boolean enabled, View view) {
        if (view == null || view instanceof YouTubePlayerView)
            return;
        view.setEnabled(enabled);
        try {
            if (view instanceof ViewGroup) {
                ViewGroup grp = (ViewGroup) view;
                for (int idx = 0; idx < grp.getChildCount(); idx++) {
                    setViewAndChildrenEnabled(enabled, grp.getChildAt(idx));
                }
            }
        } catch (Exception ex) {
        }
    }

    // Needs a focused view for the window token; with nothing focused it does nothing, otherwise
    // it hides the keyboard and then drops focus.
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null)
            return;
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if(imm != null)
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        focus.clearFocus();
    }

    public static void setupUIwithTouch(View view, final Activity activity) {
        //Set up touch listener for non-text box views to hide keyboard.
        if(!(view instanceof EditText)) {
            // Replaces any existing touch listener on the view. Returning false leaves the touch
            // unconsumed, so clicks and scrolling still work, and EditText is excluded so tapping
            // a text box keeps the keyboard.
            view.setOnTouchListener((v, event) -> {
                hideKeyboard(activity);

                return false;
            });
        }

        //If a layout container, iterate over children and seed recursion.
        if(view instanceof ViewGroup) {
            for(int i = 0; i < ((ViewGroup)view).getChildCount(); i++) {
                View innerView = ((ViewGroup)view).getChildAt(i);
                setupUIwithTouch(innerView, activity);
            }
        }
    }

    public static void getDefaultQuestion(Activity activity) {
        final Map<String, String> params = new HashMap<>();
        // Posts with empty parameters and stores the raw response string as the default survey,
        // without parsing it.
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetDefaultSurvey", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject object, String message) {
                AppUtils.updateProgressDialog(0, 10);
                try {
                    sp.edit().putString("default_survey", message).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                activity.runOnUiThread(() -> AppUtils.dismissProgressDialog(activity, false, true));
            }
        });
    }

    public static void getRouteSettingStore(Activity activity) {
        final Map<String, String> params = new HashMap<>();
        HttpRetrofitClientBase.getInstance().executePost("/retail/getroutesettingstore", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject object, String message) {
                // Only a result of 1 clears the stored route-setting stores and refills them. An
                // empty or missing store array leaves the table empty, and updatedatetime is saved
                // only when it is non-blank.
                if (object.optInt("result") == 1) {
                    dbHelper.deleteRouteSettingStoreList();

                    if (object.has("updatedatetime") && object.optString("updatedatetime").trim().length()>0){
                        sp.edit().putString("updatedatetime",object.optString("updatedatetime")).apply();
                    }
                    if (object.optJSONArray("store") != null && object.optJSONArray("store").length() > 0) {
                        JSONArray lstStore = object.optJSONArray("store");
                        Gson gson = new Gson();
                        if (lstStore != null) {
                            StoreModel model;
                            int len = lstStore.length();
                            for (int i = 0; i < len; i++) {
                                model = gson.fromJson(lstStore.optJSONObject(i).toString(), StoreModel.class);
                                dbHelper.createRouteSettingStore(model);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                if (activity != null) {
                    activity.runOnUiThread(() -> AppUtils.dismissProgressDialog(activity, false, true));
                }
            }
        });
    }

    public static void getMenu() {
        final Map<String, String> params = new HashMap<>();
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetListMenu", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject object, String message) {

            }

            // The menu arrives as a raw JSON array, so the work is done in onNext, not onSuccess.
            // The array is parsed before deleteMenu, so a response that is not an array throws
            // first and keeps the existing menu.
            @Override
            public void onNext(String message) {
                try {
                    JSONArray lstMenu = new JSONArray(message);
                    dbHelper.deleteMenu();
                    Gson gson = new Gson();
                    int len = lstMenu.length();
                    MenuModel model;
                    for (int i = 0; i < len; i++) {
                        model = gson.fromJson(lstMenu.optJSONObject(i).toString(), MenuModel.class);
                        dbHelper.createMenu(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {

            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    // Installs a process-wide default socket factory for HttpsURLConnection whose server check
    // goes through the platform trust manager. If no X509 trust manager is found, or setup throws,
    // the existing default stays in place.
    public static void handleSSLHandshake() {
        try {
            // Chain verification is delegated to the platform's default trust manager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust store.
            trustManagerFactory.init((KeyStore) null);
            X509TrustManager platformTrustManager = null;
            for (TrustManager tm : trustManagerFactory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    platformTrustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (platformTrustManager == null) {
                return;
            }
            final X509TrustManager defaultTrustManager = platformTrustManager;

            TrustManager[] trustManagers = new TrustManager[]{new X509TrustManager() {
                public X509Certificate[] getAcceptedIssuers() {
                    return new X509Certificate[0];
                }

                public void checkClientTrusted(X509Certificate[] certs, String authType) {
                }
                // Rejects a null or empty chain, lets the platform manager verify the chain, then
                // checks the leaf certificate's validity period. A validity failure is rethrown as
                // a CertificateException.
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    if (certs == null) {
                        throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                    }

                    if (certs.length <= 0) {
                        throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                    }

                    defaultTrustManager.checkServerTrusted(certs, authType);

                    try {
                        certs[0].checkValidity();
                    } catch (Exception e) {
                        throw new CertificateException("Certificate not valid or trusted.");
                    }
                }
            } };

            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (sslContext != null) {
                sslContext.init(null, trustManagers, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
            }
        } catch (Exception e) {
        }
    }

    // Requires both the manual switch and the stored connectivity flag, while
    // hasInternetConnection below reads only the stored flag.
    public static boolean isOnline() {
        return (DataSingletonHelper.getInstance().netStatusByManual && sp.getBoolean("net_work_status", false));
    }

    public static boolean hasInternetConnection() {
        if(sp.getBoolean("net_work_status", false)) {
            return true;
        }
        return false;
    }

    public static void getStoreMappingByUser(Activity activity) {
        final Map<String, String> params = new HashMap<>();
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetStoreMappingByUser", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject object, String message) {
                GetStoreMappingByUserParser parser = new Gson().fromJson(object.toString(), GetStoreMappingByUserParser.class);
                if (parser != null) {
                    // optString stores an empty string when last_mapping_id is absent. The
                    // route-setting table is cleared whenever the response parses, even with no
                    // data.
                    sp.edit().putString("last_mapping_id", object.optString("last_mapping_id")).apply();
                    dbHelper.deleteRouteSettingStoreList();
                    if (parser.data != null && parser.data.size() > 0) {
                        for (int i = 0; i < parser.data.size(); i++) {
                            // Each store inherits the response-level start date, end date and
                            // past-date limit before being saved, because the database rows hold
                            // these per store.
                            parser.data.get(i).start_date = parser.start_date;
                            parser.data.get(i).end_date = parser.end_date;
                            parser.data.get(i).pastdate_limit = parser.pastdate_limit;
                            dbHelper.createRouteSettingStore(parser.data.get(i));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                if (activity != null) {
                    activity.runOnUiThread(() -> AppUtils.dismissProgressDialog(activity, false, true));
                }
            }
        });
    }

    public static void getTargetSetting(MainActivity activity, Map<String, String> params, Bundle bundle) {
        activity.showWaiting();
        // The bundle's current_fragment int is used as an ordinal into MessageEventEnum, so it
        // must be a valid index. A missing key reads as 0, the first constant, and an out-of-range
        // value throws before any request is sent.
        int position = bundle.getInt("current_fragment");
        final MessageEvent.MessageEventEnum messageEventEnum = MessageEvent.MessageEventEnum.values()[position];
        if (params == null) {
            params = new HashMap<>();
        }
        // The waiting indicator is hidden on both success and failure. On success the raw response
        // is posted on EventBus tagged with the fragment's enum value, so subscribers can tell
        // which screen asked.
        HttpRetrofitClientBase.getInstance().executePost("/retail/GetTargetSetting", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject object, String message) {
                activity.hideWaiting();
                MessageEvent evt = new MessageEvent();
                evt.messageEventEnum = messageEventEnum;
                evt.response = object;
                EventBus.getDefault().post(evt);
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                activity.hideWaiting();
            }
        });
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    public static synchronized Tracker getDefaultTracker() {
        // Creates the tracker lazily from the global tracker config. This needs sAnalytics from
        // onCreate, and the app version is set again on every call.
        if (sTracker == null) {
            sTracker = sAnalytics.newTracker(R.xml.global_tracker);
        }
        sTracker.setAppVersion(getVersionName());
        return sTracker;
    }

    public static synchronized FirebaseAnalytics getFirebaseAnalytics() {
        // Falls back to fetching the instance lazily if onCreate did not set it.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(AppHelper.getAppContext());
        }
        return firebaseAnalytics;
    }

    public static boolean isShowBluePoint() {
        return DataSingletonHelper.getInstance().isShowBluePoint;
    }

    public static void setShowBluePoint(Boolean isShowBluePoint) {
        DataSingletonHelper.getInstance().isShowBluePoint = isShowBluePoint;
    }

    public static void checkIfValidLogin() {
        // Skips the request when no member version has been stored. The callbacks here do nothing
        // with the result.
        if (sp.getString("member_version","").equals("")){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("member_version", sp.getString("member_version",""));
        HttpRetrofitClientBase.getInstance().executePost("/retail/MemberVersion", params, new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject object, String message) {
            }

            @Override
            public void onFailure(Throwable throwable, String message) {

            }

        });
    }

    private void initNetworkState(){
        NetworkConnectionStatus networkConnectionStatus = new NetworkConnectionStatus(getApplicationContext());
        // On each non-null connectivity change, persists the flag that isOnline reads. When
        // connected it may move a saved check-in from offline to online and reconnects the socket
        // if needed. Both states are broadcast as a NetworkStateChangeEvent.
        networkConnectionStatus.observeForever(isConnected -> {

            if (isConnected != null){
                sp.edit().putBoolean("net_work_status",isConnected).apply();
                if (isConnected) {
                    if (sp.getBoolean("isSaveCheckInOnline", false)) {
                        AppUtils.autoCheckOutFromOfflineToOnline(true);
                    }
                    if (!SocketIO.getInstance().isConnected()) {
                        SocketIO.getInstance().connectAndLogin();
                    }
                }
                EventBus.getDefault().post(new NetworkStateChangeEvent(isConnected));
            }

        });
    }
}
