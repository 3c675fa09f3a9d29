/*
 * Sends the app's network requests and multipart file uploads, and reports their failures to
 * analytics. CustomRequest is a Volley request: its constructor adds the shared session fields to
 * the caller's map, parses the body as JSON, and logs an analytics event when the result is not
 * "1" or the request fails. The two AsyncTask uploaders stream a file as multipart/form-data to a
 * file endpoint on a worker thread and return the "url" field of the JSON reply, or the string
 * "error". The photo path first re-encodes the image through loadPrescaledBitmap and reports back
 * through an android Handler message; the audio path reports through ReceiverAudioUrlFromServer.
 * Identity, language and authorization come from AppHelper.sp on every call, so they reflect what
 * is stored at the moment of sending.
 */
package com.torraro.retail.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.media.ExifInterface;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.torraro.retail.R;
import com.torraro.retail.constants.AppConstant;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.interfaces.RequestListener;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Volley request whose parsed result is a JSONObject; the response listener is called before the
 * analytics check, so listeners see every parsed reply.
 */
public class CustomRequest extends Request<JSONObject> {

    private static final String ERROR = "error";
    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;
    /**
     * Static, so every instance shares it and each constructor overwrites it; analytics events
     * from any instance carry the URL of the most recently constructed request.
     */
    private static String url;
    /**
     * Decides whether deliverError shows a user-facing message, and is passed through to both
     * analytics calls; false unless isShowErrorMessage(true) is called.
     */
    private boolean isShowErrorMessage;

    public void isShowErrorMessage(boolean isShowErrorMessage) {
        this.isShowErrorMessage = isShowErrorMessage;
    }

    /**
     * params must be non-null, because setCommonParams writes into it; the caller's map is changed
     * in place and is also what getParams later sends.
     */
    public CustomRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        Log.d("Linh", "url: " + url);
        CustomRequest.url = url;
        this.listener = reponseListener;
        this.params = setCommonParams(params);
        setTimeOut();
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Decodes the body with the charset from the response headers and parses it as a JSON object;
     * any failure, including a body that is a JSON array or plain text, becomes a ParseError and
     * goes to deliverError instead of the listener.
     */
    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(json),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
        // optString returns an empty string for a missing key, so this fires for every reply whose
        // "result" is not exactly "1", including replies with no "result" at all; for example
        // "result":"0" with "msg":"Expired" sends an event carrying "Expired".
        if(response.optString("result") != null && !response.optString("result").equals("1")){
            AnalyticsTrackers.sendGAEventForErrorConnection(CustomRequest.url, response.optString("msg") != null ? response.optString("msg") : "",
                    ", Email: " + AppHelper.sp.getString("email", "") + ", panelistId: "
                            + AppHelper.sp.getString("userid", ""), isShowErrorMessage);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The error listener is notified first; the message, label and analytics work below runs
        // only after it returns.
        super.deliverError(error);
        String message = AppUtils.getErrorMessage(error);
        if (isShowErrorMessage) {
            AppUtils.sendRequestError(message);
        }
        // The event label starts as "Network Error" and becomes "System Error" when
        // AppUtils.isServerReachable() reports the server can be reached, so reachability decides
        // which of the two a failure is filed under.
        String url = "Network Error - " + CustomRequest.url;
        if (AppUtils.isServerReachable()) {
            url = "System Error - " + CustomRequest.url;
        }
        String description = "Email: " + AppHelper.sp.getString("email", "")
                + ", panelistId: " + AppHelper.sp.getString("userid", "") + ", description: " + error.getMessage();
        // request_time and request_code are the values setCommonParams stored at construction, so
        // the event pairs the send time with the failure time taken here.
        if (params != null) {
            description += ", request_time:" + params.get("request_time")
                    + ", request_client_time:" + new Date().getTime()
                    + ", request_code:" + params.get("request_code");
        }
        AnalyticsTrackers.sendGAEventForErrorConnection(url, message, description, isShowErrorMessage);
    }

