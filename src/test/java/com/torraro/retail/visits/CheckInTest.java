/*
 * Walks the check-in flow as Anna on a device placed at chosen coordinates: the nearest store's
 * form, a selfie, a required selfie, an out-of-range store, offline records, reports of closed or
 * unlisted stores, and three ways to check out. loggedInAt and deviceAt prepare features,
 * permissions and the location both before and after login; tapLater spaces taps a second apart;
 * openCheckIn and checkedIn reach the form or a finished check-in for later steps. Each test
 * counts the test server's recorded check-ins, uploads or store reports before an action and then
 * inspects the entry at that index. Values written to AppHelper.sp after login steer which branch
 * the screens take.
 */
package com.torraro.retail.visits;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.activities.CameraTestActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check in at a store with GPS, photos, the distance rule, a closed or missing store, check out. */
@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /** A device with GPS on, the app's permissions granted and free storage, standing at lat/lng; Anna logs in. */
    static AppDriver loggedInAt(double lat, double lng) {
        Application app = RuntimeEnvironment.getApplication();
        // Declares GPS hardware, grants location, camera and storage permissions and turns
        // location on system-wide before any screen starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION_GPS, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Set on the application context first and again on the activity current after login, so
        // the location manager from either context reports the same fix.
        deviceAt(app, lat, lng);
        AppDriver driver = AppDriver.logIn("anna@field.test", "anna-pass-1");
        deviceAt(driver.current(), lat, lng);
        return driver;
    }

    private static void deviceAt(Context context, double lat, double lng) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The fix is stamped with both the wall clock and the elapsed-realtime clock, so it reads
        // as current rather than as an old reading.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // Stored as the last known location and also pushed to listeners, covering code that reads
        // the cached fix and code that waits for updates.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        shadowOf(lm).simulateLocation(l);
    }

    /** A person's taps come a second or more apart (the screens ignore a second tap within 850 ms). */
    static void tapLater(AppDriver app, String id) {
        // Idling the main looper for a second advances Robolectric's clock past the 850 ms guard
        // and runs pending tasks before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.tap(id);
    }

    /** From the task list's check-in button to the check-in form of the nearest store. */
    static void openCheckIn(AppDriver app, String nearestStore) {
        tapLater(app, "ll_checkin_button");
        // Each poll idles 300 ms so the store search can move on; the form counts as open only
        // when both the store name and the Check in label show.
        app.waitUntil("the nearest store", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return app.visibleTexts().contains(nearestStore) && app.visibleTexts().contains("Check in");
        });
    }

    /**
     * Resolves a string resource, so assertions compare against the app's own text rather than a
     * copy.
     */
    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static int size(List<?> list) {
        return list.size();
    }

    @Test
    public void checkInWithSelfieAtTheNearestStoreOpensItsTasks() {
        // Standing at these coordinates makes Green Market Central the nearest store for this
        // test.
        AppDriver app = loggedInAt(52.3702, 4.8952);
        openCheckIn(app, "Green Market Central");
        // Upload count before the selfie, so the later wait detects this photo's upload.
        int uploads = size(TestServer.get().api().getUploads());
        tapLater(app, "imgSelectSelf");
        // tapLater already idled, so the camera activity is current right after the selfie button.
        assertTrue(app.current() instanceof CameraTestActivity);
        tapLater(app, "take_picture");
        // The use-photo button is tapped on every poll until the camera activity is gone.
        app.waitUntil("the photo kept", () -> {
            tapLater(app, "tv_use_photo");
            return !(app.current() instanceof CameraTestActivity);
        });
        app.waitUntil("the selfie uploaded and shown", () -> size(TestServer.get().api().getUploads()) > uploads
                && app.view("imgSelf").getVisibility() == android.view.View.VISIBLE);
        // get(before) below is the entry created by this tap, the first one after the snapshot.
        int before = size(TestServer.get().api().getCheckIns());
        tapLater(app, "btnCheckIn");
        app.waitUntil("the check-in", () -> size(TestServer.get().api().getCheckIns()) > before);
        JsonObject record = TestServer.get().api().getCheckIns().get(before);
        // The store id ties the record to the nearest store; checkout_time "0" marks a visit still
        // open, and a non-empty avatar carries the selfie.
        assertEquals("501", record.get("storelocationid").getAsString());
        assertEquals("0", record.get("checkout_time").getAsString());
        assertFalse(record.get("avatar").getAsString().isEmpty());
        app.waitUntil("the store's tasks", () -> app.current() instanceof TaskListAfterCheckinActivity);
    }

    @Test
    public void aSelfieTheServerRequiresIsAskedForBeforeTheCheckIn() {
        AppDriver app = loggedInAt(52.3702, 4.8952);
        // Turns the selfie rule on in the app's preferences before the form opens, with no selfie
        // taken.
        AppHelper.sp.edit().putString("mandatory_upload_selfie", "1").apply();
        openCheckIn(app, "Green Market Central");
        int before = size(TestServer.get().api().getCheckIns());
        tapLater(app, "btnCheckIn");
        // The refusal appears only as a toast naming the missing selfie.
        assertEquals(text(R.string.key_pls_upload_myself_picture), app.toast());
        // Idling first makes sure no check-in is sent later either, before the count is compared.
        app.idle();
        assertEquals(before, size(TestServer.get().api().getCheckIns()));
    }

    @Test
    public void offlineTheCheckInIsKeptWithTheMemoTheUserTypes() {
        AppDriver app = loggedInAt(52.3702, 4.8952);
        // the user switches the app to offline work and downloads nothing now
        tapLater(app, "ll_background");
        app.tapText("No");
        tapLater(app, "ll_checkin_button");
        app.waitUntil("the offline check-in's memo", () -> app.view("etMemo").isShown());
        app.type("etMemo", "Shelf restocked");
        tapLater(app, "btnCheckIn");
        // The visit is found in the local database by its memo; a checkin_time other than "0"
        // shows the time was filled in.
        app.waitUntil("the visit kept offline", () -> AppHelper.dbHelper.getAllRecordOffline().stream()
                .anyMatch(r -> "Shelf restocked".equals(r.memo) && !"0".equals(r.checkin_time)));
    }

    private static JsonObject report(int index) {
        return TestServer.get().api().getStoreReports().get(index);
    }

    @Test
    public void aStoreFartherThanTheDistanceOpensTheMapThatReportsItNotFound() {
        // 1.1 km from Prime Cuts, the nearest of Anna's stores; the server allows no check-in out of its range
        AppDriver app = loggedInAt(52.3702, 4.8652);
        AppHelper.sp.edit().putString("allow_checkin_out_of_scope", "0").apply();
        int before = size(TestServer.get().api().getStoreReports());
        tapLater(app, "ll_checkin_button");
        app.waitUntil("the map with the distance", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Any distance of 1.x km passes, so rounding of the shown value doesn't matter.
            return app.visibleTexts().stream().anyMatch(t -> t.matches("You are 1\\.\\d+ km away from the store\\."));
        });
        // Confirming the map sends the not-found report for the nearest store.
        tapLater(app, "btn_ok");
        app.waitUntil("the report", () -> size(TestServer.get().api().getStoreReports()) > before);
        assertEquals("not_found", report(before).get("kind").getAsString());
        assertEquals("Prime Cuts", report(before).get("content").getAsString());
        // The reported distance only has to exceed 500; it isn't compared with the shown
        // kilometres.
        assertTrue(Double.parseDouble(report(before).get("distance").getAsString()) > 500);
        app.waitUntil("the confirmation", () -> app.visibleTexts().contains(text(R.string.key_request_sent)));
    }

    @Test
    public void aClosedStoreIsReportedWithTheReasonTheUserGives() {
        // Standing here makes Green Market East the nearest store.
        AppDriver app = loggedInAt(52.3600, 4.9300);
        openCheckIn(app, "Green Market East");
        int before = size(TestServer.get().api().getStoreReports());
        tapLater(app, "btnStoreClose");
        tapLater(app, "ll_others");
        // Confirming with the free-text reason still empty is refused with a prompt toast, and the
        // next assert shows no report was sent.
        tapLater(app, "btn_yes");
        assertEquals(text(R.string.key_input_info_prompt), app.toast());
        assertEquals(before, size(TestServer.get().api().getStoreReports()));
        app.type("et_others", "Closed for renovation");
        tapLater(app, "btn_yes");
        app.waitUntil("the report", () -> size(TestServer.get().api().getStoreReports()) > before);
        assertEquals("closed", report(before).get("kind").getAsString());
        // The report carries the id of the store from the form and the typed reason.
        assertEquals("502", report(before).get("storelocationid").getAsString());
        assertEquals("Closed for renovation", report(before).get("reason").getAsString());
        app.waitUntil("the confirmation", () -> app.visibleTexts().contains(text(R.string.key_request_sent)));
    }

    @Test
    public void aStoreMissingFromTheListIsReportedByItsName() {
        AppDriver app = loggedInAt(52.3800, 4.8700);
        openCheckIn(app, "Prime Cuts");
        int before = size(TestServer.get().api().getStoreReports());
        // The store spinner holds a not-found entry that opens a form asking for the store's name.
        tapLater(app, "spLocationName");
        app.waitUntilDrawn("the store list", () -> app.visibleTexts().contains(text(R.string.key_not_found)));
        app.tapText(text(R.string.key_not_found));
        app.waitUntil("the report form", () -> app.visibleTexts().contains("[Store name]"));
        // An empty name is refused with a toast before any report is sent.
        tapLater(app, "btn_yes");
        assertEquals(text(R.string.key_enter_store_name_promt), app.toast());
        app.type("etStoreName", "Corner Butcher");
        tapLater(app, "btn_yes");
        app.waitUntil("the report", () -> size(TestServer.get().api().getStoreReports()) > before);
        assertEquals("not_found", report(before).get("kind").getAsString());
        assertEquals("Corner Butcher", report(before).get("content").getAsString());
    }

    /**
     * Check-outs change an existing server entry, so it is found again by record_id rather than by
     * index; an unknown id throws AssertionError.
     */
    private static JsonObject record(String recordId) {
        for (JsonObject rec : TestServer.get().api().getCheckIns()) {
            if (recordId.equals(rec.get("record_id").getAsString())) return rec;
        }
        throw new AssertionError("no record " + recordId);
    }

    /** Checks in at the nearest store from the task list, back from its tasks to the main screen; the record's id. */
    private static String checkedIn(AppDriver app, String store) {
        openCheckIn(app, store);
        int before = size(TestServer.get().api().getCheckIns());
        tapLater(app, "btnCheckIn");
        app.waitUntil("the check-in", () -> size(TestServer.get().api().getCheckIns()) > before);
        app.waitUntil("the store's tasks", () -> app.current() instanceof TaskListAfterCheckinActivity);
        // Back from the task screen to the main screen, where the callers continue.
        app.current().onBackPressed();
        app.waitUntil("the main screen", () -> !(app.current() instanceof TaskListAfterCheckinActivity));
        // The id of the entry this check-in added.
        return TestServer.get().api().getCheckIns().get(before).get("record_id").getAsString();
    }

    @Test
    public void checkOutFromTheTaskListIsConfirmedAndSentAsManual() {
        AppDriver app = loggedInAt(52.3702, 4.8952);
        String recordId = checkedIn(app, "Green Market Central");
        // Returning to the task list turns its check-in button into a check-out confirmation
        // naming the open store.
        tapLater(app, "rlTask");
        tapLater(app, "ll_checkin_button");
        app.waitUntil("the confirmation", () -> app.visibleTexts().contains("Green Market Central"));
        tapLater(app, "rlConfirm");
        app.waitUntil("the check-out", () -> !"0".equals(record(recordId).get("checkout_time").getAsString()));
        // The check-out must be recorded with checkout_type "2", the same value the other
        // check-out tests expect.
        assertEquals("2", record(recordId).get("checkout_type").getAsString());
        // The default of true keeps the wait going until is_checkin has actually been written as
        // false.
        app.waitUntil("the visit forgotten", () -> !AppHelper.sp.getBoolean("is_checkin", true));
    }

    @Test
    public void checkOutFromTheCheckInScreenOfTheStoreTheUserIsIn() {
        AppDriver app = loggedInAt(52.3600, 4.9300);
        String recordId = checkedIn(app, "Green Market East");
        tapLater(app, "rlRecord");
        app.waitUntilDrawn("the timeline", () -> app.visibleTexts().contains("Me"));
        // Two extra seconds let the timeline finish its work before the check-in/out button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tapLater(app, "rlCheckInOut");
        // The screen must show the store the user is in and a Check out label before the button is
        // tapped.
        app.waitUntil("the check-out button", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return app.visibleTexts().contains("Green Market East") && app.visibleTexts().contains("Check out");
        });
        tapLater(app, "btnCheckOut");
        app.waitUntil("the check-out", () -> !"0".equals(record(recordId).get("checkout_time").getAsString()));
        assertEquals("2", record(recordId).get("checkout_type").getAsString());
    }

    @Test
    public void aTaskThatAsksForTheCheckOutOffersItAtItsEnd() {
        AppDriver app = loggedInAt(52.3800, 4.8700);
        openCheckIn(app, "Prime Cuts");
        int before = size(TestServer.get().api().getCheckIns());
        tapLater(app, "btnCheckIn");
        app.waitUntil("the store's tasks", () -> app.current() instanceof TaskListAfterCheckinActivity);
        String recordId = TestServer.get().api().getCheckIns().get(before).get("record_id").getAsString();
        android.support.v7.widget.RecyclerView tasks = app.view("rv_task_list_after_checkin");
        // RecyclerView binds only visible rows, so the list is scrolled one position at a time
        // until the task title is drawn or the list ends.
        for (int i = 0; i < tasks.getAdapter().getItemCount() && !app.visibleTexts().contains("Competitor price check"); i++) {
            tasks.scrollToPosition(i);
            app.idle();
        }
        app.tapText("Competitor price check");
        tapLater(app, "tv_submit");
        // The whole visible-text list is searched as one string, so the question may be part of a
        // longer text.
        app.waitUntil("the question", () -> app.visibleTexts().toString().contains("Lowest competitor price"));
        app.type("edt_free_text", "3.99 at the corner shop");
        tapLater(app, "btn_go_next");
        app.waitUntil("the end of the task", () -> app.current() instanceof com.torraro.retail.activities.EndActivity);
        tapLater(app, "rlClose");
        // Closing the end screen offers a check-out, and tvAgree accepts it.
        app.waitUntil("the offer to check out", () -> app.visibleTexts().contains(text(R.string.key_check_out_after_finish_task)));
        tapLater(app, "tvAgree");
        app.waitUntil("the check-out", () -> !"0".equals(record(recordId).get("checkout_time").getAsString()));
        assertEquals("2", record(recordId).get("checkout_type").getAsString());
    }
}
