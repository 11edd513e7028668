// Stand-in for the Google Analytics event hit builder (com.google.android.gms.analytics.HitBuilders
// .EventBuilder): an event hit ("&t" event) with the fields set on it; the value goes in "&ev".
package analytics;

import java.util.HashMap;
import java.util.Map;

public class EventBuilder {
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
