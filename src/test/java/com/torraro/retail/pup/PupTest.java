package com.torraro.retail.pup;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.torraro.retail.activities.MainActivity;
import com.torraro.retail.activities.PrinterActivity;
import com.torraro.retail.activities.PupReceiptActivity;
import com.torraro.retail.models.PushModel;
import com.torraro.retail.testing.AppDriver;
import com.torraro.retail.testing.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: pick-up orders opened by a push. */
@RunWith(RobolectricTestRunner.class)
public class PupTest {

    private static AppDriver loggedIn() {
        return AppDriver.logIn("anna@field.test", "anna-pass-1");
    }

    @Test
    public void aHandOverPushOpensTheReceiptsAndTheChosenOrderIsPickedUp() {
        AppDriver app = loggedIn();
        PushModel push = new PushModel();
        push.surveyid = "3103";
        push.delivery_type = "5";
        app.start(new Intent(app.app(), MainActivity.class).putExtra("push_model", push));
        app.waitUntil("the paid orders", () -> app.current() instanceof PupReceiptActivity
                && app.visibleTexts().stream().anyMatch(t -> t.startsWith("Order ")));
        String row = app.visibleTexts().stream().filter(t -> t.startsWith("Order ")).findFirst().get();
        String orderId = row.substring("Order ".length(), row.indexOf(" -"));

        app.tap("tv_confirm");
        assertTrue(app.visibleTexts().contains("Please select"));
        app.tapText("OK");

        app.tapText(row);
        app.tap("tv_confirm");
        app.waitUntil("the order's detail", () -> app.visibleTexts().contains(orderId));
        app.tap("tv_confirm");
        app.waitUntil("the hand-over", () -> "picked_up".equals(TestServer.get().api().getPupOrders().get("PUP-" + orderId).get("status").getAsString()));
        app.waitUntil("the receipts screen closes", () -> app.current().isFinishing() || !(app.current() instanceof PupReceiptActivity));
    }

    @Test
    public void printsThePaidOrdersReceiptOnThePairedPrinter() {
        AppDriver app = loggedIn();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("XP300-B");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        int prints = TestServer.get().api().getPrintRequests().size();

        PrinterActivity activity = (PrinterActivity) app.start(new Intent(app.app(), PrinterActivity.class).putExtra("task_id", "PUP-802"));
        app.waitUntil("the print", activity::isFinishing);
        assertEquals(prints + 1, TestServer.get().api().getPrintRequests().size());
        assertNotEquals("An error occurred.", app.toast());
    }
}
