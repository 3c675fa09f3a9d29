package com.torraro.retail.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.torraro.retail.R;
import com.torraro.retail.activities.NewsActivity;
import com.torraro.retail.database.bean.AudioModel;
import com.torraro.retail.database.bean.CheckOutModel;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.helpers.ApiHelper;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.MessageModel;
import com.torraro.retail.models.NextSurvey;
import com.torraro.retail.models.PostAnswerAnswerModel;
import com.torraro.retail.models.QuestionModel;
import com.torraro.retail.models.StatusInOutModel;
import com.torraro.retail.models.TaskModel;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.models.question.TaskListQuestionModel;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.RoundingMode;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers used across the app: number parsing and display, dates, check-in state, camera
 * and gallery intents, image loading and downloads, and the app's common popups.
 * Numbers are written the way the app's inputs write them: "," groups thousands and "." marks
 * decimals (see StringHelper and DecimalTextWatcher).
 */
public class AppUtils {

    private static final String TAG = "AppUtils";
    /**
     * Client times sent to the server and the created_date of stored records.
     */
    private static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static Gson gson = new Gson();

    /**
     * Folder of downloaded files (task images, videos, attachments), found again by file name.
     */
    public static String storagePath = getStorageFolder();

    private static ProgressDialog progressDialog;

    private static String getStorageFolder() {
        File dir;
        try {
            dir = AppHelper.getAppContext().getExternalFilesDir(null);
        } catch (Exception e) {
            // Before the application has started there is no context to ask.
            dir = null;
        }
        if (dir == null) {
            dir = new File(Environment.getExternalStorageDirectory(), "retail");
        }
        return dir.getAbsolutePath();
    }

    // ------------------------------------------------------------------ numbers

    /**
     * Parses a number as the app writes it, e.g. "1,234.5" gives 1234.5; null or text that is not
     * a number gives 0.
     */
    public static double convertStringToDouble(String str) {
        return StringHelper.convertStringToDouble(str);
    }

    public static double convertStringToNumber(String str) {
        return convertStringToDouble(str);
    }

    public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // From API 33, a receiver must declare whether it is exported; older versions limit
        // senders with an app permission instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter, context.getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }

    /**
     * Drops the grouping commas so the text can go to Double.valueOf, e.g. "1,200.5" gives
     * "1200.5".
     */
    public static String removeGroupingCommas(String str) {
        return str.replace(",", "");
    }

    /**
     * A number for display with "," grouping, keeping up to three decimals, e.g. "1234.5" gives
     * "1,234.5". Text of one character is returned as it is.
     */
    public static String formatDecimalNumber(String number) {
        return StringHelper.convertStringWithComma(number, -1);
    }

    /**
     * A percentage rounded to a whole number, e.g. 33.4 gives "33".
     */
    public static String formatDecimalNumberRound(double number) {
        return NumberFormat.getIntegerInstance(Locale.ENGLISH).format(Math.round(number));
    }

    /**
     * A performance figure. With the login setting useKFor1000 = 1 thousands are shortened, e.g.
     * 1500 gives "1.5K" and 2000000 gives "2M"; otherwise it gets "," grouping.
     */
    public static String formatLargeNumber(String number) {
        double value = convertStringToDouble(number);
        if (AppHelper.sp.getInt("useKFor1000", 0) == 1) {
            double abs = Math.abs(value);
            DecimalFormat oneDecimal = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            if (abs >= 1000000000) {
                return oneDecimal.format(value / 1000000000) + "B";
            } else if (abs >= 1000000) {
                return oneDecimal.format(value / 1000000) + "M";
            } else if (abs >= 1000) {
                return oneDecimal.format(value / 1000) + "K";
            }
        }
        NumberFormat nf = NumberFormat.getNumberInstance(Locale.ENGLISH);
        nf.setMaximumFractionDigits(2);
        return nf.format(value);
    }

