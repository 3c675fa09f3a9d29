/*
 * Answers the "Distributor order" task's four pages and checks both the screen's sums and the JSON
 * that /retail/PostAnswer received. It uses native graphics on a tall phone screen, so row heights
 * and window positions match real text. Survey.posts() is captured once, and Survey.posted finds
 * each question's post among those made later. Survey.pairs and Survey.str reduce each post to the
 * strings being compared. The pages must be answered in order, because each wait reads the next
 * page's "n / 4" counter before acting.
 */
package com.torraro.retail.questions;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torraro.retail.R;
import com.torraro.retail.activities.EndActivity;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Question types: sell-out, the purchase order (its confirm step and sums), the purchase order by price
 * list (boxes at the box price, pieces at the piece price) and the goods receipt, answered as a user does in the
 * task "Distributor order"; each answer as /retail/PostAnswer received it.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderQuestionsTest {

    /**
     * Returns the i-th element of a posted answer array as an object. It throws if the index is
     * out of range or the element is not an object.
     */
    private static JsonObject answer(JsonArray answers, int i) {
        return answers.get(i).getAsJsonObject();
    }

    // a phone's screen, 411 x 891 dp (on the default 320 x 470 dp the page's other rows leave the product list no room), with
    // real fonts (the start's graphics): a row's height is then the one a person sees
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void salesOrdersAndReceiptArePostedWithTheOrderSums() {
        int since = Survey.posts();
        AppDriver app = Survey.open("Distributor order");

        // Sell-out: a quantity a product row.
        app.waitUntilDrawn("sell-out", () -> app.visibleTexts().contains("1 / 4"));
        // Quantities go into the first and third rows only. The post then holds two answers, and
        // the middle row is left out.
        Survey.type(app, "etUnit", 0, "5");
        Survey.type(app, "etUnit", 2, "3");
        app.tap("btn_go_next");
        app.waitUntil("sell-out posted", () -> Survey.posted(since, "32021") != null);
        JsonArray sold = Survey.posted(since, "32021");
        assertEquals(Arrays.asList("81:9001", "82:9003"), Survey.pairs(sold));
        assertEquals("5", Survey.str(answer(sold, 0), "number"));
        assertEquals("3", Survey.str(answer(sold, 1), "number"));

        // Purchase order: the confirm step sums quantity x price (4 x 4.50 + 2 x 6.20) and posts each line's price.
        app.waitUntilDrawn("purchase order", () -> app.visibleTexts().contains("2 / 4"));
        // The order's product list gets the page's room: its rows are laid out with their height where a person sees them.
        RecyclerView products = app.view("rv_product");
        // Waits until the adapter has its 3 products and no layout is pending, so the child
        // heights read below are final.
        app.waitUntilDrawn("product list", () -> products.getAdapter() != null && products.getAdapter().getItemCount() == 3 && !products.isLayoutRequested());
        assertTrue("list height " + products.getHeight(), products.getHeight() > 0 && products.getChildCount() > 0);
        for (int i = 0; i < products.getChildCount(); i++) {
            // getGlobalVisibleRect returns false for a view with no part on screen, so each row
            // must be at least partly visible.
            assertTrue("row " + i, products.getChildAt(i).getHeight() > 0 && products.getChildAt(i).getGlobalVisibleRect(new Rect()));
        }
        // A row is compact: the first product's name and its Decrease / Quantity / Increase show whole in the list, and the next row begins in it.
        View row = products.getChildAt(0);
        assertEquals("Pork sausage 500g", ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString());
        for (int id : new int[]{R.id.tv_product_name, R.id.tv_decrease, R.id.et_num_of_product, R.id.tv_increase}) {
            assertTrue(row.getResources().getResourceEntryName(id) + " of a " + row.getHeight() + " px row", Survey.wholeInWindow(row.findViewById(id)));
        }
        // The second row's top must fall inside the list's height, so more than one row shows at
        // once.
        assertTrue("rows in the " + products.getHeight() + " px list: " + products.getChildCount(), products.getChildCount() > 1 && products.getChildAt(1).getTop() < products.getHeight());
        // A product's detail opens from its row and back returns to the order list.
        Survey.tapInRow(app, "rv_product", 0, "ll_product_description");
        app.waitUntilDrawn("product detail", () -> app.visibleTexts().contains("Pork sausage 500g") && !app.visibleTexts().contains("2 / 4"));
        // Goes back from the product detail to the order page through the activity's own back
        // handling.
        app.current().onBackPressed();
        app.waitUntilDrawn("back to the order", () -> app.visibleTexts().contains("2 / 4"));
        Survey.typeInRow(app, "rv_product", 0, "et_num_of_product", "4");
        Survey.typeInRow(app, "rv_product", 1, "et_num_of_product", "2");
        app.tap("btn_go_next");
        app.waitUntilDrawn("order confirm", () -> app.visibleTexts().contains("Complete"));
        // The confirm step opens at its top: Complete shows whole in the window (a finger on it posts the order, below).
        View complete = app.view("tv_complete");
        int[] at = new int[2];
        complete.getLocationInWindow(at);
        assertTrue("Complete at y " + at[1] + ", " + complete.getHeight() + " px high", Survey.wholeInWindow(complete));
        // The order sum is 4 x 4.50 + 2 x 6.20 = 18 + 12.4 = 30.4 EUR.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("30.4 EUR"));
        // Each row's own total: 4 x 4.50.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Total: 18 EUR"));
        assertTrue(app.visibleTexts().contains("Green Market Central"));
        // Nothing is posted until Complete is touched, even with the confirm step open.
        assertEquals(null, Survey.posted(since, "32022"));
        // The delivery address is changed in its bottom sheet.
        app.tap("tv_edit");
        app.tapText("Prime Cuts");
        app.tap("tv_update");
        assertTrue(app.visibleTexts().contains("Prime Cuts"));
        // The same Complete view found earlier is touched, after the address change.
        app.touch(complete);
        app.waitUntil("order posted", () -> Survey.posted(since, "32022") != null);
        JsonArray order = Survey.posted(since, "32022");
        // Only the two rows given a quantity are posted, each with its own price as a two-decimal
        // string.
        assertEquals(Arrays.asList("81:9001", "81:9002"), Survey.pairs(order));
        assertEquals("4", Survey.str(answer(order, 0), "number"));
        assertEquals("4.50", Survey.str(answer(order, 0), "real_price"));
        assertEquals("2", Survey.str(answer(order, 1), "number"));
        assertEquals("6.20", Survey.str(answer(order, 1), "real_price"));
        // The order's extra fields sit in the questions object of the last post on the server.
        JsonObject orderQuestion = TestServer.get().api().getAnswers().get(Survey.posts() - 1).getAsJsonObject("questions");
        assertEquals("503", Survey.str(orderQuestion, "storeTracking"));
        // Tomorrow is the current time plus 86,400,000 ms (24 hours), formatted as yyyy-MM-dd in
        // the US locale to match the posted date.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 86400000L));
        assertEquals(tomorrow, Survey.str(orderQuestion, "delivery_date"));
        assertEquals(tomorrow, Survey.str(orderQuestion, "expected_delivery_date"));

        // By price list: a box is priced at the box price (45), pieces at the piece price (3 x 6.20).
        app.waitUntilDrawn("order by price list", () -> app.visibleTexts().contains("3 / 4"));
        Survey.typeInRow(app, "rv_product", 0, "et_num_of_inventory", "1");
        Survey.typeInRow(app, "rv_product", 1, "et_num_of_days", "3");
        app.tap("btn_go_next");
        app.waitUntilDrawn("price list confirm", () -> app.visibleTexts().contains("Complete"));
        // One box at 45 plus 3 pieces at 6.20 gives 45 + 18.6 = 63.6 EUR.
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("63.6 EUR"));
        assertTrue(app.visibleTexts().contains("Total box(s): 1"));
        assertTrue(app.visibleTexts().contains("Total pcs(s): 3"));
        app.tap("tv_complete");
        app.waitUntil("price list posted", () -> Survey.posted(since, "32023") != null);
        JsonArray byList = Survey.posted(since, "32023");
        assertEquals(Arrays.asList("81:9001", "81:9002"), Survey.pairs(byList));
        // The box count is posted as "1.0", while the piece count stays "3".
        assertEquals("1.0", Survey.str(answer(byList, 0), "number_box"));
        assertEquals("45", Survey.str(answer(byList, 0), "real_price_box"));
        assertEquals("3", Survey.str(answer(byList, 1), "number"));
        assertEquals("6.20", Survey.str(answer(byList, 1), "real_price"));

        // Goods receipt: the delivery picked is posted.
        app.waitUntilDrawn("receipt", () -> app.visibleTexts().contains("4 / 4"));
        assertTrue(app.visibleTexts().contains("Amount : 62.00"));
        app.tapText("Delivery DL-7002");
        app.tapText("Next");
        // The goods receipt post is looked up under the question id "-2".
        app.waitUntil("receipt posted", () -> Survey.posted(since, "-2") != null);
        assertEquals("42", Survey.str(answer(Survey.posted(since, "-2"), 0), "answerid"));
        // Reaching EndActivity confirms that all four pages were answered.
        app.waitUntil("end screen", () -> app.current() instanceof EndActivity);
    }
}
