/*
 * Wraps a LoadingDialog so that callers can show and hide it without handling errors. A
 * constructor creates the dialog and can show it at once; displayLoading and hideLoading check
 * isShowing first, so repeated calls do not show or dismiss the dialog twice. Each exception is
 * printed and swallowed. If creating the dialog fails, loading_dialog stays null, and each later
 * call raises an exception that its own catch swallows.
 */
package com.torraro.retail.helpers;

import android.content.Context;

import com.torraro.retail.utils.LoadingDialog;

public class LoadingHelper {

    private LoadingDialog loading_dialog;

    // Constructor
    public LoadingHelper(Context context) {
        try {
            loading_dialog = new LoadingDialog(context);

            // This constructor always shows the dialog; use the two-argument form with false to
            // create it hidden.
            displayLoading();

        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    // Constructor
    public LoadingHelper(Context context, boolean show) {
        try {
            loading_dialog = new LoadingDialog(context);

            if(show) {
                displayLoading();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void displayLoading() {
        try {
            // The isShowing check makes a second displayLoading while the dialog is visible a
            // no-op.
            if (!loading_dialog.isShowing()) {
                loading_dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideLoading() {
        try {
            // Dismissing only when visible makes hideLoading safe to call when the dialog was
            // never shown.
            if (loading_dialog.isShowing()) {
                loading_dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