    /**
     * The number formatted with a DecimalFormat pattern such as
     * DataSingletonHelper.ALLOW_DECIMAL_COMMA ("#,###.##"), rounding half up.
     */
    public static String roundDecimalsToString(String number, String pattern) {
        return roundDecimalsFromDouble(convertStringToDouble(number), pattern);
    }

    public static String roundDecimalsFromDouble(double number, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(number);
    }

    // ------------------------------------------------------------------ text and ids

    public static boolean isValidString(String str) {
        return str != null && str.trim().length() > 0;
    }

    /**
     * Like isValidString, and the text "null" does not count either.
     */
    public static boolean isValidStringIncludingNull(String str) {
        return isValidString(str) && !"null".equalsIgnoreCase(str.trim());
    }

    /**
     * An id the server gave: not empty, "0" or "null".
     */
    public static boolean isValideId(String id) {
        return isValidStringIncludingNull(id) && !"0".equals(id.trim());
    }

    /**
     * Compares two answer values; null and "" are the same, surrounding spaces do not count.
     */
    public static boolean isSameStrValue(String str1, String str2) {
        String a = str1 == null ? "" : str1.trim();
        String b = str2 == null ? "" : str2.trim();
        return a.equals(b);
    }

    /**
     * Two answers are for the same product when their answer id and row (hanswerid) match.
     */
    public static boolean isSameProduct(PostAnswerAnswerModel answer1, PostAnswerAnswerModel answer2) {
        return isSameStrValue(answer1.answerid, answer2.answerid)
                && isSameStrValue(answer1.hanswerid, answer2.hanswerid);
    }

    public static boolean isEmailValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isURL(String path) {
        if (path == null) {
            return false;
        }
        String value = path.trim().toLowerCase(Locale.US);
        return value.startsWith("http://") || value.startsWith("https://");
    }

    /**
     * A path of a photo still on the device, not yet uploaded ("0" stands for no photo).
     */
    public static boolean hasLocalImage(String path) {
        return isValidString(path) && !"0".equals(path.trim()) && !isURL(path);
    }

    /**
     * True when the stored image list of a question names at least one image.
     */
    public static boolean isValidLstImage(String images) {
        return !getTakenStoreImages(images).isEmpty();
    }

    /**
     * The image paths of a stored list: the list's toString() ("[a, b]") or the same without
     * brackets. "0" and empty entries are no image.
     */
    public static List<String> getTakenStoreImages(String images) {
        List<String> result = new ArrayList<>();
        if (images == null) {
            return result;
        }
        for (String image : images.replace("[", "").replace("]", "").split(",")) {
            String path = image.trim();
            if (path.length() > 0 && !"0".equals(path)) {
                result.add(path);
            }
        }
        return result;
    }

    /**
     * The initials shown instead of a missing avatar: the first letter of the first and of the
     * last word, e.g. "Anna Maria Lee" gives "AL".
     */
    public static String getChars(String name) {
        if (!isValidString(name)) {
            return "";
        }
        String[] words = name.trim().split("\\s+");
        String chars = words[0].substring(0, 1);
        if (words.length > 1) {
            chars += words[words.length - 1].substring(0, 1);
        }
        return chars.toUpperCase();
    }

    /**
     * The file name at the end of a url, e.g. ".../img/a.png" gives "a.png".
     */
    public static String getNameFromUrl(String url) {
        String[] parts = url.split("/");
        return parts[parts.length - 1];
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * The HTML the attachment web view shows for a document url.
     */
    public static String getDocUrl(String url) {
        return "<html><body style=\"margin:0\"><iframe src=\"" + url
                + "\" width=\"100%\" height=\"100%\" style=\"border:none\"></iframe></body></html>";
    }

    public static <T> List<T> suffle(List<T> list) {
        List<T> shuffled = new ArrayList<>(list);
        Collections.shuffle(shuffled);
        return shuffled;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model != null && manufacturer != null && model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The method that called the caller, as "Class.method:line", for the logs.
     */
    public static String calledFrom() {
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length < 3) {
            return "";
        }
        StackTraceElement caller = trace[2];
        return caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber();
    }

    public static void logD(String message) {
        Log.d(TAG, message);
    }

    /**
     * Whether this answer ends the survey: the question's next question is "-1".
     */
    public static boolean isEndSurvey(QuestionModel questionModel) {
        return questionModel != null && "-1".equals(questionModel.nextquestion);
    }

    // ------------------------------------------------------------------ resources and screen

    public static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return ContextCompat.getDrawable(context, drawableId);
    }

