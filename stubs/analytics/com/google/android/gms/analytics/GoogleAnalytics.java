// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), served here only in AndroidX-era versions: it sends nothing and keeps the hits.
package com.google.android.gms.analytics;

import android.content.Context;

/** Makes trackers. */
public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) instance = new GoogleAnalytics();
        return instance;
    }

    /**
     * configResId is ignored here; the library reads tracker settings from that XML resource.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
