/*
 * Robolectric tests for the side menu. Each test logs in with LoginTest.logIn, opens a row with
 * LoginTest.tapMenuRow, and checks what the row leads to: the profile, a language change, the
 * support chat, the version dialog, web pages shown in a BrowserDialog, parent rows that expand,
 * the update prompt, and logging out. Each test keeps its AppDriver in the app field so closeApp
 * can end it afterwards. Server-side effects are read from the shared TestServer api state. The
 * checkIn, record and page helpers write or read that state and the current activity's fragments.
 */
package com.torraro.retail.login;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torraro.retail.activities.LoginActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.fragment.notification.BrowserDialog;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.helpers.PreferenceHelper;
import com.torraro.retail.models.Timeline.CheckInDataModel;
import com.torraro.retail.socket.io.SocketIO;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.zendeskchat.CustomerSupportChatActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static com.torraro.retail.login.LoginTest.logIn;
import static com.torraro.retail.login.LoginTest.tapMenuRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J2-J6: the side menu's rows, each routed by its URL. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {
    /**
     * Stays null until a test assigns it, so closeApp skips the close when a test fails before
     * that point.
     */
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
        // All three texts must be on screen together before the wait ends, because the profile
        // only arrives after the /retail/UserProfile call that the tap causes.
        app.waitUntil("profile from /retail/UserProfile", () -> app.visibleTexts().contains("Anna Field")
                && app.visibleTexts().contains("anna@field.test") && app.visibleTexts().contains("North"));
    }

    @Test
    public void languageChoiceIsSentToTheServerAndShown() {
        app = logIn("carla@field.test", "carla-pass-3");
        tapMenuRow(app, "Language");
        // The Thai row is looked up in the current activity before it is tapped, so the tap cannot
        // miss a list that has not been built yet.
        app.waitUntil("language list", () -> app.current().findViewById(com.torraro.retail.R.id.ll_thai) != null);
        app.tap("ll_thai");
        // The server keeps each user's chosen language under a key, and this check reads the key
        // "103". The value must turn into "th" before the screen is checked.
        app.waitUntil("/retail/ChangeLanguage", () -> "th".equals(TestServer.get().api().getLanguages().get("103")));
        // After the server call the screen's own texts switch language, and this heading is one of
        // them.
        app.waitUntil("the screen in Thai", () -> app.visibleTexts().contains("รายการงาน"));
        // The footer's Tasks button has no text set by the code: its word is the layout's own.
        app.waitUntil("the footer in Thai", () -> {
            TextView tasks = app.current().findViewById(com.torraro.retail.R.id.btnTask);
            // The null check makes the wait return false, rather than throw, while the footer
            // button is not yet found.
            return tasks != null && "งาน".contentEquals(tasks.getText());
        });
    }

    @Test
    public void technicalSupportOpensTheSupportChat() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "Technical support");
        // This is asserted without waiting, so tapMenuRow must already have left the chat activity
        // on top.
        assertTrue(app.current() instanceof CustomerSupportChatActivity);
        app.type("ed_input_chat", "The task list stays empty");
        app.tap("btn_send");
        // The typed message must appear in the chat's own list after btn_send.
        app.waitUntil("message in the chat", () -> app.visibleTexts().contains("The task list stays empty"));
    }

    @Test
    public void versionPageAndLogOutRows() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "App version");
        assertTrue(app.visibleTexts().contains("App version 1.0.3"));
        // Closing the version dialog frees the menu for the next row.
        app.tapText("OK");

        tapMenuRow(app, "Company news");
        // page returns null when no BrowserDialog is added, which is why null is checked before
        // getLink.
        BrowserDialog page = page(app);
        assertTrue(page != null && page.getLink().endsWith("/pages/news"));
        assertTrue(app.visibleTexts().contains("Company news"));
        // The page is dismissed so that the next row is tapped from the main screen and not from
        // inside the dialog.
        page.dismiss();

        tapMenuRow(app, "Log out");
        app.waitUntil("login screen", () -> app.current() instanceof LoginActivity);
        // Logging out must clear the stored login flag as well as change the screen.
        assertFalse(PreferenceHelper.getInstance(app.app()).getIsLogin());
    }

    @Test
    public void aWebPageStaysOpenWhenTheScreenTurns() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "Company news");
        // recreate rebuilds the activity the way a configuration change would. The dialog must
        // come back in the new activity's fragment manager with the same link and title.
        app.current().recreate();
        // There is no null check here. A lost page makes page return null, and the test then fails
        // with a NullPointerException.
        assertTrue(page(app).getLink().endsWith("/pages/news"));
        assertTrue(app.visibleTexts().contains("Company news"));
    }

    @Test
    public void parentRowsOpenTheirPageOrExpandToTheirChildren() {
        app = logIn("anna@field.test", "anna-pass-1");
        tapMenuRow(app, "Guides");
        // A parent row that has its own page opens that page at once.
        assertTrue(page(app).getLink().endsWith("/pages/guide"));
        page(app).dismiss();

        tapMenuRow(app, "Training");
        // This row has children, so tapping it expands the row. waitUntilDrawn waits until the
        // child row has been laid out.
        app.waitUntilDrawn("the child row", () -> app.visibleTexts().contains("Store standards"));
        // Expanding must open no page. This is only checked once the child is visible.
        assertTrue(page(app) == null);
        app.tapText("Store standards");
        assertTrue(page(app).getLink().endsWith("/pages/standards"));
        // The link is the child's, while the title shown stays the parent's.
        assertTrue(app.visibleTexts().contains("Training"));
    }

    @Test
    public void aNewerVersionOnTheServerPromptsTheUpdate() {
        // This object is the server's live settings, so changing it changes what the app reads at
        // login. The finally block puts the old value back for later tests.
        JsonObject settings = TestServer.get().api().getSettings();
        JsonElement given = settings.get("android");
        // The value is one above the app's own version code, so the server reports a newer
        // version. For example, a version code of 5 makes the server say 6.
        settings.addProperty("android", AppHelper.getVersionCode() + 1);
        try {
            // The login is done by hand instead of with logIn, so the test can answer the update
            // prompt that appears during login.
            app = new AppDriver();
            app.launch();
            app.type("et_email", "anna@field.test");
            app.type("et_password", "anna-pass-1");
            app.tap("loginButton");
            app.waitUntil("the update prompt", () -> app.visibleTexts().contains("A new version is available. Update now?"));
            app.tapText("No");
            app.waitUntil("main screen", () -> app.current() instanceof MainActivity);

            tapMenuRow(app, "App version");
            // Once the newer version is known, the version dialog adds the update question on a
            // second line.
            assertTrue(app.visibleTexts().contains("App version 1.0.3\nA new version is available. Update now?"));
            app.tapText("Yes");
            // outside holds Intents sent outside the app. The last one must open the store page
            // for this app's package.
            assertEquals("market://details?id=" + app.app().getPackageName(), app.outside.get(app.outside.size() - 1).getDataString());
        } finally {
            // Restores the value read before the change.
            settings.add("android", given);
        }
    }

    @Test
    public void logOutChecksOutOfTheOpenVisitAndLeavesTheChat() {
        app = logIn("ben@field.test", "ben-pass-2");
        // The check-in leaves an open visit at store 501.
        String recordId = checkIn("501");
        // The socket must be connected first, so that the later wait for it to close proves the
        // log-out closed it.
        app.waitUntil("the chat socket", () -> SocketIO.getInstance().isConnected());

        tapMenuRow(app, "Log out");
        app.waitUntil("login screen", () -> app.current() instanceof LoginActivity);
        // Logging out must check out of the open visit on the server. The record's checkout_type
        // becomes "3".
        app.waitUntil("the check-out", () -> "3".equals(record(recordId).get("checkout_type").getAsString()));
        app.waitUntil("the chat socket closed", () -> !SocketIO.getInstance().isConnected());
    }

    /** Checks in at the store, leaving the visit as the check-in screen does (server record and the kept check-in). */
    private String checkIn(String store) {
        // Sends the check-in through the app's own request path. The reply's record_id then
        // becomes the kept check-in's id, and optString gives "" when the reply lacks it.
        Map<String, String> params = new HashMap<>();
        params.put("storelocationid", store);
        JSONObject checkedIn = app.postFromApp("/retail/RecordDetail_over19", params);
        CheckInDataModel checkIn = new CheckInDataModel();
        checkIn.record_Id = checkedIn.optString("record_id");
        checkIn.storelocationid = store;
        // The key joins the prefix with the logged-in user's id, so user id 102 gives
        // "CheckInDataModel_102". getString falls back to "" when no userid is stored.
        AppHelper.sp.edit().putString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), checkIn.toJSON()).apply();
        return checkIn.record_Id;
    }

    /**
     * Scans the server's check-ins for a matching record_id and throws when none matches, so a
     * missing record fails the test instead of returning null.
     */
    private static JsonObject record(String recordId) {
        for (JsonObject rec : TestServer.get().api().getCheckIns()) {
            if (recordId.equals(rec.get("record_id").getAsString())) return rec;
        }
        throw new AssertionError("no record " + recordId);
    }

    /** The web page on top, if one is open. */
    private static BrowserDialog page(AppDriver app) {
        BrowserDialog page = null;
        // The cast assumes the current activity is a FragmentActivity.
        for (Fragment f : ((FragmentActivity) app.current()).getSupportFragmentManager().getFragments()) {
            // The loop keeps overwriting page, so when several dialogs are added it returns the
            // last one in the fragment list.
            if (f instanceof BrowserDialog && f.isAdded()) page = (BrowserDialog) f;
        }
        return page;
    }
}
