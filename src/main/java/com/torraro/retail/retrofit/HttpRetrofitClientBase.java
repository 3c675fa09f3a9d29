/*
 * Builds and caches Retrofit clients for the app's main API, its file server and the Google
 * geocoding endpoint, then sends form-encoded posts, geocoding gets and multipart uploads whose
 * string results reach a BaseObserver. Base URLs come from AppHelper.sp and are read only when a
 * client is first built, so resetRetrofit must run before new URLs take effect. Most requests are
 * first filled with shared parameters (device, language, access key, request codes) by
 * setCommonParams or setConnectionErrorParams. Post calls also give the observer a retry hook that
 * re-sends through retryCallFail, picking a domain from listApiDomain by the retry count.
 */
package com.torraro.retail.retrofit;

import android.os.Build;
import android.text.TextUtils;

import com.torraro.retail.R;
import com.torraro.retail.constants.ApiConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.CustomRequest;
import com.torraro.retail.utils.Log;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds one shared instance, so the cached clients, the fallback domain list and the isLocalUrl
 * flag are seen by every caller.
 */
public class HttpRetrofitClientBase {
    /**
     * Created lazily by getInstance on first use.
     */
    private static HttpRetrofitClientBase instance;
    /**
     * Main API client, built from getBaseUrl on first use by getRetrofit and dropped by
     * resetRetrofit.
     */
    private Retrofit retrofit;
    /**
     * Upload client, built from getBaseFileUrl on first use by getRetrofitFile.
     */
    private Retrofit retrofitFile;
    private static final long CONNECT_TIMEOUT = 15 * 1000;
    private static final String TAG = HttpRetrofitClientBase.class.getSimpleName();
    /**
     * Geocoding client, built from GOOGLE_API_URL on first use by getRetrofitGoogle.
     */
    private Retrofit retrofitGoogle;
    /**
     * Fallback base URLs for retries, indexed by retry count in retryCallFail; filled by
     * getDomainList, or by loginFunction when empty.
     */
    private List<String> listApiDomain = new ArrayList<>();
    /**
     * The host can be replaced through the "retail.server" system property; the trailing "/" lets
     * GOOGLE_API_URL_OUTPUT resolve as the last path segment.
     */
    private static final String GOOGLE_API_URL = System.getProperty("retail.server", "https://maps.googleapis.com") + "/maps/api/geocode/";
    private static final String GOOGLE_API_URL_OUTPUT = "json";
    /**
     * Set as a side effect of getBaseUrl and getChatUrl; setConnectionErrorParams sends
     * "url_version" only while it is true, so it reflects whichever of those two ran last.
     */
    private boolean isLocalUrl;

    /**
     * The instance is made on the first call and reused afterwards.
     */
    public static HttpRetrofitClientBase getInstance() {
        if (instance == null) {
            instance = new HttpRetrofitClientBase();
        }
        return instance;
    }

