package com.torraro.retail.tasks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torraro.retail.activities.EndActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.UUID;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saved tasks: a task done offline, kept under "Saved tasks" and sent when the network is back. */
@RunWith(RobolectricTestRunner.class)
public class SavedTaskTest {

    /** The device's network, as OfflineSyncTest switches it. */
    static void network(AppDriver app, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        shadow.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadow.getNetworkCallbacks())) {
            if (on) cb.onAvailable(ShadowNetwork.newInstance(1));
            else cb.onLost(ShadowNetwork.newInstance(1));
        }
        app.waitUntil("network " + (on ? "on" : "off"), () -> AppHelper.sp.getBoolean("net_work_status", !on) == on);
    }

    /**
     * A task done offline is kept as a saved task: it shows under "Saved tasks", and when the network comes back
     * the upload offered sends it (/Retail/RecordOffline) and the tab is empty again. (This build's close sheet
     * offers no "save for later": AppHelper.isMeatDeli() keeps it to close/cancel.)
     */
    @Test
    public void taskDoneOfflineIsSavedAndSentWhenBackOnline() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("rlTask");
        app.tap("ll_download_button");
        app.tapText("Yes");
        app.waitUntil("tasks kept for offline work", () -> AppHelper.dbHelper.getTaskListQuestion_v2("3901").questions != null
                && !AppHelper.sp.getString("default_survey", "").isEmpty());
        network(app, false);
        app.tapText("OK");
        FinishTest.scrollToTask(app, "Quick price check");
        app.tapText("Quick price check");
        app.waitUntil("its question, offline", () -> app.current() instanceof SurveyQuestionActivity
                && app.visibleTexts().toString().contains("Note the price of the pork sausage"));
        String price = "6.10 " + UUID.randomUUID();
        app.type("edt_free_text", price);
        FinishTest.typing();
        app.tap("btn_go_next");
        app.waitUntil("end screen", () -> app.current() instanceof EndActivity);
        app.tap("rlClose");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        app.tap("rlTask");
        app.tapText("Saved tasks");
        app.waitUntil("the saved task", () -> app.visibleTexts().contains("Quick price check") && !app.visibleTexts().contains("Not saved task"));
        assertFalse(TestServer.get().api().getOfflineRecords().toString().contains(price));

        network(app, true);
        app.waitUntil("upload offer", () -> app.visibleTexts().contains("Agree"));
        app.tapText("Agree");
        app.runStartedServices();
        app.waitUntil("upload done", () -> app.visibleTexts().contains("Upload complete."));
        assertTrue(TestServer.get().api().getOfflineRecords().toString().contains(price));
        assertTrue(TestServer.get().api().getAnswers().toString().contains(price));
        assertTrue(app.visibleTexts().contains("Not saved task"));
    }

    /**
     * Photos a sync could not send wait under Saved tasks; the upload button sends each batch and its answer. A batch
     * whose answer the server refuses (its task run is gone there) stays for the next try; a sent one is cleared.
     */
    @Test
    public void unsentPhotosStayUntilTheirAnswerIsUpdated() throws Exception {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        java.util.Map<String, String> task = new java.util.HashMap<>();
        task.put("surveyid", "3201");
        String run = app.postFromApp("/Retail/TaskDetail", task).getString("bz_panelistid");
        keepUnsentPhoto(app, run, "32011");
        keepUnsentPhoto(app, "9999999", "32012");
        app.start(new android.content.Intent(app.app(), MainActivity.class));
        app.tapText("Later");
        app.tap("rlTask");
        app.tapText("Saved tasks");
        app.waitUntil("the photos listed", () -> app.visibleTexts().contains("The image could not be uploaded."));

        app.tap("tv_upload_button");
        app.waitUntil("the run's photos sent, the refused batch kept", () -> TestServer.get().api().getTaskRuns().stream()
                .anyMatch(r -> run.equals(r.get("id").getAsString()) && r.has("images") && r.get("images").getAsString().contains("32011"))
                && AppHelper.dbHelper.getImageRetry().size() == 1 && "9999999".equals(AppHelper.dbHelper.getImageRetry().get(0).getBusinessPaneListId()));
        app.waitUntil("still listed", () -> app.visibleTexts().contains("The image could not be uploaded."));
    }

    /** A photo of a task's answer kept for a later upload, as the sync keeps one it could not send. */
    private static void keepUnsentPhoto(AppDriver app, String run, String question) throws java.io.IOException {
        java.io.File photo = new java.io.File(app.app().getFilesDir(), question + ".jpg");
        try (java.io.FileOutputStream f = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, f);
        }
        com.torraro.retail.database.bean.ImageErrorModel model = new com.torraro.retail.database.bean.ImageErrorModel();
        model.setSurveyId("3201");
        model.setQuestionId(question);
        model.setBusinessPaneListId(run);
        model.setPaths(new ArrayList<>(java.util.Collections.singletonList(photo.getPath())));
        AppHelper.dbHelper.insertImageRetry(model, run);
    }
}
