/*
 * Shared helpers for survey tests in this package. open logs in, scrolls the task list to a task
 * and waits for the survey screen; unlike QuestionTypesTest.openTask, it neither moves the clock
 * nor waits for a first question. posted, posts, pairs and str read the server's answer log, with
 * posts giving the baseline that posted takes. The tap and type helpers find visible views by text
 * or id name by walking the top root, and act on the n-th one found. inView, wholeInWindow and
 * wholeInWindowScrolledTo tell where a view sits on screen.
 */
package com.torraro.retail.questions;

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
            // The always-true condition only waits for a draw after the scroll, so the next
            // visibility check sees the new rows.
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
            // Log entries without a "questions" object are skipped.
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
            // A missing or JSON-null field becomes "", so answer 3 with no column reads "3:".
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
        // n counts from 0, so at least n + 1 matches are needed. The error lists the visible texts
        // to show what was on screen.
        if (found.size() <= n) throw new AssertionError("no " + n + "-th \"" + text + "\": " + app.visibleTexts());
        View v = found.get(n);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        app.idle();
    }

    /** The shown views of this id, in the order of the screen. */
    static List<View> shown(AppDriver app, String idName) {
        List<View> found = new ArrayList<>();
        // The id is looked up by name at runtime; an unknown name gives 0.
        findId(app.topRoot(), app.app().getResources().getIdentifier(idName, "id", app.app().getPackageName()), found);
        return found;
    }

    /** Taps the n-th (from 0) shown view of this id, as a person taps the one they look at. */
    static void tap(AppDriver app, String idName, int n) {
        List<View> found = shown(app, idName);
        if (found.size() <= n) throw new AssertionError("no " + n + "-th " + idName + ": " + app.visibleTexts());
        found.get(n).performClick();
        app.idle();
    }

    /** The shown views of this id on the page in view, in the order of the screen: a pager's other pages lie beside the window. */
    static List<View> inView(AppDriver app, String idName) {
        List<View> out = new ArrayList<>();
        for (View v : shown(app, idName)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            // Keeps views whose left edge lies in [0, root width). A pager page to the left has a
            // negative x, and one to the right has x at or beyond the width.
            if (at[0] >= 0 && at[0] < v.getRootView().getWidth()) out.add(v);
        }
        return out;
    }

    /** Whether the view has a size and shows whole in its window, not cut off by a list, a scroll view or the window's edge. */
    static boolean wholeInWindow(View v) {
        android.graphics.Rect r = new android.graphics.Rect();
        // getGlobalVisibleRect is false when the view is wholly clipped. Comparing the visible
        // rectangle's size with the view's size also catches partial clipping.
        return v.getHeight() > 0 && v.getGlobalVisibleRect(r) && r.width() == v.getWidth() && r.height() == v.getHeight();
    }

    /** Scrolls the view's scroll view to it, as a person scrolls to a row, and tells whether it then shows whole in its window. */
    static boolean wholeInWindowScrolledTo(View v) {
        // immediate=true scrolls without animation, so the check right after sees the final
        // position.
        v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        return wholeInWindow(v);
    }

    /** Types into the n-th (from 0) shown view of this id, as into one row of a list. */
    static void type(AppDriver app, String idName, int n, String text) {
        List<View> found = shown(app, idName);
        if (found.size() <= n) throw new AssertionError("no " + n + "-th " + idName + ": " + app.visibleTexts());
        android.widget.EditText e = (android.widget.EditText) found.get(n);
        // Focus comes first, as a tap on the field gives it focus before typing.
        e.requestFocus();
        e.setText(text);
        app.idle();
    }

    /** Scrolls the list to a row, as a person does, and types into that row's field. */
    static void typeInRow(AppDriver app, String listId, int position, String fieldId, String text) {
        RecyclerView list = app.view(listId);
        list.scrollToPosition(position);
        // The row's holder exists only once the list has laid it out after the scroll.
        app.waitUntilDrawn("row " + position + " of " + listId, () -> list.findViewHolderForAdapterPosition(position) != null);
        android.widget.EditText e = list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(app.app().getResources().getIdentifier(fieldId, "id", app.app().getPackageName()));
        e.requestFocus();
        e.setText(text);
        app.idle();
    }

    /** Scrolls the list to a row and taps that row's view of this id. */
    static void tapInRow(AppDriver app, String listId, int position, String viewId) {
        RecyclerView list = app.view(listId);
        list.scrollToPosition(position);
        app.waitUntilDrawn("row " + position + " of " + listId, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(app.app().getResources().getIdentifier(viewId, "id", app.app().getPackageName())).performClick();
        app.idle();
    }

    private static void findId(View v, int id, List<View> out) {
        // Invisible and gone views are skipped together with their whole subtree. Views are
        // collected depth-first, each parent before its children.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findId(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    private static void find(View v, String text, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // The text is trimmed before the exact comparison; String.valueOf turns a null text into
        // "null".
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, out);
        }
    }
}
