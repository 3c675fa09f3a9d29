/*
 * Drives the pick-up order flows end to end through AppDriver under Robolectric and checks what
 * TestServer recorded. A PushModel handed to MainActivity opens either the receipts list or the
 * scan screen, depending on its fields. From there the test taps and types as a user does. The
 * helpers run in a fixed order: openOrder, then scanMemberAndTwoProducts, then
 * confirmToTheCheckOut. Each one waits for the screen text that the next step needs. Because
 * TestServer.get() returns one server for every test, counts and key sets are captured before
 * acting and compared afterwards, so records left by other steps don't affect the checks.
 */
package com.torraro.retail.pup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.torraro.retail.R;
import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.PrinterActivity;
import com.torraro.retail.activities.PupReceiptActivity;
import com.torraro.retail.activities.PupScanActivity;
import com.torraro.retail.activities.CustomScannerActivity;
import com.torraro.retail.fragment.blueHistory.BlueHistoryFragment;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pick-up orders opened by a push. */
@RunWith(RobolectricTestRunner.class)
public class PupTest {

    /**
     * Every test starts from a fresh login with the same account, so each one reaches the main
     * screen before it does anything else.
     */
    private static AppDriver loggedIn() {
        return AppDriver.logIn("anna@field.test", "anna-pass-1");
    }

    @Test
    public void aHandOverPushOpensTheReceiptsAndTheChosenOrderIsPickedUp() {
        AppDriver app = loggedIn();
        PushModel push = new PushModel();
        push.surveyid = "3103";
        push.delivery_type = "5";
        // With delivery type 5, the waits below expect PupReceiptActivity to open; openOrder's
        // type 6 expects PupScanActivity instead.
        app.start(new Intent(app.app(), MainActivity.class).putExtra("push_model", push));
        // Waits until the list has at least one order row, so the findFirst().get() on the next
        // line never meets an empty stream.
        app.waitUntil("the paid orders", () -> app.current() instanceof PupReceiptActivity
                && app.visibleTexts().stream().anyMatch(t -> t.startsWith("Order ")));
        String row = app.visibleTexts().stream().filter(t -> t.startsWith("Order ")).findFirst().get();
        // Cuts the id out from between "Order " and the first " -"; for example, "Order 123 -
        // paid" gives "123". This breaks if the row text loses the " -" separator.
        String orderId = row.substring("Order ".length(), row.indexOf(" -"));

        // Confirming before any row is chosen must raise the "Please select" dialog. Its OK closes
        // the dialog so the row can then be tapped.
        app.tap("tv_confirm");
        assertTrue(app.visibleTexts().contains("Please select"));
        app.tapText("OK");

        app.tapText(row);
        app.tap("tv_confirm");
        app.waitUntil("the order's detail", () -> app.visibleTexts().contains(orderId));
        app.tap("tv_confirm");
        // The server stores the order under "PUP-" plus the id read from the row. The hand-over
        // counts as done only once that record's status reads picked_up.
        app.waitUntil("the hand-over", () -> "picked_up".equals(TestServer.get().api().getPupOrders().get("PUP-" + orderId).get("status").getAsString()));
        // Either check ends the wait: the receipts activity may still be finishing, or another
        // activity may already be current.
        app.waitUntil("the receipts screen closes", () -> app.current().isFinishing() || !(app.current() instanceof PupReceiptActivity));
    }

    @Test
    public void printsThePaidOrdersReceiptOnThePairedPrinter() {
        AppDriver app = loggedIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The Bluetooth adapter is enabled and given a single bonded device, so that device is the
        // only printer PrinterActivity can find.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("XP300-B");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // Counts the print requests already on the shared server, so the check after the print
        // expects exactly one more.
        int prints = TestServer.get().api().getPrintRequests().size();

        PrinterActivity activity = (PrinterActivity) app.start(new Intent(app.app(), PrinterActivity.class).putExtra("task_id", "PUP-802"));
        // The activity finishing marks the end of the print attempt. A toast is what tells success
        // apart from failure.
        app.waitUntil("the print", activity::isFinishing);
        assertEquals(prints + 1, TestServer.get().api().getPrintRequests().size());
        assertNotEquals("An error occurred.", app.toast());
    }

