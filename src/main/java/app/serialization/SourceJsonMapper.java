/*
 * Maps one media source between JSON and a Track, using the Track's name for "file", title for
 * "label", enabled flag for "default", count for the source type code and extras for HTTP headers.
 * When reading, an absent "type" or one that parses to 0 falls back to a type inferred from the
 * file name.
 */
package app.serialization;

import app.playlist.Track;

import parsers.SourceTypeParser;

import kinds.SourceType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SourceJsonMapper {

	public JSONObject toJson(Track track){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("file", track.getName());
			jsonObject.putOpt("label", track.getTitle());
			jsonObject.put("default", track.isEnabled());
			int type = track.getCount();
			// Type 0 produces no "type" key; other codes are written as their lower-case name,
			// which fromJson upper-cases before parsing.
			jsonObject.putOpt("type", type == 0 ? null : SourceType.nameOf(type).toLowerCase(Locale.US));
			if(track.getExtras() != null){
				jsonObject.put("httpheaders", new JSONObject(track.getExtras()));
			}else{
				jsonObject.put("httpheaders", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	public Track fromJson(JSONObject jsonObject) throws JSONException {
		// A source without "file" throws JSONException, which PlaylistItemMapper.fromJson passes
		// on to its caller.
		String name = jsonObject.getString("file");
		String title = jsonObject.optString("label", null);
		boolean enabled = jsonObject.optBoolean("default", false);
		int type = 0;
		if(jsonObject.has("type")){
			type = SourceTypeParser.parseType(jsonObject.getString("type").toUpperCase(Locale.US));
		}
		if (type == 0) {
			// Also covers a "type" string that parseType maps to 0.
			type = SourceTypeParser.typeFromFile(name);
		}
		HashMap<String, String> extras = null;
		if(jsonObject.has("httpheaders")){
			extras = new HashMap<String, String>();
			JSONObject headers = jsonObject.getJSONObject("httpheaders");
			Iterator<String> iterator = headers.keys();
			while (iterator.hasNext()){
				String key = iterator.next();
				extras.put(key, headers.getString(key));
			}
		}


		Track.TrackBuilder trackBuilder = new Track.TrackBuilder();
		trackBuilder.setName(name);
		trackBuilder.setTitle(title);
		trackBuilder.setEnabled(enabled);
		trackBuilder.setCount(type);
		trackBuilder.setExtras(extras);
		return trackBuilder.build();
	}

}
