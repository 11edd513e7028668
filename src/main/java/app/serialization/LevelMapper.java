package app.serialization;

import org.json.JSONObject;

import quality.QualityLevel;

/**
 * Maps a quality level of the page: {"bitrate", "width", "height", "label"}. A null object gives
 * null; absent numbers are -1.
 */
public class LevelMapper {

	public QualityLevel fromJson(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		return new QualityLevel(jsonObject.optInt("bitrate", -1), jsonObject.optInt("width", -1), jsonObject.optInt("height", -1), jsonObject.optString("label", null));
	}
}
