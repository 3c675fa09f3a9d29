// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), served here only in AndroidX-era versions: it sends nothing and keeps the hits.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps the app version and every hit sent, for a run to see. */
public class Tracker {
    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String appVersion;

    Tracker() {
    }

    public void setAppVersion(String version) {
        appVersion = version;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * This only records the hit; the library's Tracker sends it to Google Analytics.
     */
    public void send(Map<String, String> params) {
        sentHits.add(new HashMap<>(params));
    }

    public List<Map<String, String>> getSentHits() {
        return sentHits;
    }
}
