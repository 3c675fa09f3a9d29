/*
 * Robolectric tests that drive the app's statistics screen and attendance calendar through
 * AppDriver, against the shared stub server. Most checks first note how many requests the server
 * has recorded. They then act and wait until a request with the expected path and parameter
 * appears after that index, so requests from earlier tests never satisfy them. The calendar
 * helpers keep shownMonth in step with the month the calendar widget displays, paging with its
 * arrow cells before tapping a day number. Leave requests are checked in the server's recorded
 * attendance requests, each found by a note made unique with System.nanoTime.
 */
package com.torraro.retail.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/** The statistics tabs and the attendance calendar behind them. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    /**
     * Starts at zero in each test, because JUnit makes a new instance per test method, so tapDay
     * assumes the calendar opens on the current month.
     */
    private int shownMonth; // months between the calendar's month and this one

    /**
     * Scans only the requests recorded from index from onward; a null param matches any request
     * whose path ends with path, and a non-null param needs a non-null value, since value.equals
     * is called.
     */
    private static boolean asked(int from, String path, String param, String value) {
        List<StubServer.Req> reqs = TestServer.get().api().getRequests();
        return reqs.subList(from, reqs.size()).stream().anyMatch(r -> r.path.endsWith(path) && (param == null || value.equals(r.p(param))));
    }

    private static int requests() {
        return TestServer.get().api().getRequests().size();
    }

    /**
     * Returns the first recorded attendance request whose comment equals the text exactly, or null
     * when none does; tests wait on both outcomes, for creation and for deletion.
     */
    private static JsonObject attendance(String comment) {
        return TestServer.get().api().getAttendanceRequests().stream()
                .filter(a -> comment.equals(a.get("comment").getAsString())).findFirst().orElse(null);
    }

    /**
     * Calendar.add rolls across month and year ends, so on 30 January day(3) gives 2 February.
     */
    private static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c;
    }

    /** The calendar's own month, then its day as a person taps it. */
    private void tapDay(AppDriver app, Calendar day) {
        Calendar now = Calendar.getInstance();
        // Month distance from now: for a day in February of next year while now is December, (1 ×
        // 12) + 1 − 11 = 2, so ">" is tapped twice.
        int months = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        for (; shownMonth < months; shownMonth++) calendarCell(app, ">").performClick();
        for (; shownMonth > months; shownMonth--) calendarCell(app, "<").performClick();
        // find returns the first TextView in depth-first order whose text is the day number, so
        // the tap lands on that first matching cell.
        calendarCell(app, String.valueOf(day.get(Calendar.DAY_OF_MONTH))).performClick();
        app.idle();
    }

    /** Taps the day until its request shows (a second tap on the selected day hides it). */
    private void openDay(AppDriver app, Calendar day) {
        // Stops as soon as the request status row shows and gives up after three taps, leaving the
        // caller's next tap to fail if it never appears.
        for (int i = 0; i < 3 && !shown(app, "ll_request_status"); i++) tapDay(app, day);
    }

    private static View calendarCell(AppDriver app, String text) {
        return find(app.view("calendar_view"), text);
    }

    /**
     * Depth-first search over the view tree; contentEquals compares the CharSequence directly, and
     * null comes back when no TextView matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shown(AppDriver app, String id) {
        return app.view(id).isShown();
    }

    /** Anna's month figures, then the calendar icon of her row. */
    private static AppDriver attendanceCalendar() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("rlChart");
        app.tapText("Month");
        // Counted before the icon tap, so only the calendar's own requests for member 101's month
        // and the attendance types satisfy the wait below.
        int before = requests();
        app.waitUntilDrawn("the calendar icon", () -> app.view("iv_calendar").isShown());
        app.tap("iv_calendar");
        app.waitUntil("the month's requests", () -> asked(before, "/GetRequestByMonth", "memberid", "101")
                && asked(before, "/GetAttendanceTypes", null, null));
        return app;
    }

    @Test
    public void eachTabAsksForItsPeriod() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("rlChart");
        int before = requests();
        app.tapText("Month");
        // The Month tab is expected to ask with duration_type 3 and the Custom tab with 8, both
        // counted from the same starting index.
        app.waitUntil("this month's figures", () -> asked(before, "/GetTimelinePerformanceUser", "duration_type", "3"));
        app.tapText("Custom");
        app.waitUntil("the custom range's figures", () -> asked(before, "/GetTimelinePerformanceUser", "duration_type", "8"));
    }

    @Test
    public void backFromAMembersFiguresRefreshesTheTeam() {
        AppDriver app = AppDriver.logIn("carla@field.test", "carla-pass-3");
        app.tap("rlChart");
        android.support.v7.widget.RecyclerView team = app.view("rv_performance");
        app.waitUntilDrawn("the team's rows", () -> app.row(team, "Ben Stock") != null);
        // Counted before opening the member's figures, so the later wait needs a team request made
        // after the member view was left.
        int before = requests();
        app.row(team, "Ben Stock").performClick();
        app.waitUntil("Ben's figures", () -> asked(before, "/GetTimelinePerformanceUser", "member_id", "102"));
        app.tap("iv_back_icon");
        // endsWith keeps "/GetTimelinePerformance" from matching "/GetTimelinePerformanceUser", so
        // only the team request ends this wait.
        app.waitUntil("the team's figures", () -> asked(before, "/GetTimelinePerformance", null, null));
        // a pull to refresh on the team list, as the list's SwipeRefreshLayout reports it
        int back = requests();
        try {
            // Reads SwipeRefreshLayout's private mListener and calls onRefresh directly, as a
            // finished swipe would; a missing field fails the test.
            java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(app.view("swipeContainer"))).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Ends on either request, so a wrong request also stops the wait; the two asserts then
        // show which one was sent.
        app.waitUntil("the team refreshed", () -> asked(back, "/GetTimelinePerformance", null, null)
                || asked(back, "/GetTimelinePerformanceUser", null, null));
        assertTrue(asked(back, "/GetTimelinePerformance", null, null));
        assertFalse(asked(back, "/GetTimelinePerformanceUser", null, null));
    }

    @Test
    public void todaysTilesCountTheUsersOwnCheckIn() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        Map<String, String> checkIn = new HashMap<>();
        checkIn.put("storelocationid", "501");
        // Recorded through the app's own session before the chart opens, so today's check-in tile
        // should already count it.
        app.postFromApp("/retail/RecordDetail_over19", checkIn);
        app.tap("rlChart");
        app.waitUntilDrawn("the check-in tile", () -> {
            View title = find(app.topRoot(), "Check in");
            // The figure is a sibling of the title under the same parent, read from
            // tv_performance_number.
            return title != null && "1".contentEquals(((TextView) ((View) title.getParent()).findViewById(R.id.tv_performance_number)).getText());
        });
    }

    @Test
    public void todaysTilesStandSideBySide() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("rlChart");
        // Waits for nonzero widths, because screen locations read before layout would all be zero.
        app.waitUntilDrawn("today's tiles", () -> tile(app, "Check in") != null && tile(app, "Task") != null
                && tile(app, "Check in").getWidth() > 0 && tile(app, "Task").getWidth() > 0);
        int[] checkIn = new int[2], task = new int[2];
        tile(app, "Check in").getLocationOnScreen(checkIn);
        tile(app, "Task").getLocationOnScreen(task);
        // Equal vertical positions with the task tile further right means the two tiles share one
        // row.
        assertEquals(checkIn[1], task[1]);
        assertTrue(task[0] > checkIn[0]);
    }

    /** The tile (icon, title, figure) whose title reads the text; null while none shows. */
    private static View tile(AppDriver app, String title) {
        View text = find(app.topRoot(), title);
        View tile = text == null ? null : (View) text.getParent();
        // The title's parent counts as a tile only when it also holds tv_performance_number;
        // otherwise null, which keeps the wait loops running.
        return tile != null && tile.findViewById(R.id.tv_performance_number) != null ? tile : null;
    }

    @Test
    public void leaveRequestIsCreatedEditedAndCancelled() {
        AppDriver app = attendanceCalendar();
        Calendar day = day(3);
        // A unique note lets attendance() find this test's request among everything the shared
        // server has kept.
        String note = "dentist " + System.nanoTime();
        tapDay(app, day);
        app.tap("tv_request_leave");
        app.type("et_comment", note);
        app.tap("tv_submit");
        app.waitUntil("request kept", () -> attendance(note) != null);
        JsonObject kept = attendance(note);
        // Locale.US keeps the formatted digits ASCII, matching the start_date string stored by the
        // server.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
        assertEquals(date, kept.get("start_date").getAsString());
        assertEquals("101", kept.get("user_id").getAsString());

        // the day now holds the pending request: open it and change its note
        app.waitUntil("month reloaded", () -> !shown(app, "tv_submit"));
        openDay(app, day);
        app.tap("ll_request_status");
        app.type("et_comment", note + " moved");
        app.tap("tv_edit");
        app.waitUntil("request edited", () -> attendance(note + " moved") != null);

        openDay(app, day);
        app.tap("ll_request_status");
        app.tap("tv_cancel");
        // Cancelling deletes the request, so no recorded attendance request keeps the edited note.
        app.waitUntil("request deleted", () -> attendance(note + " moved") == null);
    }

    @Test
    public void leaveDatesAreCheckedAgainstThePassDaysAndEachOther() {
        AppDriver app = attendanceCalendar();
        // a past day is open for a request only within attendance_passday (7) days
        tapDay(app, day(-10));
        assertEquals(View.GONE, app.view("tv_request_leave").getVisibility());
        tapDay(app, day(-2));
        assertEquals(View.VISIBLE, app.view("tv_request_leave").getVisibility());

        app.tap("tv_request_leave");
        // A from date ten days back falls outside the pass days and is rejected.
        pick(app, "ll_from_date", day(-10));
        assertEquals("Invalid date", app.toast());
        // The to date three days back is checked against the form's start day and is rejected with
        // its own message.
        pick(app, "ll_to_date", day(-3));
        assertEquals("The start date must be before the end date.", app.toast());
    }

    private static void pick(AppDriver app, String field, Calendar date) {
        app.tap(field);
        // Assumes the tap opened a DatePickerDialog; Calendar.MONTH and updateDate are both
        // zero-based, so the month passes unchanged.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }
}
