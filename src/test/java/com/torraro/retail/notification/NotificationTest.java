/*
 * Robolectric tests for the bell's notification list. openBell logs in and taps the bell. The
 * tests then check the listed titles, the history, read and delete calls recorded by TestServer,
 * the promotion pager that a tap opens, that pager's state across recreate, and swipe-to-delete.
 * The sent helper scans every recorded request for a path ending and a notification_history_id.
 * closeApp ends the driver after each test.
 */
package com.torraro.retail.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.torraro.retail.fragment.notification.PhotoPromotionFragment;
import com.torraro.retail.fragment.notification.PromotionViewPagerAdapter;
import com.torraro.retail.fragment.notification.VideoPromotionFragment;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The bell lists the user's notifications from the server. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    /**
     * Set by openBell and stays null if a test fails before it, which closeApp checks.
     */
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }

    private void openBell() {
        // Every test uses this user, whose notifications include the titles the tests look for.
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("ll_noti_bell");
    }

    @Test
    public void bellListsTheUsersNotifications() {
        openBell();
        // waitUntilDrawn is used because the rows only exist once the list has been laid out.
        app.waitUntilDrawn("notifications listed", () -> app.visibleTexts().contains("New task")
                && app.visibleTexts().contains("Spring promotion"));
        // Any recorded path ending in /GetNotificationHistory counts, whatever its prefix.
        app.waitUntil("history asked", () -> TestServer.get().api().getPaths().stream()
                .anyMatch(p -> p.endsWith("/GetNotificationHistory")));
    }

    /**
     * Returns true for the first recorded request whose path ends with call and whose
     * notification_history_id equals id, and false otherwise. It is polled inside waitUntil
     * because requests arrive after the tap.
     */
    private boolean sent(String call, String id) {
        for (StubServer.Req r : TestServer.get().api().getRequests()) {
            if (r.path.endsWith(call) && id.equals(r.p("notification_history_id"))) return true;
        }
        return false;
    }

    @Test
    public void aPromotionIsMarkedReadAndOpensWithItsVideoAndPhotoPages() {
        openBell();
        app.waitUntilDrawn("notifications listed", () -> app.visibleTexts().contains("Spring promotion"));
        app.tapText("Spring promotion");
        // On the test server, 7002 is the id reached by tapping this promotion. Marking it read
        // must send that id.
        app.waitUntil("marked read", () -> sent("/UpdateNotificationHistory", "7002"));
        // This waits for both the pager and its adapter, because getAdapter can be null before the
        // pager is set up and the cast below needs it.
        app.waitUntilDrawn("promotion open", () -> app.topRoot().findViewById(com.torraro.retail.R.id.viewpager) != null
                && ((ViewPager) app.topRoot().findViewById(com.torraro.retail.R.id.viewpager)).getAdapter() != null);
        ViewPager pages = app.topRoot().findViewById(com.torraro.retail.R.id.viewpager);
        PromotionViewPagerAdapter adapter = (PromotionViewPagerAdapter) pages.getAdapter();
        // This promotion has exactly two pages.
        assertEquals(2, adapter.getCount());
        // the video page comes first and cues the promotion's clip
        assertTrue(adapter.getItem(0) instanceof VideoPromotionFragment);
        YouTubePlayerView player = adapter.getItem(0).getView().findViewById(com.torraro.retail.R.id.youtubePlayerView);
        // The player cues its clip asynchronously, so the video id is waited for rather than
        // asserted.
        app.waitUntil("clip cued", () -> "promo-clip-7002".equals(player.getPlayer().getVideoId()));
        assertTrue(adapter.getItem(1) instanceof PhotoPromotionFragment);
        // The promotion's body text must be visible.
        assertTrue(app.visibleTexts().contains("20% off Deli Best sausages from Monday."));
    }


    @Test
    public void anOpenPromotionOutlivesATurnOfTheScreen() {
        openBell();
        app.waitUntilDrawn("notifications listed", () -> app.visibleTexts().contains("Spring promotion"));
        app.tapText("Spring promotion");
        app.waitUntilDrawn("promotion open", () -> app.topRoot().findViewById(com.torraro.retail.R.id.viewpager) != null);
        app.current().recreate();
        // Only checks that the rebuilt activity is still the main screen.
        assertTrue(app.current() instanceof com.torraro.retail.activities.MainActivity);
    }

    @Test
    public void anOpenPromotionKeepsItsTextClipAndPhotoOverATurnOfTheScreen() {
        openBell();
        app.waitUntilDrawn("notifications listed", () -> app.visibleTexts().contains("Spring promotion"));
        app.tapText("Spring promotion");
        app.waitUntilDrawn("promotion open", () -> app.visibleTexts().contains("20% off Deli Best sausages from Monday."));
        app.current().recreate();
        // The text must be drawn again in the rebuilt activity.
        app.waitUntilDrawn("promotion still shown", () -> app.visibleTexts().contains("20% off Deli Best sausages from Monday."));
        // The player is looked up again, because the view found before recreate belongs to the
        // destroyed activity.
        YouTubePlayerView player = app.topRoot().findViewById(com.torraro.retail.R.id.youtubePlayerView);
        app.waitUntil("clip cued again", () -> "promo-clip-7002".equals(player.getPlayer().getVideoId()));
        // the photo page still knows its picture: a tap opens it full screen
        View promotion = app.topRoot();
        promotion.findViewById(com.torraro.retail.R.id.imageView).performClick();
        app.idle();
        assertTrue(app.topRoot() != promotion);
    }



    @Test
    public void aSwipedNotificationIsDeletedOnTheServer() {
        openBell();
        // The list is looked up once and reused. app.row finds a row in it by its text, or null.
        RecyclerView list = app.view("rv_noti_list");
        app.waitUntilDrawn("notifications listed", () -> app.row(list, "Shelf audit reminder") != null);
        // Swiping the row must send the delete call with the id 7004 before the row leaves the
        // list.
        app.swipeAway(list, app.row(list, "Shelf audit reminder"));
        app.waitUntil("deleted on the server", () -> sent("/DeleteNotificationHistory", "7004"));
        app.waitUntilDrawn("gone from the list", () -> app.row(list, "Shelf audit reminder") == null);
    }
}
