/*
 * Converts playlist items between JSON objects and PlaylistItem, handing nested sources, tracks,
 * external metadata, ad breaks and "imaDaiSettings" to the injected mappers. fromJson reads
 * optional scalar keys with defaults and builds lists only for keys that are present, leaving
 * absent ones null; toJson writes each field back under the key fromJson read it from and adds a
 * "useswidevine" flag. The array helpers pass null through, and fromJsonArray drops entries that
 * fail to parse instead of failing the whole list.
 */
package app.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ads.bridge.ExternalMetadataMapper;

import app.playlist.ExternalMetadata;
import app.playlist.PlaylistItem;
import app.playlist.Track;

import videoads.VideoAdRequest;

public class PlaylistItemMapper {

	private final StreamRequestParser imaDaiSettingsMapper;
	private final SourceJsonMapper sourceMapper;
	private final JsonEncoder trackMapper;
	private final ExternalMetadataMapper externalMetadataMapper;
	private final AdBreakMapper adScheduleMapper;

	public PlaylistItemMapper(StreamRequestParser imaDaiSettingsMapper, SourceJsonMapper sourceMapper, JsonEncoder trackMapper, ExternalMetadataMapper externalMetadataMapper, AdBreakMapper adScheduleMapper) {
		this.imaDaiSettingsMapper = imaDaiSettingsMapper;
		this.sourceMapper = sourceMapper;
		this.trackMapper = trackMapper;
		this.externalMetadataMapper = externalMetadataMapper;
		this.adScheduleMapper = adScheduleMapper;
	}

	/**
	 * Missing strings become null and missing starttime or duration become 0; nested keys that are
	 * present must be well formed, because getJSONArray and getJSONObject throw JSONException to
	 * the caller.
	 */
	public PlaylistItem fromJson(JSONObject jsonObject) throws JSONException {
		String title = jsonObject.optString("title", null);
		String description = jsonObject.optString("description", null);
		String file = jsonObject.optString("file", null);
		String image = jsonObject.optString("image", null);
		String mediaid = jsonObject.optString("mediaid", null);
		String feedid = jsonObject.optString("feedid", null);
		String recommendations = jsonObject.optString("recommendations", null);
		double starttime = jsonObject.optDouble("starttime", 0);
		int duration = jsonObject.optInt("duration",0);

		List tracks = null;
		if (jsonObject.has("tracks")) {
			tracks = trackMapper.fromJsonArray(jsonObject.getJSONArray("tracks"));
		}

		List<Track> sources = null;
		if (jsonObject.has("sources")) {
			// Every entry must be an object with a "file" key, which SourceJsonMapper.fromJson
			// reads with getString.
			JSONArray sourcesArray = jsonObject.getJSONArray("sources");
			sources = new ArrayList<>();
			for (int i = 0; i < sourcesArray.length(); i++) {
				sources.add(sourceMapper.fromJson(sourcesArray.getJSONObject(i)));
			}
		}

		List<ExternalMetadata> externalMetadata = null;
		if (jsonObject.has("externalMetadata")) {
			JSONArray metadataArray = jsonObject.getJSONArray("externalMetadata");
			externalMetadata = new ArrayList<>();
			for (int i = 0; i < metadataArray.length(); i++) {
				externalMetadata.add(externalMetadataMapper.fromJson(metadataArray.getJSONObject(i)));
			}
		}

		List adBreaks = null;
		// Either key may hold an array or an object, and "adschedule" wins over "schedule" for the
		// same form. If one key holds an array and the other an object, breaks from both are
		// collected, array entries first; if neither has a usable form, the list stays empty
		// rather than null.
		if (jsonObject.has("adschedule") || jsonObject.has("schedule")) {
			adBreaks = new ArrayList<>();

			JSONArray arraySchedule = jsonObject.optJSONArray("adschedule");
			if (arraySchedule == null) {
				arraySchedule = jsonObject.optJSONArray("schedule");
			}
			JSONObject objectSchedule = jsonObject.optJSONObject("adschedule");
			if (objectSchedule == null) {
				objectSchedule = jsonObject.optJSONObject("schedule");
			}

			if (arraySchedule != null) {
				for (int i = 0; i < arraySchedule.length(); i++) {
					JSONObject adBreakObject = arraySchedule.getJSONObject(i);
					Object adBreak = adScheduleMapper.adBreakFromJson(adBreakObject);
					adBreaks.add(adBreak);
				}
			}

			if (objectSchedule != null) {
				// Keys of the object form are ignored; each value must be an ad break object.
				Iterator<String> keys = objectSchedule.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					JSONObject adBreakObject = objectSchedule.getJSONObject(key);
					Object adBreak = adScheduleMapper.adBreakFromJson(adBreakObject);
					adBreaks.add(adBreak);
				}
			}

		}

