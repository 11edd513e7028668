package creative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parser.AdTypeParser;

/**
 * One companion creative: its click URL, size, resource, resource type (AdTypeParser) and
 * creative-view tracking URLs.
 */
public final class CreativeInfo {
    public final String clickUrl;
    public final int height;
    public final int width;
    public final String resource;
    public final int type;
    public final List creativeViews;

    public CreativeInfo(String clickUrl, int height, int width, String resource, int type, List creativeViews) {
        this.clickUrl = clickUrl;
        this.height = height;
        this.width = width;
        this.resource = resource;
        this.type = type;
        this.creativeViews = creativeViews;
    }

    /**
     * Returns null if "click", "resource", "height" or "width" is missing or has the wrong type.
     * "type" and "creativeview" are optional.
     */
    public static CreativeInfo parseCreative(JSONObject json) {
        try {
            String tracerName = json.getString("click");
            String appName = json.getString("resource");
            int type;
            String adMode = json.optString("type");
            
            // A missing or empty "type" defaults to 3 without calling the parser.
            if (adMode.isEmpty()) {
                type = 3;
            } else {
                // Upper-casing with Locale.US keeps the parser input the same on every device
                // locale.
                type = AdTypeParser.parse(adMode.toUpperCase(Locale.US));
            }
            
            int height = json.getInt("height");
            int width = json.getInt("width");
            List arrayList;
            
            if (json.has("creativeview")) {
                arrayList = new ArrayList();
                JSONArray creativeViews = json.getJSONArray("creativeview");
                for (int i = 0; i < creativeViews.length(); i++) {
                    arrayList.add(creativeViews.getString(i));
                }
            } else {
                // Without "creativeview" the list is the shared immutable empty list, so callers
                // must not add to it.
                arrayList = Collections.emptyList();
            }
            return new CreativeInfo(tracerName, height, width, appName, type, arrayList);
        } catch (JSONException e) {
            return null;
        }
    }
}
