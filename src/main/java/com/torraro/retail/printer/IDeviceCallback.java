/*
 * Callbacks from DeviceReceiver: each matching address, then the full list when discovery ends.
 */
package com.torraro.retail.printer;

import java.util.ArrayList;

public interface IDeviceCallback {
    void onFinish(ArrayList<String> deviceListFound);
    void foundDevice(String macAddress);
}
