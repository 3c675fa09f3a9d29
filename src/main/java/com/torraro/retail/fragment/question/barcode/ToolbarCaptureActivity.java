/*
 * Builds the scanner screen in code: a vertical layout holds a toolbar on top and a decorated
 * barcode view that fills the rest. The barcode view is handed back to the capture library, which
 * drives scanning with it.
 */
package com.torraro.retail.fragment.question.barcode;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import com.torraro.retail.R;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * The barcode/QR scanner of the barcode question: the library's capture screen under a toolbar
 * whose back button closes it without a result. The scanned text goes back to the question
 * through IntentIntegrator.
 */
public class ToolbarCaptureActivity extends CaptureActivity {

    /**
     * CaptureActivity calls this to get the view it scans with, so the returned view must be the
     * one placed in the layout.
     */
    @Override
    protected DecoratedBarcodeView initializeContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        toolbar.setTitle(R.string.app_name);
        toolbar.setNavigationIcon(R.drawable.ic_back_btn);
        // finish() without setResult gives the caller RESULT_CANCELED.
        toolbar.setNavigationOnClickListener(v -> finish());
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        DecoratedBarcodeView barcodeView = new DecoratedBarcodeView(this);
        // Height 0 with weight 1 gives the scanner all the space left below the toolbar.
        root.addView(barcodeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        setContentView(root);
        return barcodeView;
    }
}
