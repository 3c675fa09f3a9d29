/*
 * Covers the record and chart buttons of the main screen as Anna: her own list of stores still to
 * visit, the route map a store row opens, and the request for today's performance. Tests that look
 * at traffic first count the paths the test server has recorded, then search only the paths added
 * after that count, so calls made during login never satisfy a check. Visible text and the markers
 * of the dialog's Google map confirm what was drawn.
 */
package com.torraro.retail.timeline;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The timeline of the record button, and the statistics of the chart button; a store-to-visit row's route map. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * Every test logs in the same way through this one wrapper.
     */
    private AppDriver loggedIn(String email, String password) {
        return AppDriver.logIn(email, password);
    }

    @Test
    public void recordButtonListsTodaysStoresStillToVisit() {
        AppDriver app = loggedIn("anna@field.test", "anna-pass-1");
        // Snapshot of the request count; only paths recorded after it are searched below.
        int before = TestServer.get().api().getPaths().size();
        app.tap("rlRecord");
        // the Me tab asks for the user's own timeline and shows the route's stores not checked in today
        app.waitUntilDrawn("route rows", () -> app.visibleTexts().stream().anyMatch(t -> t.contains("Green Market Central")));
        // The suffix "/GetTimeline" excludes GetTimelineStore, GetTimelineUser and similar
        // endpoints, so only the own-timeline request counts.
        assertTrue(TestServer.get().api().getPaths().subList(before, TestServer.get().api().getPaths().size())
                .stream().anyMatch(p -> p.endsWith("/GetTimeline")));
        // a store of someone else's route is not on Anna's list
        assertTrue(app.visibleTexts().stream().noneMatch(t -> t.contains("Green Market West")));
    }

    @Test
    public void tapOnAStoreToVisitRowsNumberOpensItsRouteMap() {
        AppDriver app = loggedIn("anna@field.test", "anna-pass-1");
        // she let the app know her location (the map marks a store only then)
        shadowOf(app.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.tap("rlRecord");
        RecyclerView list = TimelineActionsTest.list(app, 0);
        app.waitUntilDrawn("route rows", () -> app.visibleTexts().stream().anyMatch(t -> t.contains("Green Market East")));
        // The row is found by the store's address text.
        View row = app.row(list, "88 Canal Road, Northtown");
        // a finger on the row's route setting, where it shows
        app.touch(row.findViewById(R.id.ll_route_setting));
        // The latest dialog must be showing and contain a mapView, because an unrelated dialog
        // could otherwise pass as the latest.
        app.waitUntil("route map dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.mapView) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((MapView) dialog.findViewById(R.id.mapView)).getMapAsync(map::set);
        // The marker is matched by a title equal to the row's address.
        app.waitUntil("the store's marker", () -> map.get() != null
                && map.get().getMarkers().stream().anyMatch(m -> "88 Canal Road, Northtown".equals(m.getTitle())));
    }

    @Test
    public void chartButtonAsksForTodaysPerformance() {
        AppDriver app = loggedIn("anna@field.test", "anna-pass-1");
        int before = TestServer.get().api().getPaths().size();
        app.tap("rlChart");
        // Only paths sent after the tap are searched, and the chart button must produce a
        // GetTimelinePerformanceUser request.
        app.waitUntil("today's performance asked", () -> TestServer.get().api().getPaths().subList(before,
                TestServer.get().api().getPaths().size()).stream().anyMatch(p -> p.endsWith("/GetTimelinePerformanceUser")));
    }
}
