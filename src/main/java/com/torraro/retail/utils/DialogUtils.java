/*
 * Static builders for AlertDialogs; most overloads fill in defaults and funnel into the full
 * showAlertDialog, which sets the message, the cancelable flag and both buttons. The handler-based
 * variants turn button taps into Messages through sendResult, so the caller receives the choice as
 * arg1 on the handler's thread. Every method creates, shows and returns its dialog in one call.
 */
package com.torraro.retail.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;

import com.torraro.retail.R;

/**
 * Message dialogs of the app. Each method shows its dialog and returns it; callers that call
 * show() again on the result only bring the same dialog to the front.
 */
public class DialogUtils {

    /**
     * A message with one OK button that closes it.
     */
    public static AlertDialog showAlertDialogOneButton(Context context, String message) {
        // Defaults to no handler and cancelable, so back or an outside tap closes the dialog
        // without any message.
        return showAlertDialogOneButton(context, message, null, true);
    }

    /**
     * A message with one OK button. When a handler is given, OK sends it a message with arg1 0.
     */
    public static AlertDialog showAlertDialogOneButton(Context context, String message, Handler handler, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(context.getString(R.string.key_ok), (d, which) -> {
                    d.dismiss();
                    // Only the OK tap sends a result; closing the dialog by back or an outside tap
                    // sends nothing.
                    if (handler != null) {
                        sendResult(handler, 0);
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A message with an OK button that runs the listener.
     */
    public static AlertDialog showAlertDialog(Context context, String message, DialogInterface.OnClickListener listenerOk) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.key_ok), listenerOk)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * A message with OK and Cancel buttons.
     */
    public static AlertDialog showAlertDialog(Context context, String message, DialogInterface.OnClickListener listenerOk,
                                              DialogInterface.OnClickListener listenerCancel, boolean cancelable) {
        // Uses the localized OK and Cancel texts. A null listener leaves that button simply
        // closing the dialog, as AlertDialog does by default.
        return showAlertDialog(context, message, context.getString(R.string.key_ok), context.getString(R.string.key_cancel),
                listenerOk, listenerCancel, cancelable);
    }

    /**
     * A message with a positive button that runs the listener and a negative button that closes
     * it.
     */
    public static AlertDialog showAlertDialog(Context context, String message, String buttonOk, String buttonCancel,
                                              DialogInterface.OnClickListener listenerOk, boolean cancelable) {
        // The negative button gets a listener that only dismisses, so the caller hears only about
        // the positive choice.
        return showAlertDialog(context, message, buttonOk, buttonCancel, listenerOk,
                (d, which) -> d.dismiss(), cancelable);
    }

    /**
     * A message with a positive and a negative button. Each closes the dialog and sends the
     * handler a message: arg1 0 for the positive button, 1 for the negative one.
     */
    public static AlertDialog showAlertDialog(Context context, String message, String buttonOk, String buttonCancel,
                                              Handler handler, boolean cancelable) {
        // Both buttons call sendResult, so the handler must not be null here. A cancel by back or
        // an outside tap sends no message, so when cancelable is true a caller may never receive a
        // result.
        return showAlertDialog(context, message, buttonOk, buttonCancel,
                (d, which) -> {
                    d.dismiss();
                    sendResult(handler, 0);
                },
                (d, which) -> {
                    d.dismiss();
                    sendResult(handler, 1);
                }, cancelable);
    }

    public static AlertDialog showAlertDialog(Context context, String message, String buttonOk, String buttonCancel,
                                              DialogInterface.OnClickListener listenerOk,
                                              DialogInterface.OnClickListener listenerCancel, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonOk, listenerOk)
                .setNegativeButton(buttonCancel, listenerCancel)
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * The message comes from obtainMessage, so its target is this handler; only arg1 is set.
     * sendMessage queues it, so handleMessage runs later on the handler's looper, not inside the
     * click.
     */
    private static void sendResult(Handler handler, int result) {
        Message msg = handler.obtainMessage();
        msg.arg1 = result;
        handler.sendMessage(msg);
    }
}
