/*
 * Robolectric tests of store visits, run against a logged-in app driven through AppDriver and a
 * TestServer that logs API paths and holds check-in records. The route test opens the route
 * screen, then checks that the day's route request went out and that each of the user's four
 * stores got its own row. The check-out test seeds a check-in on the server and in shared
 * preferences, starts LocationUpdateService itself, and feeds it simulated GPS readings. It checks
 * that no automatic check-out happens while isAutoChekout is 0 or while the reading is near the
 * store, and that a far reading then closes the record as type 1 and clears the saved check-in.
 */
package com.torraro.retail.visits;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.models.Timeline.CheckInDataModel;
import com.torraro.retail.services.LocationUpdateService;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Store visits. */
@RunWith(RobolectricTestRunner.class)
public class VisitsTest {

    /**
     * Each test logs in afresh with this account; the route test expects exactly this user's four
     * stores.
     */
    private static AppDriver loggedIn() {
        return AppDriver.logIn("anna@field.test", "anna-pass-1");
    }

    @Test
    public void routeOfTheDayListsTheStoresToVisit() {
        AppDriver app = loggedIn();
        app.tapText("Route setting");
        // The server's path log is checked only after a store name shows, so the check does not
        // race the screen's loading.
        app.waitUntil("the route's stores", () -> app.visibleTexts().stream().anyMatch(t -> t.contains("Green Market Central")));
        // Lower-casing makes the match ignore case, so a path ending in /RoutingByDay also passes.
        assertTrue(TestServer.get().api().getPaths().stream().anyMatch(p -> p.toLowerCase().endsWith("/routingbyday")));
        // each of Anna's four stores has its row laid out in the list, not the first one alone
        RecyclerView list = app.view("recycler_view");
        app.waitUntilDrawn("every store's row", () -> list.getChildCount() == 4);
        for (String store : new String[]{"Green Market Central", "Prime Cuts", "Green Market East", "Village Butcher"}) {
            // Each row shows the store name after an "@", so the test looks for "@" followed by
            // the name.
            assertTrue(store, app.visibleTexts().stream().anyMatch(t -> t.contains("@" + store)));
        }
    }

    /**
     * Both clocks are set to now, so each simulated reading carries a current time. Callers keep
     * the store's longitude, so latitude alone sets the distance.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    @Test
    public void leavingTheStoreChecksOutAutomatically() {
        AppDriver app = loggedIn();
        // checked in at Green Market Central, as the check-in screen leaves it
        Map<String, String> params = new HashMap<>();
        params.put("storelocationid", "501");
        params.put("latitude", "52.3702");
        params.put("longitude", "4.8952");
        // The check-in is posted to the server first, so a record with this record_id exists for
        // record() to find later.
        JSONObject checkedIn = app.postFromApp("/retail/RecordDetail_over19", params);
        String recordId = checkedIn.optString("record_id");
        CheckInDataModel checkIn = new CheckInDataModel();
        checkIn.record_Id = recordId;
        checkIn.storelocationid = "501";
        checkIn.curStorelatitude = "52.3702";
        checkIn.curStorelongitude = "4.8952";
        // This is the key the last assertion expects to be emptied: "CheckInDataModel_" followed
        // by the stored userid.
        AppHelper.sp.edit().putString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), checkIn.toJSON()).apply();

        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ((MainActivity) app.current()).startLocationUpdateService();
        // Robolectric records a started service's intent instead of running it. The test therefore
        // builds and starts the service itself from that same intent.
        Intent started = shadowOf(app.app()).getNextStartedService();
        assertNotNull(started);
        assertEquals(LocationUpdateService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(LocationUpdateService.class, started).create().startCommand(0, 1);

        // the server's "isAutoChekout" is 0: 2 km away, no automatic check-out is started
        assertEquals(0, AppHelper.sp.getInt("isAutoChekout", -1));
        // This reading is 0.018 degrees of latitude north of the store. At about 111 km per
        // degree, that is the 2 km.
        shadowOf(locationManager).simulateLocation(at(52.3882, 4.8952));
        app.idle();
        // "&ea" is the action key that EventBuilder.setAction writes. No sent hit may carry the
        // automatic check-out action.
        assertTrue(AppHelper.getDefaultTracker().getSentHits().stream().noneMatch(h -> "Auto checkout by location".equals(h.get("&ea"))));
        // A checkout_time of "0" means the record is still open.
        assertEquals("0", record(recordId).get("checkout_time").getAsString());

        // Auto check-out is switched on straight in the preferences, so the readings that follow
        // test only the distance rule.
        AppHelper.sp.edit().putInt("isAutoChekout", 1).apply();
        // Idles the main looper one second past the interval, falling back to 1 when
        // timeBackground is unset. For example, a value of 30 idles 31 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppHelper.sp.getInt("timeBackground", 1) + 1));
        // 100 m away, inside the 500 m of "distance": still checked in
        shadowOf(locationManager).simulateLocation(at(52.3711, 4.8952));
        // This reading is 52.3711 − 52.3702 = 0.0009 degrees north, about 100 m.
        app.idle();
        assertEquals("0", record(recordId).get("checkout_time").getAsString());

        // the next reading comes after the service's interval ("timeBackground" seconds)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AppHelper.sp.getInt("timeBackground", 1) + 1));
        // 2 km away: checked out, as an automatic check-out
        shadowOf(locationManager).simulateLocation(at(52.3882, 4.8952));
        // The check-out reaches the server after the reading is handled, so the test polls instead
        // of asserting at once.
        app.waitUntil("the check-out", () -> !"0".equals(record(recordId).get("checkout_time").getAsString()));
        assertEquals("1", record(recordId).get("checkout_type").getAsString());
        // The default is also empty, so this passes whether the key was removed or set to "".
        assertEquals("", AppHelper.sp.getString("CheckInDataModel_" + AppHelper.sp.getString("userid", ""), ""));
    }

    /**
     * Each call reads the server's current check-in list, so later calls see updated fields. A
     * missing id fails the test.
     */
    private static JsonObject record(String recordId) {
        for (JsonObject rec : TestServer.get().api().getCheckIns()) {
            if (recordId.equals(rec.get("record_id").getAsString())) return rec;
        }
        throw new AssertionError("no record " + recordId);
    }
}
