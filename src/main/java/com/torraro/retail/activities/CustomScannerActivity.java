package com.torraro.retail.activities;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The pick-up order's barcode scanner: zxing's capture screen under its own name, so the manifest
 * can let it turn with the device (the scan asks for an unlocked orientation).
 */
public class CustomScannerActivity extends CaptureActivity {
}
