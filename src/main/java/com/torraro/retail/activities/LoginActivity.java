/*
 * Shows a login form with email, password, a remember checkbox and a country picker, and signs the
 * user in either online through a login request or offline against user records stored in the
 * local database. A tap on the login button, or a launch from a push with remembered credentials,
 * is validated and handed to executeLogin, which chooses the offline check or loginApi; the
 * request observer then calls loginSuccess, or falls back to loginOffline when the failure message
 * is "ERROR". loginSuccess copies the response into shared preferences and singletons and builds
 * the next screen's bundle, and finishLogin and finishLoginScreen then start MainActivity or show
 * ChangePasswordFragment. The spinner sets countryIndex and countryName, initDeviceId sets
 * deviceIdMD, loginSuccess sets bundle and isStartMainActivity, and mainActivityStarted lets
 * startMainActivity launch only once.
 */
package com.torraro.retail.activities;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.torraro.retail.R;
import com.torraro.retail.adapters.CustomSpinnerIconAdapter;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.fragment.commonMain.ChangePasswordFragment;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.ErrorModel;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.models.UserInfoModel;
import com.torraro.retail.models.login.LoginModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.PermissionUtil;
import com.torraro.retail.utils.StringHelper;
import com.torraro.retail.utils.VerifyCheckInCheckOut;
import com.torraro.retail.view.CustomSpinner;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.fabric.sdk.android.Fabric;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.cbRemember)
    CheckBox cbRemember;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_password)
    EditText etPass;
    /**
     * Name of the selected country, shown in et_country and added to analytics labels; it stays
     * empty until the spinner or the isMeatDeli branch sets it.
     */
    private String countryName = "";
    /**
     * Position in country_arr_release. executeLogin treats 0 as no country chosen. The value is
     * restored from the "country" preference and passed to AppConstant.setURL.
     */
    private int countryIndex = 0;
    /**
     * Holds the request subscriptions created by loginApi so that onDestroy can dispose of them
     * all with one clear().
     */
    private final CompositeDisposable disposable = new CompositeDisposable();
    @BindView(R.id.sp_country)
    CustomSpinner sp_country;
    @BindView(R.id.et_country)
    TextView et_country;
    /**
     * Extras for the next screen, built by loginSuccess and read by finishLoginScreen. It stays
     * null until a login result of 1 has been handled.
     */
    private Bundle bundle;
    /**
     * MD5 of the unique device id, cached under "key_device_id". It is sent as identity_id, stored
     * in the local user record and appended to analytics labels.
     */
    private String deviceIdMD;
    /**
     * Push payload from the launch intent. Its url decides whether onCreate logs in automatically,
     * and it is forwarded in bundle to the next screen.
     */
    private PushModel pushModel;
    /**
     * Set to true by loginSuccess when the response has rsp == 1. While false, finishLoginScreen
     * shows the change-password fragment instead of MainActivity. Nothing in this class sets it
     * back to false.
     */
    private boolean isStartMainActivity;

    //analytics
    private static final String LOGIN_STRING = "Login";
    /**
     * Labels passed to AnalyticsTrackers.sendGAEvent together with LOGIN_STRING; some calls build
     * their label text inline instead.
     */
    private static final String LOGIN_USER_CLICKED = "User click login";
    private static final String LOGIN_MISSING_EMAIL_OR_PASS = "Reason: Missing email or password: ";
    private static final String LOGIN_API_RESULT_SUCCESS_STRING = "Login result API: api success";
    private static final String LOGIN_API_RESULT_FAIL_STRING = "Login result API: fail";
    /**
     * Hidden after a successful login and shown again by showTechnicalProblem; tapping it opens
     * the customer support chat.
     */
    @BindView(R.id.tvTechnicalProblems)
    TextView tvTechnicalProblems;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    // When "key_device_id" is already cached, this only reads the cached value
                    // again, so the grant changes deviceIdMD only if nothing was stored before.
                    initDeviceId();
                    Log.e(TAG, "PERMISSION_GRANTED deviceIdMD: " + deviceIdMD);
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 9999);
                } else if (PermissionUtil.isFirstTimeAskingPermission(this, Manifest.permission.READ_PHONE_STATE)) {//Check if first time
                    PermissionUtil.firstTimeAskingPermission(this, Manifest.permission.READ_PHONE_STATE, false);
                    //just request
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 9999);
                }
            }
        }

        // Forwards every result to the Grant library so that the action registered in onCreate by
        // requestAllManifestPermissionsIfNecessary receives it.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Retrofit client is reset before anything else here, and again each time the country
        // changes or loginSuccess receives an api_url.
        HttpRetrofitClientBase.getInstance().resetRetrofit();
        // Notification channels are created before any push can be posted.
        settingForGCM();
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.login_activity);
        // Must run before any @BindView field is used; every step after this one touches those
        // views.
        ButterKnife.bind(this);
        // Entering the login screen marks the user as logged out; only a login result of 1 in
        // loginSuccess sets the flag back to true.
        PreferenceHelper.getInstance(this).setIsLogIn(false);
        checkIfForceLogOut();
        DataSingletonHelper.getInstance().isOpen = false;
        final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Removes any notifications this app is still showing.
            notificationManager.cancelAll();
        }
        // The position of an entry in country_arr_release is the country index stored under
        // "country" and passed to AppConstant.setURL.
        CustomSpinnerIconAdapter spinnerArrayAdapter = new CustomSpinnerIconAdapter<String>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.country_arr_release));
        sp_country.setAdapter(spinnerArrayAdapter);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
        // Runs for user picks and also for the setSelection calls further down in onCreate, so
        // restoring a saved index goes through the same path.
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                HttpRetrofitClientBase.getInstance().resetRetrofit();
                countryIndex = position;
                if (et_country != null) {
                    if (getResources().getStringArray(R.array.country_arr_release)[position] != null) {
                        et_country.setText(getResources().getStringArray(R.array.country_arr_release)[position]);
                        countryName = getResources().getStringArray(R.array.country_arr_release)[position];
                    }
                }
                // The index and name are saved so that the next launch can restore the choice, and
                // the index is handed to AppConstant.setURL.
                AppHelper.sp.edit().putInt("country", position).apply();
                AppHelper.sp.edit().putString("country_name", countryName).apply();
                AppConstant.setURL(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // For the isMeatDeli build, the country is fixed at index 9 whatever was saved before, and
        // the same preferences and URL setup as the spinner listener are applied. Otherwise the
        // index comes from the "country" preference, which defaults to 0.
        if(AppHelper.isMeatDeli()) {
            countryIndex = 9;
            if (et_country != null) {
            if (getResources().getStringArray(R.array.country_arr_release)[countryIndex] != null) {
                et_country.setText(getResources().getStringArray(R.array.country_arr_release)[countryIndex]);
                countryName = getResources().getStringArray(R.array.country_arr_release)[countryIndex];
            }
        }
        AppHelper.sp.edit().putInt("country", countryIndex).apply();
        AppHelper.sp.edit().putString("country_name", countryName).apply();
        AppConstant.setURL(countryIndex);
    }else{
            countryIndex = AppHelper.sp.getInt("country", 0);
        }

        // Index 0 leaves the spinner at its default entry. Any other index is selected, and the
        // later call, which is bounded by the length of country_arr, takes effect. For example,
        // with 8 entries in country_arr and a stored index of 9, the selection becomes 7.
        if (countryIndex != 0) {
            sp_country.setSelection(countryIndex);
            if (countryIndex < getResources().getStringArray(R.array.country_arr).length) {
                sp_country.setSelection(countryIndex);
            } else {
                sp_country.setSelection(getResources().getStringArray(R.array.country_arr).length - 1);
            }
        }
        // Tapping the read-only country text opens the spinner's dropdown.
        et_country.setOnClickListener(v -> sp_country.performClick());
        try {
            // Asks for every permission declared in the manifest. Both callbacks are empty, so the
            // outcome for READ_PHONE_STATE is handled in onRequestPermissionsResult. Any exception
            // here is printed and the screen carries on.
            PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied(String permission) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle data = getIntent().getExtras();
        if (data != null) {
            pushModel = (PushModel) data.getSerializable("push_model");
        }

        // The device id is resolved before the automatic login below, so identity_id and the
        // analytics labels can carry it.
        initDeviceId();
        // Remembered credentials fill the form, and the checked box enables the automatic push
        // login that follows.
        if (AppHelper.sp.getBoolean("is_remember", false)) {
            etEmail.setText(AppHelper.sp.getString("email", ""));
            etPass.setText(AppHelper.sp.getString("password", ""));
            cbRemember.setChecked(true);
        }
        // An automatic login happens only when the app is opened from a push with a non-empty url
        // and "remember" is on. It repeats the button's blank checks, also checks the email
        // format, and needs a connection. When offline it shows a toast and does not try the
        // offline login.
        if (pushModel != null && pushModel.url != null && !pushModel.url.equals("")) {
            if (cbRemember.isChecked()) {
                if (AppHelper.hasInternetConnection()) {
                    String userName = etEmail.getText().toString();
                    String pass = etPass.getText().toString();
                    if (userName.length() == 0) {
                        customToast(this, getResources().getString(R.string.key_email_not_blank), Toast.LENGTH_SHORT).show();
                        AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_USER_CLICKED,
                                LOGIN_MISSING_EMAIL_OR_PASS + userName + ", deviceId: " + deviceIdMD);
                    } else if (pass.length() == 0) {
                        customToast(this, getResources().getString(R.string.key_password_not_blank), Toast.LENGTH_SHORT).show();
                        AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_USER_CLICKED,
                                LOGIN_MISSING_EMAIL_OR_PASS + userName + ", deviceId: " + deviceIdMD);
                    } else if(!AppUtils.isEmailValid(userName)){
                        customToast(this, getResources().getString(R.string.ERROR_email_invalid), Toast.LENGTH_SHORT).show();
                        AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_USER_CLICKED,
                                LOGIN_MISSING_EMAIL_OR_PASS + userName + ", deviceId: " + deviceIdMD);
                    } else {
                        executeLogin(userName, pass, cbRemember.isChecked());
                    }
                } else {
                    customToast(this, getResources().getString(R.string.key_pls_connect_network), Toast.LENGTH_SHORT).show();
                }
            }
        }
        try {
            // Records the current time in milliseconds, stored as a string, under
            // "request_time_change".
            AppHelper.sp.edit().putString("request_time_change", String.valueOf(System.currentTimeMillis())).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private static final String LOGIN_API_RESULT_LOCAL_FIRST_TIME_STRING = "Login result local";

    /**
     * Sends the login form. The password is sent as a SHA-256 hash, while the raw pass is kept in
     * the closure for the offline comparison and for loginSuccess. device_token is added only when
     * a registration_id has been stored, so with none saved the key is left out of the map.
     */
    private void loginApi(String email, String pass, boolean remember, UserInfoModel userInfo){
        String device_information = AppUtils.getDeviceName();
        String app_version = AppHelper.getVersionName();
        String os_version = Build.VERSION.RELEASE;
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("email", email);
        paramMap.put("login_device_information", device_information);
        paramMap.put("login_app_version", app_version);
        paramMap.put("login_os_version", os_version);
        paramMap.put("password", StringHelper.stringSHA256Hash(pass));
        paramMap.put("isFirebase", "1");
        paramMap.put("identity_id", deviceIdMD);
        if (!TextUtils.isEmpty(AppHelper.sp.getString("registration_id", ""))) {
            paramMap.put("device_token", AppHelper.sp.getString("registration_id", ""));
        }
        paramMap.put("language", AppHelper.sp.getString("current_language", ""));
        paramMap.put("devicetype", "1");
        paramMap.put("version", "41");
        paramMap.put("os", "" + Build.VERSION.SDK_INT);
        // On success, the waiting indicator is hidden and loginSuccess runs on the UI thread with
        // isOnline true. On failure, the support link is shown, and only a throwable whose message
        // is exactly "ERROR" leads to the offline fallback. That fallback shows a dialog when no
        // user has ever been stored, shows a toast when the typed password does not match the
        // stored record, and otherwise logs in offline.
        BaseObserver<String> baseObserver = new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject json, String message) {
                hideWaiting();
                runOnUiThread(() -> loginSuccess(json, email, pass, remember, true));
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                hideWaiting();
                runOnUiThread(() -> showTechnicalProblem());
                if ("ERROR".equals(throwable.getMessage())) {
                    if (getDBHelper().getUserInfoList().isEmpty()) {
                        runOnUiThread(() -> {
                            AlertDialog dialog = DialogUtils.showAlertDialogOneButton(LoginActivity.this, getString(R.string.key_login_first_time_without_connection));
                            if (dialog != null) {
                                dialog.show();
                            }
                        });
                        AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_API_RESULT_LOCAL_FIRST_TIME_STRING,
                                "Reason: first time login without connection onFailure");
                        return;
                    }
                    if (userInfo == null || !pass.equals(userInfo.getPassword())) {
                        runOnUiThread(() -> customToast(LoginActivity.this, getResources().getString(R.string.key_email_password_incorrect), Toast.LENGTH_SHORT).show());
                        return;
                    }
                    // Clears the launch guard so that the startMainActivity call inside
                    // loginOffline is not skipped.
                    mainActivityStarted = false;
                    runOnUiThread(() -> loginOffline(userInfo, remember));
                }
            }
        };
        // The subscription is read after the call and added only when it is non-null, so onDestroy
        // can dispose of any pending request.
        HttpRetrofitClientBase.getInstance().loginFunction("/retail/login", paramMap, baseObserver);
        if (baseObserver.getDisposable() != null) {
            disposable.addAll(baseObserver.getDisposable());
        }
    }

    /**
     * Runs only when the activity is started with is_force_log_out set to true. It shows the
     * intent's "message" when that is a valid string, and the ERROR_CODE_7 text otherwise.
     */
    private void checkIfForceLogOut() {
        if (getIntent().getBooleanExtra("is_force_log_out", false)) {
            if (AppUtils.isValidString(getIntent().getStringExtra("message"))) {
                DialogUtils.showAlertDialogOneButton(this, getIntent().getStringExtra("message"), null, true);
            } else {
                DialogUtils.showAlertDialogOneButton(this, getResources().getString(R.string.ERROR_CODE_7), null, true);
            }
        }
    }

    /**
     * Refuses to log in while the country index is 0. It then looks up the first stored user whose
     * email matches exactly. Without a connection it checks the typed password against that
     * record. With a connection it hands the record to loginApi, which uses it for the offline
     * fallback.
     */
    private void executeLogin(String email, String pass, boolean remember) {
        if (countryIndex == 0) {
            DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_error_select_country), null, true);
            AnalyticsTrackers.sendGAEvent(LOGIN_STRING, "User click login: user does not select country",
                    "Email: " + email + ", deviceId: " + deviceIdMD + ", countryName: " + countryName);
            return;
        }
        List<UserInfoModel> userInfoList = getDBHelper().getUserInfoList();
        UserInfoModel userInfo = null;
        for (UserInfoModel info : userInfoList) {
            if (info != null && email.equals(info.getEmail())) {
                userInfo = info;
                break;
            }
        }

        if (!AppHelper.hasInternetConnection()) {
            if (userInfoList.isEmpty()) {
                DialogUtils.showAlertDialogOneButton(this, getString(R.string.key_login_first_time_without_connection)).show();
                AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_API_RESULT_LOCAL_FIRST_TIME_STRING,
                        "Reason: first time login without connection");
                return;
            }
            // The typed password is compared with the password kept in the local record, which
            // loginSuccess saves from earlier online logins.
            if (userInfo != null && email.equals(userInfo.getEmail()) && pass.equals(userInfo.getPassword())) {
                loginOffline(userInfo, remember);
            } else {
                customToast(this, getResources().getString(R.string.key_email_password_incorrect), Toast.LENGTH_SHORT).show();
            }
            // This event is sent after both offline outcomes, the successful one and the rejected
            // one.
            AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_API_RESULT_LOCAL_FIRST_TIME_STRING,
                    "Reason: Missing email or password: " + email + ", deviceId: " + deviceIdMD + ", countryName: " + countryName);

        } else {
            // An empty url_version means loginSuccess has never stored one, and that case is
            // counted as a fresh install.
            try {//check if first-time installed app
                String url_version = AppHelper.sp.getString("url_version", "");
                if (TextUtils.isEmpty(url_version)) {
                    AnalyticsTrackers.sendGAEvent(LOGIN_STRING, "New installed app", "Reason: Missing email or password: " + email);
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e);
            }
            // hideWaiting is called from both callbacks of the observer built in loginApi.
            showWaiting();
            loginApi(email, pass, remember, userInfo);
        }
    }

    /**
     * Restores the secondary domain list from a stored JSON array of strings and starts
     * MainActivity with an empty bundle. It then replays the stored response through loginSuccess
     * with isOnline false. finish() does not stop this method, so the replay still refreshes the
     * preferences and singletons, while finishLogin and the database insert are skipped.
     */
    private void loginOffline(UserInfoModel userInfo, boolean remember) {
        if (!TextUtils.isEmpty(AppHelper.sp.getString("api_second_url_list", ""))) {
            Type type = new TypeToken<List<String>>() {
            }.getType();
            HttpRetrofitClientBase.getInstance().getDomainList(new Gson().fromJson(AppHelper.sp.getString("api_second_url_list", ""), type));
        }
        Bundle bundle = new Bundle();
        startMainActivity(bundle);
        if (userInfo != null) {
            try {
                loginSuccess(new JSONObject(userInfo.getData()),
                        userInfo.getEmail(), userInfo.getPassword(),
                        remember, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Disposes of every pending login subscription so that no callback runs against this
        // finished activity.
        disposable.clear();
        try {
            // Drops the background of that view; any exception here, such as when the view cannot
            // be found, is printed and ignored.
            View view = findViewById(R.id.svPullDownSaleOutSurvey);
            view.setBackgroundResource(0);
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * 0 means the next back press only warns the user, and 1 means it closes the screen.
     */
    private int backCount = 0;

    /**
     * Every press schedules a reset to 0 after 2000 ms. Example: a press at 0 s shows the toast,
     * and a press at 1.5 s finishes the activity; a second press at 2.5 s would show the toast
     * again instead.
     */
    @Override
    public void onBackPressed() {
        if (backCount == 0) {
            Toast.makeText(this, getResources().getString(R.string.txt_click_to_exit), Toast.LENGTH_SHORT).show();
            backCount = 1;
        } else {
            finish();
        }
        new Handler().postDelayed(() -> backCount = 0, 2000);//2 second
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Marks this screen as the current one in the shared singleton.
            DataSingletonHelper.getInstance().currentActivity = "login_activity";
            // Fills in remembered credentials again each time the screen comes back. Any exception
            // is swallowed.
            if (AppHelper.sp.getBoolean("is_remember", false)) {
                etEmail.setText(AppHelper.sp.getString("email", ""));
                etPass.setText(AppHelper.sp.getString("password", ""));
                cbRemember.setChecked(AppHelper.sp.getBoolean("is_remember", false));
            }

        } catch (Exception e) {
        }
        DataSingletonHelper.getInstance().CUSTOMER_SUPPORT_CHAT_ACTIVITY = false;

    }

    /**
     * Only checks for blank fields. Unlike the push path in onCreate, it does not check the email
     * format and leaves connectivity to executeLogin.
     */
    @OnClick(R.id.loginButton)
    public void loginBtnClicked() {
        String userName = etEmail.getText().toString();
        String pass = etPass.getText().toString();
        if (userName.length() == 0) {
            customToast(this, getResources().getString(R.string.key_email_not_blank), Toast.LENGTH_SHORT).show();
            AnalyticsTrackers.sendGAEvent(LOGIN_STRING, "User click login: user does not input email",
                    "Email: " + userName + ", deviceId: " + deviceIdMD);
        } else if (pass.length() == 0) {
            customToast(this, getResources().getString(R.string.key_password_not_blank), Toast.LENGTH_SHORT).show();
            AnalyticsTrackers.sendGAEvent(LOGIN_STRING, "User click login: user does not input pass",
                    LOGIN_MISSING_EMAIL_OR_PASS + userName + ", deviceId: " + deviceIdMD);
        } else {
            executeLogin(userName, pass, cbRemember.isChecked());
        }
    }

    /**
     * Checking the box only stores the flag. Unchecking it also clears the saved email and
     * password at once, so nothing is filled in on the next launch.
     */
    @OnClick(R.id.cbRemember)
    public void cbRememberChecked() {
        if (cbRemember.isChecked()) {
            AppHelper.sp.edit().putBoolean("is_remember", cbRemember.isChecked()).apply();
        } else {
            AppHelper.sp.edit().putBoolean("is_remember", cbRemember.isChecked())
                    .putString("email", "")
                    .putString("password", "").apply();
        }
    }

    /**
     * On the MainActivity path, the bundle carries userid, url_logo and any push_model. Otherwise
     * the bundle holds email, password and is_remember, the view svPullDownSaleOutSurvey is
     * hidden, and ChangePasswordFragment replaces chat_fragment_container. commitAllowingStateLoss
     * lets the transaction go through even after the activity's state has been saved.
     */
    private void finishLoginScreen() {
        if (isStartMainActivity) {
            startMainActivity(bundle);
        } else {
            findViewById(R.id.svPullDownSaleOutSurvey).setVisibility(View.GONE);
            FragmentManager fm = getSupportFragmentManager();
            ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
            changePasswordFragment.setArguments(bundle);
            fm.beginTransaction().setCustomAnimations(R.animator.slide_in_left, R.animator.slide_out_right)
                    .replace(R.id.chat_fragment_container, changePasswordFragment, "fragment_change_pass")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The "android" preference has just been written by loginSuccess from the response. If it is
     * greater than the installed version code, for example 42 against 41, a dialog that cannot be
     * cancelled is shown before going on.
     */
    private void finishLogin() {
        if (AppHelper.sp.getInt("android", 0) > AppHelper.getVersionCode()) {
            // Dismisses the dialog and continues to the next screen.
            DialogInterface.OnClickListener onLeftClick = (dialog, which) -> {
                dialog.dismiss();
                finishLoginScreen();
            };

            // Opens the app's store page, falling back to the web page when no app handles the
            // market link. The login screen stays open and does not continue.
            DialogInterface.OnClickListener onRightClick = (dialog, which) -> {
                dialog.dismiss();
                final String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            };

            DialogUtils.showAlertDialog(this, getString(R.string.key_software_update),
                    getString(R.string.key_yes),
                    getString(R.string.key_no),
                    onRightClick,
                    onLeftClick,
                    false);
        } else {
            finishLoginScreen();
        }
    }

    @OnClick(R.id.tvTechnicalProblems)
    public void onTvTechnicalProblemClick() {
        Intent intent = new Intent(this, CustomerSupportChatActivity.class);
        startActivity(intent);
    }


    /**
     * Computes and caches the id only when "key_device_id" is empty; every later call reads the
     * cached hash.
     */
    private void initDeviceId() {
        if (TextUtils.isEmpty(AppHelper.sp.getString("key_device_id", ""))) {
            VerifyCheckInCheckOut verifyCheckInCheckOut = new VerifyCheckInCheckOut();
            String deviceId = verifyCheckInCheckOut.getDeviceIdUnique(getApplicationContext());
            deviceIdMD = verifyCheckInCheckOut.MD5(deviceId);
            Log.d(TAG, "getDeviceId: " + deviceIdMD);
            AppHelper.sp.edit().putString("key_device_id", deviceIdMD).apply();
        } else {
            deviceIdMD = AppHelper.sp.getString("key_device_id", "");
            Log.v(TAG, "AppHelper.sp deviceIdMD: " + deviceIdMD);
        }
    }

    /**
     * Once true, any further startMainActivity calls are skipped. The offline fallback in loginApi
     * clears it again.
     */
    private boolean mainActivityStarted = false;

    /**
     * Synchronizing on the activity makes check-and-set one step, so two callers, such as
     * loginOffline and finishLoginScreen, cannot both launch MainActivity. The first caller starts
     * it and finishes this screen.
     */
    private void startMainActivity(Bundle bundle) {
        synchronized (this) {
            if (!mainActivityStarted) {
                mainActivityStarted = true;
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                Log.e(TAG, "SKIP start activity");
            }
        }
    }

    /**
     * On API 26 and newer, creates a high-importance channel and a low-importance foreground
     * channel. Creating a channel again with the same id does not change its importance.
     */
    private void settingForGCM() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            NotificationManager nMgr = getSystemService(NotificationManager.class);

            String notificationChannelId = getString(R.string.notification_channel_id);
            String notificationChannelName = getString(R.string.default_notification_channel_name);

            if (nMgr != null) {
                nMgr.createNotificationChannel(new NotificationChannel(
                        notificationChannelId,
                        notificationChannelName,
                        NotificationManager.IMPORTANCE_HIGH
                ));

                // Create channel to show foreground notifications.
                String foregroundNotificationChannelId = getString(R.string.foreground_notification_channel_id);
                String foregroundNotificationChannelName = getString(R.string.forground_notification_channel_name);
                nMgr.createNotificationChannel(new NotificationChannel(
                        foregroundNotificationChannelId,
                        foregroundNotificationChannelName,
                        NotificationManager.IMPORTANCE_LOW
                ));
            }
        }
    }

    /**
     * login api or login offline
     */
    private void loginSuccess(JSONObject response, String email, String pass, boolean remember, boolean isOnline){
        // A result of 1 is a successful login, 0 shows the server's message, and any other value
        // shows the incorrect-credentials dialog. Any exception in the whole body is reported to
        // analytics and shows the support link.
        final LoginModel loginModel = new Gson().fromJson(response.toString(), LoginModel.class);
        try {
            if (loginModel.getResult() == 1) {
                PreferenceHelper.getInstance(this).setIsLogIn(true);
                // The mobile setting block is optional, and the can_edit_* values below store null
                // when it is missing.
                if (loginModel.getMobileOtherSetting() != null) {
                    AppHelper.sp.edit().putString("clear_offline_data_interval", loginModel.getMobileOtherSetting().getClearOfflineDataInterval()).apply();
                    AppHelper.sp.edit().putInt("useKFor1000", loginModel.getMobileOtherSetting().useKFor1000).apply();
                    AppHelper.sp.edit().putString("img_scale_percent", loginModel.getMobileOtherSetting().img_scale_percent).apply();
                    AppHelper.sp.edit().putString("checkin_group_require", loginModel.getMobileOtherSetting().checkin_group_require).apply();
                    DataSingletonHelper.getInstance().setMobileOtherSetting(loginModel.getMobileOtherSetting());
                }

                DataSingletonHelper.getInstance().setMinistryInfo(loginModel.getMinistryInfo());
                DataSingletonHelper.getInstance().setUnread_notification(loginModel.unread_notification);
                if (loginModel.getPermission() != null) {
                    AppHelper.sp.edit().putString("canAddNotFoundStore", loginModel.getPermission().getCanAddNotfoundStore()).apply();
                    AppHelper.sp.edit().putString("checkin_feature", loginModel.getPermission().getCheckinFeature()).apply();
                    AppHelper.sp.edit().putString("allow_checkin_out_of_scope", loginModel.getPermission().getAllowCheckinOutOfScope()).apply();
                }

                // Read here and used further down to decide whether the socket connects.
                boolean on_socket = response.optString("on_socket").equals("1");
                // optString and optInt turn missing keys into "" and 0. For example, a response
                // without "distance" stores an empty string. finishLogin reads the "android" value
                // stored here, and the check-in lookup further down uses "userid".
                AppHelper.sp
                        .edit()
                        .putInt("enableCheckIn", response.optInt("enableCheckIn"))
                        .putString("logo", response.optString("logo"))
                        .putString("userid", response.optString("panelistid"))
                        .putString("distance", response.optString("distance"))
                        .putString("show_task_list", response.optString("show_task_list"))
                        .putString("show_capture_store", response.optString("show_capture_store"))
                        .putString("show_capture_avatar", response.optString("show_capture_avatar"))
                        .putString("mandatory_upload_selfie", response.optString("mandatory_upload_selfie"))
                        .putString("mandatory_capture", response.optString("mandatory_capture"))
                        .putString("show_album", response.optString("show_album"))
                        .putInt("timeFrequency", response.optInt("timeFrequency"))
                        .putInt("timeBackground", response.optInt("timeBackground"))
                        .putInt("status_in_out", response.optInt("status_in_out"))
                        .putInt("time_show_popup", response.optInt("time_show_popup"))
                        .putInt("show_incentive", response.optInt("show_incentive"))
                        .putInt("push_auto_checkout", response.optInt("push_auto_checkout"))
                        .putString("accessKey", response.optString("accessKey"))
                        .putString("enable_checkout", response.optString("enable_checkout"))
                        .putString("avatar", response.optString("avatar"))
                        .putString("fullname", response.optString("fullname"))
                        .putString("on_socket", response.optString("on_socket"))
                        .putString("member_type", response.optString("member_type"))
                        .putString("user_level", response.optString("user_level"))
                        .putInt("android", response.optInt("android"))
                        .putInt("enable_checkin_others", response.optInt("enable_checkin_others"))
                        .putString("can_edit_task", loginModel.mobileOtherSetting != null ? loginModel.mobileOtherSetting.can_edit_task : null)
                        .putString("can_edit_location", loginModel.mobileOtherSetting != null ? loginModel.mobileOtherSetting.can_edit_location : null)
                        .putString("can_show_button_customer_info", loginModel.mobileOtherSetting != null ? loginModel.mobileOtherSetting.can_show_button_customer_info : null)
                        .putString("can_show_button_delete", loginModel.mobileOtherSetting != null ? loginModel.mobileOtherSetting.can_show_button_delete : null)
                        .putString("enable_gps", response.optString("enable_gps"))
                        .putString("attendance_enable", response.optString("attendance_enable"))
                        .putString("attendance_passday", response.optString("attendance_passday"))
                        .putString("isGCMUpdated", "1")
                        .putInt("can_add_storenotfound", response.optInt("can_add_storenotfound"))
                        .putInt("restrict_range_others", response.optInt("restrict_range_others"))
                        .putInt("restrict_range_mt", response.optInt("restrict_range_mt"))
                        .putInt("restrict_range_gt", response.optInt("restrict_range_gt"))
                        .putString("is_offline_sale_figure", response.optString("is_offline_sale_figure"))
                        .putString("member_version", response.optString("member_version"))
                        .putString("company_id", response.optString("company_id"))
                        .apply();


                // With api_url, the base URL becomes that value plus "/Retail"; it is stored, and
                // the client is reset and built again. Without it, "retail" is appended directly
                // to the client's current base URL.
                if (response.has("api_url")) {
                    AppConstant.URL = response.optString("api_url") + "/Retail";
                    AppHelper.sp.edit()
                            .putString("api_url", response.optString("api_url"))
                            .apply();
                    HttpRetrofitClientBase.getInstance().resetRetrofit();
                    HttpRetrofitClientBase.getInstance().getRetrofit();
                } else {
                    AppConstant.URL = HttpRetrofitClientBase.getInstance().getBaseUrl() + "retail";
                }

                Log.d("Alder", "response.optString(API_URL_LIST): " + response.optString("api_second_url_list"));
                // The list is a JSON array of strings. A list in the response is stored and
                // loaded, and without one the previously stored list, if any, is loaded instead.
                if (response.has("api_second_url_list")) {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    AppHelper.sp.edit().putString("api_second_url_list", response.optString("api_second_url_list")).apply();
                    HttpRetrofitClientBase.getInstance().getDomainList(new Gson().fromJson(response.optString("api_second_url_list"), type));
                } else {
                    if (!TextUtils.isEmpty(AppHelper.sp.getString("api_second_url_list", ""))) {
                        Type type = new TypeToken<List<String>>() {
                        }.getType();
                        HttpRetrofitClientBase.getInstance().getDomainList(new Gson().fromJson(AppHelper.sp.getString("api_second_url_list", ""), type));
                    }
                }

                if (response.has("chat_url")) {
                    AppHelper.sp.edit().putString("chat_url", response.optString("chat_url")).apply();
                }

                if (response.has("file_url")) {
                    AppHelper.sp.edit().putString("file_url", response.optString("file_url")).apply();
                }

                if (response.has("url_version")) {
                    AppHelper.sp.edit().putString("url_version", response.optString("url_version")).apply();
                }

                if (response.has("api_authorization_code")) {
                    AppHelper.sp.edit().putString("api_authorization_code", response.optString("api_authorization_code")).apply();
                }

                // Falls back to the key bundled in resources when the response has none.
                if (response.has("google_map_key")) {
                    AppHelper.sp.edit().putString("google_map_key", response.optString("google_map_key")).apply();
                } else {
                    AppHelper.sp.edit().putString("google_map_key", getString(R.string.google_maps_key)).apply();
                }

                /*SOcket*/
                if (on_socket) {
                    // Connects only when the response's on_socket equals "1".
                    SocketIO.getInstance().connect();
                }

                // When enable_gps is "1", isAutoChekout and isAutoChekoutInit both take the
                // response's isAutoChekout value. Otherwise both are set to
                // AppConstant.DISABLE_AUTOCHECKOUT.
                if (response.has("enable_gps") && response.optString("enable_gps").equals("1")) {
                    /*isAutoChekout*/
                    AppHelper.sp.edit().putInt("isAutoChekout", response.optInt("isAutoChekout")).
                            putInt("isAutoChekoutInit", response.optInt("isAutoChekout"))
                            .apply();
                } else {
                    AppHelper.sp.edit().
                            putInt("isAutoChekout", AppConstant.DISABLE_AUTOCHECKOUT).
                            putInt("isAutoChekoutInit", AppConstant.DISABLE_AUTOCHECKOUT)
                            .apply();
                }


                runOnUiThread(() -> tvTechnicalProblems.setVisibility(View.GONE));
                // rsp 1 prepares the MainActivity bundle and saves the credentials, keeping the
                // password only when remember is on. Any other rsp, such as 0, prepares the
                // change-password bundle with the typed credentials and saves nothing to
                // preferences.
                if (response.optInt("rsp") == 1) {
                    isStartMainActivity = true;
                    bundle = new Bundle();
                    bundle.putString("userid", response.optString("panelistid"));
                    bundle.putString("url_logo", response.optString("logo"));
                    if (pushModel != null) {
                        bundle.putSerializable("push_model", pushModel);
                    }
                    AppHelper.sp.edit()
                            .putString("email", email)
                            .putString("password", remember ? pass : "")
                            .putBoolean("is_remember", remember).apply();
                } else {
                    bundle = new Bundle();
                    bundle.putString("email", email);
                    bundle.putString("password", pass);
                    bundle.putBoolean("is_remember", remember);
                    if (pushModel != null) {
                        bundle.putSerializable("push_model", pushModel);
                    }
                }
                AppHelper.getMenu();
                // Only online logins continue to the next screen and save the local record used
                // for later offline logins; the offline replay has already started MainActivity in
                // loginOffline.
                if (isOnline) {
                    finishLogin();
                    /*save user info*/
                    UserInfoModel userInfo = new UserInfoModel(email, pass, deviceIdMD, response.optString("panelistid"), response.toString(), response.optString("accessKey"));
                    getDBHelper().insertUserInfo(userInfo);
                }

                Log.d("Alder", "AppHelper.sp.getString(PANELIST_ID, \"\"): " + AppHelper.sp.getString("userid",""));
                Log.d("Alder", "response.optString(AppConstant.PANELIST_ID): " + response.optString("panelistid"));
                //lay checkindatamodel


                String key = "CheckInDataModel_" + AppHelper.sp.getString("userid", "");
                String jsonCheckInData = AppHelper.sp.getString(key, "");

                if (!TextUtils.isEmpty(jsonCheckInData)) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonCheckInData);
                        AppHelper.sp.edit().putString("curStoreLocationId", jsonObject.getString("storelocationid")).apply();
                        AppHelper.sp.edit().putString("storelocationid", jsonObject.getString("storelocationid")).apply();
                        AppHelper.sp.edit().putString("record_id", jsonObject.getString("record_id")).apply();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //lay checkout ra

                AppUtils.autoCheckOutFromOfflineToOnline(false);

            } else if (loginModel.getResult() == 0) {
                // Shows the server's msg through ErrorModel and still stores the returned
                // accessKey.
                DialogUtils.showAlertDialogOneButton(this,
                        new Gson().fromJson(response.toString(), ErrorModel.class).getMsg()).show();
                AppHelper.sp.edit().putString("accessKey", response.optString("accessKey")).apply();
                showTechnicalProblem();
                AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_API_RESULT_SUCCESS_STRING,
                        "Reason: " + " " + response.optString("msg") + ", Email: " + email
                                + ", deviceId: " + deviceIdMD + ", countryName: " + countryName);
            } else {
                // Any result other than 0 or 1 is treated as wrong credentials.
                AppHelper.sp.edit().putString("accessKey", response.optString("accessKey")).apply();
                DialogUtils.showAlertDialogOneButton(this,
                        getString(R.string.key_email_password_incorrect)).show();
                showTechnicalProblem();
                AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_API_RESULT_FAIL_STRING,
                        "Reason: " + " " + response.optString("msg") + ", Email: " + email
                                + ", deviceId: " + deviceIdMD + ", countryName: " + countryName);
            }
        } catch (Exception e) {
            // Also catches failures in parsing and in the preference writes above.
            AnalyticsTrackers.sendGAEvent(LOGIN_STRING, LOGIN_API_RESULT_FAIL_STRING,
                    "Reason: " + " " + e.toString() + ", Email: " + email
                            + ", deviceId: " + deviceIdMD + ", countryName: " + countryName);
            runOnUiThread(() -> showTechnicalProblem());
            e.printStackTrace();
        }
    }

    /**
     * The support link never appears in the isMeatDeli build.
     */
    private void showTechnicalProblem() {
        if (!AppHelper.isMeatDeli()) {
            tvTechnicalProblems.setVisibility(View.VISIBLE);
        }
    }
}
