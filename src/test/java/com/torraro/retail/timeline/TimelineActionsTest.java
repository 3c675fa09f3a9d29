/*
 * Robolectric tests of the timeline's Me and Team pages against the shared stub server. Each test
 * first posts finished tasks as a phone would, keeping each run's id. It then logs in a user,
 * opens the record screen and finds that run's row in a page's list by its redo_id. Helpers reach
 * into the record fragment's child pages and the adapter's differ list, scrolling a row into view
 * before acting on it. Results are checked on the server's recorded comments, task runs and
 * GetTimeline requests. Photo comments use a picture file returned to the activity, and counts are
 * read only after the AsyncTask serial queue has drained.
 */
package com.torraro.retail.timeline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.base.recycle.BaseRecyclerAdapter;
import com.torraro.retail.models.Timeline.DataModel;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.StubServer;

/** The timeline's pages, its filter, deleting a task, and a team lead's approval of an order. */
@RunWith(RobolectricTestRunner.class)
public class TimelineActionsTest {

    /** A task a user finished at a store, sent as their phone sends it; the task run's id. */
    static String finishedTask(String userId, String surveyId, String store, String question) {
        // TaskDetail returns bz_panelistid, the run id that timeline rows carry as redo_id and
        // that comments and task runs are keyed by.
        JsonObject head = AppDriver.post("/retail/TaskDetail", "panelistid", userId, "surveyid", surveyId, "storelocationid", store);
        String bz = head.get("bz_panelistid").getAsString();
        // surveyId, bz and question are spliced unescaped into the JSON params, so question must
        // already be valid JSON and the ids must hold no quotes.
        AppDriver.post("/retail/PostAnswer", "panelistid", userId, "storelocationid", store, "params",
                "{\"surveyid\":\"" + surveyId + "\",\"businesspanelistid\":\"" + bz + "\",\"finish\":\"1\",\"questions\":" + question + "}");
        return bz;
    }

    static String finishedVisitCheck(String userId, String note) {
        // Every visit check uses survey 3001, store 505 and question 30011 with a type 1 text
        // answer whose content is the note.
        return finishedTask(userId, "3001", "505", "{\"questionid\":\"30011\",\"type\":\"1\",\"content\":\"" + note + "\"}");
    }

    /** The timeline page (Me 0, Team 1) of the record screen. */
    static Fragment page(AppDriver app, int index) {
        // Finds the record screen by the tag fragment_record and takes its child page by index,
        // assuming Me is first and Team second; it fails if the record screen isn't shown.
        Fragment record = ((AppCompatActivity) app.current()).getSupportFragmentManager().findFragmentByTag("fragment_record");
        return record.getChildFragmentManager().getFragments().get(index);
    }

    static RecyclerView list(AppDriver app, int index) {
        // Both pages hold their list under the same rv_me id.
        return page(app, index).getView().findViewById(R.id.rv_me);
    }

    static List<?> rows(RecyclerView list) {
        // The differ's current list is what the adapter shows and can hold rows that aren't
        // DataModel, hence the instanceof checks by callers.
        return ((BaseRecyclerAdapter) list.getAdapter()).getMDiffer().getCurrentList();
    }

