/*
 * A ProgressDialog that copies its visibility into a static flag shared by every instance, so
 * other code can check for a showing dialog without holding one. Constructing any instance resets
 * the flag to false. show sets it to true and dismiss sets it to false.
 */
package com.torraro.retail.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomProgressDialog extends ProgressDialog {
    public static boolean isShowingProgressDialog = false;

    public CustomProgressDialog(Context context) {
        super(context);
        isShowingProgressDialog = false;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
        isShowingProgressDialog = false;
    }

    @Override
    public void show() {
        super.show();
        isShowingProgressDialog = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isShowingProgressDialog = false;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // Setting a dismiss listener also clears the flag, even if this dialog is already showing.
        isShowingProgressDialog = false;
    }
}
