package com.torraro.retail.questions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

/** Each question type, answered as a user does, what /retail/PostAnswer received, and the rules: mandatory answers, jumps. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTypesTest {

    private static int opened;

    /** Logs in, taps the task in the task list and waits for its first question. */
    static AppDriver openTask(String title, String firstQuestion) {
        // each test's clock starts over, while the screens' tap guard (a static) keeps the last tap's time: let the clock pass it
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofDays(++opened));
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        org.robolectric.Shadows.shadowOf(app.app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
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

    static String answers(JsonObject question) {
        return question.get("answers").toString();
    }

    /** A moment passes, as between a person's taps (the screens drop a tap that follows another too closely). */
    static void pause() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    static void next(AppDriver app) {
        pause();
        app.tap("btn_go_next");
    }

    /** The text in the comment box of a row of the answer list. */
    static String commentBox(AppDriver app, int row) {
        RecyclerView list = app.view("recycler_view");
        return ((android.widget.EditText) list.findViewHolderForAdapterPosition(row).itemView.findViewById(com.torraro.retail.R.id.edit_comment)).getText().toString();
    }

    @Test
    public void everyChoiceTypeIsAnsweredAndPosted() {
        int since = TestServer.get().api().getAnswers().size();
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
        org.robolectric.shadows.ShadowToast.reset();
        next(app);
        assertEquals("Please enter your answer.", app.toast());
        // the chain lock, picked by tapping into its comment box, asks for the comment it needs
        app.tapText("Locked");
        pause();
        ((RecyclerView) app.view("recycler_view")).findViewHolderForAdapterPosition(2).itemView.findViewById(com.torraro.retail.R.id.edit_comment).requestFocus();
        app.idle();
        next(app);
        assertEquals("Enter a comment", app.toast());
        app.tapText("Open");
        next(app);
        assertTrue(answers(posted(app, "31013", since)).contains("\"answerid\":\"2\""));

        // multi choice
        app.waitUntil("multi choice", () -> app.visibleTexts().contains("Which flyers lie out?"));
        // a comment typed for one "other" flyer is not kept for another "other" flyer ticked later
        app.tapText("Poster");
        Survey.typeInRow(app, "recycler_view", 3, "edit_comment", "Pork week");
        for (String tap : new String[]{"Other flyer", "Poster", "Other flyer", "Other flyer"}) {
            pause();
            app.tapText(tap);
        }
        pause();
        assertEquals("", commentBox(app, 4));
        app.tapText("Other flyer");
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
        // a finger swipes right across the second aisle's title, which its number button showed: back to the first aisle
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        app.topRoot().findViewsWithText(found, "Aisle two", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View title = found.get(0);
        title.requestRectangleOnScreen(new android.graphics.Rect(0, 0, title.getWidth(), title.getHeight()), true);
        app.idle();
        int[] at = new int[2];
        title.getLocationInWindow(at);
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) title.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, actions[i], at[0] + 10 + 140 * i, at[1] + title.getHeight() / 2f, 0));
        app.idle();
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("6.1. Aisle one"));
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
        // tapping into one "other" counter's comment box, then into another's: the focus stays in the box tapped last
        RecyclerView counters = app.view("recycler_view");
        counters.findViewHolderForAdapterPosition(3).itemView.findViewById(com.torraro.retail.R.id.edit_comment).requestFocus();
        app.idle();
        counters.findViewHolderForAdapterPosition(2).itemView.findViewById(com.torraro.retail.R.id.edit_comment).requestFocus();
        app.idle();
        assertTrue(counters.findViewHolderForAdapterPosition(2).itemView.findViewById(com.torraro.retail.R.id.edit_comment).isFocused());
        // a comment typed for one "other" counter is not kept for another "other" counter chosen later
        app.tapText("Tiled counter");
        Survey.typeInRow(app, "recycler_view", 2, "edit_comment", "Blue tiles");
        pause();
        app.tapText("Mobile counter");
        pause();
        app.tapText("Glass counter");
        pause();
        app.tapText("Mobile counter");
        pause();
        assertEquals("", commentBox(app, 3));
        // a comment typed for one counter is not overwritten by typing for another once the rows are bound again
        Survey.typeInRow(app, "recycler_view", 3, "edit_comment", "Wheels");
        pause();
        app.tapText("Glass counter");
        pause();
        app.tapText("Tiled counter");
        pause();
        Survey.typeInRow(app, "recycler_view", 2, "edit_comment", "Grey tiles");
        pause();
        app.tapText("Mobile counter");
        pause();
        assertEquals("Wheels", commentBox(app, 3));
        // a counter shown without a caption, then others picked: each counter with a caption still shows it
        ((RecyclerView) app.view("recycler_view")).findViewHolderForAdapterPosition(4).itemView.performClick();
        app.idle();
        pause();
        app.tapText("Glass counter");
        pause();
        app.tapText("Tiled counter");
        pause();
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Tiled counter"));
        app.tapText("Open counter");
        next(app);
        assertTrue(answers(posted(app, "31019", since)).contains("\"answerid\":\"2\""));

        // image multi choice, the last question: the survey ends
        app.waitUntil("image multi", () -> app.visibleTexts().contains("Which tools do you see?"));
        app.tapText("Scale");
        app.tapText("Slicer");
        // a comment typed for one "other" tool is not kept for another "other" tool ticked later
        app.tapText("Other tool");
        Survey.typeInRow(app, "recycler_view", 2, "edit_comment", "Knife");
        pause();
        app.tapText("Scale");
        pause();
        app.tapText("Scale");
        pause();
        app.tapText("Spare tool");
        pause();
        assertEquals("", commentBox(app, 3));
        app.tapText("Other tool");
        pause();
        app.tapText("Spare tool");
        next(app);
        String images = answers(posted(app, "31020", since));
        assertTrue(images, images.contains("\"answerid\":\"1\"") && images.contains("\"answerid\":\"2\""));
        app.waitUntil("end screen", () -> app.current() instanceof com.torraro.retail.activities.EndActivity);
    }

    @Test
    public void sellOutQuantitiesArePostedForTheProduct() {
        int since = TestServer.get().api().getAnswers().size();
        AppDriver app = openTask("Sales and stock", "Sales since the last visit");
        // no row added: the question, not to be skipped, asks for input
        next(app);
        assertEquals("Please enter your answer.", app.toast());
        // brand and product from the pull-downs, boxes and units typed, the row added
        ((android.widget.Spinner) app.view("sp1")).setSelection(1);
        app.idle();
        ((android.widget.Spinner) app.view("sp2")).setSelection(1);
        app.idle();
        app.type("et_box", "2");
        app.type("et_unit", "5");
        app.tapText("Add item");
        next(app);
        String sold = answers(posted(app, "30041", since));
        assertTrue(sold, sold.contains("{\"answerid\":\"81\",\"hanswerid\":\"9001\",\"content\":\"\",\"number\":\"5\",\"number_box\":\"2\""));
    }

    @Test
    public void activationPhotoDescriptionAudioAndSummaryArePosted() {
        int since = TestServer.get().api().getAnswers().size();
        AppDriver app = openTask("Question types B", "Is there an activation today?");
        app.tapText("Activation on");
        next(app);
        assertTrue(answers(posted(app, "31021", since)).contains("\"answerid\":\"1\""));

        // store activation: no product picked keeps the question; then brand and product from the pull-downs
        app.waitUntil("store activation", () -> app.visibleTexts().contains("Activate the store for the tasting"));
        next(app);
        assertEquals("Select a product", app.toast());
        ((android.widget.Spinner) app.view("sp1")).setSelection(1);
        app.idle();
        ((android.widget.Spinner) app.view("sp2")).setSelection(2);
        app.idle();
        next(app);
        assertTrue(answers(posted(app, "31022", since)).contains("{\"answerid\":\"81\",\"hanswerid\":\"9002\""));

        // free text with a photo from the in-app camera
        app.waitUntil("free text", () -> app.visibleTexts().contains("Describe the tasting stand"));
        int uploads = TestServer.get().api().getUploads().size();
        app.type("edt_free_text", "Stand by the entrance");
        app.tap("img_select_photo");
        app.tapText("Take photo");
        app.waitUntil("camera", () -> app.current() instanceof com.torraro.retail.activities.CameraTestActivity);
        pause();
        app.tap("take_picture");
        app.waitUntil("photo taken", () -> app.view("tv_use_photo").isShown());
        // "use photo" answers once the photo is saved (a person taps it again until then)
        app.waitUntil("photo used", () -> {
            if (!(app.current() instanceof com.torraro.retail.activities.CameraTestActivity)) return true;
            pause();
            app.view("tv_use_photo").performClick();
            return false;
        });
        app.waitUntil("photo uploaded and shown", () -> TestServer.get().api().getUploads().size() > uploads
                && ((RecyclerView) app.view("rv_images")).getAdapter().getItemCount() == 1);
        next(app);
        JsonObject text = posted(app, "31023", since);
        assertEquals("Stand by the entrance", text.get("content").getAsString());
        assertEquals(1, text.getAsJsonArray("urlimage").size());

        // description: read and go on
        app.waitUntil("description", () -> app.visibleTexts().contains("Offer one slice per customer."));
        next(app);
        posted(app, "31024", since);

        // audio: record, stop, go on
        app.waitUntil("audio", () -> app.visibleTexts().contains("Record what customers said"));
        next(app);
        assertTrue(app.visibleTexts().contains("Record what customers said"));
        app.view("tg_audio_record_play").performClick();
        app.idle();
        app.view("tg_audio_record_play").performClick();
        app.idle();
        next(app);
        assertTrue(posted(app, "31025", since).get("audioPath").getAsString().endsWith("_31025.m4a"));

        // summary, the last question: the survey ends
        app.waitUntil("summary", () -> app.visibleTexts().contains("5 / 6") || app.visibleTexts().contains("6 / 6"));
        next(app);
        posted(app, "31026", since);
        app.waitUntil("end screen", () -> app.current() instanceof com.torraro.retail.activities.EndActivity);
    }

    @Test
    public void answerJumpsWhereItSaysAndTheIndicatorJumpsBack() {
        int since = TestServer.get().api().getAnswers().size();
        AppDriver app = openTask("Question types B", "Is there an activation today?");
        app.tapText("No activation");
        next(app);
        assertTrue(answers(posted(app, "31021", since)).contains("\"answerid\":\"2\""));
        app.waitUntil("jumped to the description", () -> app.visibleTexts().contains("Offer one slice per customer.") && app.visibleTexts().contains("4 / 6"));

        // the first question's mark in the indicator asks /retail/JumpToQuestion for it
        int requests = TestServer.get().api().getPaths().size();
        RecyclerView indicator = app.view("rv_indicator");
        indicator.scrollToPosition(0);
        app.waitUntilDrawn("indicator", () -> app.visibleTexts().contains("1"));
        app.tapText("1");
        app.waitUntil("back on the first question", () -> app.visibleTexts().contains("Is there an activation today?"));
        assertTrue(TestServer.get().api().getPaths().subList(requests, TestServer.get().api().getPaths().size()).contains("/retail/JumpToQuestion"));
    }

    @Test
    public void typedFreeTextIsKeptWhenTheIndicatorJumpsBack() {
        int since = TestServer.get().api().getAnswers().size();
        AppDriver app = openTask("Question types B", "Is there an activation today?");
        app.tapText("Activation on");
        next(app);
        posted(app, "31021", since);
        app.waitUntil("store activation", () -> app.visibleTexts().contains("Activate the store for the tasting"));
        ((android.widget.Spinner) app.view("sp1")).setSelection(1);
        app.idle();
        ((android.widget.Spinner) app.view("sp2")).setSelection(2);
        app.idle();
        next(app);
        posted(app, "31022", since);

        // a text typed and not yet sent is kept as a draft when the indicator jumps to the first question
        app.waitUntil("free text", () -> app.visibleTexts().contains("Describe the tasting stand"));
        app.type("edt_free_text", "Stand by the entrance");
        pause();
        RecyclerView indicator = app.view("rv_indicator");
        indicator.scrollToPosition(0);
        app.waitUntilDrawn("indicator", () -> app.visibleTexts().contains("1"));
        app.tapText("1");
        app.waitUntil("back on the first question", () -> app.visibleTexts().contains("Is there an activation today?"));
        next(app);
        app.waitUntil("store activation again", () -> app.visibleTexts().contains("Activate the store for the tasting"));
        ((android.widget.Spinner) app.view("sp2")).setSelection(2);
        app.idle();
        next(app);
        app.waitUntil("free text again", () -> app.visibleTexts().contains("Describe the tasting stand"));
        assertEquals("Stand by the entrance", ((android.widget.EditText) app.view("edt_free_text")).getText().toString());
    }
}
