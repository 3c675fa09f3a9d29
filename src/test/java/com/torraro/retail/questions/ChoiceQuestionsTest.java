package com.torraro.retail.questions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.fragment.question.barcode.ToolbarCaptureActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 9: each choice-type question of a survey, answered as a user does, and what /retail/PostAnswer received. */
@RunWith(RobolectricTestRunner.class)
public class ChoiceQuestionsTest {

    /** Logs in, taps the task in the task list and waits for its first question. */
    static AppDriver openTask(String title, String firstQuestion) {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        org.robolectric.Shadows.shadowOf(app.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        RecyclerView list = app.view("rc");
        for (int i = 0; i < list.getAdapter().getItemCount() && !app.visibleTexts().contains(title); i++) {
            list.scrollToPosition(i);
            app.idle();
        }
        app.tapText(title);
        app.waitUntil("survey screen", () -> app.current() instanceof SurveyQuestionActivity);
        app.waitUntil("first question", () -> app.visibleTexts().toString().contains(firstQuestion));
        return app;
    }

    /** The latest answer /retail/PostAnswer received for the question, once it came. */
    static JsonObject posted(AppDriver app, String questionId, int since) {
        JsonObject[] found = new JsonObject[1];
        app.waitUntil("answer to " + questionId, () -> {
            List<JsonObject> all = TestServer.get().api().getAnswers();
            for (int i = all.size() - 1; i >= since && found[0] == null; i--) {
                JsonObject q = all.get(i).getAsJsonObject("questions");
                if (questionId.equals(q.get("questionid").getAsString())) found[0] = q;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void dump(View v, String ind) {
        System.out.println("DBGV " + ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " tag=" + v.getTag() + (v instanceof android.widget.TextView ? " text=" + ((android.widget.TextView) v).getText() : "") + (v instanceof android.widget.CompoundButton ? " checked=" + ((android.widget.CompoundButton) v).isChecked() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    static String answers(JsonObject question) {
        return question.get("answers").toString();
    }

    /** Taps "next" a moment after the last tap (the screens drop a tap that follows another too closely). */
    static void next(AppDriver app) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        app.tap("btn_go_next");
    }

    @Test
    public void everyChoiceTypeIsAnsweredAndPosted() {
        int since = TestServer.get().api().getAnswers().size();
        org.robolectric.shadows.ShadowLog.stream = System.out;
        AppDriver app = openTask("Question types A", "How many facings per product?");

        // number input: left empty it keeps the question with the message the code shows
        next(app);
        assertEquals("Please enter your answer.", app.toast());
        assertTrue(app.visibleTexts().contains("1 / 10"));
        app.type("et_value", "12");
        next(app);
        assertTrue("a row left empty keeps the question", app.visibleTexts().contains("1 / 10"));
        RecyclerView rows = app.view("rv_content");
        ((android.widget.EditText) rows.getChildAt(1).findViewById(com.torraro.retail.R.id.et_value)).setText("7");
        next(app);
        assertTrue(answers(posted(app, "31011", since)).contains("{\"answerid\":\"1\",\"content\":\"12\"") && answers(posted(app, "31011", since)).contains("{\"answerid\":\"2\",\"content\":\"7\""));

        // barcode: the scanner opens at once; its result comes back as the capture screen's result
        app.waitUntil("scanner", () -> app.current() instanceof ToolbarCaptureActivity);
        Intent scan = new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, "8930001000011")
                .putExtra(Intents.Scan.RESULT_FORMAT, "EAN_13");
        app.finishWithResult(Activity.RESULT_OK, scan);
        app.waitUntil("scanned code shown", () -> app.visibleTexts().contains("8930001000011"));
        next(app);
        assertEquals("8930001000011", posted(app, "31012", since).get("content").getAsString());

        // single choice
        app.waitUntil("single choice", () -> app.visibleTexts().contains("Is the freezer locked?"));
        next(app);
        assertEquals("Please enter your answer.", app.toast());
        app.tapText("Open");
        next(app);
        assertTrue(answers(posted(app, "31013", since)).contains("\"answerid\":\"2\""));

        // multi choice
        app.waitUntil("multi choice", () -> app.visibleTexts().contains("Which flyers lie out?"));
        app.tapText("Weekly flyer");
        app.tapText("Coupon");
        next(app);
        String multi = answers(posted(app, "31014", since));
        assertTrue(multi, multi.contains("\"answerid\":\"1\"") && multi.contains("\"answerid\":\"3\"") && !multi.contains("\"answerid\":\"2\""));

        // matrix single: one column a row, row after row through the number buttons
        app.waitUntil("matrix single", () -> app.visibleTexts().contains("How full is each shelf?"));
        app.tapText("Full");
        app.tapText("2");
        app.tapText("Empty");
        next(app);
        String matrix = answers(posted(app, "31015", since));
        assertTrue(matrix, matrix.contains("\"answerid\":\"1\",\"hanswerid\":\"11\"") && matrix.contains("\"answerid\":\"2\",\"hanswerid\":\"12\""));

        // matrix multi: several columns a row
        app.waitUntil("matrix multi", () -> app.visibleTexts().contains("Which signs hang in each aisle?"));
        app.tapText("Banner");
        app.tapText("Sticker");
        app.tapText("2");
        app.tapText("Sticker");
        next(app);
        String matrixMulti = answers(posted(app, "31016", since));
        assertTrue(matrixMulti, matrixMulti.contains("\"answerid\":\"1\",\"hanswerid\":\"11\"") && matrixMulti.contains("\"answerid\":\"1\",\"hanswerid\":\"12\"")
                && matrixMulti.contains("\"answerid\":\"2\",\"hanswerid\":\"12\"") && !matrixMulti.contains("\"answerid\":\"2\",\"hanswerid\":\"11\""));

        // ranking: each item gets its rank from the picker
        app.waitUntil("ranking", () -> app.visibleTexts().contains("Rank the cuts by demand"));
        for (int i = 0; i < 3; i++) {
            app.topRoot().findViewWithTag("rankSpinner" + i).performClick();
            app.idle();
            android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ((android.widget.NumberPicker) picker.findViewById(com.torraro.retail.R.id.numberPicker)).setValue(3 - i);
            app.tapText("Set");
        }
        next(app);
        String rank = answers(posted(app, "31017", since));
        assertTrue(rank, rank.contains("\"answerid\":\"1\"") && rank.contains("\"posranking\":\"3\""));

        // scale
        app.waitUntil("scale", () -> app.visibleTexts().contains("How friendly was the staff?"));
        ((RatingBar) app.view("ratingBar")).setRating(2);
        next(app);
        assertTrue(answers(posted(app, "31018", since)).contains("\"answerid\":\"2\""));

        // image single choice
        app.waitUntil("image single", () -> app.visibleTexts().contains("Which counter looks like this store's?"));
        app.tapText("Open counter");
        next(app);
        assertTrue(answers(posted(app, "31019", since)).contains("\"answerid\":\"2\""));

        // image multi choice, the last question: the survey ends
        app.waitUntil("image multi", () -> app.visibleTexts().contains("Which tools do you see?"));
        app.tapText("Scale");
        app.tapText("Slicer");
        next(app);
        String images = answers(posted(app, "31020", since));
        assertTrue(images, images.contains("\"answerid\":\"1\"") && images.contains("\"answerid\":\"2\""));
    }
}
