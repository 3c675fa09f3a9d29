// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), served here only in AndroidX-era versions: it sends nothing and keeps the hits.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Builds hits for Tracker.send. */
public class HitBuilders {
    /** An event hit: category, action and label. */
    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
