/*
 * Receives Bluetooth discovery broadcasts, collects each unbonded device seen, reports matching
 * ones at once and hands over the whole list when discovery ends. Each found device is keyed as
 * name, newline, address, so a repeated sighting is skipped. A new key whose name contains XP300
 * goes to foundDevice with its address. On ACTION_DISCOVERY_FINISHED the accumulated list goes to
 * onFinish.
 */
package com.torraro.retail.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;

public class DeviceReceiver extends BroadcastReceiver {
    /**
     * Never cleared here, so a reused receiver reports earlier finds again; a device without a
     * name is keyed with the text null.
     */
    private ArrayList<String> deviceListFound = new ArrayList<>();
    IDeviceCallback callback;

    public DeviceReceiver(IDeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (BluetoothDevice.ACTION_FOUND.equals(action)) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            // Paired devices are ignored, so only unbonded ones are listed or reported.
            if (device.getBondState() != BluetoothDevice.BOND_BONDED) {

                Log.d("BLE_FOUND: ", device.getName() + "\n" + device.getAddress());

                if (!deviceListFound.contains(device.getName() + "\n" + device.getAddress())) {
                    deviceListFound.add(device.getName() + "\n" + device.getAddress());

                    // getName can return null, hence the check; the match is case-sensitive.
                    if (device.getName() != null && device.getName().contains("XP300")) {
                        if (callback != null) {
                            callback.foundDevice(device.getAddress());
                        }
                    }
                }
            }
        } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            this.callback.onFinish(deviceListFound);
        }
    }
}
