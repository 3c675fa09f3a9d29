/*
 * Builds Google Analytics event hits and sends them through the app's default tracker. There are
 * three forms: category and action, the same plus a label, and a connection-error form that folds
 * its dialog flag into the label before reusing the labelled send.
 */
package com.torraro.retail.utils;

import com.google.android.gms.analytics.HitBuilders;
import com.torraro.retail.helpers.AppHelper;

/**
 * Sends the app's events to its Google Analytics tracker (AppHelper.getDefaultTracker()).
 */
public class AnalyticsTrackers {

    /**
     * Without a label the hit carries only the category and the action.
     */
    public static void sendGAEvent(String category, String action) {
        AppHelper.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());
    }

    public static void sendGAEvent(String category, String action, String label) {
        AppHelper.getDefaultTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * A failed request: the error type, the message with the url, and the user and request
     * details; whether the user was shown the error goes with the details.
     */
    public static void sendGAEventForErrorConnection(String category, String action, String label, boolean isShowErrorDialog) {
        // The flag travels as text inside the label. For example, label "timeout" with true
        // becomes "timeout, isShowErrorDialog: true", so it shows in the reports as part of one
        // label.
        sendGAEvent(category, action, label + ", isShowErrorDialog: " + isShowErrorDialog);
    }
}
