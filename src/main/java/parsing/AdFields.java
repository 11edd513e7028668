/*
 * Static readers that turn two string fields of an ad event's JSON into small integer codes.
 */
package parsing;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the two fields that every ad event carries. Both are required: a missing field throws
 * JSONException.
 */
public final class AdFields {
    /**
     * Array order sets the codes: index plus one.
     */
    private static final String[] CLIENTS = {"VAST", "GOOGIMA_SDKS", "IMA_DAI"};

    /**
     * "client" as a code: 1 VAST, 2 GOOGIMA_SDKS, 3 IMA_DAI, 0 for any other name.
     */
    public static int getClient(JSONObject json) throws JSONException {
        // Upper-cased before matching, so "vast" and "Vast" both give 1; an unknown client gives 0
        // rather than throwing.
        String client = json.getString("client").toUpperCase(Locale.US);
        for (int i = 0; i < CLIENTS.length; i++) {
            if (CLIENTS[i].equals(client)) {
                return i + 1;
            }
        }
        return 0;
    }

    /**
     * "adposition" as a code, numbered like ConfigUtils.positionOf: "pre" 1, "post" 3, any other
     * value 2.
     */
    public static int getPosition(JSONObject json) throws JSONException {
        String position = json.getString("adposition");
        // Compared case-sensitively and without trimming, so "Pre" falls through to 2.
        if (position.equals("pre")) {
            return 1;
        }
        if (position.equals("post")) {
            return 3;
        }
        return 2;
    }
}
