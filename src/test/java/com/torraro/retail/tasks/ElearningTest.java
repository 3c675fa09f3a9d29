/*
 * Drives the app through AppDriver as a field worker would: log in, open the course from the task
 * list, page through its slides, answer the quiz, then check the result screen and what TestServer
 * recorded. The two openQuiz overloads share one path, so openQuizWithTasksKept can first keep the
 * tasks for offline work and then join it with the same driver. Each test must call an openQuiz
 * variant before answer, because answer expects the quiz screen to be showing. picked reads back
 * the choices the server received for one user and question.
 */
package com.torraro.retail.tasks;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.ElearningActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.helpers.AppHelper;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An e-learning course from the task list: its slides, the quiz, the result and the review of the answers. */
@RunWith(RobolectricTestRunner.class)
public class ElearningTest {

    /** Opens "Food safety course" from the task list, pages through its two slides into the quiz. */
    private static AppDriver openQuiz(String email, String password) {
        // Logs in first, then hands the driver to the overload below, which does the rest of the
        // walk.
        return openQuiz(AppDriver.logIn(email, password));
    }

    private static AppDriver openQuiz(AppDriver app) {
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        RecyclerView list = app.view("rc");
        // Scrolls to the last adapter position, where the course's row is expected to come into
        // view; the wait below holds until that row's text shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        app.waitUntil("the course's row", () -> app.visibleTexts().contains("Food safety course"));
        app.tapText("Food safety course");
        // Checks both the activity and the text, so text left over from the task list cannot
        // satisfy the wait.
        app.waitUntil("the course's introduction", () -> app.current() instanceof ElearningActivity
                && app.visibleTexts().contains("Short course on cold chain rules"));
        // The course has two slides: the first btn_next goes from 1/2 to 2/2, and the second
        // leaves the last slide for the quiz.
        app.tap("btn_start");
        app.waitUntil("first slide", () -> app.visibleTexts().contains("1/2"));
        app.tap("btn_next");
        app.waitUntil("second slide", () -> app.visibleTexts().contains("2/2"));
        app.tap("btn_next");
        app.waitUntil("the quiz", () -> app.current() instanceof SurveyQuestionActivity
                && app.visibleTexts().contains("At which temperature is fresh meat kept?"));
        return app;
    }

    /**
     * Choices are varargs so one helper serves both single and multi choice; each is tapped in the
     * order given.
     */
    private static void answer(AppDriver app, String question, String... choices) {
        // Waits for this question's text before tapping, so taps do not land on the previous
        // question's screen.
        app.waitUntil(question, () -> app.visibleTexts().contains(question));
        for (String choice : choices) app.tapText(choice);
        FinishTest.typing();
        app.tap("btn_go_next");
    }

    /**
     * Returns the first recorded entry matching both ids, parsed by Gson into a raw List, or null
     * when the server has none; a later post for the same pair is never reached.
     */
    private static List<String> picked(String userId, String questionId) {
        for (JsonObject a : TestServer.get().api().getElearningAnswers()) {
            if (a.get("user_id").getAsString().equals(userId) && a.get("questionid").getAsString().equals(questionId)) {
                return new com.google.gson.Gson().fromJson(a.get("answers"), List.class);
            }
        }
        return null;
    }

    @Test
    public void rightAnswersPassTheCourseAndCanBeReviewed() {
        AppDriver app = openQuiz("ben@field.test", "ben-pass-2");
        answer(app, "At which temperature is fresh meat kept?", "0 to 4 degrees");
        answer(app, "Which items must a label show?", "Use-by date", "Weight");
        app.waitUntil("the passed screen", () -> app.current() instanceof ElearningActivity && app.visibleTexts().contains("Do task"));
        assertTrue(app.visibleTexts().contains("100.0 Points"));
        assertTrue(!app.visibleTexts().contains("Retake"));
        // Compares the choice ids exactly, so a missing or extra choice fails the test.
        assertEquals(java.util.Arrays.asList("1"), picked("102", "30051"));
        assertEquals(java.util.Arrays.asList("1", "2"), picked("102", "30052"));

        app.tapText("View answer");
        app.waitUntil("the answers under review", () -> app.current() instanceof SurveyQuestionActivity
                && app.visibleTexts().contains("At which temperature is fresh meat kept?"));
        // Looks through every path the server recorded, not only those sent during this test.
        assertTrue(TestServer.get().api().getPaths().contains("/RetailElearning/GetElearningAnswers"));
    }

    /** Logs in, keeps the tasks for offline work (the course's next survey among them) and opens the quiz. */
    private static AppDriver openQuizWithTasksKept(String email, String password) {
        AppDriver app = AppDriver.logIn(email, password);
        app.tap("rlTask");
        app.tap("ll_download_button");
        app.tapText("Yes");
        // Tasks count as kept once the local database returns a non-null question list for that
        // task.
        app.waitUntil("tasks kept for offline work", () -> AppHelper.dbHelper.getTaskListQuestion_v2("3001").questions != null);
        return openQuiz(app);
    }

    /** Offline, the result screen's next survey opens that survey from its downloaded copy, not the quiz just taken. */
    private static void nextSurveyOpensOffline(AppDriver app) {
        // The network is switched off before the tap, so the survey can only come from its
        // downloaded copy.
        SavedTaskTest.network(app, false);
        app.tap("btn_next_survey");
        // Matching the next survey's own question, rather than the quiz's, shows that the quiz
        // just taken was not reopened.
        app.waitUntil("the next survey's first question", () -> app.current() instanceof SurveyQuestionActivity
                && app.visibleTexts().toString().contains("Describe the state of the meat counter"));
    }

    @Test
    public void afterPassingTheNextSurveyOpensOffline() {
        AppDriver app = openQuizWithTasksKept("ben@field.test", "ben-pass-2");
        answer(app, "At which temperature is fresh meat kept?", "0 to 4 degrees");
        answer(app, "Which items must a label show?", "Use-by date", "Weight");
        app.waitUntil("the passed screen", () -> app.current() instanceof ElearningActivity && app.visibleTexts().contains("Do task"));
        nextSurveyOpensOffline(app);
    }

    @Test
    public void afterFailingTheNextSurveyOpensOffline() {
        AppDriver app = openQuizWithTasksKept("carla@field.test", "carla-pass-3");
        answer(app, "At which temperature is fresh meat kept?", "8 to 12 degrees");
        answer(app, "Which items must a label show?", "Shop opening hours");
        app.waitUntil("the failed screen", () -> app.current() instanceof ElearningActivity && app.visibleTexts().contains("Retake"));
        nextSurveyOpensOffline(app);
    }

    /** Below the pass mark (50 of 100) the failed screen offers a retake, which starts at the course's introduction. */
    @Test
    public void wrongAnswersFailAndRetakeStartsAgain() {
        AppDriver app = openQuiz("carla@field.test", "carla-pass-3");
        answer(app, "At which temperature is fresh meat kept?", "8 to 12 degrees");
        answer(app, "Which items must a label show?", "Shop opening hours");
        app.waitUntil("the failed screen", () -> app.current() instanceof ElearningActivity && app.visibleTexts().contains("Retake"));
        // Both the score (0.0) and the pass mark (50.0) appear on the failed screen.
        assertTrue(app.visibleTexts().contains("0.0 Points"));
        assertTrue(app.visibleTexts().contains("50.0 Points"));
        app.tapText("Retake");
        app.waitUntil("the introduction again", () -> app.visibleTexts().contains("Start"));
    }
}
