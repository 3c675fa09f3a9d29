/*
 * Fetches a pick-up order's mobile receipt from the server, turns it into text, sends it to a
 * Bluetooth printer and then closes. onCreate posts the task id, and buildReceipt formats the
 * parsed response into receipt. Only after that does findPrinter look for the printer: first among
 * paired devices, otherwise by discovery through a DeviceReceiver that has this activity as its
 * callback. foundDevice writes on a worker thread and comes back to the UI thread to finish.
 * deviceReceiver is set only while discovery listening is registered, and foundDevice, onFinish
 * and onDestroy check it to unregister once and to tell a found printer from a failed search.
 */
package com.torraro.retail.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torraro.retail.R;
import com.torraro.retail.database.bean.PrintMobileReceiptResponse;
import com.torraro.retail.printer.DeviceReceiver;
import com.torraro.retail.printer.IDeviceCallback;
import com.torraro.retail.retrofit.BaseObserver;
import com.torraro.retail.retrofit.HttpRetrofitClientBase;
import com.torraro.retail.utils.Log;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Prints the mobile receipt of a paid pick-up order ("task_id") on the Bluetooth receipt printer
 * (an XP300): a paired one, or the first found by DeviceReceiver; the receipt's sections are sent
 * as text over the printer's serial port.
 */
public class PrinterActivity extends BaseActivity implements IDeviceCallback {
    private static final String TAG = "PrinterActivity";
    /**
     * The service UUID handed to createRfcommSocketToServiceRecord when connecting to the printer.
     */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Status value that turns a receipt section or line on; any other value, including null, hides
     * it.
     */
    private static final String SHOWN = "1";

