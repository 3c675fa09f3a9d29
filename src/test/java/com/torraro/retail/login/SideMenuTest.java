package com.torraro.retail.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fragment.notification.BrowserDialog;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.torraro.retail.login.LoginTest.logIn;
import static com.torraro.retail.login.LoginTest.tapMenuRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2-J6: the side menu's rows, each routed by its URL. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    private AppDriver app;

    /** Each test ends the app, as a phone would before the next start. */
    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    @Test
    public void profileShowsTheServersProfile() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "My profile");
        app.waitUntil("profile from /retail/UserProfile", () -> app.visibleTexts().contains("Anna Field")
                && app.visibleTexts().contains("anna@field.test") && app.visibleTexts().contains("North"));
    }

    @Test
    public void languageChoiceIsSentToTheServer() {
        app = logIn("carla@field.test", "carla-pass-3");
        tapMenuRow(app, "Language");
        app.waitUntil("language list", () -> app.current().findViewById(com.torraro.retail.R.id.ll_thai) != null);
        app.tap("ll_thai");
        app.waitUntil("/retail/ChangeLanguage", () -> "th".equals(TestServer.get().api().getLanguages().get("103")));
    }

    @Test
    public void technicalSupportOpensTheSupportChat() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "Technical support");
        assertTrue(app.current() instanceof CustomerSupportChatActivity);
        app.type("ed_input_chat", "The task list stays empty");
        app.tap("btn_send");
        app.waitUntil("message in the chat", () -> app.visibleTexts().contains("The task list stays empty"));
    }

    @Test
    public void versionPageAndLogOutRows() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "App version");
        assertTrue(app.visibleTexts().contains("App version 1.0.3"));
        app.tapText("OK");

        tapMenuRow(app, "Company news");
        BrowserDialog page = null;
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof BrowserDialog) page = (BrowserDialog) f;
        }
        assertTrue(page != null && page.getLink().endsWith("/pages/news"));
        assertTrue(app.visibleTexts().contains("Company news"));
        page.dismiss();

        tapMenuRow(app, "Log out");
        app.waitUntil("login screen", () -> app.current() instanceof LoginActivity);
        assertFalse(PreferenceHelper.getInstance(app.app()).getIsLogin());
    }
}
