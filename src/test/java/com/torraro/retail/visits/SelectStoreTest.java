/*
 * Drives the app through a task that asks for its store before its questions, with the test server
 * behind it. A shared helper logs in, scrolls the task list until the wanted task is drawn, and
 * taps it. Each test then waits for the store sheet. One test checks that the chosen store is
 * posted with the new task run. One checks that a fresh search still pages. One checks that the
 * group chosen in the filter is still marked when the sheet opens again.
 */
package com.torraro.retail.visits;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A task that asks for the store first (TaskDetail answers ask_store_before_task = 1). */
@RunWith(RobolectricTestRunner.class)
public class SelectStoreTest {

    /** Anna opens the task that asks for its store first. */
    private static AppDriver openStoreChoice() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        RecyclerView list = app.view("rc");
        // The recycled list may not have drawn the title yet, so it is scrolled one position at a
        // time until the title shows; the adapter's count ends the loop if it never does.
        for (int i = 0; i < list.getAdapter().getItemCount() && !app.visibleTexts().contains("Competitor price check"); i++) {
            list.scrollToPosition(i);
            app.idle();
        }
        app.tapText("Competitor price check");
        return app;
    }

    @Test
    public void theChosenStoreGoesWithTheTask() {
        AppDriver app = openStoreChoice();
        app.waitUntilDrawn("the stores to choose from", () -> app.visibleTexts().contains("Prime Cuts"));
        // confirming without a store is refused
        CheckInTest.tapLater(app, "tv_confirm");
        assertTrue(app.visibleTexts().contains(RuntimeEnvironment.getApplication().getString(R.string.key_select_store_address)));
        app.tapText("OK");
        app.tapText("Prime Cuts");
        // The run count is taken just before the confirming tap, so the later size check shows
        // that this confirmation created a run.
        int runs = TestServer.get().api().getTaskRuns().size();
        CheckInTest.tapLater(app, "tv_confirm");
        app.waitUntil("the survey", () -> app.current() instanceof SurveyQuestionActivity);
        List<JsonObject> after = TestServer.get().api().getTaskRuns();
        // The newest run is taken as the last one listed, which is how the server returns its
        // runs.
        JsonObject run = after.get(after.size() - 1);
        assertTrue(after.size() > runs);
        assertEquals("3006", run.get("surveyid").getAsString());
        assertEquals("503", run.get("storelocationid").getAsString());
    }

    @Test
    public void aNewSearchStillLoadsItsNextPage() {
        AppDriver app = openStoreChoice();
        app.waitUntilDrawn("the stores to choose from", () -> app.visibleTexts().contains("Prime Cuts"));
        // stores Anna added at check-ins: with hers, more than a page of the list (ten stores)
        for (int i = 1; i <= 12; i++) {
            Map<String, String> store = new HashMap<>();
            store.put("new_store", "1");
            store.put("location_name", String.format("Corner Deli %02d", i));
            app.postFromApp("/retail/RecordDetail_over19", store);
        }
        RecyclerView list = app.view("rv_product_receipt");
        SearchView search = app.view("search_view");
        // Most store names contain this one letter, so the results run past a page and Corner Deli
        // 12 only appears once the next page is loaded.
        search.setQuery("e", true);
        app.waitUntilDrawn("the second page of every store", () -> app.row(list, "Corner Deli 12") != null);
        list.scrollBy(0, -1000000);
        search.setQuery("Corner", true);
        // Green Market Central must be gone, so the rows shown are those of the new query and not
        // leftovers of the old one.
        app.waitUntilDrawn("the first page of the new search", () -> app.visibleTexts().contains("Corner Deli 01")
                && !app.visibleTexts().contains("Green Market Central"));
        // Reaching the last deli again proves the page after the first is requested for the new
        // query too.
        app.waitUntilDrawn("the second page of the new search", () -> app.row(list, "Corner Deli 12") != null);
    }

    @Test
    public void theAppliedGroupStaysCheckedWhenTheSheetOpensAgain() {
        AppDriver app = openStoreChoice();
        app.waitUntilDrawn("the stores to choose from", () -> app.visibleTexts().contains("Green Market Central"));
        CheckInTest.tapLater(app, "tv_group");
        app.waitUntilDrawn("the groups", () -> app.visibleTexts().contains("Butcher shops"));
        app.tapText("Butcher shops");
        app.tap("tv_apply");
        // Prime Cuts shown and Green Market Central hidden means the list was filtered to the
        // chosen group.
        app.waitUntilDrawn("the butcher shops only", () -> app.visibleTexts().contains("Prime Cuts") && !app.visibleTexts().contains("Green Market Central"));
        CheckInTest.tapLater(app, "tv_group");
        app.waitUntilDrawn("the groups again", () -> app.visibleTexts().contains("Butcher shops"));
        ImageView check = app.row(app.view("rv_status"), "Butcher shops").findViewById(R.id.iv_select);
        // The mark is checked through the resource the row's image was created from.
        assertEquals(R.drawable.icon_checked_correct_single_thick, shadowOf(check.getDrawable()).getCreatedFromResId());
    }
}