    private BluetoothAdapter bluetoothAdapter;
    private DeviceReceiver deviceReceiver;
    /**
     * Filled in the server callback before findPrinter runs, so by the time foundDevice sends it,
     * it already holds the receipt text.
     */
    private String receipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth off, there is nothing to print to, so the screen ends
        // with the not-found message before any request is sent.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            finishWithMessage(getString(R.string.key_not_found));
            return;
        }
        showWaiting();
        Map<String, String> params = new HashMap<>();
        params.put("task_id", getIntent().getStringExtra("task_id"));
        HttpRetrofitClientBase.getInstance().executePost("/retail/PrintMobileReceipt", params, new BaseObserver<String>(true) {
            @Override
            public void onSuccess(JSONObject result, String message) {
                receipt = buildReceipt(new Gson().fromJson(result.toString(), PrintMobileReceiptResponse.class));
                // Hands the printer search back to the UI thread, where the activity's other
                // callbacks run.
                runOnUiThread(() -> findPrinter());
            }

            @Override
            public void onFailure(Throwable e, String message) {
                // On failure the server's message is toasted and the screen closes without
                // printing.
                runOnUiThread(() -> finishWithMessage(message));
            }
        });
    }

    private void findPrinter() {
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            // getName can be null for a paired device, hence the check; the first paired name
            // containing XP300 wins, and discovery is skipped.
            if (device.getName() != null && device.getName().contains("XP300")) {
                foundDevice(device.getAddress());
                return;
            }
        }
        // No paired printer, so listen for found devices and for the end of discovery, then start
        // the scan.
        deviceReceiver = new DeviceReceiver(this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(deviceReceiver, filter);
        bluetoothAdapter.startDiscovery();
    }

    @Override
    public void foundDevice(String macAddress) {
        // Only on the discovery path: unregistering and nulling the receiver means onFinish can no
        // longer report not found, and the scan is stopped before connecting.
        if (deviceReceiver != null) {
            unregisterReceiver(deviceReceiver);
            deviceReceiver = null;
            bluetoothAdapter.cancelDiscovery();
        }
        BluetoothDevice printer = bluetoothAdapter.getRemoteDevice(macAddress);
        // connect blocks, so the socket work runs off the UI thread; try-with-resources closes the
        // socket after the flush or on an error.
        new Thread(() -> {
            String message = null;
            try (BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(SERIAL_PORT)) {
                socket.connect();
                OutputStream out = socket.getOutputStream();
                // A fixed two-byte command goes out before the UTF-8 text, and three line breaks
                // follow it.
                out.write(new byte[]{0x1B, 0x40});
                out.write(receipt.getBytes(StandardCharsets.UTF_8));
                out.write("\n\n\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (Exception e) {
                Log.e(TAG, "print: " + e);
                // Any failure, from connect to flush, leaves the generic error message.
                message = getString(R.string.txt_having_error);
            }
            // Copied into an effectively final variable because the lambda cannot capture message,
            // which is reassigned; null means success and shows no toast.
            String shown = message;
            runOnUiThread(() -> finishWithMessage(shown));
        }).start();
    }

    @Override
    public void onFinish(ArrayList<String> deviceListFound) {
        // Acts only while the receiver is still registered, that is, when no printer was found;
        // onDestroy unregisters the receiver after finish.
        if (deviceReceiver != null) {
            finishWithMessage(getString(R.string.key_not_found));
        }
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen in the middle of discovery and the not-found path, where the
        // receiver is still registered.
        if (deviceReceiver != null) {
            unregisterReceiver(deviceReceiver);
            bluetoothAdapter.cancelDiscovery();
        }
        super.onDestroy();
    }

    private void finishWithMessage(String message) {
        hideWaiting();
        // An empty or null message, as after a successful print, closes the screen without a
        // toast.
        if (!TextUtils.isEmpty(message)) customToast(this, message, Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * The receipt's text: the header, the products and payment of the body, the Blue member's
     * info, the free comment and the barcode text, each section and line only when its status is
     * "1".
     */
    static String buildReceipt(PrintMobileReceiptResponse response) {
        // Example: a header with status 1 whose store line has status 1, title Store and value A,
        // then one product Milk with quantity 2, price 10 and amount 20, gives Store: A, then
        // Milk, then 2 x 10 = 20, each on its own line.
        StringBuilder text = new StringBuilder();
        PrintMobileReceiptResponse.PrinterSettings setting = response.getSetting();
        // Without settings the receipt is empty, so only the command bytes and the line breaks
        // reach the printer.
        if (setting == null) return text.toString();
        PrintMobileReceiptResponse.HeaderSettings header = setting.getHeaderSettings();
        if (SHOWN.equals(setting.getHeaderStatus()) && header != null) {
            addLines(text, header.getStore(), header.getAddress(), header.getMst(), header.getTransactionDate(),
                    header.getReceiptNumber(), header.getMemberId(), header.getCustomer());
        }
        PrintMobileReceiptResponse.BodySetting body = setting.getBodySettings();
        // Products depend only on the body status, even when bodySettings is null; the payment
        // lines also need the body object.
        if (SHOWN.equals(setting.getBodyStatus())) {
            if (response.getProducts() != null) {
                for (PrintMobileReceiptResponse.ProductItem product : response.getProducts()) {
                    text.append(product.getProductName()).append('\n')
                            .append(product.getQuantity()).append(" x ").append(product.getPrice())
                            .append(" = ").append(product.getAmount()).append('\n');
                }
            }
            if (body != null) {
                addReceiptItem(text, body.getMobileReceiptPayment());
                addReceiptItem(text, body.getMobileReceiptPaymentDetail());
                addLines(text, body.getShowIncludeTax(), body.getOutputReceiptInDay());
            }
        }
        PrintMobileReceiptResponse.BlueInfoSetting blueInfo = setting.getBlueInfoSetting();
        if (SHOWN.equals(setting.getBlueInfoStatus()) && blueInfo != null) {
            addLines(text, blueInfo.getCardId(), blueInfo.getBluePoint());
        }
        // The free comment has no status flag and prints whenever it is non-empty.
        if (!TextUtils.isEmpty(setting.getFreeComment())) text.append(setting.getFreeComment()).append('\n');
        if (SHOWN.equals(setting.getBarCodeStatus()) && !TextUtils.isEmpty(setting.getBarCode())) {
            text.append(setting.getBarCode()).append('\n');
        }
        return text.toString();
    }

    private static void addReceiptItem(StringBuilder text, PrintMobileReceiptResponse.ReceiptItem item) {
        // The item's own status controls both its title line and its sub-items, and each sub-item
        // is then checked again against its own status.
        if (item == null || !SHOWN.equals(item.getStatus())) return;
        addLine(text, item.getTitle(), item.getValue());
        if (item.getItem() != null) {
            addLines(text, item.getItem().toArray(new PrintMobileReceiptResponse.InfoItem[0]));
        }
    }

    private static void addLines(StringBuilder text, PrintMobileReceiptResponse.InfoItem... items) {
        for (PrintMobileReceiptResponse.InfoItem item : items) {
            if (item != null && SHOWN.equals(item.getStatus())) addLine(text, item.getTitle(), item.getValue());
        }
    }

    /**
     * An empty title prints the value alone, and a null value still ends the line, so title Total
     * with a null value gives Total: followed by a newline.
     */
    private static void addLine(StringBuilder text, String title, String value) {
        if (!TextUtils.isEmpty(title)) text.append(title).append(": ");
        text.append(value == null ? "" : value).append('\n');
    }
}
