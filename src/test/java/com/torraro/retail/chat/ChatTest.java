package com.torraro.retail.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.ChatActivity;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Issue 12: chat with a colleague over the socket. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void aMessageSentReachesTheColleaguesHistory() {
        AppDriver app = new AppDriver();
        app.launch();
        app.type("et_email", "anna@field.test");
        app.type("et_password", "anna-pass-1");
        app.tap("loginButton");
        app.waitUntil("main screen", () -> app.current() instanceof MainActivity);
        app.tap("rlEmail");
        app.tapText(app.current().getString(com.torraro.retail.R.string.key_contacts));
        app.waitUntil("colleagues listed", () -> app.visibleTexts().contains("Ben Stock"));
        app.tapText("Ben Stock");
        app.waitUntil("chat screen", () -> app.current() instanceof ChatActivity);
        String text = "Order of sausages arrived " + System.nanoTime();
        app.type("ed_input_chat", text);
        app.tap("btn_send");
        app.waitUntil("message on the server", () -> TestServer.get().chat().getMessages().stream()
                .anyMatch(m -> text.equals(m.get("content").getAsString())));
        JsonObject sent = TestServer.get().chat().getMessages().stream()
                .filter(m -> text.equals(m.get("content").getAsString())).findFirst().get();
        assertEquals(101, sent.get("from_id").getAsInt());
        assertEquals(102, sent.get("to_id").getAsInt());
        // the sender's screen shows it once the socket confirms it
        app.waitUntil("message shown", () -> app.visibleTexts().contains(text));
    }
}
