/*
 * Wires the serialization mappers together and turns one ad-event JSON object into an
 * AdScheduleInfo. Both factory methods build fresh instances on every call, and playerConfigMapper
 * nests a fresh playlist-item mapper obtained from getPlaylistItemMapper.
 */
package app.serialization;

import ads.bridge.ExternalMetadataMapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON mappers of the player's data model, each wired with the mappers of its parts,
 * and parses the ad breaks of ad events.
 */
public class AdBreakParser {

	public static PlaylistItemMapper getPlaylistItemMapper() {
		return new PlaylistItemMapper(new StreamRequestParser(), new SourceJsonMapper(), new JsonEncoder(), new ExternalMetadataMapper(), new AdBreakMapper());
	}

	public static PlayerConfigMapper playerConfigMapper() {
		return new PlayerConfigMapper(getPlaylistItemMapper(), new NextUpConfigParser(), new SharingMapper(), new AdvertisingMapper(), new UiConfigMapper());
	}

	/**
	 * Keys are read in the order item, breakid, tags, offset, and the first missing or mistyped
	 * key stops parsing. Later fields keep their defaults (-1, "", empty list, ""). For example,
	 * with "offset" absent the tags list stays empty even if "tags" is present, because the loop
	 * runs after offset. A null json throws NullPointerException, since only JSONException is
	 * caught.
	 */
	public AdScheduleInfo parseAdBreak(JSONObject json) {
		ArrayList tags = new ArrayList();
		int tagIndex = -1;
		String tagProgress = "";
		String tagType = "";

		try {
			tagIndex = json.getInt("item");
			tagProgress = json.getString("breakid");
			JSONArray tagsArr = json.getJSONArray("tags");
			tagType = json.getString("offset");

			// If one entry fails partway through the loop, the tags added before it stay in the
			// list.
			for (int i = 0; i < tagsArr.length(); i++) {
				tags.add(tagsArr.getString(i));
			}
		} catch (JSONException e) {
			// The error is only printed, so the caller gets the partly filled AdScheduleInfo and
			// cannot tell a failed parse from one that really carried those values.
			e.printStackTrace();
		}

		return new AdScheduleInfo(tagIndex, tagProgress, tags, tagType);
	}
}
