/*
 * Converts the sharing config between JSON and ShareConfig. fromJson fills ShareConfig.Builder,
 * and toJson reads the built config's public fields and writes them under the same keys.
 */
package app.serialization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import player.config.ShareConfig;

/**
 * Maps the "sharing" section: link, code, heading and the list of sites.
 */
public class SharingMapper {

	public ShareConfig fromJson(JSONObject jsonObject) throws JSONException {
		ShareConfig.Builder builder = new ShareConfig.Builder();
		builder.setLink(jsonObject.optString("link", null));
		builder.setCode(jsonObject.optString("code", null));
		builder.setHeading(jsonObject.optString("heading", null));
		JSONArray sitesArray = jsonObject.optJSONArray("sites");
		// Without "sites", setSites is never called; with it, each entry is read as a string and
		// the list keeps array order.
		if (sitesArray != null) {
			List<String> sites = new ArrayList<>();
			for (int i = 0; i < sitesArray.length(); i++) {
				sites.add(sitesArray.getString(i));
			}
			builder.setSites(sites);
		}
		return builder.build();
	}

	public JSONObject toJson(ShareConfig config) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.putOpt("link", config.link);
			jsonObject.putOpt("code", config.code);
			jsonObject.putOpt("heading", config.heading);
			// A null site list leaves "sites" out, and fromJson reads that back as never set.
			if (config.sites != null) {
				jsonObject.put("sites", new JSONArray(config.sites));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
