/*
 * A thin static forwarding layer over android.util.Log, so app code imports one class; nothing is
 * filtered, buffered or changed on the way.
 */
package com.torraro.retail.utils;

/**
 * The app's log calls; each one goes straight to android.util.Log with the same tag and message.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    /**
     * Passes the throwable through so its stack trace is logged with the message.
     */
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void v(String tag, String msg) {
        android.util.Log.v(tag, msg);
    }
}
