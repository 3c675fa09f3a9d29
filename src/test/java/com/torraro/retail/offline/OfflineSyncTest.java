/*
 * Checks offline work end to end: downloading stores and surveys to the device, losing and
 * regaining the network, and uploading visits kept in SQLite once the user agrees. Tests fill the
 * database through AppHelper.dbHelper and let runStartedServices run the sync the app starts. They
 * then read what reached the stub server through getOfflineRecords and getCheckIns. Each test tags
 * its records with a memo made unique by a random UUID, and the helpers match by memo prefix, so
 * records from other tests are ignored. The static helpers are shared with the other offline test
 * classes.
 */
package com.torraro.retail.offline;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;
import com.torraro.retail.view.CustomToggleView2State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26 and J27: download for offline work, go offline, keep a visit in SQLite, and send it when back online. */
@RunWith(RobolectricTestRunner.class)
public class OfflineSyncTest {

    @Test
    public void downloadKeepsStoresAndSurveysForOfflineWork() {
        AppDriver app = loggedIn();
        // Opens the task screen, where the download button asks for confirmation before fetching.
        app.tap("rlTask");
        app.tap("ll_download_button");
        app.tapText("Yes");
        String user = AppHelper.sp.getString("userid", "");
        // Polls until the device holds the user's route stores, the questions of survey 3001 and a
        // default survey.
        app.waitUntil("stores and surveys kept", () -> !AppHelper.dbHelper.getRouteSettingStores(user).isEmpty()
                && AppHelper.dbHelper.getTaskListQuestion_v2("3001").questions != null
                && !AppHelper.sp.getString("default_survey", "").isEmpty());
        // The path list is lowercased so the assign-survey call matches in any case.
        assertTrue(TestServer.get().api().getPaths().toString().toLowerCase().contains("getlistassignsurvey"));
    }

    @Test
    public void visitKeptOfflineIsSentWhenTheNetworkComesBack() {
        AppDriver app = loggedIn();
        // network waits until the app writes the loss into net_work_status, so the toggle read
        // next reflects the offline state.
        network(app, false);
        CustomToggleView2State toggle = app.view("switch_btn");
        assertFalse(toggle.isChecked);

        String memo = "offline visit " + UUID.randomUUID();
        // Written straight to SQLite, as the check-in screen keeps a visit while offline.
        AppHelper.dbHelper.createRecord(checkIn(memo));

        network(app, true);
        // Coming back online must by itself bring up the upload offer; nothing is tapped to start
        // it.
        app.waitUntil("upload offer", () -> app.visibleTexts().contains("Agree"));
        app.tapText("Agree");
        // Robolectric does not run started services on its own, so the sync that Agree started is
        // run here.
        app.runStartedServices();
        app.waitUntil("upload done", () -> app.visibleTexts().contains("Upload complete."));

        JsonObject sent = sentWith(memo).get(0);
        assertEquals("501", sent.get("storelocationid").getAsString());
        // Success means the server has the visit, the local copy is gone and the toggle shows
        // online again.
        assertTrue(stillKept(memo).isEmpty());
        assertTrue(toggle.isChecked);
    }

    /** On start, kept visits are listed under Saved tasks and upload is offered; they go in the order kept, and a check-out carries the record id the server gave its check-in. */
    @Test
    public void recordsAreSentInOrderAndTheCheckOutJoinsItsCheckIn() {
        AppDriver app = loggedIn();
        String memo = "ordered " + UUID.randomUUID();
        AppHelper.dbHelper.createRecord(checkIn(memo + " in"));
        // Built like checkIn but with the check-in time 0 and a current check-out time, and with
        // no record id of its own.
        OfflineModel out = new OfflineModel(AppHelper.sp.getString("userid", ""), "13.75", "100.5",
                "0", String.valueOf(System.currentTimeMillis()), "", "", "0", memo + " out");
        out.checkout_type = "2";
        AppHelper.dbHelper.createRecord(out);

        // Restarting MainActivity is what lists the kept visits under Saved tasks and offers the
        // upload.
        app.start(new android.content.Intent(app.app(), MainActivity.class));
        app.waitUntil("the kept visit listed, upload offered", () -> app.visibleTexts().contains(memo + " in") && app.visibleTexts().contains("Agree"));
        app.tapText("Agree");
        app.runStartedServices();
        app.waitUntil("upload done", () -> app.visibleTexts().contains("Upload complete."));

        List<JsonObject> sent = sentWith(memo);
        assertEquals(2, sent.size());
        // The server must receive the records in the order they were created.
        assertEquals(memo + " in", sent.get(0).get("comment").getAsString());
        assertEquals(memo + " out", sent.get(1).get("comment").getAsString());
        // The check-out's record id must match a server check-in whose checkout_time equals the
        // one sent, which shows the check-out closed that record.
        String recordId = sent.get(1).get("record_id").getAsString();
        boolean joined = false;
        for (JsonObject rec : TestServer.get().api().getCheckIns()) {
            joined |= rec.has("record_id") && recordId.equals(rec.get("record_id").getAsString())
                    && sent.get(1).get("checkout_time").getAsString().equals(rec.get("checkout_time").getAsString());
        }
        assertTrue("the check-out closed the check-in's record " + recordId, joined);
    }

