/*
 * Maps an AudioTrackEvent and its JSON payload to a result bound to this parser's player. The
 * result is either the track list with the current index, or only the new current index.
 */
package app.ads.parse;

import java.util.ArrayList;

import app.result.BaseResult;
import app.result.AudioTrackChangedResult;
import app.result.ItemsOnlyResult;
import player.events.AudioTrackEvent;
import tracks.AudioTrackJsonMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds playlist results from AudioTrackEvent payloads. Any other event returns null.
 */
public final class AudioTrackEventParser extends CommandParser {
    /**
     * One shared mapper serves every parser instance and every call.
     */
    private static final AudioTrackJsonMapper trackParser = new AudioTrackJsonMapper();

    /**
     * A value from another enum type throws ClassCastException at the cast, so the null from
     * default covers only AudioTrackEvent constants after the first two.
     */
    @Override
    public final BaseResult createAction(Enum event, JSONObject json) throws JSONException {
        ArrayList tracks = null;
        // Cases follow the declaration order of AudioTrackEvent.
        switch (((AudioTrackEvent) event).ordinal()) {
            // "tracks" is optional. When it is absent the list stays null, which is distinct from
            // an empty list. The current track defaults to -1 here but to 0 in case 1.
            case 0:
                JSONArray tracksJson = json.optJSONArray("tracks");
                AudioTrackJsonMapper parser = trackParser;
                if (tracksJson != null) {
                    tracks = new ArrayList();
                    for (int i = 0; i < tracksJson.length(); i++) {
                        // getJSONObject throws JSONException when an entry is not an object, which
                        // aborts the whole parse. Example: {"currentTrack":2} with no tracks gives
                        // a null list and index 2.
                        tracks.add(parser.parseTrack(tracksJson.getJSONObject(i)));
                    }
                }
                return new ItemsOnlyResult(this.player, tracks, json.optInt("currentTrack", -1));
            case 1:
                // Example: an empty payload gives current track 0.
                return new AudioTrackChangedResult(this.player, json.optInt("currentTrack", 0));
            default:
                return null;
        }
    }
}
