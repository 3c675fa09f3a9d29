package com.torraro.retail.login;

import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.items.VisitorMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 7: logging in from the launcher, the checks of the login form, the support chat. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInAndLandsOnTheMainScreen() {
        AppDriver app = new AppDriver();
        app.launch();
        int logins = TestServer.get().api().getLogins().size();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        assertEquals(logins + 1, TestServer.get().api().getLogins().size());
        assertTrue(app.visibleTexts().contains("Task list"));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordKeepTheLoginScreen() {
        AppDriver app = new AppDriver();
        app.launch();
        int requests = TestServer.get().api().getPaths().size();
        app.tap("loginButton");
        assertEquals("Please enter your email.", app.toast());
        app.type("et_email", "anna@field.test");
        app.tap("loginButton");
        assertEquals("Please enter your password.", app.toast());
        assertEquals(requests, TestServer.get().api().getPaths().size());

        app.type("et_password", "not-her-password");
        app.tap("loginButton");
        app.waitUntil("the server's answer", () -> app.visibleTexts().contains("Email or password is incorrect.")
                || "Email or password is incorrect.".equals(app.toast()));
        assertTrue(app.current() instanceof LoginActivity);
    }

    @Test
    public void technicalSupportChatSendsTheVisitorsMessage() {
        AppDriver app = new AppDriver();
        app.launch();
        app.tap("tvTechnicalProblems");
        assertTrue(app.current() instanceof CustomerSupportChatActivity);
        app.type("ed_input_chat", "The scanner at Green Market Central is broken");
        app.tap("btn_send");
        assertTrue(app.visibleTexts().contains("The scanner at Green Market Central is broken"));
        assertTrue(ZopimChatApi.getDataSource().getChatLog().values().stream().anyMatch(row -> row instanceof VisitorMessage
                && "The scanner at Green Market Central is broken".equals(((VisitorMessage) row).getMessage())));
    }
}
