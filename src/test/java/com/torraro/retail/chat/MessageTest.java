package com.torraro.retail.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The messages from the office (list, confirm, detail, comment, new message). No screen of the app
 * opens the list: MainActivity.createMessageFragment is called only from the new-message screen, which the list
 * itself opens; the web page's /Message link goes to the chat. The tests open it by that method.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    private AppDriver app;

    @After
    public void closeApp() {
        if (app != null) app.close();
    }



    private void openMessages() {
        app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        ((MainActivity) app.current()).createMessageFragment();
        app.waitUntilDrawn("messages listed", () -> app.row(app.view("rvMessageList"), "New price list from Monday") != null);
    }

    /** Opens a colleague's message (the broken chiller) with its comments shown. */
    private void openChillerMessage() {
        openMessages();
        String chiller = "The chiller at Green Market East is broken, stock moved to the back room.";
        app.touch(app.row(app.view("rvMessageList"), chiller));
        app.waitUntilDrawn("comments shown", () -> app.row(app.view("rvMessageList"), "Thanks Ben, the technician comes tomorrow.") != null);
    }

    @Test
    public void anOfficeMessageIsConfirmedThenOpensAndAColleaguesMessageTakesAComment() {
        openMessages();
        JsonObject admin = TestServer.get().api().getMessageItems().get("601");
        assertTrue(!admin.getAsJsonArray("confirmed").toString().contains("101"));

        // the first tap confirms the office's message, the next opens it
        app.touch(app.row(app.view("rvMessageList"), "New price list from Monday"));
        // confirmed on the server, and the app has its answer: the waiting dialog is gone, the row reads as confirmed
        app.waitUntil("confirmed", () -> TestServer.get().api().getMessageItems().get("601")
                .getAsJsonArray("confirmed").toString().contains("101") && app.topRoot() == app.current().getWindow().getDecorView());
        app.touch(app.row(app.view("rvMessageList"), "New price list from Monday"));
        app.waitUntil("office message open", () -> app.visibleTexts().contains(
                "The new price list for Deli Best starts on Monday. Please confirm you have read it."));

        // a colleague's message opens with its comments and takes one more
        ((MainActivity) app.current()).createMessageFragment();
        String chiller = "The chiller at Green Market East is broken, stock moved to the back room.";
        app.waitUntilDrawn("messages listed", () -> app.row(app.view("rvMessageList"), chiller) != null);
        app.touch(app.row(app.view("rvMessageList"), chiller));
        app.waitUntilDrawn("comments shown", () -> app.row(app.view("rvMessageList"), "Thanks Ben, the technician comes tomorrow.") != null);
        String comment = "Moved the ham too " + System.nanoTime();
        app.type("etCommentBox", comment);
        app.tap("imgSendButton");
        app.waitUntil("comment on the server", () -> TestServer.get().api().getMessageItems().get("602")
                .getAsJsonArray("comments").toString().contains(comment));
        app.waitUntilDrawn("comment shown", () -> app.row(app.view("rvMessageList"), comment) != null);
        JsonElement last = TestServer.get().api().getMessageItems().get("602").getAsJsonArray("comments").get(
                TestServer.get().api().getMessageItems().get("602").getAsJsonArray("comments").size() - 1);
        assertEquals("101", last.getAsJsonObject().get("from").getAsString());
    }

    /** A comment with a photo whose upload or post fails (the server can't be reached) goes with its photo on a next tap. */
    @Test
    public void aCommentWithAPhotoThatFailedIsSentOnTheNextTap() {
        openChillerMessage();
        String comment = "Photo of the chiller " + System.nanoTime();
        app.type("etCommentBox", comment);
        app.takePhotoWith("imgTakePic", () -> com.torraro.retail.helpers.AppHelper.mCurrentPhotoPath);
        int uploads = TestServer.get().api().getUploads().size();
        String files = com.torraro.retail.helpers.AppHelper.sp.getString("file_url", "");
        com.torraro.retail.helpers.AppHelper.sp.edit().putString("file_url", "http://127.0.0.1:1").apply();
        try {
            app.tap("imgSendButton");
            app.tapText(app.current().getString(R.string.key_ok));
        } finally {
            com.torraro.retail.helpers.AppHelper.sp.edit().putString("file_url", files).apply();
        }
        String api = com.torraro.retail.constants.AppConstant.URL;
        com.torraro.retail.constants.AppConstant.URL = "http://127.0.0.1:1/Retail";
        try {
            app.tap("imgSendButton");
            app.waitUntil("photo up, comment failed", () -> TestServer.get().api().getUploads().size() == uploads + 1
                    && app.topRoot() == app.current().getWindow().getDecorView());
        } finally {
            com.torraro.retail.constants.AppConstant.URL = api;
        }
        app.tap("imgSendButton");
        app.waitUntil("comment with its photo on the server", () -> TestServer.get().api().getMessageItems().get("602")
                .getAsJsonArray("comments").toString().contains(comment));
        JsonArray comments = TestServer.get().api().getMessageItems().get("602").getAsJsonArray("comments");
        assertTrue(comments.get(comments.size() - 1).getAsJsonObject().get("images").getAsString().contains("/files/"));
        assertEquals(uploads + 1, TestServer.get().api().getUploads().size());
    }

    /** The camera closed without a photo adds none: the comment goes alone. */
    @Test
    public void aCancelledPhotoIsNotAddedToTheComment() {
        openChillerMessage();
        app.tap("imgTakePic");
        android.app.Activity a = app.current();
        org.robolectric.Shadows.shadowOf(a).receiveResult(org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        app.idle();
        String comment = "No photo after all " + System.nanoTime();
        app.type("etCommentBox", comment);
        app.tap("imgSendButton");
        app.waitUntil("comment on the server", () -> TestServer.get().api().getMessageItems().get("602")
                .getAsJsonArray("comments").toString().contains(comment));
        JsonArray comments = TestServer.get().api().getMessageItems().get("602").getAsJsonArray("comments");
        assertEquals("", comments.get(comments.size() - 1).getAsJsonObject().get("images").getAsString());
    }

    /** The app is closed while a colleague's message opens: its answer, come after, finds no screen and the app goes on. */
    @Test
    public void aMessageLeftBeforeItsDetailCameDoesNotCrashTheApp() {
        openMessages();
        String chiller = "The chiller at Green Market East is broken, stock moved to the back room.";
        java.util.concurrent.atomic.AtomicBoolean answered = new java.util.concurrent.atomic.AtomicBoolean();
        com.torraro.retail.helpers.AppHelper.requestQueue.addRequestFinishedListener(request -> {
            if (request.getUrl().endsWith("/GetMessageDetail")) answered.set(true);
        });
        // the server holds its answer until the app is closed
        synchronized (TestServer.get().api()) {
            app.touch(app.row(app.view("rvMessageList"), chiller));
            app.close();
        }
        app.waitUntil("detail answered", answered::get);
    }

    @Test
    public void aNewMessageWithoutAPhotoIsNotSent() {
        openMessages();
        int before = TestServer.get().api().getMessageItems().size();
        app.tap("rlCreateNewMessage");
        app.waitUntil("brands", () -> TestServer.get().api().getPaths().stream().anyMatch(p -> p.endsWith("/GetLocationByLatLng")));
        app.type("etMessageBox", "Price tags missing");
        app.tap("btnSubmit");
        assertEquals(app.current().getString(R.string.key_input_info_prompt), app.toast());
        assertEquals(before, TestServer.get().api().getMessageItems().size());
    }

    /** A login whose settings carry no image scale leaves that preference empty: a comment's photo is still re-compressed and uploaded whole. */
    @Test
    public void aPhotoIsUploadedWhenTheLoginGaveNoImageScale() {
        openChillerMessage();
        com.torraro.retail.helpers.AppHelper.sp.edit().remove("img_scale_percent").apply();
        String comment = "Chiller photo " + System.nanoTime();
        app.type("etCommentBox", comment);
        app.takePhotoWith("imgTakePic", () -> com.torraro.retail.helpers.AppHelper.mCurrentPhotoPath);
        app.tap("imgSendButton");
        app.waitUntil("comment with its photo on the server", () -> TestServer.get().api().getMessageItems().get("602")
                .getAsJsonArray("comments").toString().contains(comment));
        JsonArray comments = TestServer.get().api().getMessageItems().get("602").getAsJsonArray("comments");
        String images = comments.get(comments.size() - 1).getAsJsonObject().get("images").getAsString();
        byte[] sent = TestServer.get().api().getUploadBytes(images.split(";")[0]);
        assertTrue(images, sent != null && sent.length > 0);
    }

    @Test
    public void aNewMessageWithAPhotoReachesTheServerAndTheList() {
        openMessages();
        app.tap("rlCreateNewMessage");
        app.waitUntil("brands", () -> app.<android.widget.Spinner>view("spBrand").getAdapter() != null);
        app.takePhotoWith("imgTakePic", () -> com.torraro.retail.helpers.AppHelper.mCurrentPhotoPath);
        app.waitUntil("photo uploaded", () -> app.<ViewGroup>view("llMessageImages").getChildCount() > 0);
        String text = "Price tags missing at the deli counter " + System.nanoTime();
        app.type("etMessageBox", text);
        app.tap("btnSubmit");
        app.waitUntil("on the server", () -> TestServer.get().api().getMessageItems().values().stream()
                .anyMatch(m -> text.equals(m.get("content").getAsString()) && !m.get("images").getAsString().isEmpty()));
        // the list comes back once the app has the server's answer
        app.waitUntilDrawn("listed", () -> app.row(app.view("rvMessageList"), text) != null);
    }

    /** A new message's photo whose upload fails (the server can't be reached) adds no thumbnail, and the screen goes on. */
    @Test
    public void aNewMessagePhotoThatFailedToUploadIsNotAdded() {
        openMessages();
        app.tap("rlCreateNewMessage");
        app.waitUntil("brands", () -> app.<android.widget.Spinner>view("spBrand").getAdapter() != null);
        String files = com.torraro.retail.helpers.AppHelper.sp.getString("file_url", "");
        com.torraro.retail.helpers.AppHelper.sp.edit().putString("file_url", "http://127.0.0.1:1").apply();
        try {
            app.takePhotoWith("imgTakePic", () -> com.torraro.retail.helpers.AppHelper.mCurrentPhotoPath);
            app.tapText(app.current().getString(R.string.key_ok));
            app.waitUntil("upload failed", () -> app.current().getWindow().getDecorView() == app.topRoot());
        } finally {
            com.torraro.retail.helpers.AppHelper.sp.edit().putString("file_url", files).apply();
        }
        assertEquals(0, app.<ViewGroup>view("llMessageImages").getChildCount());
    }
}
