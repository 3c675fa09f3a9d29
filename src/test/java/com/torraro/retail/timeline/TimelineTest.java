package com.torraro.retail.timeline;

import static org.junit.Assert.assertTrue;

import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 10: the timeline of the record button, and the statistics of the chart button. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    private AppDriver loggedIn(String email, String password) {
        return AppDriver.logIn(email, password);
    }

    @Test
    public void recordButtonListsTodaysStoresStillToVisit() {
        AppDriver app = loggedIn("anna@field.test", "anna-pass-1");
        int before = TestServer.get().api().getPaths().size();
        app.tap("rlRecord");
        // the Me tab asks for the user's own timeline and shows the route's stores not checked in today
        app.waitUntilDrawn("route rows", () -> app.visibleTexts().stream().anyMatch(t -> t.contains("Green Market Central")));
        assertTrue(TestServer.get().api().getPaths().subList(before, TestServer.get().api().getPaths().size())
                .stream().anyMatch(p -> p.endsWith("/GetTimeline")));
        // a store of someone else's route is not on Anna's list
        assertTrue(app.visibleTexts().stream().noneMatch(t -> t.contains("Green Market West")));
    }

    @Test
    public void chartButtonAsksForTodaysPerformance() {
        AppDriver app = loggedIn("anna@field.test", "anna-pass-1");
        int before = TestServer.get().api().getPaths().size();
        app.tap("rlChart");
        app.waitUntil("today's performance asked", () -> TestServer.get().api().getPaths().subList(before,
                TestServer.get().api().getPaths().size()).stream().anyMatch(p -> p.endsWith("/GetTimelinePerformanceUser")));
    }
}