    public static String getResourceString(Context context, int stringId) {
        return context.getString(stringId);
    }

    public static int dpToPx(Resources resources, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static int getScreenWidthPixels() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static void setAdjustPan(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public static void clearFocusEditText(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText) {
            focus.clearFocus();
        }
    }

    /**
     * A round marker with the store's order number on the route map.
     */
    public static Bitmap getMarkerBitmapFromView(Activity activity, String orderNumber, String name) {
        TextView marker = new TextView(activity);
        marker.setText(orderNumber);
        marker.setContentDescription(name);
        marker.setTextColor(Color.WHITE);
        marker.setGravity(Gravity.CENTER);
        int size = dpToPx(activity.getResources(), 32);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(getColor(activity, R.color.colorOrange));
        marker.setBackground(background);
        marker.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        marker.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        marker.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ------------------------------------------------------------------ dates

    public static String getDateTimeStamp(SimpleDateFormat format) {
        return format.format(Calendar.getInstance().getTime());
    }

    /**
     * Today moved by the given number of days, e.g. -7 gives the date a week ago.
     */
    public static String getPreviousDateTimeStamp(SimpleDateFormat format, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format.format(calendar.getTime());
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Months from the current month to the month of date: 0 for the same month, -1 for the one
     * before.
     */
    public static int calculateMonthDistance(Date date, Date currentDate) {
        Calendar from = Calendar.getInstance();
        from.setTime(currentDate);
        Calendar to = Calendar.getInstance();
        to.setTime(date);
        return (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
                + to.get(Calendar.MONTH) - from.get(Calendar.MONTH);
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" date; text that is not one gives the current time.
     */
    public static Calendar convertStrToDate(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).parse(date));
        } catch (Exception e) {
            Log.e(TAG, "convertStrToDate: " + date);
        }
        return calendar;
    }

    public static boolean isToday(Calendar calendar) {
        Calendar today = Calendar.getInstance();
        return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The answer date of a question, "dd/MM/yyyy".
     */
    public static String getPubDate() {
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime());
    }

    /**
     * Now in epoch milliseconds, as the saved task list reads a record's created_date.
     */
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * The stored client time (epoch milliseconds) as "yyyy-MM-dd HH:mm:ss".
     */
    public static String setTimeToDate(String timeInMillis) {
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.US).format(new Date(Long.parseLong(timeInMillis.trim())));
    }

    /**
     * Seconds since the task was started (the "starting_time" preference), 0 when none is stored.
     */
    public static long getTaskDoneDuration() {
        long startingTime = AppHelper.sp.getLong("starting_time", 0);
        if (startingTime <= 0) {
            return 0;
        }
        return (Calendar.getInstance().getTimeInMillis() - startingTime) / 1000;
    }

    /**
     * Deletes the offline check-ins that are older than the "clear_offline_data_interval"
     * setting (seconds) and gives the seconds until the next one is due, or Long.MAX_VALUE when
     * none is left.
     */
    public static long getMinTimeCheckinForTimer(List<OfflineModel> records, long currentTime) {
        long interval = Long.parseLong(AppHelper.sp.getString("clear_offline_data_interval", "0"));
        long min = Long.MAX_VALUE;
        boolean deleted = false;
        if (records != null) {
            for (OfflineModel record : records) {
                long time = convertStringToNumberOfSeconds(record.checkin_time);
                if (time <= 0) {
                    time = convertStringToNumberOfSeconds(record.checkout_time);
                }
                if (time <= 0) {
                    continue;
                }
                long left = time + interval - currentTime;
                if (left <= 0) {
                    AppHelper.dbHelper.deleteRecord(record.id);
                    deleted = true;
                } else if (left < min) {
                    min = left;
                }
            }
        }
        if (deleted) {
            postDeletedByTimer();
        }
        return min;
    }

    /**
     * Like getMinTimeCheckinForTimer, for the offline task records, dated by created_date.
     */
    public static long getMinTimeForTimer(List<SurveyIdRecordModel> records, long currentTime) {
        long interval = Long.parseLong(AppHelper.sp.getString("clear_offline_data_interval", "0"));
        long min = Long.MAX_VALUE;
        boolean deleted = false;
        if (records != null) {
            for (SurveyIdRecordModel record : records) {
                long time;
                try {
                    time = Long.parseLong(record.created_date) / 1000;
                } catch (Exception e) {
                    continue;
                }
                long left = time + interval - currentTime;
                if (left <= 0) {
                    AppHelper.dbHelper.deleteSurveyIdRecord(record.id);
                    deleted = true;
                } else if (left < min) {
                    min = left;
                }
            }
        }
        if (deleted) {
            postDeletedByTimer();
        }
        return min;
    }

    private static long convertStringToNumberOfSeconds(String millis) {
        try {
            return Long.parseLong(millis.trim()) / 1000;
        } catch (Exception e) {
            return 0;
        }
    }

    private static void postDeletedByTimer() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.messageEventEnum = MessageEvent.MessageEventEnum.DELETED_OFFLINE_TASK_BY_TIMER;
        EventBus.getDefault().post(messageEvent);
    }

