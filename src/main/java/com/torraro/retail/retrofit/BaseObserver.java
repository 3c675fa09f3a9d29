/*
 * Turns a String API response into onSuccess or onFailure, retries through a hook, and sends each
 * reported failure to analytics. onNext parses the JSON and picks a branch from a results array, a
 * try_again flag, result codes, status, data or address, while onError handles transport errors.
 * Both paths share the retry counter mCountSSl. The owner sets the domain, URL, params and retry
 * hook before the request runs; checkProductionDomain reads mDomain without a null check.
 */
package com.torraro.retail.retrofit;

import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.ErrorModel;
import com.torraro.retail.utils.AnalyticsTrackers;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseObserver<T> implements Observer<T> {
    private static final String TAG = BaseObserver.class.getSimpleName();
    /**
     * Base server address; if still empty when a failure is handled, it is filled from the stored
     * country_name preference.
     */
    private String mDomain, mApiUrl;
    private Map<String, String> mParams;
    private RetryCallApiWhenSSL mRetryCallApiWhenSSL;
    private Disposable disposable;
    /**
     * Shared by try_again retries in onNext and error retries in onError. It is set to -1 once
     * onError gives up, and checkProductionDomain may raise it to ERROR_COUNT.
     */
    private int mCountSSl = 0;
    /**
     * Returned for listed URLs and the agents domain, but since the counter jumps to ERROR_COUNT
     * at the same time, those requests get one retry.
     */
    private static final int FIELD_SERVER_ERROR_COUNT = 6;
    private static final int ERROR_COUNT = 3;
    /**
     * Gates the user-facing error messages and is passed on to analytics.
     */
    private final boolean mIsShowErrorDialog;
    private boolean mIsSupportOffline;
    private static final String TRY_AGAIN = "try_again";
    /**
     * Upload endpoints matched by substring against mApiUrl in checkProductionDomain.
     */
    private List<String> listIgnore = new ArrayList<>(Arrays.asList("/FileUploadAudio",
            "/File/SaveFileRetail", "/file/SaveFileRetailAllowMultiple", "/File/UpdateRetailAvatar"));

    public BaseObserver(boolean isShowErrorDialog) {
        mIsShowErrorDialog = isShowErrorDialog;
    }

    boolean isIsShowErrorDialog() {
        return mIsShowErrorDialog;
    }

    public void setIsSupportOffline(boolean isSupportOffline) {
        mIsSupportOffline = isSupportOffline;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    /**
     * The message is the first formatted_address, the address field or the whole body text,
     * depending on the branch.
     */
    public abstract void onSuccess(JSONObject result, String message);

    public abstract void onFailure(Throwable e, String message);

    @Override
    public void onNext(T value) {
        // T must be String, since any other type throws ClassCastException here before any
        // callback runs.
        String response = (String) value;
        if (TextUtils.isEmpty(response)) {
            handleOnFailure(new Exception("Empty response"), "Empty response", false);
        } else {
            try {
                JSONObject resp = new JSONObject(response);
                // A Google Geocoding-shaped reply with status OK and a non-empty results array
                // succeeds with the first address; an empty array falls through to the checks
                // below.
                if (resp.has("results") && resp.has("status") && resp.optString("status").equals("OK")) {
                    JSONArray data = new JSONArray(resp.optString("results"));
                    if (data.length() > 0) {
                        String address = data.optJSONObject(0).optString("formatted_address");
                        onSuccess(resp, address);
                        return;
                    }
                }
                // With a hook set, at most ERROR_COUNT server-requested retries run (counts 0, 1
                // and 2); a retried response gets no callback, and the fourth is judged by its
                // other fields.
                if (resp.has(TRY_AGAIN) && resp.optInt(TRY_AGAIN) == 1) {
                    if (mRetryCallApiWhenSSL != null && mCountSSl < ERROR_COUNT) {
                        Log.e(TAG, "onError handle 500 server and retry mCountSSl " + mCountSSl);
                        mRetryCallApiWhenSSL.onRetryCallApiAgain(mCountSSl);
                        mCountSSl++;
                        return;
                    }
                }

                // optInt yields 0 for a missing or non-numeric result, so such bodies skip every
                // result-code branch.
                if (resp.optInt("result") == 1 || resp.optInt("result") == 3 || resp.optInt("result") == 1005) {
                    onSuccess(resp, response);

                    // these result codes force the user to log in again
                } else if (resp.optInt("result") == 7
                        || resp.optInt("result") == 8
                        || resp.optInt("result") == 2
                        || resp.optInt("result") == 100) {
                    ErrorModel errorModel = new Gson().fromJson(resp.toString(), ErrorModel.class);
                    // The caller gets onFailure with the server msg before reLogin runs.
                    handleOnFailure(new Exception(errorModel.getMsg()), errorModel.getMsg(), false);
                    AppUtils.reLogin(errorModel.getMsg());

                } else if (resp.optInt("result") == AppConstant.RequestError.STORE_NAME_DUPLICATION) {
                    onSuccess(resp, response);

                } else if (resp.optInt("status") == 1) {
                    onSuccess(resp, response);

                } else if (!TextUtils.isEmpty(resp.optString("data"))) {
                    onSuccess(resp, response);

                } else if (!TextUtils.isEmpty(resp.optString("address"))) {
                    onSuccess(resp, resp.optString("address"));

                } else {
                    // The server msg replaces this text when ErrorModel has one; the dialog
                    // message is sent only if mIsShowErrorDialog is true.
                    String message = "ERROR - unsuccessful";
                    ErrorModel errorModel = new Gson().fromJson(resp.toString(), ErrorModel.class);
                    if (errorModel != null && !TextUtils.isEmpty(errorModel.getMsg())) {
                        //show message errors from server
                        message = errorModel.getMsg();
                    }
                    handleOnFailure(new Exception("unsuccessful"), message, false);
                    if (mIsShowErrorDialog) {
                        AppUtils.sendUnSuccessfulMsg(message);
                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "onError JSONException: " + e);
                // Malformed JSON, or results that isn't an array, ends here as a non-connection
                // failure.
                handleOnFailure(e, e.getMessage(), false);
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // The stream ends on error, so the subscription is released first.
        resetDisposable();
        Log.e(TAG, "onError: " + e);
        /*
        check api fails gọi lại
         */
        if (mRetryCallApiWhenSSL != null && mCountSSl < checkProductionDomain()) {
            mRetryCallApiWhenSSL.onRetryCallApiAgain(mCountSSl);
            mCountSSl++;
            return;
        }
        // Clearing the hook and setting -1 makes any later error on this observer skip retrying.
        mRetryCallApiWhenSSL = null;
        mCountSSl = -1;
        /*
        nếu không phải retry api thì bình thường
         */
        String message = AppUtils.getErrorMessage(e);
        handleOnFailure(e, e.getMessage(), true);

        if (mIsShowErrorDialog && !AppHelper.getAppContext().getString(R.string.key_msg_network_unstable_and_execute_offline).equals(message)
                && !(e instanceof FileNotFoundException)) {
            AppUtils.sendRequestError(message);
        }
    }

    /*
    returns the retry limit for the current url and domain
     */
    private int checkProductionDomain() {
        Log.d(TAG, "checkProductionDomain mDomain: " + mDomain + ", mApiUrl: " + mApiUrl + ", mCountSSl: " + mCountSSl);
        //check case url
        if (!TextUtils.isEmpty(mApiUrl) && mCountSSl < 2) {
            for (String url : listIgnore) {
                Log.d(TAG, "check ignore url: " + url);
                if (mApiUrl.contains(url)) {
                    mCountSSl = ERROR_COUNT;
                    return FIELD_SERVER_ERROR_COUNT;
                }
            }
        }

        //check case domain
        if (mDomain.contains("https://agents.example") && mCountSSl < ERROR_COUNT) {
            mCountSSl = ERROR_COUNT;
            return FIELD_SERVER_ERROR_COUNT;
        }
        return ERROR_COUNT;
    }

    @Override
    public void onComplete() {
        resetDisposable();
    }

    public void setUrl(String url) {
        mApiUrl = url;
    }

    public String getUrl() {
        return mApiUrl;
    }

    void setDomain(String domain) {
        mDomain = domain;
    }

    void setRetryCallApiWhenSSL(RetryCallApiWhenSSL retryCallApiWhenSSL) {
        this.mRetryCallApiWhenSSL = retryCallApiWhenSSL;
    }

    /**
     * request_time and request_code are read from these for the analytics description.
     */
    void setParams(Map<String, String> params) {
        mParams = params;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    interface RetryCallApiWhenSSL {
        void onRetryCallApiAgain(int retry);
    }

    /**
     * Calls onFailure exactly once per call, then sends one analytics event built from the domain,
     * URL, stored email and userid, and request params.
     */
    private void handleOnFailure(Throwable throwable, String message, boolean isConnectionError) {
        Log.e(TAG, "handleOnFailure called " + "Throwable " + throwable + "\n" + message + "\n" + mApiUrl);

        String action;
        if (TextUtils.isEmpty(mDomain)) {
            mDomain = AppHelper.sp.getString("country_name", "");
        }
        action = mDomain + "-" + mApiUrl;

        if (message == null) {
            message = "";
        }
        String typeError = "";
        // Reachability picks the category, and an unreachable server also blanks the action.
        // Except for FileNotFoundException, the caller receives a generic ERROR exception with the
        // message.
        if (isConnectionError) {
            if (AppUtils.isServerReachable()) {
                typeError = "System Error - ";
            } else {
                typeError = "Can not connect to google.com";
                action = "";
            }
            if (throwable instanceof FileNotFoundException) {
                onFailure(throwable, message);
            } else {
                onFailure(new Exception("ERROR"), message);
            }
        } else {
            onFailure(throwable, message);
        }
        // This runs after the category is chosen, so a connection error can yield System Error -
        // Support Offline.
        if (mIsSupportOffline) {
            action = " Support Offline";
        }
        String description = "Email: " + AppHelper.sp.getString("email", "")
                + ", panelistId: " + AppHelper.sp.getString("userid", "")
                + ", description: " + throwable;
        if (mParams != null) {
            description = description + ", request_time:" + mParams.get("request_time")
                    + ", request_client_time:" + new Date().getTime()
                    + ", request_code:" + mParams.get("request_code");
        }

        // For a non-connection failure typeError is empty, so the category is just
        // mDomain-mApiUrl.
        AnalyticsTrackers.sendGAEventForErrorConnection(
                typeError + action, message + " - " + mApiUrl, description, mIsShowErrorDialog);
    }

    /**
     * Skips a missing or already disposed subscription, so both onError and onComplete can call
     * it.
     */
    void resetDisposable() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public Disposable getDisposable() {
        return disposable;
    }
}