    /**
     * Every client shares the same OkHttp setup from buildClient; only the base URL differs.
     * Retrofit tries converters in the order added, so the scalars converter takes String bodies
     * as raw text before Gson is consulted.
     */
    private Retrofit initialize(String baseUrl) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Lenient parsing lets Gson accept loosely formed JSON instead of throwing.
        final Gson gson = new GsonBuilder().setLenient().create();
        OkHttpClient client = buildClient(interceptor);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    // Platform trust manager used to verify the server certificate chain
    private X509TrustManager getDefaultTrustManager() {
        // Initialising the factory with a null KeyStore loads the platform's default trust store;
        // the first X509TrustManager found is returned, and null is returned if the algorithm or
        // key store fails.
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Installs a trust manager that adds its own checks and then delegates to the platform trust
     * manager; if the TLS context cannot be created, the builder keeps OkHttp's default socket
     * factory.
     */
    private void initSocket(OkHttpClient.Builder builder) {
        final X509TrustManager defaultTrustManager = getDefaultTrustManager();
        final X509TrustManager trustManager = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {

            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                if (chain == null) {
                    throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
                } else {
                    if (chain.length <= 0) {
                        throw new IllegalArgumentException("checkServerTrusted: X509Certificate is empty");
                    } else {
                        try {
                            // This checks for validity and expiration of cert
                            chain[0].checkValidity();
                        } catch (Exception e) {
                            // Any failure of the date check, whether expired or not yet valid, is
                            // reported as a CertificateException so the TLS handshake aborts.
                            throw new CertificateException("Certificate not valid or trusted.");
                        }
                        // Without a platform manager no chain can be verified, so every handshake
                        // fails here rather than skipping the trust check.
                        if (defaultTrustManager == null) {
                            throw new CertificateException("Certificate not valid or trusted.");
                        }
                        defaultTrustManager.checkServerTrusted(chain, authType);
                    }
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                // An empty array means no acceptable issuer list is advertised.
                return new X509Certificate[0];
            }
        };
        SSLContext sslContext = null;
        final TrustManager[] trustAllCerts = new TrustManager[]{trustManager};
        try {
            sslContext = SSLContext.getInstance("TLS");
            if (sslContext != null) {
                sslContext.init(null, trustAllCerts, new SecureRandom());
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        if (sslContext != null) {
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // The same trust manager must be passed with the socket factory so OkHttp can build
            // matching certificate-chain cleanup.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustAllCerts[0]);
        }
    }

    public String getBaseUrl() {
        String baseUrl = "";
        String urlLocal = AppHelper.sp.getString("api_url", "");
        String urlMain = AppHelper.sp.getString("urlMain", "");
        if (!TextUtils.isEmpty(urlLocal)) {
            if (urlLocal.contains(cutUrlMain(urlMain))) {
                baseUrl = urlLocal + "/";
                isLocalUrl = true;
            }else {
                baseUrl = urlMain + "/";
                isLocalUrl = false;
            }
        } else {
            baseUrl = urlMain + "/";
            isLocalUrl = false;
        }
        return baseUrl;
    }

    /**
     * Same choice as getBaseUrl but reads "chat_url" and adds no trailing slash; it also
     * overwrites isLocalUrl.
     */
    public String getChatUrl() {
        String urlChat = "";
        String urlLocal = AppHelper.sp.getString("chat_url", "");
        String urlMain = AppHelper.sp.getString("urlMain", "");
        if (!TextUtils.isEmpty(urlLocal)) {
            if (urlLocal.contains(cutUrlMain(urlMain))) {
                urlChat = urlLocal;
                isLocalUrl = true;
            }else {
                urlChat = urlMain;
                isLocalUrl = false;
            }
        } else {
            urlChat = urlMain;
            isLocalUrl = false;
        }
        return urlChat;
    }

    private String cutUrlMain(String url) {
        if (url != null) {
            if (url.contains("http://")) {
                return url.replace("http://", "");
            }
            if (url.contains("https://")) {
                url = url.replace("https://", "");
            }
        }
        return url;
    }

    /**
     * Prefers the stored "file_url" and falls back to "urlMain", adding "/" in both cases.
     */
    private String getBaseFileUrl() {
        String urlMain = "";
        if (!TextUtils.isEmpty(AppHelper.sp.getString("file_url", ""))) {
            urlMain = AppHelper.sp.getString("file_url", "") + "/";
        } else {
            urlMain = AppHelper.sp.getString("urlMain", "") + "/";
        }
        return urlMain;
    }

    /**
     * Sets five-minute connect, read and write limits; the shorter per-call RxJava timeouts added
     * by the execute methods usually end a request first.
     */
    private OkHttpClient buildClient(HttpLoggingInterceptor interceptor) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(5, TimeUnit.MINUTES);
        builder.readTimeout(5, TimeUnit.MINUTES);
        builder.writeTimeout(5, TimeUnit.MINUTES);
        // A network interceptor runs for each request actually sent over the wire, including
        // redirects, so each hop gets these headers.
        builder.addNetworkInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request()
                    .newBuilder()
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "*/*");

            // Set Authorization header
            String token = AppHelper.sp.getString("api_authorization_code", "");
            // The stored token is sent as the whole Authorization value, and the header is left
            // off while no token is stored.
            if (!TextUtils.isEmpty(token)) {
                requestBuilder.addHeader("Authorization", token);
            }
            Response response = chain.proceed(requestBuilder.build());
            Log.d(TAG, "response Code : " + response);
            return response;
        });
        // Must run before build, because the builder's TLS settings are fixed when the client is
        // created.
        initSocket(builder);
        return builder.build();
    }

    /**
     * Built once from the URLs stored at that moment; later changes to "api_url" or "urlMain" need
     * resetRetrofit first.
     */
    public Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = initialize(getBaseUrl());
        }
        return retrofit;
    }

    private Retrofit getRetrofitFile() {
        if (retrofitFile == null) {
            retrofitFile = initialize(getBaseFileUrl());
        }
        return retrofitFile;
    }

    private Retrofit getRetrofitGoogle() {
        if (retrofitGoogle == null) {
            retrofitGoogle = initialize(GOOGLE_API_URL);
        }
        return retrofitGoogle;
    }

    /**
     * Changes the caller's map in place, so the caller sees the added keys and the same map later
     * goes to the retry hook.
     */
    private void setCommonParams(Map<String, String> params) {
        if (params == null) {
            return;
        }
        // Coordinates are added only when CustomRequest.enableLocation approves this parameter
        // set.
        if (CustomRequest.enableLocation(params)) {
            params.put("latitude", AppHelper.sp.getString("current_latitude", ""));
            params.put("longitude", AppHelper.sp.getString("current_longitude", ""));
        }
        params.put("devicetype", "1");
        params.put("version", "41");
        params.put("language", AppHelper.sp.getString("current_language", ""));
        // An access key of "" or "0" is treated as absent and not sent.
        if (!TextUtils.isEmpty(AppHelper.sp.getString("accessKey", "")) && !AppHelper.sp.getString("accessKey", "").equals("0")) {
            params.put("accessKey", AppHelper.sp.getString("accessKey", ""));
        }
        // A user id of "" or "0" is likewise skipped; otherwise it is sent under the name
        // "panelistid".
        if (!AppHelper.sp.getString("userid", "").equals("") && !AppHelper.sp.getString("userid", "").equals("0")) {
            params.put("panelistid", AppHelper.sp.getString("userid", ""));
        }
        if (!TextUtils.isEmpty(AppHelper.sp.getString("key_device_id", ""))) {
            params.put("identity_id", AppHelper.sp.getString("key_device_id", ""));
        }
        // The Android SDK level is sent as a decimal string.
        params.put("os", Build.VERSION.SDK_INT + "");
        setConnectionErrorParams(params);
    }

    /**
     * Adds app id, time and request codes; every call makes a fresh "request_code", while
     * "request_code_checking" keeps the first code unless someone overwrites it.
     */
    private void setConnectionErrorParams(Map<String, String> params) {
        if (params == null) {
            return;
        }

        // Flavours that are neither PUP nor Business send no "app_id".
        if (AppHelper.isPup()) {
            params.put("app_id", "3");// 3: PUP
        } else if (AppHelper.isBusiness()) {
            params.put("app_id", "4");// 4: Business
        }

        String code = UUID.randomUUID().toString();
        // Milliseconds since the epoch at the moment the parameters are built.
        params.put("request_time", String.valueOf(new Date().getTime()));
        params.put("request_code", code);
        // Called twice on one map, as when removeDataOnServer's params pass through executePost,
        // "request_code" holds the second UUID while "request_code_checking" still holds the
        // first.
        if (TextUtils.isEmpty(params.get("request_code_checking"))) {
            params.put("request_code_checking", code);
        }

        // Sent only when the last base URL chosen was the local one.
        if (!TextUtils.isEmpty(AppHelper.sp.getString("url_version", "")) && isLocalUrl) {
            params.put("url_version", AppHelper.sp.getString("url_version", ""));
        }
    }

    /**
     * Records URL, parameters and the main client's base URL on the observer; getRetrofit here may
     * build the main client if it does not exist yet.
     */
    private void setCallBackParam(String url, Map<String, String> params, BaseObserver<String> callback) {
        callback.setUrl(url);
        callback.setParams(params);
        callback.setDomain(getRetrofit().baseUrl().url().toString());
    }

    /**
     * Unlike executePost, this skips the network-status check and setCommonParams, adding only
     * setConnectionErrorParams and using the login timeout.
     */
    public void loginFunction(String url, Map<String, String> params, BaseObserver<String> callback) {
        if (params == null) {
            return;
        }
        APIInterface apiInterface = getRetrofit().create(APIInterface.class);
        setConnectionErrorParams(params);

        Observable<String> observable = apiInterface.post(url, params).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .timeout(ApiConstant.LOGIN_TIMEOUT, TimeUnit.MILLISECONDS);
        // Marks the observer as able to work offline before it is subscribed.
        callback.setIsSupportOffline(true);
        observable.subscribe(callback);
        setCallBackParam(url, params, callback);

        // The hook runs when the observer asks for a retry; the count it passes picks the domain
        // in retryCallFail.
        callback.setRetryCallApiWhenSSL(count -> {
            if (listApiDomain.isEmpty()) {
                // Filled with two copies of "urlMain", so counts 0 and 1 use that URL, count 2
                // falls back to index 0, and counts from 3 use the cached main client.
                listApiDomain = new ArrayList<>(Arrays.asList(AppHelper.sp.getString("urlMain", ""), AppHelper.sp.getString("urlMain", "")));
            }
            retryCallFail(count, url, params, callback, ApiConstant.LOGIN_TIMEOUT, false);
        });
    }

    /**
     * With domains known, a count below 3 builds a new uncached client for listApiDomain[count],
     * or for index 0 when the count is past the end; from count 3 the cached main client is used.
     * With no domains, counts below 3 reuse the main client and later counts fail.
     */
    private void retryCallFail(int count, String url, Map<String, String> params, BaseObserver<String> callback, long time, boolean isInMain) {
        Log.e("Quan", "retryCallFail url: " + url + ", listApiDomain: " + listApiDomain + " , count: " + count);
        if (!listApiDomain.isEmpty()) {
            APIInterface apiInterface;
            if (count >= 3) {
                apiInterface = getRetrofit().create(APIInterface.class);
            } else {
                apiInterface = initialize(count < listApiDomain.size() ? listApiDomain.get(count) : listApiDomain.get(0)).create(APIInterface.class);
            }
            // Links the retry to the attempt before it by moving the old "request_code" into
            // "request_code_checking" before a new UUID is made.
            params.put("request_code_checking", params.get("request_code"));
            params.put("request_code", UUID.randomUUID().toString());
            Observable<String> observable = apiInterface.post(url, params).subscribeOn(Schedulers.newThread())
                    .observeOn(isInMain ? AndroidSchedulers.mainThread() : Schedulers.computation())
                    .timeout(time, TimeUnit.MILLISECONDS);
            observable.subscribe(callback);
        } else if (count >= 3) {
            // No request is sent; the observer gets the failure directly.
            callback.onFailure(new Exception("Can not retry"), "Can not retry");
        } else {
            APIInterface apiInterface = getRetrofit().create(APIInterface.class);
            params.put("request_code_checking", params.get("request_code"));
            params.put("request_code", UUID.randomUUID().toString());
            Observable<String> observable = apiInterface.post(url, params).subscribeOn(Schedulers.newThread())
                    .observeOn(isInMain ? AndroidSchedulers.mainThread() : Schedulers.computation())
                    .timeout(time, TimeUnit.MILLISECONDS);
            observable.subscribe(callback);
        }
    }

    /**
     * Checks input and network state, picks a timeout by endpoint, adds the shared parameters,
     * posts through the main client and registers a retry hook with the same timeout.
     */
    public void executePost(String url, Map<String, String> params, BaseObserver<String> callback) {
        long time = ApiConstant.REQUEST_TIMEOUT;
        if (params == null) {
            // Lets the observer release its subscription state even though no request is made.
            callback.resetDisposable();
            return;
        }

        // The offline failure is reported only when the observer shows error dialogs; otherwise
        // the post is attempted even while offline.
        if (!AppHelper.sp.getBoolean("net_work_status", false)
                && callback.isIsShowErrorDialog()) {
            String msg = AppHelper.getAppContext().getString(R.string.key_connection_error);
            callback.onFailure(new Exception(msg), msg);
            AppUtils.sendRequestError(msg);
            callback.resetDisposable();
            return;
        }

        // These endpoints get the longer timeline timeout; the "/GetTimeline" check alone also
        // matches both performance URLs.
        if (url.contains("/GetTimeline")
                || url.contains("/GetTimelinePerformanceUser")
                || url.contains("/GetTimelinePerformance")
                || url.contains("/GetListAssignSurvey")
                || url.contains("/GetDefaultSurvey")
                || url.contains("/RecordOffline")) {
            time = ApiConstant.TIMELINE_TIMEOUT;
        }

        setCommonParams(params);
        // A copy is logged so the access key stays out of the log while the real map keeps it.
        Map<String, String> logParams = new HashMap<>(params);
        logParams.remove("accessKey");
        Log.d("Quan", "params: " + new Gson().toJson(logParams));
        APIInterface apiInterface = getRetrofit().create(APIInterface.class);
        Observable<String> observable = apiInterface.post(url, params).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .timeout(time, TimeUnit.MILLISECONDS);
        observable.subscribe(callback);
        setCallBackParam(url, params, callback);

        // Lambdas need an effectively final variable, and time may be changed above.
        long finalTime = time;
        callback.setRetryCallApiWhenSSL(count -> retryCallFail(count, url, params, callback, finalTime, false));
    }

    /**
     * Sends the caller's parameters as-is, with no shared parameters and no retry hook, to the
     * "json" path under the geocoding base URL.
     */
    public void executeGetGoogle(Map<String, String> params, BaseObserver<String> callback) {
        if (params == null) {
            callback.resetDisposable();
            return;
        }
        APIInterface apiInterface = getRetrofitGoogle().create(APIInterface.class);
        Observable<String> observable = apiInterface.get(GOOGLE_API_URL_OUTPUT, params).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .timeout(ApiConstant.GOOGLE_API_TIMEOUT, TimeUnit.MILLISECONDS);
        observable.subscribe(callback);
        setCallBackParam(GOOGLE_API_URL_OUTPUT, params, callback);
    }

    /**
     * Uploads the file as an "audio" part with an "audio/mp3" type, together with user, survey and
     * request-code fields, through the file client. This call adds no RxJava timeout and no
     * observeOn, so results arrive on an io thread.
     */
    public void executeAudioUpload(String url, Map<String, String> extraParams, File file, BaseObserver<String> callback) {
        if (!AppHelper.sp.getBoolean("net_work_status", false)
                && callback.isIsShowErrorDialog()) {
            // Unlike executePost, the offline case here only resets the observer and reports a
            // request error; onFailure is not called.
            callback.resetDisposable();
            AppUtils.sendRequestError(AppHelper.getAppContext().getString(R.string.key_msg_network_unstable_and_execute_offline));
            return;
        }
        if (extraParams == null) {
            callback.resetDisposable();
            return;
        }
        // Must run before the multipart body is built, because the request time and code parts
        // read the values it puts into extraParams.
        setConnectionErrorParams(extraParams);
        RequestBody fileBody = RequestBody.create(MediaType.parse("audio/mp3"), file);
        MultipartBody.Builder multiBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("audio", file.getAbsolutePath(), fileBody)
                .addFormDataPart("panelistid", AppHelper.sp.getString("userid", ""))
                .addFormDataPart("surveyid", TextUtils.isEmpty(extraParams.get("surveyid")) ? "" : extraParams.get("surveyid"))
                .addFormDataPart("businesspanelist_id", TextUtils.isEmpty(extraParams.get("businesspanelist_id")) ? "" : extraParams.get("businesspanelist_id"))
                .addFormDataPart("language", AppHelper.sp.getString("current_language", ""))
                .addFormDataPart("accessKey", AppHelper.sp.getString("accessKey", ""))
                .addFormDataPart("request_time", extraParams.get("request_time"))
                .addFormDataPart("request_code", extraParams.get("request_code"))
                .addFormDataPart("request_code_checking", extraParams.get("request_code_checking"));
        MultipartBody multiFileBody = multiBody.build();
        APIInterface apiInterface = getRetrofitFile().create(APIInterface.class);
        Observable<String> observable = apiInterface.uploadAudio(url, multiFileBody).subscribeOn(Schedulers.io());
        observable.subscribe(callback);
        callback.setUrl(url);
        callback.setParams(extraParams);
        callback.setDomain(getRetrofitFile().baseUrl().url().toString());
    }

    /**
     * Returns early when offline, with only a request error report, or when the image is not
     * stored locally, with onFailure; otherwise marks the observer offline-capable and uploads.
     */
    public void executeUploadImage(String imagePath, BaseObserver<String> callback) {
        if (!AppHelper.sp.getBoolean("net_work_status", false)
                && callback.isIsShowErrorDialog()) {
            AppUtils.sendRequestError(AppHelper.getAppContext().getString(R.string.key_msg_network_unstable_and_execute_offline));
            return;
        }
        if (!AppUtils.hasLocalImage(imagePath)) {
            callback.onFailure(new Exception("File is not exist"), "File is not exist");
            return;
        }
        callback.setIsSupportOffline(true);
        executeUpload(imagePath, callback);
    }

    /**
     * Builds a multipart form with user, device and request-code fields plus the image as "file",
     * and posts it through the file client with the upload timeout.
     */
    private void executeUpload(String imagePath, BaseObserver<String> callback) {
        File file = new File(imagePath);
        if (!file.exists()) {
            callback.resetDisposable();
            callback.onFailure(new Exception("File is not exist"), "File is not exist");
            return;
        }

        // A new map is used only to create the time and request codes for the form and to give
        // them to the observer afterwards.
        Map<String, String> extraParams = new HashMap<>();
        setConnectionErrorParams(extraParams);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Builder multiBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("user", AppHelper.sp.getString("email", ""))
                .addFormDataPart("panelistid", AppHelper.sp.getString("userid", ""))
                .addFormDataPart("accessKey", AppHelper.sp.getString("accessKey", ""))
                .addFormDataPart("version", AppHelper.getVersionName())
                .addFormDataPart("device_name", AppUtils.getDeviceName())
                .addFormDataPart("file", file.getName(), fileBody)
                .addFormDataPart("request_time", extraParams.get("request_time"))
                .addFormDataPart("request_code", extraParams.get("request_code"))
                .addFormDataPart("request_code_checking", extraParams.get("request_code_checking"));
        MultipartBody multiFileBody = multiBody.build();
        APIInterface apiInterface = getRetrofitFile().create(APIInterface.class);
        String url = "/File/SaveFileRetail";
        // A URL already on the observer overrides the default endpoint, so callers can direct this
        // upload elsewhere; otherwise the default is recorded on the observer.
        if (TextUtils.isEmpty(callback.getUrl())) {
            callback.setUrl(url);
        } else {
            url = callback.getUrl();
        }
        Observable<String> observable = apiInterface.uploadImage(url, multiFileBody).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .timeout(ApiConstant.REQUEST_TIMEOUT_FOR_UPLOADING, TimeUnit.MILLISECONDS);

        observable.subscribe(callback);
        callback.setParams(extraParams);
        callback.setDomain(getRetrofitFile().baseUrl().url().toString());
    }

    @SuppressWarnings("ConstantConditions")
    public void executePostWithoutTimeOut(String url, Map<String, String> params, BaseObserver<String> callback) {
        if (!AppHelper.sp.getBoolean("net_work_status", false)
                && callback.isIsShowErrorDialog()) {
            String msg = AppHelper.getAppContext().getString(R.string.key_msg_network_unstable_and_execute_offline);
            AppUtils.sendRequestError(msg);
            callback.resetDisposable();
            return;
        }
        if (params == null) {
            callback.resetDisposable();
            return;
        }
        setCommonParams(params);
        APIInterface apiInterface = getRetrofit().create(APIInterface.class);
        Observable<String> observable = apiInterface.post(url, params).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation());
        observable.subscribe(callback);
        callback.setUrl(url);
        callback.setParams(params);
        callback.setDomain(getRetrofit().baseUrl().url().toString());
        // The retry hook does nothing, so retry requests from the observer send nothing.
        callback.setRetryCallApiWhenSSL(count -> { });
    }

    /**
     * Like executePostWithoutTimeOut but runs on an io thread and delivers on the main thread, so
     * the observer can update the UI.
     */
    public void executePostWithoutTimeOutSubmitUI(String url, Map<String, String> params, BaseObserver<String> callback) {
        if (!AppHelper.sp.getBoolean("net_work_status", false)
                && callback.isIsShowErrorDialog()) {
            String msg = AppHelper.getAppContext().getString(R.string.key_msg_network_unstable_and_execute_offline);
            AppUtils.sendRequestError(msg);
            callback.resetDisposable();
            return;
        }
        if (params == null) {
            callback.resetDisposable();
            return;
        }
        setCommonParams(params);
        APIInterface apiInterface = getRetrofit().create(APIInterface.class);
        Observable<String> observable = apiInterface.post(url, params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(callback);
        callback.setUrl(url);
        callback.setParams(params);
        callback.setDomain(getRetrofit().baseUrl().url().toString());

        // Retries here, unlike the first attempt, are limited to 40 seconds and also deliver on
        // the main thread.
        long time = 40 * 1000;
        callback.setRetryCallApiWhenSSL(count -> retryCallFail(count, url, params, callback, time, true));
    }

    /**
     * Clearing all three clients makes the next request rebuild them from the URLs stored at that
     * time; listApiDomain is kept.
     */
    public void resetRetrofit() {
        retrofit = null;
        retrofitFile = null;
        retrofitGoogle = null;
    }

    /**
     * Replaces the fallback list only when the new list is non-empty and has an entry not already
     * present. For example, with [A, B] stored, [B] changes nothing, while [C] replaces it with
     * [C].
     */
    public void getDomainList(List<String> listDomain) {
        Log.d("Quan", "getDomainList " + listApiDomain);
        if (listApiDomain != null && !listDomain.isEmpty() && !listApiDomain.containsAll(listDomain)) {
            Log.d("Quan", "newListApiDomain " + listDomain);
            if (!listApiDomain.isEmpty()) {
                listApiDomain.clear();
            }
            listApiDomain.addAll(listDomain);
        }
    }

    /**
     * Sends every existing image in one multipart request with a 60-second timeout; there is no
     * network or empty-list check, so an empty list posts just the user fields.
     */
    public void executeUploadMultiImages(List<String> listImage, BaseObserver<String> callback) {
        Map<String, String> extraParams = new HashMap<>();
        setConnectionErrorParams(extraParams);
        MultipartBody.Builder multiBody = new MultipartBody.Builder();
        multiBody.setType(MultipartBody.FORM);
        multiBody.addFormDataPart("user", AppHelper.sp.getString("email", ""))
                .addFormDataPart("device_name", AppUtils.getDeviceName())
                .addFormDataPart("panelistid", AppHelper.sp.getString("userid", ""))
                .addFormDataPart("accessKey", AppHelper.sp.getString("accessKey", ""))
                .addFormDataPart("version", AppHelper.getVersionName())
                .addFormDataPart("request_time", extraParams.get("request_time"))
                .addFormDataPart("request_code", extraParams.get("request_code"));

        // Part names keep the original list index, so skipped entries leave gaps: for [a, "", c]
        // the parts are "file[0]" and "file[2]".
        for (int i = 0; i < listImage.size(); i++) {
            String imagePath = listImage.get(i);
            if (TextUtils.isEmpty(imagePath)) {
                continue;
            }
            File file = new File(imagePath);
            if (!file.exists()) {
                continue;
            }

            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            multiBody.addFormDataPart("file[" + i + "]", file.getName(), fileBody);
        }
        MultipartBody multiFileBody = multiBody.build();
        APIInterface apiInterface = getRetrofitFile().create(APIInterface.class);
        Observable<String> observable = apiInterface.uploadImage("/file/SaveFileRetailAllowMultiple", multiFileBody).subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.computation())
                .timeout(60 * 1000, TimeUnit.MILLISECONDS);

        observable.subscribe(callback);
        callback.setUrl("/file/SaveFileRetailAllowMultiple");
        callback.setDomain(getRetrofitFile().baseUrl().url().toString());
        callback.setParams(extraParams);
    }

    /**
     * Sends a cancel request for the given id with an observer whose success and failure handlers
     * are empty, so the result is dropped.
     */
    public void removeDataOnServer(String businessPanelistId) {
        Map<String, String> params = new HashMap<>();
        params.put("businesspanelistid", businessPanelistId);
        setConnectionErrorParams(params);
        // The false argument is passed to BaseObserver's constructor.
        BaseObserver<String> callback = new BaseObserver<String>(false) {
            @Override
            public void onSuccess(JSONObject jsonObject, String msgError) {

            }

            @Override
            public void onFailure(Throwable throwable, String msgError) {

            }
        };
        // Goes through executePost, so the network check, shared parameters and retry hook apply
        // here too.
        executePost("/retail/CancelTask", params, callback);
    }

}
