// Stand-in for the Zopim chat SDK (com.zopim.android:sdk), which no registry here serves: it keeps what the app hands it.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

/** The chat account key and the visitor's details, kept for the chat screen and for a run to see. */
public class ZopimChat {
    private static String accountKey;
    private static VisitorInfo visitorInfo;

    public static void init(String key) {
        // Only stores the key, unlike the real SDK, which sets up its chat service here.
        accountKey = key;
    }

    public static String getAccountKey() {
        return accountKey;
    }

    public static void setVisitorInfo(VisitorInfo info) {
        visitorInfo = info;
    }

    public static VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }
}
