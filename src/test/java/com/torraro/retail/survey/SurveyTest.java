package com.torraro.retail.survey;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;


/** Issue 9: the task list, answering a survey and what /retail/PostAnswer receives. */
@RunWith(RobolectricTestRunner.class)
public class SurveyTest {

    private AppDriver loggedIn() {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        return app;
    }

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
        app.waitUntil("answer posted", () -> posted("30011", "Shelves clean survey test 1"));
        app.waitUntil("second question", () -> app.visibleTexts().contains("2 / 11"));
    }
}
