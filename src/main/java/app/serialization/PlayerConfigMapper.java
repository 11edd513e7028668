/*
 * Builds a PlayerConfig from a player setup JSON object and writes one back, delegating playlist
 * items, next-up, sharing, UI and advertising sections to the mappers passed to the constructor.
 * fromJson reads most keys only when present and can fill the playlist from a single top-level
 * item, a "playlist" array or a bare "sources" array. toJson starts with fixed keys such as
 * mobileSdk and width "100%", then adds config fields with putOpt so null ones are left out. A
 * JSONException makes fromJson return null, while toJson returns whatever it built before the
 * failure.
 */
package app.serialization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.playlist.PlaylistItem;

import player.config.PlayerConfig;

public class PlayerConfigMapper {

	private PlaylistItemMapper playlistMapper;
	private NextUpConfigParser relatedMapper;
	private SharingMapper sharingMapper;
	private AdvertisingMapper advertisingMapper;
	private UiConfigMapper uiConfigMapper;

	public PlayerConfig fromJson(JSONObject jsonObject){

		try {
			PlayerConfig.Builder builder = new PlayerConfig.Builder();

			// A top-level "file" together with a title or description is parsed as one playlist
			// item; a "playlist" array read later calls setPlaylist again.
			if(jsonObject.has("file") && (jsonObject.has("title") || jsonObject.has("description"))){
				ArrayList<PlaylistItem> playlistItems = new ArrayList<>();
				playlistItems.add(playlistMapper.fromJson(jsonObject));
				builder.setPlaylist(playlistItems);
			}else{
				builder.setFileUrl(jsonObject.optString("file", null));
				builder.setDescription(jsonObject.optString("image", null));
			}

			// Keys read with getBoolean must hold a boolean or a "true"/"false" string; anything
			// else throws JSONException and the whole parse returns null.
			if(jsonObject.has("mute")){
				builder.setMuteOnStart(jsonObject.getBoolean("mute"));
			}

			if(jsonObject.has("useTextureView")){
				builder.setTextureViewEnabled(jsonObject.optBoolean("useTextureView", false));
			}

			if(jsonObject.has("autostart")){
				builder.setAutoStart(jsonObject.getBoolean("autostart"));
			}

			if(jsonObject.has("nextupoffset")){
				String nextupoffset = jsonObject.getString("nextupoffset");
				// A percentage such as "20%" is cut at the first % and parsed to 20; a non-numeric
				// prefix throws NumberFormatException, which the JSONException handler does not
				// catch. Without %, getInt accepts both 20 and "20".
				if(nextupoffset.contains("%")){
					int par = nextupoffset.indexOf("%");
					nextupoffset = nextupoffset.substring(0, par);
					int per = Integer.parseInt(nextupoffset);
					builder.setMaxHeight(per);
				}else{
					builder.setMinWidth(jsonObject.getInt("nextupoffset"));
				}
			}

			if(jsonObject.has("repeat")){
				builder.setRepeatPlaylist(jsonObject.getBoolean("repeat"));
			}

			if(jsonObject.has("allowCrossProtocolRedirectsSupport")){
				builder.setCrossProtocolRedirects(jsonObject.getBoolean("allowCrossProtocolRedirectsSupport"));
			}

			if(jsonObject.has("displaytitle")){
				builder.setDisplayTitle(jsonObject.getBoolean("displaytitle"));
			}

			if(jsonObject.has("displaydescription")){
				builder.setDisplayDescription(jsonObject.getBoolean("displaydescription"));
			}

			if(jsonObject.has("stretching")){
				builder.setPosterUrl(jsonObject.optString("stretching", null));
			}

			if(jsonObject.has("thumbnailPreview")){
				// The fallback 103 applies only when the key exists but its value is not a number.
				builder.setMaxWidth(jsonObject.optInt("thumbnailPreview", 103));
			}

			if(jsonObject.has("preload")){
				// Only the exact string "none" yields false; any other value, including a missing
				// one defaulting to "auto", yields true.
				String preload = jsonObject.optString("preload", "auto");
				builder.setAdsEnabled(!preload.equals("none"));
			}


			// Holds the media id ("mediaid", the item's mediaId field) of the last playlist
			// item, which is passed to the "related" mapper below. That is why "playlist" must be read before "related".
			String imageString = null;
			if(jsonObject.has("playlist")){
				// A string value is passed to setTitle; any other value must be an array, or
				// getJSONArray throws.
				if(!(jsonObject.get("playlist") instanceof String)){
					List<PlaylistItem> playlistFromJSON = playlistMapper.fromJsonArray(jsonObject.getJSONArray("playlist"));
					// An empty array leaves the media id null for the related mapper.
					if(playlistFromJSON.size() > 0) {
						PlaylistItem featuredItem = playlistFromJSON.get(playlistFromJSON.size() - 1);
						imageString = featuredItem.mediaId;
					}
					builder.setPlaylist(playlistFromJSON);
				}else{
					builder.setTitle(jsonObject.getString("playlist"));
				}
			}

			// A bare "sources" array is wrapped as [{"sources": [...]}] and parsed like a playlist
			// array; the related mapper then gets a null media id. This rewrites the caller's
			// object: "sources" is removed and "playlist" added, so parsing the same object again
			// takes the playlist branch.
			if(jsonObject.has("sources") && !jsonObject.has("playlist")){
				JSONObject sizedObject = new JSONObject();
				sizedObject.put("sources", jsonObject.getJSONArray("sources"));
				JSONArray global = new JSONArray();
				global.put(sizedObject);
				jsonObject.put("playlist", global);
				jsonObject.remove("sources");
				builder.setPlaylist(playlistMapper.fromJsonArray(jsonObject.getJSONArray("playlist")));
			}

			if(jsonObject.has("playlistIndex")){
				builder.setStartIndex(jsonObject.getInt("playlistIndex"));
			}

			if(jsonObject.has("related")){
				builder.setNextUp(relatedMapper.fromJson(jsonObject.getJSONObject("related"), imageString));
			}

			if(jsonObject.has("sharing")){
				builder.setShare(sharingMapper.fromJson(jsonObject.getJSONObject("sharing")));
			}

			if(jsonObject.has("uiConfig")){
				builder.setControls(uiConfigMapper.fromJson(jsonObject.getJSONObject("uiConfig")));
			}

			// optJSONObject returns null for a missing key or a non-object value, so either case
			// is skipped rather than failing.
			JSONObject captionsObject = jsonObject.optJSONObject("advertising");
			if(captionsObject != null){
				builder.setAdvertisingSettings(advertisingMapper.advertisingFromJson(captionsObject));
			}

			ArrayList<Float> playbackRates = null;
			if(jsonObject.has("playbackRates")){
				JSONArray jsonArray = jsonObject.getJSONArray("playbackRates");
				playbackRates = new ArrayList<>();
				for(int q = 0; q < jsonArray.length(); q++){
					Object rate = jsonArray.get(q);
					// A rate is kept only when it is a Double or Integer between 0.25 and 4
					// inclusive after narrowing to float; for [0.5, 1, 8, "2"] only 0.5 and 1
					// survive, and rejected entries are dropped silently.
					if((rate instanceof Double || rate instanceof Integer) && (float)jsonArray.getDouble(q) <= 4 && (float)jsonArray.getDouble(q) >= 0.25){
						playbackRates.add((float)jsonArray.getDouble(q));
					}
				}
			}

			if(playbackRates != null){
				// The floats are widened back to doubles for setPlaybackRates; a present array
				// whose entries were all rejected still sets an empty array.
				double[] array = new double[playbackRates.size()];
				for(int w = 0; w < playbackRates.size(); w++) {
					array[w] = playbackRates.get(w);
				}
				builder.setPlaybackRates(array);
			}

			return builder.build();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reached only after a JSONException; other runtime exceptions propagate to the caller.
		return null;
	}

	public JSONObject toJson(PlayerConfig config){
		JSONObject jsonObject = new JSONObject();
		try {
			// These keys are written on every call, whatever the config holds.
			jsonObject.put("mobileSdk", true);
			jsonObject.put("backgroundLoading", true);
			jsonObject.put("base", ".");
			jsonObject.put("sdkplatform", "1");
			jsonObject.put("height", "100%");
			jsonObject.put("width", "100%");
			jsonObject.put("cookies", false);

			jsonObject.putOpt("mute", config.muteOnStart);
			jsonObject.putOpt("autostart", config.autoStart);


			// A set maxWidth is written as a percentage string, e.g. 25 becomes "25%". Otherwise
			// nextUpOffset is written as it is.
			if(config.maxWidth == null){
				jsonObject.putOpt("nextupoffset", config.nextUpOffset);
			}else{
				jsonObject.putOpt("nextupoffset", String.valueOf(config.maxWidth) + "%");
			}

			jsonObject.putOpt("repeat", config.maxHeight);
			jsonObject.putOpt("displaytitle", config.displayTitle);
			jsonObject.putOpt("displaydescription", config.displayDescription);
			jsonObject.putOpt("stretching", config.stretchingMode);
			jsonObject.putOpt("thumbnailPreview", config.minWidth);
			// Always written: "none" only when adsEnabled is explicitly false, "auto" when it is
			// true or null.
			jsonObject.put("preload", (config.adsEnabled != null && !config.adsEnabled) ? "none" : "auto");
			// toJsonArray returns null for a null playlist, and putOpt then writes nothing.
			jsonObject.putOpt("playlist", playlistMapper.toJsonArray(config.playlist));

			// A non-null title overwrites the array just written, matching fromJson, which treats
			// a string "playlist" as the title.
			if(config.title != null){
				jsonObject.putOpt("playlist", config.title);
			}

			jsonObject.putOpt("playlistIndex", config.startIndex);
			jsonObject.put("useTextureView", config.textureViewEnabled);

			if(config.playbackRates != null) {
				JSONArray jsonArray = new JSONArray();
				for (double description : config.playbackRates) {
					jsonArray.put(description);
				}
				jsonObject.putOpt("playbackRates", jsonArray);
			}

			if(config.nextUp != null){
				JSONObject relatedObject = relatedMapper.toJson(config.nextUp);
				// A nested section is written only when its mapper produced at least one key, so
				// empty objects never appear.
				if(relatedObject.length() > 0) {
					jsonObject.putOpt("related", relatedObject);
				}
			}

			if(config.share != null){
				JSONObject sharingObject = sharingMapper.toJson(config.share);
				if(sharingObject.length() > 0) {
					jsonObject.putOpt("sharing", sharingObject);
				}
			}

			if(config.controls != null){
				JSONObject uiConfigObject = uiConfigMapper.toJson(config.controls);
				if(uiConfigObject.length() > 0){
					jsonObject.putOpt("uiConfig", uiConfigObject);
				}

			}

			// A null settings object gives a null value, which putOpt skips.
			jsonObject.putOpt("advertising", config.advertisingSettings != null ? advertisingMapper.advertisingToJson(config.advertisingSettings) : null);
			jsonObject.putOpt("allowCrossProtocolRedirectsSupport", config.crossProtocolRedirects);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * The mappers are stored as given and called without null checks whenever their section is
	 * read or written.
	 */
	public PlayerConfigMapper(PlaylistItemMapper playlistMapper, NextUpConfigParser relatedMapper, SharingMapper sharingMapper, AdvertisingMapper advertisingMapper, UiConfigMapper uiConfigMapper) {
		this.playlistMapper = playlistMapper;
		this.relatedMapper = relatedMapper;
		this.sharingMapper = sharingMapper;
		this.advertisingMapper = advertisingMapper;
		this.uiConfigMapper = uiConfigMapper;
	}

}
