/*
 * Reads one page quality-level object into a QualityLevel built by TrackOption.Builder.
 */
package app.serialization;

import org.json.JSONObject;

import app.quality.TrackOption;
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
		// JsonWriter always writes the three numbers, so -1 appears only when the page omits one.
		return new TrackOption.Builder().setBitrate(jsonObject.optInt("bitrate", -1)).setWidth(jsonObject.optInt("width", -1)).setHeight(jsonObject.optInt("height", -1)).setLabel(jsonObject.optString("label", null)).build();
	}
}
