// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), served here only in AndroidX-era versions: sends nothing.
package com.google.firebase.analytics;

import android.content.Context;

/** The analytics entry point. */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }
}
