/*
 * Shows a non-cancelable dialog in which the user picks one reason from four preset labels or a
 * free-text "others" entry, then either confirms it or skips. showDialog inflates the layout and
 * binds its views and click handlers through ButterKnife, then preselects the first reason. Each
 * selection handler stores an index from 0 to 4 in chosenItem and redraws the check icons.
 * btnYesClick turns that index into text for the listener, and btnNoClick reports a skip; both
 * call the listener directly, so setNovisitClickListener must be called before either button is
 * pressed.
 */
package com.torraro.retail.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.torraro.retail.R;
import com.torraro.retail.interfaces.NoVisitDialogClickListener;

public class NoVisitDialog {
    EditText et_others;
    TextView tv_store_closed;
    TextView tv_owner_busy;
    TextView tv_store_shutdown;
    TextView tv_slow_sales;
    TextView btn_yes;

    ImageView iv_store_closed;
    ImageView iv_owner_busy;
    ImageView iv_store_shutdown;
    ImageView iv_slow_sales;

    ImageView iv_others;

    private Dialog dialog;
    private Context mContext;

    /**
     * Index of the selected reason: 0 store closed, 1 owner busy, 2 store shutdown, 3 slow sales,
     * 4 others (free text from et_others).
     */
    private int chosenItem;

    private NoVisitDialogClickListener noVisitClickListener;

    public void setNovisitClickListener(NoVisitDialogClickListener noVisitClickListener) {
        this.noVisitClickListener = noVisitClickListener;
    }

    /**
     * The context must be an Activity, because showDialog casts it to get a LayoutInflater.
     */
    public NoVisitDialog(Context context) {
        mContext = context;
    }

    public void showDialog() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_no_visit, null);
        // Binding fills every view field and attaches the row and button click handlers, so it
        // must run before ivStoreClosedClick below, which dereferences those fields.
        ButterKnife.bind(this, dialogView);
        alert.setView(dialogView);
        // Back presses and outside taps do not close the dialog, so it ends only through Yes with
        // a valid reason or through No.
        alert.setCancelable(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            alert.setOnDismissListener(dialog -> {

            });
        }
        dialog = alert.create();
        // The window feature has to be requested before show, which is why it runs on the created
        // dialog rather than on the builder.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Preselects "store closed", so pressing Yes without tapping a row reports that label's
        // text.
        ivStoreClosedClick();
    }

    /**
     * The preset handlers disable and unfocus the free-text field, record the index, clear all
     * icons, then check only their own icon.
     */
    void ivStoreClosedClick() {
        et_others.setEnabled(false);
        et_others.clearFocus();
        chosenItem = 0;
        resetItems();
        iv_store_closed.setBackground(mContext.getResources().getDrawable(R.drawable.icon_checked_correct_single_thick));
    }

    void ivOwnerBusyClick() {
        et_others.setEnabled(false);
        et_others.clearFocus();
        chosenItem = 1;
        resetItems();
        iv_owner_busy.setBackground(mContext.getResources().getDrawable(R.drawable.icon_checked_correct_single_thick));
    }

    void ivStoreShutdown() {
        et_others.setEnabled(false);
        et_others.clearFocus();
        chosenItem = 2;
        resetItems();
        iv_store_shutdown.setBackground(mContext.getResources().getDrawable(R.drawable.icon_checked_correct_single_thick));
    }

    void ivSlowSalesClick() {
        et_others.setEnabled(false);
        et_others.clearFocus();
        chosenItem = 3;
        resetItems();
        iv_slow_sales.setBackground(mContext.getResources().getDrawable(R.drawable.icon_checked_correct_single_thick));
    }

    /**
     * "Others" checks its icon and only then enables the text field and moves focus into it for
     * typing.
     */
    void ivOthersClick() {
        chosenItem = 4;
        resetItems();
        iv_others.setBackground(mContext.getResources().getDrawable(R.drawable.icon_checked_correct_single_thick));
        et_others.setEnabled(true);
        et_others.requestFocus();
    }

    /**
     * Sets all five icons to unchecked, so after any selection handler exactly one icon is
     * checked.
     */
    private void resetItems() {
        iv_store_closed.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unchecked_correct_single_thick));
        iv_slow_sales.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unchecked_correct_single_thick));
        iv_others.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unchecked_correct_single_thick));
        iv_store_shutdown.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unchecked_correct_single_thick));
        iv_owner_busy.setBackground(mContext.getResources().getDrawable(R.drawable.icon_unchecked_correct_single_thick));
    }


    /**
     * Works out the reason text from chosenItem, then closes the dialog and hands the text to the
     * listener; any exception inside is logged and swallowed, leaving the dialog as it was.
     */
    void btnYesClick() {
        try {
            String reason = "";
            if (chosenItem == 4) {
                reason = et_others.getText().toString();
                // Example: chosenItem is 4 and the field is empty, so a toast appears and the
                // method returns before dismissing, keeping the dialog open for input.
                if (reason.length() == 0) {
                    Toast.makeText(mContext, mContext.getString(R.string.key_input_info_prompt), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                if (chosenItem == 0)
                    reason = tv_store_closed.getText().toString();
                else if (chosenItem == 1)
                    reason = tv_owner_busy.getText().toString();
                else if (chosenItem == 2)
                    reason = tv_store_shutdown.getText().toString();
                else if (chosenItem == 3)
                    reason = tv_slow_sales.getText().toString();
            }

            // The isShowing check makes a second Yes after dismissal a no-op, so the listener gets
            // the reason once; the dialog is dismissed before the listener runs.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                noVisitClickListener.onYesNoVisitClickListener(reason);
            }
        } catch (Exception e) {
            Log.e("Sang", "Exception: " + e);
        }
    }


    /**
     * Closes the dialog and notifies the skip callback without a reason, guarded by the same
     * isShowing check as Yes.
     */
    void btnNoClick() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            noVisitClickListener.onSkipNoVisitClickListener();
        }
    }
}
