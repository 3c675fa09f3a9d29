/*
 * Provides the shared base for the app's activities: a non-cancelable loading dialog, a one-button
 * alert, a chat message popup, locale wrapping and GPS checks. Each instance registers on the
 * default EventBus in onCreate and unregisters in onDestroy. onMessageEvent receives MessageEvents
 * on the main thread, shows dialogs for error and push events, passes other enum events to
 * onChildMessageEvent, and routes socket events to the popup and to updateChatBadge.
 * manualCheckOut posts a check-out built from the stored check-in record, or else from the first
 * queued offline check-out. On success it clears check-in state, announces the check-out on
 * EventBus and stops LocationUpdateService.
 */
package com.torraro.retail.activities;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.database.DataDBHelper;
import com.torraro.retail.database.bean.CheckOutModel;
import com.torraro.retail.fragment.chat.NewOtherMessageDialog;
import com.torraro.retail.fragment.commonMain.WaitingFragment;
import com.torraro.retail.fragment.notification.NotificationDialog;
import com.torraro.retail.fragment.notification.NotificationPromotionDialog;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.LocaleHelper;
import com.torraro.retail.helpers.MessageEvent;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.services.LocationUpdateService;
import com.torraro.retail.socket.io.ChatContentModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.utils.AppUtils;
import com.torraro.retail.utils.DialogUtils;
import com.torraro.retail.utils.Log;
import com.torraro.retail.utils.SurveyQuestionSingleton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate, but here only setCancelableWaiting touches it; the spinner that
     * showWaiting displays is loadingDialog.
     */
    protected WaitingFragment waitingFragment;
    /**
     * Built lazily by showLoading and reset to null on dismissal, so non-null means a spinner was
     * created and not yet hidden.
     */
    protected AlertDialog loadingDialog;
    /**
     * The one alert currently open; dismissDialogOneButton closes and clears it before a new one
     * is assigned, so alerts never stack.
     */
    protected AlertDialog showAlertDialogOneButton;
    /**
     * Single chat popup reused for successive messages; its dismiss listener sets this back to
     * null.
     */
    private NewOtherMessageDialog newOtherMessageDialog;
    /**
     * Auto-dismiss delay for the chat popup in milliseconds: 10000 ms is 10 seconds.
     */
    private static final long HIDE_AFTER_10_SECONDS = 10000;

    public DataDBHelper getDBHelper() {
        return AppHelper.dbHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        waitingFragment = WaitingFragment.waitingFragment();
        // Resets the stored "unsuccessful" preference to an empty string whenever any subclass
        // activity is created.
        AppHelper.sp.edit().putString("unsuccessful", "").apply();
        // Pairs with the unregister in onDestroy; without it onMessageEvent is never called for
        // this activity.
        EventBus.getDefault().register(this);
    }

    /**
     * Builds a centered toast but does not show it; the caller must call show().
     */
    public static Toast customToast(Activity activity, String n, int duration) {
        Toast to = Toast.makeText(activity, n, duration);
        to.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
        return to;
    }

    /**
     * Reports only whether the hardware has GPS, not whether location is switched on.
     */
    public boolean checkHasGPS() {
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS))
            return true;
        return false;
    }

    /**
     * Returns true only when the location mode is high accuracy; off or any other mode, and any
     * device below API 19, gives false.
     */
    protected boolean checkEnableGPS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int mode = 0;
            try {
                // If the setting is missing the exception is logged and mode stays 0, which equals
                // LOCATION_MODE_OFF, so the result is false.
                mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            if (mode == Settings.Secure.LOCATION_MODE_OFF) {
                return false;
            }
            else return mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
        }
        return false;
    }

    /**
     * Affects only waitingFragment; loadingDialog is always created non-cancelable.
     */
    public void setCancelableWaiting(boolean bool) {
        waitingFragment.setCancelable(bool);
    }


    public void setContentViewOverrided(int layoutResID) {
        // setContentView must come first so ButterKnife can find the views in the inflated layout.
        setContentView(layoutResID);
        ButterKnife.bind(this);
    }


    /**
     * Returns the framework FragmentManager, whereas the dialogs in onMessageEvent use
     * getSupportFragmentManager.
     */
    public FragmentManager getFragmentManagera() {
        return getFragmentManager();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the language from AppHelper.getDefaultLanguage, so resources
        // resolve in that locale from the very start of the activity.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, AppHelper.getDefaultLanguage()));
    }

    @Override
    protected void onDestroy() {
        // Spinner, chat popup and alert are all closed here so none outlives the activity's
        // window.
        hideWaiting();
        super.onDestroy();
        if (this.newOtherMessageDialog != null) this.newOtherMessageDialog.dismiss();
        dismissDialogOneButton();
        // Stops the default bus from holding and calling this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so dialogs can be built directly. An event can carry both an enum
     * and a socket event; both branches run unless an enum case returns early.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.messageEventEnum != null) {
            View view = getWindow().getDecorView().getRootView();
            // Dialogs appear only while the window is visible; an activity in the background still
            // hides its spinner and clears its alert.
            boolean isShown = view.isShown();
            switch (event.messageEventEnum) {
                case UNSUCCESSFUL_MSG:
                    hideWaiting();
                    dismissDialogOneButton();
                    if (isShown) {
                        showAlertDialogOneButton = DialogUtils.showAlertDialogOneButton(BaseActivity.this, event.content);
                        if (showAlertDialogOneButton != null) {
                            showAlertDialogOneButton.show();
                        }
                    }
                    // Returning skips both onChildMessageEvent and the socket branch for this
                    // case.
                    return;
                case REQUEST_ERROR:
                    hideWaiting();
                    dismissDialogOneButton();
                    if (isShown) {
                        showAlertDialogOneButton = DialogUtils.showAlertDialogOneButton(BaseActivity.this, event.content);
                        if (showAlertDialogOneButton != null) {
                            // The offline-task flag is set only when an alert was actually built
                            // for a visible window.
                            SurveyQuestionSingleton.getInstance().setOfflineTask(true);
                            showAlertDialogOneButton.show();
                        }
                    }
                    // Unlike the other listed cases this breaks, so REQUEST_ERROR also reaches
                    // onChildMessageEvent and the socket branch.
                    break;
                case PUSH_NOTIFICATION_SHOW_DIALOG:
                    if (isShown) {
                        NotificationDialog notificationDialog = new NotificationDialog();
                        Bundle args = new Bundle();
                        args.putSerializable("push_model", event.pushModel);
                        notificationDialog.setArguments(args);
                        notificationDialog.show(getSupportFragmentManager(), "NotificationDialog");
                    }
                    return;
                case PUSH_PROMOTION:
                    if (isShown) {
                        new NotificationPromotionDialog(event.pushModel).show(getSupportFragmentManager(), "");
                        // Promotions are forwarded to the child hook only when the window is
                        // shown.
                        onChildMessageEvent(event);
                    }
                    return;
                case RE_LOGIN:
                    // RE_LOGIN is ignored here and not forwarded to subclasses.
                    return;
            }
            // Reached by REQUEST_ERROR and by any enum value not listed above.
            onChildMessageEvent(event);
        }

        if (event.getSocketEvent() != null) {
            switch (event.getSocketEvent()) {
                case "newMessage":
                    // The popup appears only when the chat screen is not open, but the unread
                    // refresh below happens either way.
                    if (!PreferenceHelper.getInstance(BaseActivity.this).getIsChatScreen()) {
                        Object[] objects = event.getArgs();
                        Gson gson = new Gson();
                        // The first socket argument is JSON text mapped onto ChatContentModel.
                        ChatContentModel contentModel = gson.fromJson(objects[0].toString(), ChatContentModel.class);
                        showNewMessageNotiFragment(contentModel, true);
                    }
                    SocketIO.getInstance().getUnRead();
                    break;
                case "EVENT_RECEIVE_PUSH_NOTIFICATION":
                    if (!PreferenceHelper.getInstance(BaseActivity.this).getIsChatScreen()) {
                        // Missing int keys read as 0 from the Bundle, so an absent unread count
                        // sets the badge to 0.
                        Bundle bundle = event.bundle;
                        ChatContentModel contentModel = new ChatContentModel();
                        contentModel.setName(bundle.getString("EXTRA_NAME"));
                        contentModel.setChat_id(bundle.getInt("EXTRA_TO_ID"));
                        contentModel.setPhoto(bundle.getString("EXTRA_CHAT_PHOTO"));
                        contentModel.setContent(bundle.getString("EXTRA_CHAT_CONTENT"));
                        contentModel.setChat_type(bundle.getInt("EXTRA_CHAT_TYPE"));
                        if (SocketIO.getInstance().isConnected()) {
                            // Push-delivered messages show the popup without a sound, unlike the
                            // socket newMessage path.
                            showNewMessageNotiFragment(contentModel, false);
                            updateChatBadge(bundle.getInt("onGetUnreadMsgCountSuccess"));
                        } else {
                            // Show the popup once the socket has reconnected
                            SocketIO.getInstance().setSocketIOListener(socketModel -> runOnUiThread(() -> {
                                showNewMessageNotiFragment(contentModel, false);
                                updateChatBadge(bundle.getInt("onGetUnreadMsgCountSuccess"));
                            }));
                        }
                    }
                    break;
                case "onGetUnreadMsgCountSuccess":
                    // The first argument is parsed as an int; non-numeric text throws
                    // NumberFormatException.
                    int countUnRead = Integer.parseInt(event.getArgs()[0].toString());
                    updateChatBadge(countUnRead);
                    break;
            }
        }
    }

    /**
     * Empty hook; subclasses override it to show the unread count.
     */
    protected void updateChatBadge(int countUnRead) {
    }

    /**
     * Empty hook for subclasses to handle events that the base class does not consume.
     */
    public void onChildMessageEvent(MessageEvent event) {
    }

    public void showWaiting() {
        // Skipped once the activity is finishing so no dialog is attached to a closing window;
        // hideWaiting has no such guard and can still run from onDestroy.
        if (isDestroyed() || isFinishing()) return;
        showLoading(true);
    }

    public void hideWaiting() {
        showLoading(false);
    }

    /**
     * All work is posted with runOnUiThread, so both methods may be called from background
     * threads.
     */
    private void showLoading(boolean isShow) {
        runOnUiThread(() -> {
            if (isShow) {
                // A dialog is built only when none exists, so repeated showWaiting calls leave a
                // single spinner.
                if (loadingDialog == null) {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                    dialogBuilder.setView(R.layout.fragment_waiting);
                    loadingDialog = dialogBuilder.create();
                    loadingDialog.setCancelable(false);
                    if (loadingDialog.getWindow() != null) {
                        // requestFeature has to happen before show(), which installs the dialog's
                        // content.
                        loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Transparent background and zero dim show only the layout, leaving the
                        // screen behind unchanged.
                        loadingDialog.getWindow().setDimAmount(0f);
                    }
                    loadingDialog.show();
                }

            } else {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    // Clearing the field lets the next showWaiting build a fresh dialog.
                    loadingDialog = null;
                }
            }
        });

    }

    protected void showNewMessageNotiFragment(ChatContentModel contentModel, boolean isPlaySound) {
        if (!isDestroyed() && !isFinishing()) {
            if (isPlaySound) {
                // Ringtone failures are caught and logged so they never prevent the popup.
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A message arriving while the popup is open updates its content instead of opening a
            // second popup.
            if (newOtherMessageDialog == null) {
                newOtherMessageDialog = new NewOtherMessageDialog(BaseActivity.this, contentModel, view -> {
                    if (newOtherMessageDialog != null) newOtherMessageDialog.dismiss();
                    restartChatFormTopPopUp(contentModel);
                });
                // Clearing the field on dismissal makes the next message build a new popup.
                newOtherMessageDialog.setOnDismissListener(dialog -> newOtherMessageDialog = null);
                newOtherMessageDialog.show();
            } else {
                newOtherMessageDialog.setContent(BaseActivity.this, contentModel);
            }

            // Each call posts its own timer, and a timer dismisses whatever popup is open when it
            // fires, including one refreshed by a later message.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (newOtherMessageDialog != null) newOtherMessageDialog.dismiss();
                }
            }, HIDE_AFTER_10_SECONDS);
        }
    }

    /**
     * Empty hook run after a popup tap closes it; subclasses open the chat here.
     */
    protected void restartChatFormTopPopUp(ChatContentModel contentModel) {
    }

    private void dismissDialogOneButton() {
        if (showAlertDialogOneButton != null) {
            showAlertDialogOneButton.dismiss();
            showAlertDialogOneButton = null;
        }
    }

    public void manualCheckOut(GoogleApiClient mGoogleApiClient) {
        Log.d("Dev", "Main manualCheckOut 2505: " + AppUtils.calledFrom());
        // With no connection, the check-out is saved with "2" and the checked-in state is cleared
        // locally, with no request sent.
        if (AppHelper.isOnline()) {
            // The record is stored per user, e.g. userid 42 reads key "CheckInDataModel_42".
            String checkInData = AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), "");
            if (!TextUtils.isEmpty(checkInData)) {
                try {
                    JSONObject jsonObject = new JSONObject(checkInData);
                    // A store location of "0" sends nothing; a missing key throws JSONException,
                    // caught below.
                    if (!"0".equals(jsonObject.getString("storelocationid"))) {
                        String currentStoreId = jsonObject.getString("storelocationid");
                        // currentStoreId is captured so a success deletes the queued check-out for
                        // that store.
                        AppUtils.checkOutWithParams(new BaseObserver<String>(false) {

                            @Override
                            public void onSuccess(JSONObject obj, String t) {
                                // An empty response changes nothing, leaving check-in state as it
                                // was.
                                if (TextUtils.isEmpty(t)) return;
                                AppUtils.clearOnlineCheckedIn();
                                if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
                                AppHelper.dbHelper.deleteCheckOut(currentStoreId);
                                MessageEvent checkInMessageEvent = new MessageEvent();
                                checkInMessageEvent.isCheckedOut = true;
                                checkInMessageEvent.messageEventEnum = MessageEvent.MessageEventEnum.CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT;
                                EventBus.getDefault().post(checkInMessageEvent);
                                stopService(new Intent(BaseActivity.this, LocationUpdateService.class));
                            }

                            @Override
                            public void onFailure(Throwable e, String msg) {
                                Log.e("Dev", "onFailure manualCheckOut: " + e.getMessage());
                                // A failure whose message is "unsuccessful" skips saving the
                                // pending check-out again.
                                if (!"unsuccessful".equals(e.getMessage())) AppUtils.saveOnlineCheckIn("2");
                            }
                        }, "2", jsonObject.getString("record_id"), jsonObject.getString("storelocationid"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No saved check-in: send the first stored offline check-out instead
                List<CheckOutModel> checkOutModelList = AppHelper.dbHelper.getAllCheckOut();
                // Only the first queued check-out is sent per call.
                if (checkOutModelList != null && checkOutModelList.size() > 0) {
                    // If a user id is stored and differs from the record's panelist the call
                    // stops; with no stored user id the record is sent anyway.
                    if (!TextUtils.isEmpty(AppHelper.sp.getString("userid", "")) && !AppHelper.sp.getString("userid", "").equals(checkOutModelList.get(0).panelistid)) {
                        return;
                    }
                    AppHelper.sp.edit().putBoolean("isSaveCheckInOnline", false).apply();

                    Map<String, String> params = new HashMap<>();
                    // The queued record's params string is posted as the single "params" field.
                    params.put("params", checkOutModelList.get(0).params);
                    HttpRetrofitClientBase.getInstance().executePost("/retail/CheckOut", params, new BaseObserver<String>(false) {

                        @Override
                        public void onSuccess(JSONObject obj, String t) {
                            if (TextUtils.isEmpty(t)) return;
                            AppUtils.clearOnlineCheckedIn();
                            if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
                            // Deletes by the record's own store location, since no check-in JSON
                            // exists on this path.
                            AppHelper.dbHelper.deleteCheckOut(checkOutModelList.get(0).storeLocationId);
                            MessageEvent checkInMessageEvent = new MessageEvent();
                            checkInMessageEvent.isCheckedOut = true;
                            checkInMessageEvent.messageEventEnum = MessageEvent.MessageEventEnum.CHECK_OUT_IN_CONFIRM_CHECKOUT_FRAGMENT;
                            EventBus.getDefault().post(checkInMessageEvent);
                            stopService(new Intent(BaseActivity.this, LocationUpdateService.class));
                        }

                        @Override
                        public void onFailure(Throwable e, String msg) {
                            if (!"unsuccessful".equals(e.getMessage())) AppUtils.saveOnlineCheckIn("2");
                        }
                    });
                }
            }
        } else {
            AppUtils.saveOnlineCheckIn("2");
            AppUtils.clearOnlineCheckedIn();
        }
    }
}
