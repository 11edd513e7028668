// Stand-in for the Google Analytics hit builders (com.google.android.gms.analytics.HitBuilders).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /** An event hit ("&t" event) with the fields set on it; the value goes in "&ev". */
    public static class EventBuilder {
        private final Map<String, String> fields = new HashMap<>();

        public EventBuilder() {
            fields.put("&t", "event");
        }

        public EventBuilder set(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }

        public Map<String, String> build() {
            return new HashMap<>(fields);
        }
    }

    /** A screen-view hit ("&t" screenview); the screen name comes from the tracker's "&cd". */
    public static class ScreenViewBuilder {
        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}
