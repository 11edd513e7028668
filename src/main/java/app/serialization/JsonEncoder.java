/*
 * Converts caption tracks between CaptionTrack and page JSON, one at a time or as arrays. Kinds
 * travel as TrackKind names: lower-case in JSON and upper-case for TrackKind.valueOf. Both case
 * changes use Locale.US so they do not depend on the device locale.
 */
package app.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.captions.CaptionTrack;
import app.tracks.TrackKind;

/**
 * Maps caption tracks: {"file": id, "kind": "captions", "label": ..., "default": bool}.
 */
public class JsonEncoder {

	public JSONObject toJson(CaptionTrack track) {
		JSONObject jsonObject = new JSONObject();
		try {
			// putOpt leaves out a null id or label; a failure is only printed, and the keys
			// written before it are kept.
			jsonObject.putOpt("file", track.getId());
			jsonObject.put("kind", TrackKind.name(track.getKind()).toLowerCase(Locale.US));
			jsonObject.putOpt("label", track.getLabel());
			jsonObject.put("default", track.isDefault());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The id is read from "file", or from "id" when "file" is absent. An unknown kind stays unset.
	 */
	public CaptionTrack fromJson(JSONObject jsonObject) {
		CaptionTrack.Builder builder = new CaptionTrack.Builder();
		// The "id" fallback is evaluated first: {"id": "x"} gives "x", while {"file": "a", "id":
		// "b"} gives "a".
		builder.setId(jsonObject.optString("file", jsonObject.optString("id", null)));
		if (jsonObject.has("kind")) {
			builder.setKind(TrackKind.valueOf(jsonObject.optString("kind").toUpperCase(Locale.US)));
		}
		builder.setLabel(jsonObject.optString("label", null));
		builder.setDefault(jsonObject.optBoolean("default", false));
		return builder.build();
	}

	/**
	 * A null array gives an empty list; entries that are not objects are skipped.
	 */
	public List fromJsonArray(JSONArray jsonArray) {
		List tracks = new ArrayList();
		if (jsonArray == null) {
			return tracks;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject trackJson = jsonArray.optJSONObject(i);
			if (trackJson != null) {
				tracks.add(fromJson(trackJson));
			}
		}
		return tracks;
	}

	public JSONArray toJsonArray(List tracks) {
		JSONArray jsonArray = new JSONArray();
		for (Object track : tracks) {
			// Every element must be a CaptionTrack, or the cast throws.
			jsonArray.put(toJson((CaptionTrack) track));
		}
		return jsonArray;
	}
}
