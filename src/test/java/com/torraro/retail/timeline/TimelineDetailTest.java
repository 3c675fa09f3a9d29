/*
 * Logs in as Anna, opens the Team tab of the record timeline and taps a clickable name in Ben's
 * row for a finished visit. The tests then check which timeline requests reach the test server and
 * what the opened screen draws. tapInBensRow builds the visit and performs the tap, and asked
 * scans the server's recorded requests, so each test waits on both network traffic and visible
 * text. No state is shared between tests beyond what each one sets up through login and the visit
 * helper.
 */
package com.torraro.retail.timeline;

import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.torraro.retail.R;
import com.torraro.retail.fragment.record.holder.CheckinStoreSpan;
import com.torraro.retail.fragment.record.holder.CheckinUserSpan;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import java.util.List;

/** The store and the colleague a team row names open their own timelines. */
@RunWith(RobolectricTestRunner.class)
public class TimelineDetailTest {

    /** Taps the part of Ben's team row (user or store name) that this span marks. */
    private static AppDriver tapInBensRow(Class<? extends ClickableSpan> part) {
        // Creates Ben's finished visit before login; the returned run string is what row() later
        // uses to find his row in the Team list.
        String run = TimelineActionsTest.finishedVisitCheck("102", "detail");
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("rlRecord");
        app.tapText("Team");
        RecyclerView list = TimelineActionsTest.list(app, 1);
        // The address line holds both names as spans, and only the first span of the requested
        // class is clicked; a row without that span makes the [0] index throw.
        TextView line = TimelineActionsTest.row(app, list, run).findViewById(R.id.tv_user_store_address);
        ((Spanned) line.getText()).getSpans(0, line.getText().length(), part)[0].onClick(line);
        // Lets the click's navigation and requests run before the caller starts waiting on them.
        app.idle();
        return app;
    }

    /**
     * True once any recorded request's path ends with path and carries param equal to value; value
     * goes first, so a request lacking the param never matches.
     */
    private static boolean asked(String path, String param, String value) {
        List<StubServer.Req> reqs = TestServer.get().api().getRequests();
        return reqs.stream().anyMatch(r -> r.path.endsWith(path) && value.equals(r.p(param)));
    }

    @Test
    public void storeNameOpensTheStoresTimelineAndFigures() {
        AppDriver app = tapInBensRow(CheckinStoreSpan.class);
        // Passes only when both the list and the figures requests carry the same store id and the
        // screen shows the store name and an entry mentioning Ben.
        app.waitUntilDrawn("the store's timeline", () -> asked("/GetTimelineStore", "store_id", "505")
                && asked("/GetTimelineGraphData", "store_id", "505") && app.visibleTexts().contains("Green Market West")
                && app.visibleTexts().stream().anyMatch(t -> t.contains("Ben Stock")));
    }

    @Test
    public void userNameOpensTheColleaguesTimeline() {
        AppDriver app = tapInBensRow(CheckinUserSpan.class);
        // the map heads the list; Ben's visits follow below it
        app.waitUntilDrawn("Ben's timeline asked", () -> asked("/GetTimelineUser", "member_id", "102")
                && app.<RecyclerView>view("rv_timeline_action").getAdapter().getItemCount() > 1);
        // Position 0 is the map header, so the list is scrolled to the first visit before its
        // texts are read.
        app.<RecyclerView>view("rv_timeline_action").scrollToPosition(1);
        app.waitUntilDrawn("Ben's timeline", () -> app.visibleTexts().contains("Ben Stock") && app.visibleTexts().stream().anyMatch(t -> t.contains("Green Market West")));
    }

    @Test
    public void colleaguesInfoTabShowsHisFiguresAndRanges() {
        AppDriver app = tapInBensRow(CheckinUserSpan.class);
        // The first figures request must arrive before the Info tab is opened, so that its range
        // buttons belong to Ben's figures.
        app.waitUntil("Ben's figures asked", () -> asked("/GetTimelineGraph", "member_id", "102"));
        app.tapText("Info");
        app.waitUntilDrawn("the range buttons of Ben's figures", () -> app.view("btn_30_days").isShown());
        app.tap("btn_30_days");
        // The 30-day button must cause a fresh GetTimelineGraph request whose duration_type is 6;
        // member_id is not rechecked on this request.
        app.waitUntil("Ben's figures for 30 days", () -> asked("/GetTimelineGraph", "duration_type", "6"));
    }
}