    /** A send that fails leaves the record in SQLite and tells the user; the next sync sends it. */
    @Test
    public void failedSendIsKeptForTheNextTry() {
        AppDriver app = loggedIn();
        String memo = "retry " + UUID.randomUUID();
        AppHelper.dbHelper.createRecord(checkIn(memo));
        // The current server settings and domain list are saved so the second half can restore
        // them.
        String urlMain = AppHelper.sp.getString("urlMain", "");
        String apiUrl = AppHelper.sp.getString("api_url", "");
        List<String> domains = new com.google.gson.Gson().fromJson(AppHelper.sp.getString("api_second_url_list", "[]"),
                new com.google.gson.reflect.TypeToken<List<String>>() { }.getType());

        // Sends go to port 1 on the loopback address, where the send fails; api_url is cleared so
        // only this base is used.
        AppHelper.sp.edit().putString("urlMain", "http://127.0.0.1:1").putString("api_url", "").apply();
        HttpRetrofitClientBase.getInstance().getDomainList(java.util.Collections.singletonList("http://127.0.0.1:1/"));
        // The client is rebuilt after the domain list changes, and the same order is repeated when
        // restoring.
        HttpRetrofitClientBase.getInstance().resetRetrofit();
        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        app.waitUntil("upload error", () -> app.visibleTexts().contains("An error occurred while uploading."));
        // After the failure the record stays in SQLite and nothing with its memo has reached the
        // server.
        assertEquals(1, stillKept(memo).size());
        assertTrue(sentWith(memo).isEmpty());

        AppHelper.sp.edit().putString("urlMain", urlMain).putString("api_url", apiUrl).apply();
        HttpRetrofitClientBase.getInstance().getDomainList(domains);
        HttpRetrofitClientBase.getInstance().resetRetrofit();
        ((MainActivity) app.current()).showSyncDialog();
        app.runStartedServices();
        // The retry runs only because showSyncDialog is called again; the record must be sent once
        // and removed locally.
        app.waitUntil("sent on the next try", () -> sentWith(memo).size() == 1 && stillKept(memo).isEmpty());
    }

    static AppDriver loggedIn() {
        return AppDriver.logIn("anna@field.test", "anna-pass-1");
    }

    /** A check-in at one of anna's stores, as the check-in screen keeps it offline. */
    static OfflineModel checkIn(String memo) {
        // Uses the logged-in user id, fixed coordinates and the current time as the check-in time.
        OfflineModel record = new OfflineModel(AppHelper.sp.getString("userid", ""), "13.75", "100.5",
                String.valueOf(System.currentTimeMillis()), "0", "", "[]", "0", memo);
        record.storelocationid = "501";
        record.store_name = "Store 501";
        record.checkout_type = "2";
        return record;
    }

    /**
     * Matches server records by the prefix of comment, the field that carries the memo, in the
     * order the server received them.
     */
    static List<JsonObject> sentWith(String memo) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : TestServer.get().api().getOfflineRecords()) {
            if (f.has("comment") && f.get("comment").getAsString().startsWith(memo)) out.add(f);
        }
        return out;
    }

    /**
     * Local records still waiting to sync, matched by memo prefix; records with a null memo are
     * skipped.
     */
    static List<OfflineModel> stillKept(String memo) {
        List<OfflineModel> out = new ArrayList<>();
        for (OfflineModel m : AppHelper.dbHelper.getAllRecordOffline()) {
            if (m.memo != null && m.memo.startsWith(memo)) out.add(m);
        }
        return out;
    }

    /** Switches the device's network as Android reports it: the active network and the callbacks. */
    static void network(AppDriver app, boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        ShadowConnectivityManager shadow = shadowOf(cm);
        // The active network is set before the callbacks fire, so an app that reads connectivity
        // inside a callback sees the new state.
        shadow.setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The callback list is copied first, so a callback that unregisters itself does not
        // disturb the loop.
        for (ConnectivityManager.NetworkCallback cb : new ArrayList<>(shadow.getNetworkCallbacks())) {
            if (on) cb.onAvailable(ShadowNetwork.newInstance(1));
            else cb.onLost(ShadowNetwork.newInstance(1));
        }
        // net_work_status defaults to the opposite of the wanted value, so a missing key keeps the
        // wait going until the app writes the new state.
        app.waitUntil("network " + (on ? "on" : "off"), () -> AppHelper.sp.getBoolean("net_work_status", !on) == on);
    }
}
