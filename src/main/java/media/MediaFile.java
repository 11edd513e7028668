/*
 * Keeps an ad's media file name and converts a JSON object into VmapData by copying its top-level
 * entries into a map.
 */
package media;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import vmap.VmapData;

/**
 * The media file of an ad ("mediafile".file); an instance made without a file parses the "vmap"
 * objects of ad events.
 */
public final class MediaFile {
    public final String file;

    public MediaFile() {
        this(null);
    }

    public MediaFile(String file) {
        this.file = file;
    }

    public VmapData parseVmap(JSONObject json) {
        Map values = new HashMap();
        Iterator keys = json.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // opt returns nested objects and arrays as they are, so only the top level is
            // flattened.
            values.put(key, json.opt(key));
        }
        return new VmapData(values);
    }
}