    /** A push opens a member's pick-up order: member card, two products, a coupon on one, points and PIN, then the OTP. */
    @Test
    public void aMemberOrderIsScannedAndPaidByPinAndOtp() {
        AppDriver app = openOrder("3101", "6");
        // Snapshots the server's order keys so that the one order this flow creates can be found
        // by set difference afterwards.
        Set<String> before = new HashSet<>(TestServer.get().api().getPupOrders().keySet());
        scanMemberAndTwoProducts(app);
        app.type("et_input_coupon", "sausage10");
        app.tap("tv_apply");
        // waitUntilDrawn, not waitUntil, because the coupon line must show in the drawn list and
        // not just in the data.
        app.waitUntilDrawn("the coupon", () -> app.visibleTexts().stream().anyMatch(t -> t.startsWith("10% off sausages")));

        confirmToTheCheckOut(app);
        // The check-out total already includes the coupon applied above.
        assertTrue(app.visibleTexts().contains("71,500 VND"));

        app.tap("cb_item_blue");
        app.tap("tv_input_pin_code");
        app.waitUntil("the PIN screen", () -> app.visibleTexts().contains("[Enter the PIN code]"));
        app.type("et_num_of_pin_code", "1357");
        app.tap("tv_authenticate_pin");
        app.waitUntil("the OTP screen", () -> app.visibleTexts().contains("Enter the OTP sent to mai@blue.test"));
        app.type("edit_otp", "246810");
        app.tap("btn_submit");
        // The receipt must show both the order code and the 20000 Blue deduction, so payment is
        // complete before the server is read.
        app.waitUntil("the receipt", () -> app.visibleTexts().contains("MBC701") && app.visibleTexts().contains("20000 Blue"));

        Set<String> added = new HashSet<>(TestServer.get().api().getPupOrders().keySet());
        added.removeAll(before);
        // Exactly one new order key proves that the flow created one order and did not duplicate
        // it.
        assertEquals(1, added.size());
        JsonObject order = TestServer.get().api().getPupOrders().get(added.iterator().next());
        assertEquals("paid", order.get("status").getAsString());
        // The coupon was typed in lower case but the assertion expects it stored in upper case.
        assertEquals("[\"SAUSAGE10\"]", order.get("coupons").toString());
        assertEquals(71500, order.get("total").getAsDouble(), 0);
        // 71,500 total minus the 20,000 shown on the receipt gives the 51,500 remaining.
        assertEquals(51500, order.get("remaining_amount").getAsDouble(), 0);
        app.tapText("Close");
        assertTrue(app.current() instanceof MainActivity);
    }

    /** A wrong PIN and a wrong OTP are refused and leave the order waiting; the OTP screen's cancel cancels it. */
    @Test
    public void aWrongPinOrOtpIsRefusedAndTheOrderCanBeCancelled() {
        AppDriver app = openOrder("3101", "6");
        Set<String> before = new HashSet<>(TestServer.get().api().getPupOrders().keySet());
        // This flow scans the member and only one product, which is fewer than
        // scanMemberAndTwoProducts does.
        app.waitUntil("the member scan", () -> app.visibleTexts().contains("Please scan the Blue member card QR code."));
        scan(app, "BLUE-QR-701");
        app.waitUntil("the member", () -> app.visibleTexts().contains("Mai Blue"));
        app.tap("tv_confirm");
        scan(app, "8930001000028");
        app.waitUntil("the product sheet", () -> app.visibleTexts().contains("Continuous scan"));
        app.tap("tv_confirm");
        confirmToTheCheckOut(app);
        app.tap("cb_item_bank");
        app.tap("tv_input_pin_code");
        app.waitUntil("the PIN screen", () -> app.visibleTexts().contains("[Enter the PIN code]"));
        // The order already exists once the PIN screen shows, so the set difference finds it here.
        // Its status is then checked at each refusal.
        Set<String> added = new HashSet<>(TestServer.get().api().getPupOrders().keySet());
        added.removeAll(before);
        // The order is read once; every later status check reads this same object.
        JsonObject order = TestServer.get().api().getPupOrders().get(added.iterator().next());

        app.type("et_num_of_pin_code", "0000");
        app.tap("tv_authenticate_pin");
        app.waitUntil("the PIN refused", () -> app.visibleTexts().contains("The PIN code could not be verified.")
                && app.visibleTexts().contains("The PIN code is incorrect."));
        app.tapText("OK");
        // A refused PIN must leave the order waiting, not failed or cancelled.
        assertEquals("waiting", order.get("status").getAsString());
        // Advances the main looper's clock by a second, letting main-thread work scheduled for
        // that time run before the second PIN attempt.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        app.type("et_num_of_pin_code", "1357");
        app.tap("tv_authenticate_pin");
        app.waitUntil("the OTP screen", () -> app.visibleTexts().contains("Enter the OTP sent to mai@blue.test"));

        app.type("edit_otp", "000000");
        app.tap("btn_submit");
        app.waitUntil("the OTP refused", () -> app.visibleTexts().contains("The OTP is incorrect."));
        app.tapText("OK");
        // After a wrong OTP the order stays in the otp status and the OTP screen remains, so the
        // user can retry or cancel.
        assertEquals("otp", order.get("status").getAsString());
        assertTrue(app.visibleTexts().contains("Enter the OTP sent to mai@blue.test"));

        app.tap("btn_cancel");
        app.waitUntil("the cancel notice", () -> app.visibleTexts().contains("Cancel order"));
        // Cancelling from the OTP screen must reach the server before the notice is shown.
        assertEquals("cancelled", order.get("status").getAsString());
        app.tapText("OK");
        assertTrue(app.current() instanceof MainActivity);
    }

