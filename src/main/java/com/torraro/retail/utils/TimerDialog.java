/*
 * Each showDialog builds an alert that shows the given time. While the alert is open, a receiver
 * for the "TimerDialog" broadcast rewrites its message from the "time" extra, and dismissing the
 * alert unregisters the receiver.
 */
package com.torraro.retail.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;

import com.torraro.retail.R;

/**
 * Shows the survey's running time. The survey screen broadcasts the formatted time under the
 * "TimerDialog" action every second; the open dialog shows each new value.
 */
public class TimerDialog {
    private Activity activity;
    private String time;

    public TimerDialog(Activity activity, String time) {
        this.activity = activity;
        this.time = time;
    }

    public void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(time)
                .setPositiveButton(R.string.key_ok, (d, which) -> d.dismiss())
                .create();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dialog.setMessage(intent.getStringExtra("time"));
            }
        };
        // The receiver is registered before show and paired with the dismiss listener, so each
        // dialog owns exactly one receiver for its lifetime. A broadcast without the "time" extra
        // sets a null message.
        activity.registerReceiver(receiver, new IntentFilter("TimerDialog"));
        dialog.setOnDismissListener(d -> activity.unregisterReceiver(receiver));
        dialog.show();
    }
}
