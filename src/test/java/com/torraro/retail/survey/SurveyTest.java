/*
 * Logs in through the real login screen against the test server and checks two paths from the task
 * list. One answers a free-text survey question and is confirmed by what the server recorded. The
 * other opens a news task whose attachment is downloaded and handed to another app through an
 * ACTION_VIEW intent.
 */
package com.torraro.retail.survey;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.NewsActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


/** The task list, answering a survey and what /retail/PostAnswer receives. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private AppDriver loggedIn() {
        return AppDriver.logIn("anna@field.test", "anna-pass-1");
    }

    /**
     * The match works on the serialised JSON text: the question id must appear as an exact
     * "questionid" string field, while the answer text may appear anywhere in the record.
     */
    private boolean posted(String questionId, String text) {
        List<JsonObject> answers = TestServer.get().api().getAnswers();
        for (JsonObject a : answers) {
            if (a.toString().contains("\"questionid\":\"" + questionId + "\"") && a.toString().contains(text)) return true;
        }
        return false;
    }

    @Test
    public void taskListOpensSurveyAndFreeTextAnswerIsPosted() {
        AppDriver app = loggedIn();
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        app.tapText("Store visit check");
        app.waitUntil("survey screen", () -> app.current() instanceof SurveyQuestionActivity);
        app.waitUntil("first question", () -> app.visibleTexts().toString().contains("Describe the state of the"));
        app.type("edt_free_text", "Shelves clean survey test 1");
        app.tap("btn_go_next");
        // The wait is on the server's record rather than on the screen, so the test fails if the
        // answer never arrives there, even if the next question shows.
        app.waitUntil("answer posted", () -> posted("30011", "Shelves clean survey test 1"));
        app.waitUntil("second question", () -> app.visibleTexts().contains("2 / 11"));
    }

    @Test
    public void newsTaskOpensTheNewsScreen() {
        AppDriver app = loggedIn();
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        RecyclerView list = app.view("rc");
        // A RecyclerView binds only the rows near its visible area, so a far row's text is missing
        // from visibleTexts until it is scrolled to. The loop moves one position at a time and
        // stops as soon as the title shows.
        for (int i = 0; i < list.getAdapter().getItemCount() && !app.visibleTexts().contains("Spring promotion briefing"); i++) {
            list.scrollToPosition(i);
            app.idle();
        }
        app.tapText("Spring promotion briefing");
        app.waitUntil("news screen", () -> app.current() instanceof NewsActivity);
        app.waitUntil("news title", () -> app.visibleTexts().contains("Spring promotion briefing"));

        // the attachment, under the server's name for it, is downloaded and handed to a viewer
        app.tapText("Details");
        // A one-element array lets the lambda store the matched intent for the assertions after
        // the wait, because a lambda can only capture effectively final locals.
        Intent[] viewer = new Intent[1];
        app.waitUntil("the attachment opened", () -> (viewer[0] = app.outside.stream()
                .filter(i -> Intent.ACTION_VIEW.equals(i.getAction())).findFirst().orElse(null)) != null);
        // The intent's data path names the downloaded file on this machine's storage, so the
        // file's existence shows the download finished before the viewer was asked.
        assertTrue(new File(viewer[0].getData().getPath()).exists());
        assertFalse(NewsActivity.isShowingWaiting);
    }
}
