/*
 * Checks the end screen after the last question of a one-question survey, and its three actions:
 * the QR code, repeating the survey, and picking another task. Shared helpers, also used by the
 * other task tests, log in, scroll the task list to a title, answer the price question with a
 * delay that passes the question screen's tap guard, and find the test server's task run by a text
 * it holds. Each price carries a random UUID, so one run can be told apart from those of other
 * tests.
 */
package com.torraro.retail.tasks;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.EndActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.activities.TaskListAfterCheckinActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The end screen after a survey's last question, and picking the next task from the list it opens. */
@RunWith(RobolectricTestRunner.class)
public class FinishTest {

    /** The time a person takes to answer: the question screen ignores a tap that comes within 850 ms of the last. */
    static void typing() {
        // idleFor moves Robolectric's looper clock forward a second and runs whatever falls due,
        // so no real time passes. One second is more than the 850 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the task list down row by row until the task's title shows. */
    static void scrollToTask(AppDriver app, String title) {
        RecyclerView list = app.view("rc");
        // The loop stops once the title shows and goes no further than the adapter's last
        // position. The wait after it fails and lists the screen's texts if the row never appears.
        for (int i = 0; i < list.getAdapter().getItemCount() && !app.visibleTexts().contains(title); i++) {
            list.scrollToPosition(i);
            app.idle();
        }
        app.waitUntil("the task's row", () -> app.visibleTexts().contains(title));
    }

    /** Logs in, opens the one-question "Quick price check" from the task list and answers it. */
    static AppDriver answerQuickPriceCheck(String price) {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        scrollToTask(app, "Quick price check");
        app.tapText("Quick price check");
        app.waitUntil("its question", () -> app.visibleTexts().toString().contains("Note the price of the pork sausage"));
        app.type("edt_free_text", price);
        typing();
        app.tap("btn_go_next");
        return app;
    }

    private static JsonObject runWith(String text) {
        // Returns the first run whose JSON text holds the string. If none does, it throws an
        // AssertionError rather than returning null, so a missing run fails the test at this
        // point.
        for (JsonObject run : TestServer.get().api().getTaskRuns()) {
            if (run.toString().contains(text)) return run;
        }
        throw new AssertionError("no task run holds " + text);
    }

    @Test
    public void lastAnswerOpensTheEndScreenWithTheConsumerQrCode() {
        String price = "4.99 " + UUID.randomUUID();
        AppDriver app = answerQuickPriceCheck(price);
        app.waitUntil("end screen", () -> app.current() instanceof EndActivity);
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("Repeat survey", "Next survey", "QR code")));
        JsonObject run = runWith(price);
        // The stored run must show finished as the string "1" once the last answer is given.
        assertEquals("1", run.get("finished").getAsString());

        app.tap("rl_qrcode");
        // The dialog is detected when the top root is no longer the activity's own decor view,
        // since topRoot prefers a showing latest dialog.
        app.waitUntil("the QR code's dialog", () -> app.topRoot() != app.current().getWindow().getDecorView());
        // The run is read again from the server, because opening the QR code is recorded on that
        // same run.
        assertEquals("1", runWith(price).get("qrcode").getAsString());
        // view() searches the top root first, so this rlClose is the dialog's. Once the dialog is
        // gone, the next rlClose is the end screen's own.
        app.tap("rlClose");

        app.tap("rlClose");
        app.waitUntil("back on the main screen", () -> app.current() instanceof MainActivity);
    }

    @Test
    public void repeatOpensTheSameSurveyAgain() {
        AppDriver app = answerQuickPriceCheck("5.20 " + UUID.randomUUID());
        app.waitUntil("end screen", () -> app.current() instanceof EndActivity);
        // Runs are counted before repeating, so the assertion below shows that a repeat starts
        // exactly one new run.
        int runs = TestServer.get().api().getTaskRuns().size();
        app.tap("rl_repeat_survey");
        app.waitUntil("the survey again", () -> app.current() instanceof SurveyQuestionActivity
                && app.visibleTexts().toString().contains("Note the price of the pork sausage"));
        assertEquals(runs + 1, TestServer.get().api().getTaskRuns().size());
    }

    @Test
    public void nextSurveyListsTheOtherTasksAndOpensThePickedOne() {
        AppDriver app = answerQuickPriceCheck("3.10 " + UUID.randomUUID());
        app.waitUntil("end screen", () -> app.current() instanceof EndActivity);
        app.tap("rl_next_survey");
        app.waitUntil("the task list after check-in", () -> app.current() instanceof TaskListAfterCheckinActivity
                && app.visibleTexts().contains("Sales and stock"));
        // The task just finished must be missing from the tasks offered next.
        assertFalse(app.visibleTexts().contains("Quick price check"));
        app.tapText("Sales and stock");
        // The list takes a choice and then a Submit tap before the picked survey opens.
        app.tapText("Submit");
        app.waitUntil("the picked survey", () -> app.current() instanceof SurveyQuestionActivity
                && app.visibleTexts().toString().contains("Sales since the last visit"));
    }
}