    /** A scanned product taken up and back down to zero adds nothing to the total that the check-out shows. */
    @Test
    public void aProductTakenBackToZeroAddsNothingToTheCheckOutTotal() {
        AppDriver app = openOrder("3101", "6");
        scanMemberAndTwoProducts(app);
        android.support.v7.widget.RecyclerView products = app.view("rv_product_barcode");
        // Smoked ham starts at 1; increase, decrease, decrease takes it to 2, then 1, then 0.
        for (int id : new int[] {R.id.tv_increase, R.id.tv_decrease, R.id.tv_decrease}) {
            app.row(products, "Smoked ham 200g").findViewById(id).performClick();
            // Idles after each click so the row's update is done before the next button is found
            // and clicked.
            app.idle();
        }

        confirmToTheCheckOut(app);
        // the sausage alone: 1 x 45,000
        assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("45,000 VND"));
    }

    /** The Blue history, opened where MainActivity's chat button opens it when isUseBlue() is on: the server's rows and points. */
    @Test
    public void theBlueHistoryShowsTheMembersPointRows() {
        AppDriver app = loggedIn();
        MainActivity main = (MainActivity) app.current();
        // Opens the fragment by hand, in the container, tag and back-stack entry named in the
        // class comment. The state-loss commit avoids an exception if the state is already saved.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.chat_fragment_container, new BlueHistoryFragment(), "fragment_friend_list")
                .addToBackStack("fragment_friend_list").commitAllowingStateLoss();
        app.waitUntil("the history", () -> app.visibleTexts().contains("Order 790"));
        // The 1200 equals the two rows' 1000 and 200 added together.
        assertTrue(app.visibleTexts().containsAll(java.util.Arrays.asList("Welcome points", "1000 |BLUE|", "200 |BLUE|", "1200")));
    }

    /**
     * Logs in, sends the push to MainActivity and returns only once PupScanActivity is current, so
     * callers can start scanning straight away.
     */
    private static AppDriver openOrder(String surveyId, String deliveryType) {
        AppDriver app = loggedIn();
        PushModel push = new PushModel();
        push.surveyid = surveyId;
        push.delivery_type = deliveryType;
        app.start(new Intent(app.app(), MainActivity.class).putExtra("push_model", push));
        app.waitUntil("the order screen", () -> app.current() instanceof PupScanActivity);
        return app;
    }

    /** Scans Mai Blue's member card, then the ham and the sausage. */
    private static void scanMemberAndTwoProducts(AppDriver app) {
        // Scanning before this prompt shows would have no member step to receive the code.
        app.waitUntil("the member scan", () -> app.visibleTexts().contains("Please scan the Blue member card QR code."));
        scan(app, "BLUE-QR-701");
        app.waitUntil("the member", () -> app.visibleTexts().contains("Mai Blue"));
        app.tap("tv_confirm");
        // The product scan prompt appears only after the member is confirmed. Each product is then
        // scanned, and its sheet is confirmed before the next one.
        app.waitUntil("the product scan", () -> app.visibleTexts().contains("Scan or enter a barcode to add items."));
        for (String barcode : new String[] {"8930001000011", "8930001000035"}) {
            scan(app, barcode);
            app.waitUntil("the product sheet", () -> app.visibleTexts().contains("Continuous scan"));
            app.tap("tv_confirm");
        }
    }

    /** Confirms the scanned products to the check-out. The answer is handled on the main thread, so the spinner closes before the next screen opens, as a device shows it. */
    private static void confirmToTheCheckOut(AppDriver app) {
        // Routes RxJava's computation work to the main thread while Confirm is handled, so the
        // Robolectric looper runs it in order.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        try {
            app.tapText("Confirm");
            app.waitUntil("the check-out", () -> app.visibleTexts().contains("Enter PIN code"));
        } finally {
            // Resets the handler even when the wait fails, so later tests get RxJava's default
            // computation scheduler again.
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
    }

    /** Taps the scan button; the scanner screen ends with the code it read. */
    private static void scan(AppDriver app, String code) {
        // Advances the main looper by a second before every scan, so repeated scans are a second
        // apart on its clock.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        app.tap("im_start_barcode");
        // The scan button must have opened CustomScannerActivity. Otherwise the result below would
        // go to the wrong screen.
        assertTrue(app.current() instanceof CustomScannerActivity);
        // Ends the scanner with RESULT_OK and the ZXing scan result extra, which is how a real
        // scan hands back its code.
        app.finishWithResult(android.app.Activity.RESULT_OK, new Intent(Intents.Scan.ACTION).putExtra(Intents.Scan.RESULT, code));
    }
}
