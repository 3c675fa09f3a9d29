package com.torraro.retail.notification;

import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 12: the bell lists the user's notifications from the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void bellListsTheUsersNotifications() {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        app.tap("ll_noti_bell");
        app.waitUntilDrawn("notifications listed", () -> app.visibleTexts().contains("New task")
                && app.visibleTexts().contains("Spring promotion"));
        app.waitUntil("history asked", () -> TestServer.get().api().getPaths().stream()
                .anyMatch(p -> p.endsWith("/GetNotificationHistory")));
    }
}
