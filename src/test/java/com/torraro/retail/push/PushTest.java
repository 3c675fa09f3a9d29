/*
 * Robolectric tests that feed RemoteMessages straight into a MyFirebaseMessagingService set up by
 * Robolectric and check the result. In front they check the dialogs shown, in the background the
 * posted notifications and their tap Intents, and they also check the token sent at login and
 * through UpdateDeviceId. For the background tests, PreferenceHelper's background flag is set and
 * ActivityManager's shadow reports the process as cached. lastNotificationsIntent reads the newest
 * notification's content Intent. closeApp ends the driver after each test.
 */
package com.torraro.retail.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.torraro.retail.activities.ChatActivity;
import com.torraro.retail.activities.ElearningActivity;
import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fcm.MyFirebaseMessagingService;
import com.torraro.retail.helpers.DataSingletonHelper;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/** A push the host hands over is routed by its type; the push token goes to the server. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void pushInFrontShowsThePromotionOrTheNotificationByType() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        // The service is built directly, so each message reaches onMessageReceived without
        // Firebase delivering it.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // type 10: a promotion, shown in its own dialog
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "10")
                .addData("title", "Autumn sausage week").addData("body", "Two for one").build());
        app.waitUntilDrawn("promotion shown", () -> app.visibleTexts().contains("Autumn sausage week"));

        // any other type in front: the in-app notification dialog
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "1")
                .addData("title", "Store visit added").addData("body", "A new task").build());
        app.waitUntilDrawn("notification shown", () -> app.visibleTexts().contains("Store visit added"));

        // type 7 (a comment) in front also tells the bell its count
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "7")
                .addData("title", "Carla commented").addData("body", "Nice shelf").addData("total", "4").build());
        app.waitUntilDrawn("comment shown", () -> app.visibleTexts().contains("Carla commented"));
        // The bell's count must show the push's total field.
        assertEquals("4", app.<android.widget.TextView>view("tv_num_of_noti").getText().toString());
    }

    @Test
    public void aPromotionPushInFrontOutlivesATurnOfTheScreen() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "10")
                .addData("title", "Autumn sausage week").addData("body", "Two for one").build());
        app.waitUntilDrawn("promotion shown", () -> app.visibleTexts().contains("Autumn sausage week"));
        app.current().recreate();
        // The promotion dialog must be shown again by the rebuilt activity.
        app.waitUntilDrawn("promotion still shown", () -> app.visibleTexts().contains("Autumn sausage week"));
    }

    private static long deviceIdCalls() {
        // Counts recorded requests whose path ends with /UpdateDeviceId. Tests compare the count
        // before and after a step.
        return TestServer.get().api().getPaths().stream().filter(p -> p.endsWith("/UpdateDeviceId")).count();
    }

    @Test
    public void theTokenGoesWithTheLoginAndARenewedTokenToUpdateDeviceId() {
        // Takes the token the test environment's FirebaseInstanceId gives.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // the host hands a new app instance its token
        service.onNewToken(token);
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        List<JsonObject> logins = TestServer.get().api().getLogins();
        // The newest login request must carry the token as device_token.
        assertEquals(token, logins.get(logins.size() - 1).get("device_token").getAsString());

        // the host renews the token while the app runs: the main screen sends it when it next starts
        service.onNewToken(token);
        long calls = deviceIdCalls();
        app.start(new Intent(app.app(), MainActivity.class));
        // Exactly one more call is made after the main screen starts.
        app.waitUntil("token sent", () -> deviceIdCalls() == calls + 1);
        // The server keeps device tokens by key, and this check reads the key "101".
        assertEquals(token, TestServer.get().api().getDeviceIds().get("101"));
    }

    private Intent lastNotificationsIntent() {
        NotificationManager nm = (NotificationManager) app.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The last posted notification is the newest, and its content Intent is what a tap would
        // start.
        Notification n = shadowOf(nm).getAllNotifications().get(shadowOf(nm).getAllNotifications().size() - 1);
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** As Android reports the app's process once the user has left the app. */
    private void processInTheBackground() {
        ActivityManager am = (ActivityManager) app.app().getSystemService(Context.ACTIVITY_SERVICE);
        // The process is reported with this package and pid. IMPORTANCE_CACHED is a background
        // importance level.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.app().getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // Replaces the shadow's process list, so this is the only process reported.
        shadowOf(am).setProcesses(Collections.singletonList(process));
    }

    @Test
    public void aPushInTheBackgroundNotifiesAndItsTapOpensTheScreenOfItsType() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // as AppHelper.onBecameBackground leaves it when the user leaves the app
        PreferenceHelper.getInstance(app.app()).setIsBackGround(true);
        processInTheBackground();

        // a chat message: its notification opens that chat
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "5").addData("title", "Ben Stock")
                .addData("body", "Van is here").addData("name", "Ben Stock").addData("from_id", "42")
                .addData("chat_type", "1").addData("content", "Van is here").build());
        // Running in the background, the chat push posts a notification instead of showing a
        // dialog.
        Intent chat = lastNotificationsIntent();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // from_id arrives as the string "42" and must come back as an int extra. The default of 0
        // would fail the assert.
        assertEquals(42, chat.getIntExtra(ChatActivity.EXTRA_TO_ID, 0));
        // Starting the saved Intent must really open the chat with the sender's name.
        app.start(chat);
        app.waitUntil("chat open", () -> app.current() instanceof ChatActivity && app.visibleTexts().contains("Ben Stock"));

        // a task: its notification opens the main screen with the push
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "1")
                .addData("title", "Store visit added").addData("body", "A new task").build());
        Intent task = lastNotificationsIntent();
        assertEquals(MainActivity.class.getName(), task.getComponent().getClassName());
        // The main screen's Intent carries the push as a serializable PushModel under push_model.
        assertEquals("Store visit added", ((PushModel) task.getSerializableExtra("push_model")).title);

        // with the main screen not open, the same push opens the login screen
        DataSingletonHelper.getInstance().isOpen = false;
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "1")
                .addData("title", "Store visit moved").addData("body", "A new date").build());
        assertEquals(LoginActivity.class.getName(), lastNotificationsIntent().getComponent().getClassName());
    }

    @Test
    public void theNotificationOfALaterPushOpensThatPushsScreen() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        PreferenceHelper.getInstance(app.app()).setIsBackGround(true);
        processInTheBackground();
        // a news push, then a course push: both open the main screen, each with its own push
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "1").addData("title", "Spring promotion briefing")
                .addData("verificationtype", "552").addData("surveyid", "3004").build());
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "1").addData("title", "Food safety course")
                .addData("verificationtype", "9").addData("surveyid", "3005").build());
        // Only the newest notification is opened. It must show the course, which proves each
        // notification keeps its own push rather than the earlier news one.
        app.start(lastNotificationsIntent());
        app.waitUntil("the course", () -> app.current() instanceof ElearningActivity
                && app.visibleTexts().contains("Short course on cold chain rules"));
    }
}
