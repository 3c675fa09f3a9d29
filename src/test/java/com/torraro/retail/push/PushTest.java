package com.torraro.retail.push;

import com.google.firebase.messaging.RemoteMessage;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fcm.MyFirebaseMessagingService;
import com.torraro.retail.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: a push the host hands over while the app is in front is routed by its type. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushInFrontShowsThePromotionOrTheNotificationByType() {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // type 10: a promotion, shown in its own dialog
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "10")
                .addData("title", "Autumn sausage week").addData("body", "Two for one").build());
        app.waitUntilDrawn("promotion shown", () -> app.visibleTexts().contains("Autumn sausage week"));

        // any other type in front: the in-app notification dialog
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("type", "1")
                .addData("title", "Store visit added").addData("body", "A new task").build());
        app.waitUntilDrawn("notification shown", () -> app.visibleTexts().contains("Store visit added"));
    }
}