    /**
     * Returns −1 when no DataModel row has the run id; the position is looked up again on each
     * call because the list can change between calls.
     */
    static int position(RecyclerView list, String runId) {
        List<?> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof DataModel && runId.equals(((DataModel) rows.get(i)).redo_id)) return i;
        }
        return -1;
    }

    /** The row of this task run, scrolled into view. */
    static View row(AppDriver app, RecyclerView list, String runId) {
        // The first wait needs the row in the data and the second needs it bound after scrolling,
        // since findViewHolderForAdapterPosition returns null until the item is laid out.
        app.waitUntilDrawn("the task's row", () -> position(list, runId) >= 0);
        list.scrollToPosition(position(list, runId));
        app.waitUntilDrawn("the row laid out", () -> list.findViewHolderForAdapterPosition(position(list, runId)) != null);
        return list.findViewHolderForAdapterPosition(position(list, runId)).itemView;
    }

    static boolean asked(int from, String param, String value) {
        List<StubServer.Req> reqs = TestServer.get().api().getRequests();
        // Only GetTimeline requests count, and value must be non-null.
        return reqs.subList(from, reqs.size()).stream().anyMatch(r -> r.path.endsWith("/GetTimeline") && value.equals(r.p(param)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageWhoseRowsTakePhotoComments() throws Exception {
        // Eleven runs make sure more than the ten rows awaited on the first page exist.
        for (int i = 0; i < 11; i++) finishedVisitCheck("102", "page check " + i);
        AppDriver app = AppDriver.logIn("ben@field.test", "ben-pass-2");
        app.tap("rlRecord");
        RecyclerView list = list(app, 0);
        app.waitUntilDrawn("first page", () -> rows(list).size() >= 10);
        int before = TestServer.get().api().getRequests().size();
        int shown = rows(list).size();
        list.scrollToPosition(shown - 1);
        // The next page is expected to be asked with offset "1", and its first new row must be a
        // DataModel at index shown.
        app.waitUntilDrawn("next page", () -> asked(before, "offset", "1") && rows(list).size() > shown && rows(list).get(shown) instanceof DataModel);

        String run = ((DataModel) rows(list).get(shown)).redo_id;
        commentWithPhoto(app, row(app, list, run));
        // shelf comes from the shelf.png name that commentWithPhoto gives the picked file.
        app.waitUntil("photo comment kept on the second page's row", () -> comment(run, c -> c.get("img_url").getAsString().contains("shelf")));
    }

    @Test
    public void deletingOwnTaskRemovesItsRowAndTheServersCopy() {
        String run = finishedVisitCheck("102", "to delete");
        AppDriver app = AppDriver.logIn("ben@field.test", "ben-pass-2");
        app.tap("rlRecord");
        RecyclerView list = list(app, 0);
        View delete = row(app, list, run).findViewById(R.id.iv_delete_task);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        app.waitUntil("row removed", () -> position(list, run) < 0);
        // The server's task runs must no longer contain the deleted run's id.
        assertTrue(TestServer.get().api().getTaskRuns().stream().noneMatch(r -> run.equals(r.get("id").getAsString())));
    }

    @Test
    public void commentsWithTextAndPhotoReachTheServer() throws Exception {
        String run = finishedVisitCheck("102", "to comment");
        AppDriver app = AppDriver.logIn("ben@field.test", "ben-pass-2");
        app.tap("rlRecord");
        RecyclerView list = list(app, 0);
        View row = row(app, list, run);
        String text = "Shelf looks full " + System.nanoTime();
        ((android.widget.EditText) row.findViewById(R.id.ed_input_chat)).setText(text);
        row.findViewById(R.id.btn_send).performClick();
        app.waitUntil("text comment kept", () -> comment(run, c -> text.equals(c.get("content").getAsString())));

        commentWithPhoto(app, row);
        app.waitUntil("photo comment kept", () -> comment(run, c -> c.get("img_url").getAsString().contains("shelf")));
    }

    @Test
    public void aPhotoCommentWithBothTabsLoadedGoesToItsOwnTabsRowOnly() throws Exception {
        // User 103 logs in below as the lead; this run is the lead's own row on the Me page.
        String mine = finishedVisitCheck("103", "lead's own check");
        // six of the team's tasks, each its own row (a row is known by its user, survey and time)
        for (String user : new String[]{"101", "102"}) {
            for (String[] task : new String[][]{{"3001", "30011"}, {"3002", "30036"}, {"3006", "30061"}}) {
                // Six team runs in store 502, three surveys each for users 101 and 102.
                finishedTask(user, task[0], "502", "{\"questionid\":\"" + task[1] + "\",\"type\":\"1\",\"content\":\"colleague's check\"}");
            }
        }
        AppDriver app = AppDriver.logIn("carla@field.test", "carla-pass-3");
        app.tap("rlRecord");
        RecyclerView me = list(app, 0);
        View mineRow = row(app, me, mine);
        app.tapText("Team");
        RecyclerView team = list(app, 1);
        // the team's task at the same place in its list as the lead's own task in hers
        int at = position(me, mine);
        // Also waits for question_soa, because photos() reads its comment list.
        app.waitUntilDrawn("the team's rows", () -> rows(team).size() > at && rows(team).get(at) instanceof DataModel && ((DataModel) rows(team).get(at)).question_soa != null);
        String colleagues = ((DataModel) rows(team).get(at)).redo_id;

        commentWithPhoto(app, row(app, team, colleagues));
        app.waitUntil("photo comment kept on the team row", () -> comment(colleagues, c -> c.get("img_url").getAsString().contains("shelf")));
        uploadsEnded(app);
        assertEquals(1, photos(team, colleagues));
        assertEquals(0, photos(me, mine));

        commentWithPhoto(app, mineRow);
        app.waitUntil("photo comment kept on the lead's row", () -> comment(mine, c -> c.get("img_url").getAsString().contains("shelf")));
        uploadsEnded(app);
        assertEquals(1, photos(me, mine));
        assertEquals(1, photos(team, colleagues));
    }

    /** Waits until each upload that the app started has ended: they run one after another, so a task queued after them runs last. */
    private static void uploadsEnded(AppDriver app) {
        // SERIAL_EXECUTOR runs tasks one at a time in queue order, so the flag is set only after
        // earlier queued uploads finish; idle then runs their main-thread results.
        java.util.concurrent.atomic.AtomicBoolean ended = new java.util.concurrent.atomic.AtomicBoolean();
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> ended.set(true));
        app.waitUntil("the uploads ended", ended::get);
        app.idle();
    }

    /** The photo comments that the row of this task run shows. */
    private static long photos(RecyclerView list, String runId) {
        // Counts comments flagged isImage; a run missing from the list gives −1 and get throws.
        return ((DataModel) rows(list).get(position(list, runId))).question_soa.commentList.stream().filter(c -> c.isImage).count();
    }

    /** A photo from the library for the row's comment: the picker hands back a picture file. */
    private static void commentWithPhoto(AppDriver app, View row) throws Exception {
        row.findViewById(R.id.choice_img).performClick();
        app.idle();
        app.tapText("Choose from library");
        java.io.File png = new java.io.File(app.app().getCacheDir(), "shelf.png");
        // Writes a 4 × 4 PNG into the cache directory as shelf.png, the file the library pick
        // returns.
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, new java.io.FileOutputStream(png));
        org.robolectric.shadows.ShadowActivity main = org.robolectric.Shadows.shadowOf(app.current());
        // Consumes the activity started for a result by the library choice and answers it with
        // RESULT_OK and the file's Uri, as a picker would.
        main.receiveResult(main.getNextStartedActivityForResult().intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().setData(android.net.Uri.fromFile(png)));
    }

    private static boolean comment(String run, java.util.function.Predicate<JsonObject> which) {
        // A comment belongs to a run when its business_panellist_id equals the run id.
        return TestServer.get().api().getComments().stream().anyMatch(c -> run.equals(c.get("business_panellist_id").getAsString()) && which.test(c));
    }

    @Test
    public void teamFilterAsksForTheChosenStatusAndOnlyALeadMayApprove() {
        // An order run: survey 3003, question 30046 of type 20, answering item 9001 with number 4.
        String order = finishedTask("102", "3003", "502", "{\"questionid\":\"30046\",\"type\":\"20\",\"answers\":[{\"answerid\":\"9001\",\"number\":\"4\"}]}");
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.tap("rlRecord");
        app.tapText("Team");
        RecyclerView list = list(app, 1);
        // a colleague who is no lead sees the order without the tick or the approve buttons
        assertEquals(View.GONE, row(app, list, order).findViewById(R.id.iv_select).getVisibility());
        assertFalse(app.visibleTexts().contains("Approve"));

        int before = TestServer.get().api().getRequests().size();
        page(app, 1).getView().findViewById(R.id.tv_filter).performClick();
        app.idle();
        // The filter sheet is the latest dialog; only after its three statuses are bound can their
        // children be scanned.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView statuses = sheet.findViewById(R.id.rv_status);
        app.waitUntilDrawn("statuses", () -> statuses.getChildCount() == 3);
        for (int i = 0; i < statuses.getChildCount(); i++) {
            View status = statuses.getChildAt(i);
            // Ticks only the status labelled Waiting, found among the list's bound child views.
            if ("Waiting".contentEquals(((android.widget.TextView) status.findViewById(R.id.tv_filter_status)).getText())) {
                status.findViewById(R.id.iv_select).performClick();
            }
        }
        sheet.findViewById(R.id.tv_apply).performClick();
        // Choosing Waiting is expected to send filter_order_status "[0]" with GetTimeline, and the
        // order must still be listed.
        app.waitUntilDrawn("filtered list", () -> asked(before, "filter_order_status", "[0]") && position(list, order) >= 0);
    }

    @Test
    public void leadApprovesAColleaguesOrder() {
        String order = finishedTask("102", "3003", "502", "{\"questionid\":\"30046\",\"type\":\"20\",\"answers\":[{\"answerid\":\"9002\",\"number\":\"2\"}]}");
        AppDriver app = AppDriver.logIn("carla@field.test", "carla-pass-3");
        app.tap("rlRecord");
        app.tapText("Team");
        RecyclerView list = list(app, 1);
        View tick = row(app, list, order).findViewById(R.id.iv_select);
        // For the lead the tick shows; ticking, Approve and Confirm should set the run's status to
        // "1" on the server.
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        app.tapText("Approve");
        app.tapText("Confirm");
        app.waitUntil("order approved", () -> TestServer.get().api().getTaskRuns().stream()
                .anyMatch(r -> order.equals(r.get("id").getAsString()) && "1".equals(r.get("status").getAsString())));
    }

    @Test
    public void afterSelectAllIsLeftTheOrderTickedNextIsApproved() {
        String order = finishedTask("102", "3003", "502", "{\"questionid\":\"30046\",\"type\":\"20\",\"answers\":[{\"answerid\":\"9002\",\"number\":\"3\"}]}");
        AppDriver app = AppDriver.logIn("carla@field.test", "carla-pass-3");
        app.tap("rlRecord");
        app.tapText("Team");
        RecyclerView list = list(app, 1);
        row(app, list, order);
        page(app, 1).getView().findViewById(R.id.tv_select_all).performClick();
        app.idle();
        // ticking one order while all are selected clears the whole selection
        row(app, list, order).findViewById(R.id.iv_select).performClick();
        app.idle();
        // The first tap cleared the whole selection, so this second tap ticks only this order,
        // which the model's isSelected confirms before approval.
        row(app, list, order).findViewById(R.id.iv_select).performClick();
        app.idle();
        assertTrue(((DataModel) rows(list).get(position(list, order))).isSelected);
        app.tapText("Approve");
        app.tapText("Confirm");
        app.waitUntil("order approved", () -> TestServer.get().api().getTaskRuns().stream()
                .anyMatch(r -> order.equals(r.get("id").getAsString()) && "1".equals(r.get("status").getAsString())));
    }
}