		VideoAdRequest videoAdRequest = null;
		if (jsonObject.has("imaDaiSettings")) {
			videoAdRequest = imaDaiSettingsMapper.parse(jsonObject.getJSONObject("imaDaiSettings"));
		}

		Map<String, String> metadata = null;
		// Each header pair is copied into a fresh map, one value per name.
		if (jsonObject.has("httpheaders")) {
			metadata = new HashMap<>();
			JSONObject headers = jsonObject.getJSONObject("httpheaders");
			Iterator<String> iterator = headers.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				metadata.put(key, headers.getString(key));
			}
		}

		PlaylistItem.PlaylistItemBuilder builder = new PlaylistItem.PlaylistItemBuilder();
		builder.setTitle(title);
		builder.setDescription(description);
		builder.setFile(file);
		builder.setImage(image);
		builder.setMediaId(mediaid);
		builder.setLink(feedid);
		builder.setSources(sources);
		builder.setTracks(tracks);
		builder.setCaptions(adBreaks);
		builder.setMetadata(metadata);
		builder.setMediaType(recommendations);
		builder.setAdSchedule(videoAdRequest);
		builder.setDuration(starttime);
		builder.setExternalMetadata(externalMetadata);
		builder.setIndex(duration);
		return builder.build();
	}

	/**
	 * Returns null for null input; a failing entry is printed and skipped, so the result can be
	 * shorter than the array: three entries where the second has a source without "file" give two
	 * items.
	 */
	public List<PlaylistItem> fromJsonArray(JSONArray jsonObject){
		if(jsonObject == null){
			return null;
		}
		ArrayList<PlaylistItem> items = new ArrayList<>();
		for (int i = 0; i < jsonObject.length(); i++) {
			try {
				items.add(fromJson(jsonObject.getJSONObject(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * Throws JSONException when the string does not parse as a JSON object.
	 */
	public PlaylistItem fromJsonString(String jsonString) throws JSONException {
		return fromJson(new JSONObject(jsonString));
	}

	/**
	 * putOpt leaves null fields out; a JSONException is printed and the partly built object is
	 * returned.
	 */
	public JSONObject toJson(PlaylistItem playlistItem){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("title", playlistItem.title);
			jsonObject.putOpt("description", playlistItem.description);
			jsonObject.putOpt("file", playlistItem.file);
			jsonObject.putOpt("image", playlistItem.image);
			jsonObject.putOpt("mediaid", playlistItem.mediaId);
			jsonObject.putOpt("feedid", playlistItem.link);
			jsonObject.putOpt("starttime", playlistItem.duration);
			jsonObject.putOpt("duration", playlistItem.index);
			jsonObject.putOpt("recommendations", playlistItem.mediaType);
			if(playlistItem.sources != null) {
				JSONArray sourcesArray = new JSONArray();
				for (Track track : (List<Track>) playlistItem.sources) {
					sourcesArray.put(sourceMapper.toJson(track));
				}
				jsonObject.putOpt("sources", sourcesArray);
			}

			if(playlistItem.tracks != null) {
				jsonObject.putOpt("tracks", trackMapper.toJsonArray(playlistItem.tracks));
			}

			if(playlistItem.captions != null) {
				// Always written under "adschedule", even when fromJson read the breaks from
				// "schedule".
				jsonObject.putOpt("adschedule", adScheduleMapper.adBreaksToJson(playlistItem.captions));
			}

			if(playlistItem.metadata != null){
				jsonObject.put("httpheaders", new JSONObject(playlistItem.metadata));
			}

			// True exactly when drm is non-null; fromJson does not read this key.
			jsonObject.put("useswidevine", playlistItem.drm != null);
			if(playlistItem.adSchedule != null){
				jsonObject.putOpt("imaDaiSettings", imaDaiSettingsMapper.toJson(playlistItem.adSchedule));
			}

			// An empty list is left out, so after a round trip it reads back as null.
			if(playlistItem.externalMetadata != null && playlistItem.externalMetadata.size() > 0){
				JSONArray metadataArray = new JSONArray();
				for (ExternalMetadata item : (List<ExternalMetadata>) playlistItem.externalMetadata) {
					metadataArray.put(externalMetadataMapper.toJson(item));
				}
				jsonObject.putOpt("externalMetadata", metadataArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Returning null for null input lets PlayerConfigMapper's putOpt skip the "playlist" key.
	 */
	public JSONArray toJsonArray(List<PlaylistItem> items) {
		if(items == null){
			return null;
		}
		JSONArray jsonArray = new JSONArray();
		for (PlaylistItem item : items) {
			jsonArray.put(toJson(item));
		}
		return jsonArray;

	}
}
