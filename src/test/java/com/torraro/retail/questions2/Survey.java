package com.torraro.retail.questions2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torraro.retail.activities.SurveyQuestionActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import java.util.ArrayList;
import java.util.List;

/** Opens a task of the task list as the user does, and reads what /retail/PostAnswer received. */
final class Survey {
    private Survey() {
    }

    static AppDriver open(String title) {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        app.waitUntil("task list", () -> app.visibleTexts().contains("Store visit check"));
        RecyclerView list = app.view("rc");
        for (int i = 0; i < list.getAdapter().getItemCount() && !app.visibleTexts().contains(title); i++) {
            list.scrollToPosition(i);
            app.waitUntilDrawn("task row " + i, () -> true);
        }
        app.tapText(title);
        app.waitUntil("survey screen", () -> app.current() instanceof SurveyQuestionActivity);
        return app;
    }

    /** The answers of the latest post of this question made after `since` posts, or null. */
    static JsonArray posted(int since, String questionId) {
        List<JsonObject> all = TestServer.get().api().getAnswers();
        for (int i = all.size() - 1; i >= since; i--) {
            JsonObject q = all.get(i).getAsJsonObject("questions");
            if (q != null && questionId.equals(q.get("questionid").getAsString())) {
                JsonElement a = q.get("answers");
                return a != null && a.isJsonArray() ? a.getAsJsonArray() : new JsonArray();
            }
        }
        return null;
    }

    static int posts() {
        return TestServer.get().api().getAnswers().size();
    }

    /** Each answer as "answerid:hanswerid", in the order posted. */
    static List<String> pairs(JsonArray answers) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : answers) {
            JsonObject a = e.getAsJsonObject();
            out.add(str(a, "answerid") + ":" + str(a, "hanswerid"));
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Taps the n-th (from 0) shown view with this text, as a person taps the one they look at. */
    static void tapText(AppDriver app, String text, int n) {
        List<View> found = new ArrayList<>();
        find(app.topRoot(), text, found);
        if (found.size() <= n) throw new AssertionError("no " + n + "-th \"" + text + "\": " + app.visibleTexts());
        View v = found.get(n);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.idle();
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
    }
}
