package com.torraro.retail.login;

import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.items.VisitorMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: log in from the launcher (online, checks, remember-me, offline from the SQLite copy). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private AppDriver app;

    /** Each test ends the app, as a phone would before the next start. */
    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    /** Starts the app, logs in as a person would and waits for the main screen. */
    static AppDriver logIn(String email, String password) {
        return AppDriver.logIn(email, password);
    }

    /** Opens the side menu once the rows of /retail/GetListMenu are stored, and taps the row with this title. */
    static void tapMenuRow(AppDriver app, String title) {
        openMenuAt(app, title);
        app.tapText(title);
    }

    /** Opens the side menu once the rows of /retail/GetListMenu are stored, and scrolls it to the row with this title. */
    static void openMenuAt(AppDriver app, String title) {
        app.waitUntil("menu rows stored", () -> !AppHelper.dbHelper.getMenu().isEmpty());
        app.tap("ll_left_menu");
        app.waitUntil("side menu", () -> app.topRoot().findViewById(R.id.expandable_menu) != null);
        ExpandableListView list = app.topRoot().findViewById(R.id.expandable_menu);
        for (int i = 0; i < list.getCount() && !app.visibleTexts().contains(title); i++) {
            list.setSelection(i);
            app.idle();
        }
    }

    @Test
    public void logInOpensMainScreenWithTheServersMenu() {
        int before = TestServer.get().api().getLogins().size();
        app = new AppDriver();
        app.launch();
        // the country list opens with its prompt first; the country chosen there shows in the field
        app.tap("et_country");
        ListView countries = (ListView) shadowOf(app.app()).getLatestPopupWindow().getContentView();
        app.waitUntilDrawn("the country list", () -> countries.getChildCount() > 1);
        assertEquals("Select a country", ((TextView) countries.getChildAt(0)).getText().toString());
        app.touch(countries.getChildAt(1));
        app.waitUntilDrawn("the chosen country", () -> "Thailand".equals(app.<TextView>view("et_country").getText().toString()));
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        // "remember me" is not ticked: no setting keeps her password
        assertFalse(AppHelper.sp.getAll().containsValue("anna-pass-1"));

        List<JsonObject> logins = TestServer.get().api().getLogins();
        assertEquals(before + 1, logins.size());
        assertEquals("101", logins.get(before).get("user_id").getAsString());
        openMenuAt(app, "Tasks");
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Tasks", "My profile", "Language", "App version")));
        openMenuAt(app, "Log out");
        assertTrue(app.visibleTexts().containsAll(Arrays.asList("Guides", "Company news", "Log out")));
        ShadowDialog.getLatestDialog().onBackPressed();
        app.idle();
    }

    @Test
    public void emptyFieldsAndWrongPasswordKeepTheLoginScreen() {
        app = new AppDriver();
        app.launch();
        app.tap("loginButton");
        assertEquals("Please enter your email.", app.toast());
        app.type("et_email", "anna@field.test");
        app.tap("loginButton");
        assertEquals("Please enter your password.", app.toast());

        app.type("et_password", "not-her-password");
        app.tap("loginButton");
        app.waitUntil("the server's error", () -> app.visibleTexts().contains("Email or password is incorrect."));
        assertTrue(app.current() instanceof LoginActivity);
    }

    /** Ben logs in with "remember me" ticked, then logs out back to the login screen. */
    private void rememberedUserLoggedOut() {
        app = new AppDriver();
        app.launch();
        app.type("et_email", "ben@field.test");
        app.type("et_password", "ben-pass-2");
        app.tap("cbRemember");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        tapMenuRow(app, "Log out");
        app.waitUntil("login screen", () -> app.current() instanceof LoginActivity);
    }

    @Test
    public void rememberedUserLogsInOfflineFromTheStoredCopy() {
        rememberedUserLoggedOut();
        assertEquals("ben@field.test", app.<EditText>view("et_email").getText().toString());

        int logins = TestServer.get().api().getLogins().size();
        networkOff(app);
        app.tap("loginButton");
        app.waitUntil("main screen offline", () -> app.current() instanceof MainActivity);
        assertEquals(logins, TestServer.get().api().getLogins().size());
    }

    /** The server can't be reached: the stored copy lets in only the password it was stored with. */
    @Test
    public void unreachableServerRefusesAWrongPasswordOffline() {
        rememberedUserLoggedOut();

        stubserver.StubServer server = TestServer.get();
        int port = server.getPort();
        server.stop();
        try {
            app.type("et_password", "not-his-password");
            app.tap("loginButton");
            app.waitUntil("the refusal", () -> "The email or password is incorrect.".equals(app.toast()));
            assertTrue(app.current() instanceof LoginActivity);
        } finally {
            server.start(port);
        }
    }

    @Test
    public void technicalSupportChatSendsTheVisitorsMessage() {
        app = new AppDriver();
        app.launch();
        app.tap("tvTechnicalProblems");
        assertTrue(app.current() instanceof CustomerSupportChatActivity);
        app.type("ed_input_chat", "The scanner at Green Market Central is broken");
        app.tap("btn_send");
        assertTrue(app.visibleTexts().contains("The scanner at Green Market Central is broken"));
        assertTrue(ZopimChatApi.getDataSource().getChatLog().values().stream().anyMatch(row -> row instanceof VisitorMessage
                && "The scanner at Green Market Central is broken".equals(((VisitorMessage) row).getMessage())));
    }

    /** The device loses its network: the connectivity callbacks hear it, as on a phone. */
    static void networkOff(AppDriver app) {
        ConnectivityManager cm = app.app().getSystemService(ConnectivityManager.class);
        ShadowConnectivityManager shadow = shadowOf(cm);
        shadow.setActiveNetworkInfo(null);
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onLost(ShadowNetwork.newInstance(1));
        }
        app.waitUntil("network off", () -> !AppHelper.hasInternetConnection());
    }
}
