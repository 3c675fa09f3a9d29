/*
 * Sets up a check-in by posting through the app's own HTTP client. It then goes from the
 * timeline's last visit to the store information screen, changes the contact and the store size,
 * submits, and checks the record the test server stored. The contact carries a random UUID, so the
 * saved record can be told apart from those other tests leave.
 */
package com.torraro.retail.tasks;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.torraro.retail.activities.CustomerInfoActivity;
import com.torraro.retail.activities.EndActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertTrue;

/** A store's information, opened from the visit on the timeline, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomerInfoTest {

    /** Anna is checked in at Green Market Central (501), as the check-in screen leaves her. */
    private static void checkedInAtGreenMarketCentral(AppDriver app) {
        // These are the form fields a check-in posts. Sending them through postFromApp puts the
        // server where a real check-in leaves it, without driving that screen.
        Map<String, String> params = new HashMap<>();
        params.put("storelocationid", "501");
        params.put("latitude", "52.3702");
        params.put("longitude", "4.8952");
        app.postFromApp("/retail/RecordDetail_over19", params);
    }

    @Test
    public void storeInfoFromTheVisitIsEditedAndSaved() {
        AppDriver app = AppDriver.logIn("anna@field.test", "anna-pass-1");
        checkedInAtGreenMarketCentral(app);
        app.tap("rlRecord");
        RecyclerView timeline = app.view("rv_me");
        app.waitUntilDrawn("the timeline", () -> timeline.getAdapter() != null && timeline.getAdapter().getItemCount() > 0);
        // The newest visit is at the end of the timeline, so the list is scrolled to its last
        // position before the store's name is looked for.
        timeline.scrollToPosition(timeline.getAdapter().getItemCount() - 1);
        app.waitUntilDrawn("the visit", () -> app.visibleTexts().stream().anyMatch(t -> t.contains("@Green Market Central")));
        app.tap("iv_customer_info");
        app.waitUntilDrawn("the store's information", () -> app.current() instanceof CustomerInfoActivity
                && app.visibleTexts().contains("Contact person") && app.visibleTexts().contains("Mr. Green"));

        String contact = "Ms. Green " + UUID.randomUUID();
        app.type("et_value", contact);
        RecyclerView rows = app.view("rv_customer_info");
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.waitUntilDrawn("the last rows", () -> app.visibleTexts().contains("Submit"));
        // The list is scrolled to its end again after the choice, so the submit button is in view
        // before it is tapped.
        app.tapText("Large");
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        app.waitUntilDrawn("the submit button", () -> app.visibleTexts().contains("Submit"));
        app.tapText("Submit");
        app.waitUntil("the end screen", () -> app.current() instanceof EndActivity);

        JsonObject saved = null;
        // The loop keeps the last match, so if several records hold the contact, the last one in
        // the server's list is checked.
        for (JsonObject c : TestServer.get().api().getCustomerInfo()) {
            if (c.toString().contains(contact)) saved = c;
        }
        assertTrue("the server holds the new contact", saved != null);
        assertTrue(saved.get("storelocationid").getAsString().equals("501"));
        // other_list holds its choices as text, so the chosen answer is checked by searching that
        // string for its answerid field.
        assertTrue("the store size chosen: " + saved.get("other_list"), saved.get("other_list").getAsString().contains("\"answerid\":\"2\""));
    }
}