    /**
     * Returns the uploaded file's URL from the reply, "" when the file is not present locally or
     * the server answers with a status that is neither 200 nor an error status, and "error" on an
     * error status or exception.
     */
    private static String uploadFileToPhpServer(String phpPage, String nameParam, String filePath) {
        if (!AppUtils.hasLocalImage(filePath)) return "";
        StringBuilder result = new StringBuilder();
        try {
            // Chunk size for streaming the file: 4 MB on KitKat and older, 1 MB on newer releases.
            int maxBufferSize = 1024 * 1024 * 4;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) maxBufferSize = 1024 * 1024;
            File f = new File(filePath);
            // re-compress the image in place using the configured scale percent
            if (!filePath.contains("DCIM/tts_")) {
                // The file is overwritten with the rotated and resized bitmap before upload, so
                // the local copy changes even if the upload then fails.
                Bitmap bitmap = loadPrescaledBitmap(filePath);
                if(bitmap != null) {
                    try {
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                        // img_scale_percent is read as a reduction. For example, 30 gives JPEG
                        // quality 70; an empty value counts as 40, as on the chat and camera
                        // screens. A non-numeric value throws here, and the outer catch returns
                        // "error" without uploading.
                        int quality = !TextUtils.isEmpty(AppHelper.sp.getString("img_scale_percent", "")) ? Integer.valueOf(AppHelper.sp.getString("img_scale_percent", "")) : 40;
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100 - quality, os);
                        os.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        handleError(e.getMessage());
                        result = new StringBuilder(ERROR);
                    } catch (IOException e) {
                        e.printStackTrace();
                        handleError(e.getMessage());
                        result = new StringBuilder(ERROR);
                    }
                }
            }
            FileInputStream fileInputStream = null;
            try {
                fileInputStream = new FileInputStream(f);
                URL connectURL = new URL(phpPage);
                // The same "*****" boundary is used for the Content-Type header and for every
                // delimiter written below; they must match for the server to split the parts.
                HttpURLConnection conn = getHttpURLConnection(connectURL, "*****");
                DataOutputStream dos =
                        new DataOutputStream(conn.getOutputStream());
                // The first part is the file itself, sent under nameParam with the full local path
                // as its filename.
                dos.writeBytes("--" + "*****" + "\r\n");
                String connstr = "Content-Disposition: form-data; name=\"" + nameParam + "\";filename=\""
                        + filePath + "\"";
                dos.writeBytes(connstr + "\r\n");
                dos.writeBytes("\r\n");
                // available() sets each chunk length, so the file is read in steps of at most
                // maxBufferSize until read returns 0 or -1.
                int bytesAvailable = fileInputStream.available();
                int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                byte[] buffer = new byte[bufferSize];
                int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                while (bytesRead > 0) {
                    dos.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }
                dos.writeBytes("\r\n");
                // send common params
                writeBytes(dos, "--*****", "\r\n", "version", "41");
                writeBytes(dos, "--*****", "\r\n", "panelistid", AppHelper.sp.getString("userid", ""));
                writeBytes(dos, "--*****", "\r\n", "language", AppHelper.sp.getString("current_language", ""));
                writeBytes(dos, "--*****", "\r\n", "accessKey", AppHelper.sp.getString("accessKey", ""));
                // One UUID is sent as both request_code and request_code_checking, so the two
                // fields always carry the same value.
                String request_code = UUID.randomUUID().toString();
                writeBytes(dos, "--*****", "\r\n", "request_code", request_code);
                writeBytes(dos, "--*****", "\r\n", "request_code_checking", request_code);
                writeBytes(dos, "--*****", "\r\n", "request_time", String.valueOf(new Date().getTime()));
                if (!TextUtils.isEmpty(AppHelper.sp.getString("url_version", ""))) {
                    writeBytes(dos, "--*****", "\r\n", "url_version", AppHelper.sp.getString("url_version", ""));
                }
                if (!TextUtils.isEmpty(AppHelper.sp.getString("key_device_id", ""))) {
                    writeBytes(dos, "--*****", "\r\n", "identity_id", AppHelper.sp.getString("key_device_id", ""));
                }
                // The trailing "--" after the boundary marks the end of the multipart body; no
                // part may be written after it.
                dos.writeBytes("--" + "*****" + "--" + "\r\n");
                // Reading the response code ends the request body. On 200 the whole reply is read
                // as lines and replaced by its "url" field, so a reply without "url" throws and
                // returns "error".
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    is.close();
                    JSONObject jsonObject = new JSONObject(result.toString());
                    result = new StringBuilder(jsonObject.getString("url"));
                    Log.d("Linh", "res url; " + result);
                } else if (AppUtils.isErrorHttpException(conn.getResponseCode())) {
                    fileInputStream.close();
                    dos.flush();
                    dos.close();
                    handleError(AppHelper.getAppContext().getString(R.string.error_login));
                    return new StringBuilder(ERROR).toString();
                }
                fileInputStream.close();
                dos.flush();
                dos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                handleError(AppUtils.getErrorMessage(ex));
                return new StringBuilder(ERROR).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(AppUtils.getErrorMessage(e));
            result = new StringBuilder(ERROR);
        }
        return result.toString();
    }

    /**
     * Writes one text form field: the delimiter, the Content-Disposition and Content-Type headers,
     * a blank line, then the value. lineEnd is the line terminator.
     */
    private static void writeBytes(DataOutputStream dos, String delimiter, String lineEnd, String key, String value) throws IOException {
        dos.writeBytes(delimiter + lineEnd);
        dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + lineEnd);
        dos.writeBytes("Content-Type: text/plain" + lineEnd);
        dos.writeBytes(lineEnd);
        dos.writeBytes(value);
        dos.writeBytes(lineEnd);
    }

    /**
     * Shows the message only while ExcuteUploadFileToPhpServer.isShowErrorMessage is true, a
     * static flag set by that task's constructor and cleared after its onPostExecute.
     */
    private static void handleError(String errorMessage) {
        if (ExcuteUploadFileToPhpServer.isShowErrorMessage) {
            AppUtils.sendRequestError(errorMessage);
        }
    }

    /**
     * Callback for ExecuteUploadFileToPhpServer: onReceiveAudioUrl gets the uploaded URL and the
     * task's map, onReceiveError gets the failure.
     */
    public interface ReceiverAudioUrlFromServer {
        void onReceiveAudioUrl(String result, Map<String, Integer> questions);

        void onReceiveError(Exception e);
    }

    /**
     * Uploads a file under the form name "file" and reports the returned URL through a
     * ReceiverAudioUrlFromServer; call setUrlParam before execute to change the endpoint path.
     */
    public static class ExecuteUploadFileToPhpServer extends AsyncTask<Void, Void, String> {
        private String pathFile;
        private ReceiverAudioUrlFromServer handler;
        private String urlParam;
        private Map<String, Integer> param;

        public ExecuteUploadFileToPhpServer(ReceiverAudioUrlFromServer handler, String pathFile) {
            this.pathFile = pathFile;
            this.handler = handler;
            this.param = new HashMap<>();
        }

        @Override
        protected String doInBackground(Void... params) {
            return uploadAudioToPhpServer();
        }

        public void setUrlParam(String urlParam) {
            this.urlParam = urlParam;
        }

        @Override
        protected void onPostExecute(String result) {
            if (handler != null) {
                Log.e("Linh", "onPostExecute: " + result);
                // Failures were already reported through onReceiveError during the upload, so only
                // a non-error result is passed on here, together with the task's map, which
                // nothing in this class fills.
                if (!ERROR.equals(result)) {
                    handler.onReceiveAudioUrl(result, param);
                }
            }
            super.onPostExecute(result);
        }

        /**
         * Unlike uploadFileToPhpServer, a missing local file and every non-200 status are reported
         * through onReceiveError and give "error"; the file is sent unchanged.
         */
        private String uploadAudioToPhpServer() {
            if (!AppUtils.hasLocalImage(pathFile))
                return handleException(new StringBuilder(ERROR), new Exception("File not found"));
            StringBuilder result = new StringBuilder();
            try {
                int maxBufferSize = 1024 * 1024 * 4;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) maxBufferSize = 1024 * 1024;
                File f = new File(pathFile);
                FileInputStream fileInputStream;
                try {
                    fileInputStream = new FileInputStream(f);
                    // The endpoint is the stored file URL, or AppConstant.URL_MAIN, followed by
                    // urlParam when it is set, otherwise by "/File/SaveFileRetail".
                    URL connectURL = new URL(CustomRequest.getBaseFileUrl() + (TextUtils.isEmpty(urlParam)
                            ? "/File/SaveFileRetail" : urlParam));
                    HttpURLConnection conn = getHttpURLConnection(connectURL, "*****");
                    DataOutputStream dos =
                            new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes("--" + "*****" + "\r\n");
                    String connstr = "Content-Disposition: form-data; name=\"file\";filename=\""
                            + pathFile + "\"";
                    dos.writeBytes(connstr + "\r\n");
                    dos.writeBytes("\r\n");
                    int bytesAvailable = fileInputStream.available();
                    int bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    byte[] buffer = new byte[bufferSize];
                    int bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    while (bytesRead > 0) {
                        dos.write(buffer, 0, bufferSize);
                        bytesAvailable = fileInputStream.available();
                        bufferSize = Math.min(bytesAvailable, maxBufferSize);
                        bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                    }
                    dos.writeBytes("\r\n");
                    // send common params
                    writeBytes(dos, "--*****", "\r\n", "version", "41");
                    writeBytes(dos, "--*****", "\r\n", "panelistid", AppHelper.sp.getString("userid", ""));
                    writeBytes(dos, "--*****", "\r\n", "language", AppHelper.sp.getString("current_language", ""));
                    writeBytes(dos, "--*****", "\r\n", "accessKey", AppHelper.sp.getString("accessKey", ""));
                    String request_code = UUID.randomUUID().toString();
                    writeBytes(dos, "--*****", "\r\n", "request_code", request_code);
                    writeBytes(dos, "--*****", "\r\n", "request_code_checking", request_code);
                    writeBytes(dos, "--*****", "\r\n", "request_time", String.valueOf(new Date().getTime()));
                    // Only this upload path adds app_id, and only when AppHelper.isPup() is true.
                    if (AppHelper.isPup()) writeBytes(dos, "--*****", "\r\n", "app_id", "3");
                    if (!TextUtils.isEmpty(AppHelper.sp.getString("url_version", ""))) {
                        writeBytes(dos, "--*****", "\r\n", "url_version", AppHelper.sp.getString("url_version", ""));
                    }
                    if (!TextUtils.isEmpty(AppHelper.sp.getString("key_device_id", ""))) {
                        writeBytes(dos, "--*****", "\r\n", "identity_id", AppHelper.sp.getString("key_device_id", ""));
                    }
                    dos.writeBytes("--" + "*****" + "--" + "\r\n");
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = reader.readLine()) != null) {
                            result.append(line);
                        }
                        is.close();
                        JSONObject jsonObject = new JSONObject(result.toString());
                        result = new StringBuilder(jsonObject.getString("url"));
                    } else if (AppUtils.isErrorHttpException(conn.getResponseCode())) {
                        fileInputStream.close();
                        dos.flush();
                        dos.close();
                        // For an error status the exception message is the status code as text,
                        // for example "401"; any other non-200 status is reported as
                        // "HttpException".
                        return handleException(new StringBuilder(ERROR), new Exception("" + conn.getResponseCode()));
                    } else {
                        fileInputStream.close();
                        dos.flush();
                        dos.close();
                        return handleException(new StringBuilder(ERROR), new Exception("HttpException"));
                    }
                    fileInputStream.close();
                    dos.flush();
                    dos.close();
                } catch (Exception ex) {
                    return handleException(new StringBuilder(ERROR), ex);
                }
            } catch (Exception e) {
                return handleException(new StringBuilder(ERROR), e);
            }
            return result.toString();
        }

        /**
         * Called from the upload code, so onReceiveError runs on the AsyncTask worker thread, not
         * the main thread.
         */
        private String handleException(StringBuilder error, Exception exception) {
            if (handler != null) {
                handler.onReceiveError(exception);
            }
            return error.toString();
        }

    }

    /**
     * Returns false when params already has both coordinates, so values the caller supplied are
     * kept; otherwise true only if enable_gps is "1" (the default when unset) and both stored
     * coordinates are non-empty.
     */
    public static boolean enableLocation(Map<String, String> params) {
        if (params != null && params.containsKey("latitude") && params.containsKey("longitude")) {
            return false;
        }
        return AppHelper.sp.getString("enable_gps", "1").equals("1")
                && !AppHelper.sp.getString("current_latitude", "").equals("")
                && !AppHelper.sp.getString("current_longitude", "").equals("");
    }

    /**
     * Adds device, version, language, timing and request-id fields to every Volley request;
     * accessKey and panelistid are added only when stored and not "0", and existing keys with
     * these names are overwritten.
     */
    private Map<String, String> setCommonParams(Map<String, String> params) {
        if (enableLocation(params)) { // location
            params.put("latitude", AppHelper.sp.getString("current_latitude", ""));
            params.put("longitude", AppHelper.sp.getString("current_longitude", ""));
        }
        params.put("devicetype", "1"); // devicetype = Android
        params.put("version", "41");
        params.put("language", AppHelper.sp.getString("current_language", ""));
        if (!AppHelper.sp.getString("accessKey", "").equals("")
                && !AppHelper.sp.getString("accessKey", "").equals("0")) {
            params.put("accessKey", AppHelper.sp.getString("accessKey", ""));
        }
        if (!AppHelper.sp.getString("userid", "").equals("")
                && !AppHelper.sp.getString("userid", "").equals("0")) {
            params.put("panelistid", AppHelper.sp.getString("userid", ""));
        }
        // One UUID fills both request_code and request_code_checking; deliverError later reads
        // request_code and request_time back from this map.
        String request_code = UUID.randomUUID().toString();
        params.put("os", Build.VERSION.SDK_INT + "");
        params.put("request_time", String.valueOf(new Date().getTime()));
        params.put("request_code", request_code);
        params.put("request_code_checking", request_code);
        if (!TextUtils.isEmpty(AppHelper.sp.getString("url_version", ""))) {
            params.put("url_version", AppHelper.sp.getString("url_version", ""));
        }
        return params;
    }

    /**
     * Sets a 15000 ms timeout for each attempt and reports a retry count of 0 to Volley.
     */
    private void setTimeOut() {
        this.setRetryPolicy(new RetryPolicy() {
            @Override
            public int getCurrentTimeout() {
                return 15000;
            }

            @Override
            public int getCurrentRetryCount() {
                return 0;
            }

            @Override
            public void retry(VolleyError error) {

            }
        });
    }

    /**
     * Builds a multipart POST connection that both writes a body and reads the reply, adds the
     * stored authorization code when one exists, and allows 20000 ms to connect.
     */
    private static HttpURLConnection getHttpURLConnection(URL connectURL, String boundary) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
        conn.setDoInput(true);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("ENCTYPE", "multipart/form-data");
        conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
        String apiAuthorizationCode = AppHelper.sp.getString("api_authorization_code", "");
        if(!TextUtils.isEmpty(apiAuthorizationCode)) {
            conn.setRequestProperty("Authorization", apiAuthorizationCode);
        }
        conn.setConnectTimeout(20000);
        return conn;
    }

    /**
     * The stored "file_url" overrides AppConstant.URL_MAIN whenever it is non-empty.
     */
    public static String getBaseFileUrl(){
        if (!TextUtils.isEmpty(AppHelper.sp.getString("file_url", ""))) {
            return AppHelper.sp.getString("file_url", "");
        }
        return AppConstant.URL_MAIN;
    }

    /**
     * Uploads a photo through uploadFileToPhpServer behind a loading dialog and posts the outcome
     * to an android Handler, which must be non-null.
     */
    public static class ExcuteUploadFileToPhpServer extends AsyncTask<Void, Void, String> {
        private String mUrl;
        private Handler handler;
        private LoadingDialog loading_dialog;
        private String pathFile;
        private String param;
        /**
         * Static and shared by every instance: each constructor sets it to true and each
         * onPostExecute sets it to false, so with two tasks running the first to finish turns
         * messages off for the other.
         */
        public static boolean isShowErrorMessage;

        public ExcuteUploadFileToPhpServer(Context mContext, Handler handler, String url, String param, String pathFile) {
            super();
            this.mUrl = url;
            this.pathFile = pathFile;
            this.handler = handler;
            this.param = param;
            isShowErrorMessage = true;
            try {
                loading_dialog = new LoadingDialog(mContext);
            } catch (Exception ex) {

            }
            // A non-empty stored "file_url" replaces the url passed in, so the caller's URL is
            // used only when none is stored.
            if(!TextUtils.isEmpty(AppHelper.sp.getString("file_url",""))){
                mUrl = AppHelper.sp.getString("file_url" , "") + "//File/SaveFileRetail";
            }
        }

        private void hideLoading() {
            try {
                if (loading_dialog != null && loading_dialog.isShowing()) {
                    loading_dialog.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return uploadFileToPhpServer(mUrl, param, pathFile);
        }

        @Override
        protected void onPostExecute(String mess) {
            hideLoading();
            // The message object is a map holding "error" to "error" on failure, or "msg" to the
            // returned URL; a null or empty result still goes under "msg".
            Message msg = Message.obtain();
            Map<String, String> data = new HashMap<>();
            if (mess != null && mess.equals(ERROR)){
                data.put(ERROR, mess);
            }else{
                data.put("msg", mess);
            }
            msg.obj = data;
            handler.sendMessage(msg);
            super.onPostExecute(mess);
            isShowErrorMessage = false;
        }
    }

    /**
     * Volley HTTP stack that adds the stored authorization code as the Authorization header
     * whenever one is stored.
     */
    public static class CustomHurlStack extends HurlStack {

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            String apiAuthorizationCode = AppHelper.sp.getString("api_authorization_code", "");
            if (!TextUtils.isEmpty(apiAuthorizationCode)) {
                connection.setRequestProperty("Authorization", AppHelper.sp.getString("api_authorization_code", ""));
            }
            return connection;
        }
    }

    /**
     * Posts the survey and question ids to the e-learning answer endpoint; the listener's waiting
     * state is cleared on both success and failure, but only success passes on the JSON.
     */
    public static void openSurvey(final Context context, String surveyId, String surveyQuestionId, final RequestListener requestListener) {
        Map<String, String> params = new HashMap<>();
        params.put("surveyid", surveyId);
        params.put("questionid", surveyQuestionId);
        HttpRetrofitClientBase.getInstance()
                .executePost("/RetailElearning/AnswerElearning", params,
                        new BaseObserver<String>(true) {
                            @Override
                            public void onSuccess(JSONObject js, String message) {
                                // When context is null the success is dropped and the listener is
                                // not called, so hideWaiting is not called either.
                                if (context == null)
                                    return;
                                if (requestListener != null) {
                                    requestListener.hideWaiting();
                                    requestListener.requestSuccess(js);
                                }
                            }

                            @Override
                            public void onFailure(Throwable throwable, String message) {
                                if (requestListener != null) {
                                    requestListener.hideWaiting();
                                }
                            }
                        }
                );
    }

    /**
     * Returns the image decoded at full size, rotated upright from its EXIF orientation and passed
     * through ImageHelper.getResizedBitmap with 800, or null when the file is missing or cannot be
     * decoded.
     */
    public static Bitmap loadPrescaledBitmap(String fullPath) throws Exception {

        int orientation;
        ExifInterface exif = new ExifInterface(fullPath);
        orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        File f = new File(fullPath);
        if (!f.exists()) {
            return null;
        }
        //decode image size

        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this pass only fills o with the image size and returns no
        // pixels.
        o.inJustDecodeBounds = true;
        FileInputStream fis = new FileInputStream(f);
        BitmapFactory.decodeStream(fis, null, o);
        fis.close();

        //decode the full image
        BitmapFactory.Options o2 = new BitmapFactory.Options();
        fis = new FileInputStream(f);
        Bitmap b = BitmapFactory.decodeStream(fis, null, o2);

        if (b != null) {
            // EXIF 90 and 180 rotate by the same angle; 270 is applied as -90. Other values,
            // including mirrored ones, leave the bitmap as decoded.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    b = ImageHelper.rotateImage(b, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    b = ImageHelper.rotateImage(b, 180);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    b = ImageHelper.rotateImage(b, -90);
                    break;
            }
            b = ImageHelper.getResizedBitmap(b, 800);
        }
        fis.close();
        // Only marks the file for deletion when the VM exits; the file stays readable for the
        // upload that follows.
        f.deleteOnExit();
        return b;
    }
}