    // ------------------------------------------------------------------ check-in and check-out

    /**
     * Sends the check-out of the given visit to /retail/CheckOut. checkoutType is "2" for a
     * check-out by the user and "3" for one made at log out.
     */
    public static void checkOutWithParams(BaseObserver<String> observer, String checkoutType, String recordId, String storeLocationId) {
        Map<String, String> params = new HashMap<>();
        params.put("params", buildCheckOutParams(checkoutType, recordId, storeLocationId).toString());
        HttpRetrofitClientBase.getInstance().executePost("/retail/CheckOut", params, observer);
    }

    private static JSONObject buildCheckOutParams(String checkoutType, String recordId, String storeLocationId) {
        JSONObject json = new JSONObject();
        try {
            json.put("storelocationid", storeLocationId);
            json.put("record_id", recordId);
            json.put("checkout_type", checkoutType);
            json.put("checkout_time", String.valueOf(Calendar.getInstance().getTimeInMillis()));
            json.put("latitude", AppHelper.sp.getString("current_latitude", "0"));
            json.put("longitude", AppHelper.sp.getString("current_longitude", "0"));
            json.put("panelistid", AppHelper.sp.getString("userid", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keeps the check-out of the current online check-in (the "CheckInDataModel_" + userid
     * preference) in the check-out table, to be sent when the app is online again
     * (autoCheckOutFromOfflineToOnline).
     */
    public static void saveOnlineCheckIn(String checkoutType) {
        String userId = AppHelper.sp.getString("userid", "");
        String checkIn = AppHelper.sp.getString("CheckInDataModel_" + userId, "");
        if (TextUtils.isEmpty(checkIn)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(checkIn);
            String storeLocationId = json.optString("storelocationid");
            if (!isValideId(storeLocationId)) {
                return;
            }
            JSONObject params = buildCheckOutParams(checkoutType, json.optString("record_id"), storeLocationId);
            CheckOutModel checkOutModel = new CheckOutModel(storeLocationId, params.toString());
            checkOutModel.record_id = json.optString("record_id");
            checkOutModel.checkout_time = params.optString("checkout_time");
            checkOutModel.panelistid = userId;
            AppHelper.dbHelper.createCheckOutRecord(checkOutModel);
            AppHelper.sp.edit().putBoolean("isSaveCheckInOnline", true).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forgets the current online check-in: the saved check-in of the user and the store of the
     * current visit.
     */
    public static void clearOnlineCheckedIn() {
        AppHelper.sp.edit()
                .remove("CheckInDataModel_" + AppHelper.sp.getString("userid", ""))
                .putBoolean("is_checkin", false)
                .putString("curStoreLocationId", "0")
                .putString("storelocationid", "0")
                .putString("record_id", "0")
                .apply();
        SurveyQuestionSingleton.getInstance().setCheckInDataModel(null);
    }

    /**
     * Sends the check-outs kept while offline (saveOnlineCheckIn), one after the other; each one
     * that the server takes is deleted.
     */
    public static void autoCheckOutFromOfflineToOnline(boolean isShowErrorDialog) {
        List<CheckOutModel> checkOuts = AppHelper.dbHelper.getAllCheckOut();
        if (checkOuts.isEmpty()) {
            AppHelper.sp.edit().putBoolean("isSaveCheckInOnline", false).apply();
            return;
        }
        CheckOutModel checkOut = checkOuts.get(0);
        Map<String, String> params = new HashMap<>();
        params.put("params", checkOut.params);
        HttpRetrofitClientBase.getInstance().executePost("/retail/CheckOut", params, new BaseObserver<String>(isShowErrorDialog) {
            @Override
            public void onSuccess(JSONObject result, String message) {
                AppHelper.dbHelper.deleteCheckOut(checkOut.storeLocationId);
                autoCheckOutFromOfflineToOnline(isShowErrorDialog);
            }

            @Override
            public void onFailure(Throwable e, String message) {
                Log.e(TAG, "autoCheckOutFromOfflineToOnline: " + message);
            }
        });
    }

    /**
     * Whether the store has an offline check-in in the list.
     */
    public static boolean isCheckin(String storeLocationId, List<OfflineModel> offlineModels) {
        if (offlineModels != null) {
            for (OfflineModel offlineModel : offlineModels) {
                if (storeLocationId != null && storeLocationId.equals(offlineModel.storelocationid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whether the login permission lets the user check in at a store that is not in the list.
     */
    public static boolean canAddNotFoundStore() {
        return "1".equals(AppHelper.sp.getString("canAddNotFoundStore", "0"));
    }

    /**
     * Whether the selected row is a store of the list that has an original address to send.
     */
    public static boolean isValidStoreName(int selectedPosition, StatusInOutModel statusInOutModel) {
        return statusInOutModel != null && statusInOutModel.lstStore != null
                && selectedPosition >= 0 && selectedPosition < statusInOutModel.lstStore.size()
                && isValidString(statusInOutModel.lstStore.get(selectedPosition).original_address);
    }

    // ------------------------------------------------------------------ location

    /**
     * Metres from the last known position of the device (the "current_latitude" and
     * "current_longitude" preferences) to the point.
     */
    public static float distanceFromCurLocation(String latitude, String longitude) {
        return DataSingletonHelper.distance2Points(
                convertStringToDouble(AppHelper.sp.getString("current_latitude", "0")),
                convertStringToDouble(AppHelper.sp.getString("current_longitude", "0")),
                convertStringToDouble(latitude), convertStringToDouble(longitude));
    }

    /**
     * Whether an earlier user of the list has the same own location, so its marker is drawn
     * already.
     */
    public static boolean isExistingLocation(List<DataModel> datas, int index) {
        for (int i = 0; i < index; i++) {
            if (isSameStrValue(datas.get(i).location_latitude, datas.get(index).location_latitude)
                    && isSameStrValue(datas.get(i).location_longitude, datas.get(index).location_longitude)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like isExistingLocation, for the record (store) location.
     */
    public static boolean isExistingLocation_v1(List<DataModel> datas, int index) {
        for (int i = 0; i < index; i++) {
            if (isSameStrValue(datas.get(i).record_latitude, datas.get(index).record_latitude)
                    && isSameStrValue(datas.get(i).record_longitude, datas.get(index).record_longitude)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMockLocationOn(Location location, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return location.isFromMockProvider();
        }
        return !"0".equals(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION));
    }

    public static void connectGoogleApiClient(GoogleApiClient googleApiClient) {
        if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
            googleApiClient.connect();
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean checkingFileExist(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFileExist(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    public static void writeToFile(Context context, String fileName, String data) {
        try (OutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(Charset.forName("UTF-8")));
        } catch (Exception e) {
            Log.e(TAG, "writeToFile: " + e.getMessage());
        }
    }

    public static String readFromFile(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.openFileInput(fileName), Charset.forName("UTF-8")))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (builder.length() > 0) {
                    builder.append('\n');
                }
                builder.append(line);
            }
        } catch (Exception e) {
            Log.e(TAG, "readFromFile: " + e.getMessage());
        }
        return builder.toString();
    }

    /**
     * The audio files of a record, question id to file path, from their stored JSON.
     */
    public static Map<String, String> convertAudioFilePathFromString(String audioFilePath) {
        Map<String, String> paths = null;
        try {
            paths = gson.fromJson(audioFilePath, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (Exception e) {
            Log.e(TAG, "convertAudioFilePathFromString: " + e.getMessage());
        }
        return paths != null ? paths : new HashMap<>();
    }

    public static String convertHashMapToJsonString(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * The audio files waiting to be uploaded again: one per stored row with a path.
     */
    public static int getAudioRetryNumber(List<AudioModel> audioModels) {
        int count = 0;
        if (audioModels != null) {
            for (AudioModel audioModel : audioModels) {
                if (isValidString(audioModel.getStringAudioFilePath())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * A Gson that leaves out the field of the given name.
     */
    public static Gson getGSonBuilder(String excludedField) {
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals(excludedField);
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create();
    }

    public static void uploadFileToPhpServer(String filePath, CustomRequest.ReceiverAudioUrlFromServer receiver) {
        new CustomRequest.ExecuteUploadFileToPhpServer(receiver, filePath).execute();
    }

    /**
     * The file path behind an image Uri from the camera or the gallery.
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        return GeneralHelper.getPathFromUri(context, uri);
    }

    public static Uri getUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    // ------------------------------------------------------------------ camera and gallery

    public static Intent getCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    /**
     * Opens the camera app; the photo is written to a new file whose path is kept in
     * AppHelper.mCurrentPhotoPath for the result.
     */
    public static void startTakePictureIntent(Context context, int requestCode) {
        Intent intent = getCameraIntent();
        File photo = createImageFile(context);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(context, photo));
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the app's own camera screen, which returns the photo path as
     * "REQUEST_TAKE_PICTURE_FROM_CAMERA_PATH".
     */
    public static void startCamera(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torraro.retail.activities.CameraTestActivity");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Lets the user pick an image from the device or take a new photo; a new photo goes to
     * AppHelper.mCurrentPhotoPath and comes back without data.
     */
    public static void onShowFileChooser(Activity activity, int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.setType("image/*");
        Intent camera = getCameraIntent();
        camera.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, createImageFile(activity)));
        Intent chooser = Intent.createChooser(pick, activity.getString(R.string.key_chooseFromLibrary));
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        activity.startActivityForResult(chooser, requestCode);
    }

    public static void openGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, requestCode);
    }

    private static File createImageFile(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File photo = new File(dir, "JPEG_" + timeStamp + ".jpg");
        AppHelper.mCurrentPhotoPath = photo.getAbsolutePath();
        return photo;
    }

    // ------------------------------------------------------------------ images and downloads

    public static void loadImageToImageView(Context context, ImageView imageView, String url) {
        loadImageToImageView(context, imageView, url, false);
    }

    /**
     * Loads the image (a url or a local path) with Glide, cropped to fill the view when
     * isCenterCrop, else fitted inside it.
     */
    public static void loadImageToImageView(Context context, ImageView imageView, String url, boolean isCenterCrop) {
        DrawableRequestBuilder<String> request = Glide.with(context).load(url == null ? null : url.trim());
        if (isCenterCrop) {
            request = request.centerCrop();
        } else {
            request = request.fitCenter();
        }
        request.error(R.drawable.no_photo).into(imageView);
    }

    /**
     * Downloads the file into storagePath under the last part of its url; at the end the news
     * screen, unless it was closed meanwhile, hides its spinner and opens the file, on the main thread.
     */
    public static void downloadImage(Activity activity, String url) {
        new Thread(() -> {
            downloadFile(url);
            activity.runOnUiThread(() -> {
                // A news screen closed during the download shows nothing.
                if (activity.isFinishing() || activity.isDestroyed()) return;
                ((NewsActivity) activity).hideWaiting();
                ((NewsActivity) activity).openFile();
            });
        }).start();
    }

    /**
     * Downloads the files of the assigned tasks into storagePath, moving the progress dialog, and
     * closes the dialog at the end.
     */
    public static void downloadImages(Activity activity, List<String> urls) {
        new Thread(() -> {
            for (int i = 0; i < urls.size(); i++) {
                downloadFile(urls.get(i));
                int progress = (i + 1) * 100 / urls.size();
                new Handler(Looper.getMainLooper()).post(() -> updateProgressDialog(progress, 100));
            }
            activity.runOnUiThread(() -> dismissProgressDialog(activity, false, false));
        }).start();
    }

    private static void downloadFile(String url) {
        File file = new File(storagePath, getNameFromUrl(url.trim()));
        if (file.exists()) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "download " + url + ": " + e.getMessage());
            file.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // ------------------------------------------------------------------ progress dialog

    /**
     * The download progress, in percent, starting from current.
     */
    public static void showProgressDialog(Activity activity, String message, int current) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setProgress(current);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Moves the progress to current out of total.
     */
    public static void updateProgressDialog(int current, int total) {
        int percent = total > 0 ? current * 100 / total : 0;
        DataSingletonHelper.getInstance().currentDownloadPercent = percent;
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    /**
     * Closes the progress dialog. When the network was lost the reached progress is kept for the
     * next try; otherwise it starts again from 0. With isShowError the user is told that the
     * download failed.
     */
    public static void dismissProgressDialog(Activity activity, boolean isLostNetwork, boolean isShowError) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (!isLostNetwork) {
            DataSingletonHelper.getInstance().currentDownloadPercent = 0;
        }
        if (isShowError && !activity.isFinishing()) {
            DialogUtils.showAlertDialogOneButton(activity, activity.getString(R.string.key_connection_error));
        }
    }

    // ------------------------------------------------------------------ popups and errors

    /**
     * Tells the user that the server could not be reached and that the task goes on offline; the
     * listener runs on OK.
     */
    public static void showPopupCallApiFailure(Context context, DialogInterface.OnClickListener listener) {
        DialogUtils.showAlertDialog(context, context.getString(R.string.key_msg_network_unstable_and_execute_offline), listener);
    }

    public static android.app.Dialog showPopupLostNetwork(Context context, DialogInterface.OnClickListener listener) {
        return DialogUtils.showAlertDialog(context, context.getString(R.string.key_no_internet_connection), listener);
    }

    /**
     * The message shown for a failed request: the unstable network message for a connection
     * failure, else the error's own message.
     */
    public static String getErrorMessage(Throwable e) {
        Context context = AppHelper.getAppContext();
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof ConnectException
                || e instanceof NoConnectionError || e instanceof TimeoutError) {
            return context.getString(R.string.key_msg_network_unstable_and_execute_offline);
        }
        if (e != null && isValidString(e.getMessage())) {
            return e.getMessage();
        }
        return context.getString(R.string.system_error_content);
    }

    public static boolean isErrorHttpException(int responseCode) {
        return responseCode >= HttpURLConnection.HTTP_BAD_REQUEST;
    }

    /**
     * Whether the device has a network connection, so a failed request is the server's fault.
     */
    public static boolean isServerReachable() {
        return AppHelper.hasInternetConnection();
    }

    /**
     * Has the open screen show the message of a failed request.
     */
    public static void sendRequestError(String message) {
        postMessageEvent(MessageEvent.MessageEventEnum.REQUEST_ERROR, message);
    }

    /**
     * Has the open screen show the message of a request the server refused.
     */
    public static void sendUnSuccessfulMsg(String message) {
        postMessageEvent(MessageEvent.MessageEventEnum.UNSUCCESSFUL_MSG, message);
    }

    /**
     * The server no longer accepts the session: the user is logged out and the login screen opens
     * with the server's message.
     */
    public static void reLogin(String message) {
        Context context = AppHelper.getAppContext();
        PreferenceHelper.getInstance(context).setIsLogIn(false);
        postMessageEvent(MessageEvent.MessageEventEnum.RE_LOGIN, message);
        Intent intent = new Intent();
        intent.setClassName(context, "com.torraro.retail.activities.LoginActivity");
        intent.putExtra("is_force_log_out", true);
        intent.putExtra("message", message);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    private static void postMessageEvent(MessageEvent.MessageEventEnum type, String content) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.messageEventEnum = type;
        messageEvent.content = content;
        EventBus.getDefault().post(messageEvent);
    }

    // ------------------------------------------------------------------ screens

    /**
     * Opens the e-learning task of the next survey.
     */
    public static void openElearning(Activity activity, NextSurvey nextSurvey) {
        TaskModel model = new TaskModel();
        model.surveyid = nextSurvey.getSurveyid();
        model.displaytitle = nextSurvey.getTitle();
        DataSingletonHelper.getInstance().taskModel = model;
        Bundle bundle = new Bundle();
        bundle.putSerializable("task_model", model);
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torraro.retail.activities.ElearningActivity");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens a news task, which the news screen loads from the server.
     */
    public static void openNewsActivity(Activity activity, String newsId, boolean isFromPush, String image) {
        if (newsId == null || newsId.equals("")) return;
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torraro.retail.activities.NewsActivity");
        intent.putExtra("surveyid", newsId);
        intent.putExtra("isFromPush", isFromPush);
        intent.putExtra("image", image);
        activity.startActivity(intent);
    }

    /**
     * Opens a news task from its downloaded copy.
     */
    public static void openTaskListNewsOffline(Activity activity, String id, String image) {
        TaskListQuestionModel taskListQuestionModel = AppHelper.dbHelper.getTaskListQuestion_v2(id);
        MessageModel messageModel = ApiHelper.parseNewOffline(taskListQuestionModel.questions);
        messageModel.dateCreated = taskListQuestionModel.updated_date;
        messageModel.image = image;
        Bundle bundle = new Bundle();
        bundle.putSerializable("messageModel", messageModel);
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torraro.retail.activities.NewsActivity");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Opens the chat with a group or a person. The chat screen reads the id, type, name and
     * photo; status and owner are not passed on.
     */
    public static void startChatActivity(Activity activity, String chatId, String chatType, String name,
                                         String status, String owner, String photo) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.torraro.retail.activities.ChatActivity");
        intent.putExtra("EXTRA_TO_ID", Integer.parseInt(chatId));
        intent.putExtra("EXTRA_CHAT_TYPE", Integer.parseInt(chatType));
        intent.putExtra("EXTRA_NAME", name);
        intent.putExtra("EXTRA_CHAT_PHOTO", photo);
        activity.startActivity(intent);
    }
}
