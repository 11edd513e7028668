/*
 * Wraps JsonWriter to turn a list into a JSONArray with one object per element.
 */
package app.serialization;

import app.quality.VisualQuality;
import app.serialize.JsonWriter;

import java.util.List;

import org.json.JSONArray;

/**
 * Writes a list of quality levels, in list order, as the page's qualityLevels array.
 */
public final class TrackSerializer {
    private final JsonWriter writer = new JsonWriter();

    public JSONArray serialize(List levels) {
        JSONArray array = new JSONArray();
        for (Object level : levels) {
            // A null element becomes an empty object, because JsonWriter skips a null quality.
            array.put(writer.toJson((VisualQuality) level));
        }
        return array;
    }
}
