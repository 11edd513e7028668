/*
 * Converts ad-break JSON objects to VastTag values and back, one at a time or as ordered arrays.
 * The read side fills a VastTag.VastTagBuilder, and whatever adBreaksToJson writes parses back
 * through parseAds.
 */
package app.serialization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vast.VastTag;

/**
 * Maps ad breaks ({"offset": "pre", "tag": url or [urls]}) to VastTag and back.
 */
public class AdBreakMapper {

	/**
	 * "tag" is required, as a string or an array of strings. A missing "offset" stays "".
	 */
	public VastTag adBreakFromJson(JSONObject jsonObject) throws JSONException {
		VastTag.VastTagBuilder builder = new VastTag.VastTagBuilder();
		builder.setOffset(jsonObject.optString("offset", ""));
		// optJSONArray gives null when "tag" is a plain string, which sends it to the single-URL
		// branch; an absent "tag" then throws from getString.
		JSONArray tags = jsonObject.optJSONArray("tag");
		if (tags != null) {
			for (int i = 0; i < tags.length(); i++) {
				builder.setUrl(tags.getString(i));
			}
		} else {
			builder.setUrl(jsonObject.getString("tag"));
		}
		return builder.build();
	}

	/** The ad breaks of a JSON array, in order. */
	public List parseAds(JSONArray jsonArray) throws JSONException {
		List adBreaks = new ArrayList(jsonArray.length());
		for (int i = 0; i < jsonArray.length(); i++) {
			adBreaks.add(adBreakFromJson(jsonArray.getJSONObject(i)));
		}
		return adBreaks;
	}

	public JSONObject adBreakToJson(VastTag tag) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("offset", tag.getOffset());
		List urls = tag.getTagUrls();
		// One URL is written as a plain string and any other count, zero included, as an array;
		// adBreakFromJson reads both forms back.
		jsonObject.put("tag", urls.size() == 1 ? urls.get(0) : new JSONArray(urls));
		return jsonObject;
	}

	public JSONArray adBreaksToJson(List adBreaks) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		for (Object adBreak : adBreaks) {
			jsonArray.put(adBreakToJson((VastTag) adBreak));
		}
		return jsonArray;
	}
}
