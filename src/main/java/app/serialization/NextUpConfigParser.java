/*
 * Converts the next-up config between JSON and NextUpConfig. fromJson fills NextUpConfig.Builder,
 * and toJson reads the built config's public fields and writes each one under the same key.
 */
package app.serialization;

import org.json.JSONException;
import org.json.JSONObject;

import player.config.NextUpConfig;

/**
 * Maps the "related" section. Its keys are those NextUpConfig.writeToParcel writes.
 */
public class NextUpConfigParser {

	/**
	 * mediaId, when given, replaces the "MEDIAID" placeholder of the feed URL in "file".
	 */
	public NextUpConfig fromJson(JSONObject jsonObject, String mediaId) throws JSONException {
		NextUpConfig.Builder builder = new NextUpConfig.Builder();
		String file = jsonObject.optString("file", null);
		if (file != null && mediaId != null) {
			// replace changes every occurrence, so "feeds/MEDIAID.json" with mediaId "abc" becomes
			// "feeds/abc.json"; without a mediaId the placeholder stays in the URL.
			file = file.replace("MEDIAID", mediaId);
		}
		builder.setMediaFile(file);
		builder.setOnCompleteAction(jsonObject.optString("oncomplete", null));
		builder.setOnClickAction(jsonObject.optString("onclick", null));
		// The has checks keep the builder's defaults for absent keys, while a present but
		// unreadable value throws JSONException.
		if (jsonObject.has("autoplaytimer")) {
			builder.setAutoPlayTimer(jsonObject.getInt("autoplaytimer"));
		}
		if (jsonObject.has("autoplaymessage")) {
			builder.setAutoPlayMessage(jsonObject.getString("autoplaymessage"));
		}
		return builder.build();
	}

	public JSONObject toJson(NextUpConfig config) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("file", config.mediaFile);
			jsonObject.putOpt("oncomplete", config.onCompleteAction);
			jsonObject.putOpt("onclick", config.onClickAction);
			jsonObject.putOpt("autoplaytimer", config.autoPlayTimer);
			jsonObject.putOpt("autoplaymessage", config.autoPlayMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
