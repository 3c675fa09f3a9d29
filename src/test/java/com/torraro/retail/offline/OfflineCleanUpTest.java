/*
 * Checks that old offline data is removed and that device clock changes are reported. The first
 * two tests put records straight into AppHelper.dbHelper with chosen check-in times. Clean-up is
 * then triggered either by starting MainActivity or by calling AppHelper.CheckOutOfDateOfflineData
 * and running the main looper; the timer test also reads the next task scheduled on that looper.
 * The third test broadcasts ACTION_TIME_CHANGED and reads the hits sent through the default
 * analytics tracker. A random memo keeps this test's records apart from leftovers.
 */
package com.torraro.retail.offline;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.analytics.Tracker;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.database.bean.OfflineModel;
import com.torraro.retail.database.bean.SurveyIdRecordModel;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Offline data past clear_offline_data_interval is removed; clock changes are reported. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCleanUpTest {

    /** The server keeps offline data for a week (604800 s); a visit kept eight days ago is removed. */
    @Test
    public void expiredVisitIsRemovedWhenTheMainScreenOpens() {
        AppDriver app = OfflineSyncTest.loggedIn();
        String memo = "clean-up " + UUID.randomUUID();
        OfflineModel old = OfflineSyncTest.checkIn(memo + " old");
        // Eight days back in milliseconds is past the one-week interval, so only this record
        // should go.
        old.checkin_time = String.valueOf(System.currentTimeMillis() - 8 * 86400_000L);
        AppHelper.dbHelper.createRecord(old);
        AppHelper.dbHelper.createRecord(OfflineSyncTest.checkIn(memo + " new"));

        // Starting the main screen is what triggers the clean-up; nothing calls it directly.
        app.start(new Intent(app.app(), MainActivity.class));

        assertEquals(1, OfflineSyncTest.stillKept(memo).size());
        assertEquals(memo + " new", OfflineSyncTest.stillKept(memo).get(0).memo);
    }

    /** The timer runs again when the earliest kept record falls due (a check-in in 10 s before a survey in 60 s); an interval of 0 turns it off. */
    @Test
    public void timerRunsAgainWhenTheNextRecordIsDue() {
        // A fresh user id keeps these records apart from others, and the 60 s interval sets the
        // ages used below.
        AppHelper.sp.edit().putString("userid", "timer-" + UUID.randomUUID()).putString("clear_offline_data_interval", "60")
                .putString("urlMain", AppDriver.server()).apply();
        long now = System.currentTimeMillis();
        // At 100 s this record is already past the 60 s interval and goes on the first run; the
        // next one, 50 s old, has 10 s left and sets when the timer runs again.
        AppHelper.dbHelper.createRecord(visit("expired", now - 100_000L));
        AppHelper.dbHelper.createRecord(visit("due in 10 s", now - 50_000L));
        SurveyIdRecordModel survey = new SurveyIdRecordModel();
        survey.surveyid = "3001";
        survey.record_id = "0";
        AppHelper.dbHelper.createSurveyIdRecord(survey);

        // Runs one clean-up pass directly; idling the main looper runs what it posts and leaves
        // the next run scheduled.
        AppHelper.CheckOutOfDateOfflineData();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, AppHelper.dbHelper.getAllRecordOffline().size());
        assertEquals("due in 10 s", AppHelper.dbHelper.getAllRecordOffline().get(0).memo);
        assertEquals(1, AppHelper.dbHelper.getAllSurveyIdRecord().size());
        // Time until the next main-looper task; the 5 to 11.1 s window accepts the expected 10 s
        // plus the time spent since the records were made.
        long delay = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
        assertTrue("next run in " + delay + " ms", delay >= 5_000L && delay <= 11_100L);

        // With the interval at 0, the run falling due within 12 s must leave even a 100 s old
        // record, so two visits remain.
        AppHelper.sp.edit().putString("clear_offline_data_interval", "0").apply();
        AppHelper.dbHelper.createRecord(visit("kept while off", now - 100_000L));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertEquals(2, AppHelper.dbHelper.getAllRecordOffline().size());
    }

    @Test
    public void clockChangeIsReportedWithTheTimeBeforeIt() {
        long before = System.currentTimeMillis() - 3600_000L;
        // The stored last request time, one hour back, is what the report must carry as the time
        // before the change.
        AppHelper.sp.edit().putString("request_time_change", String.valueOf(before)).putString("email", "anna@field.test").apply();
        Tracker tracker = AppHelper.getDefaultTracker();
        // Counts the hits already sent, so only those from this broadcast are examined.
        int hits = tracker.getSentHits().size();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();

        List<Map<String, String>> changes = new ArrayList<>();
        for (Map<String, String> h : tracker.getSentHits().subList(hits, tracker.getSentHits().size())) {
            // &ec is the analytics event category; only Time Change events count.
            if ("Time Change".equals(h.get("&ec"))) changes.add(h);
        }
        assertEquals(1, changes.size());
        Map<String, String> hit = changes.get(0);
        // &ea, the event action, must start with the earlier time formatted in the US locale; on
        // failure the message shows the actual action.
        assertTrue(hit.get("&ea"), hit.get("&ea").startsWith("currentTime: " + new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(before)));
        // After the report, the stored request time must have moved forward.
        assertTrue(Long.parseLong(AppHelper.sp.getString("request_time_change", "0")) > before);
    }

    private static OfflineModel visit(String memo, long checkinTime) {
        return new OfflineModel(AppHelper.sp.getString("userid", ""), "13.75", "100.5",
                String.valueOf(checkinTime), "0", "", "[]", "0", memo);
    }
}
