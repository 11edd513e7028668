/*
 * Converts a DAI stream request between JSON and VideoAdRequest. It picks the assetKey constructor
 * or the videoId/cmsId constructor from the keys present, and copies any ad tag parameters as a
 * string map.
 */
package app.serialization;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import videoads.VideoAdRequest;

/**
 * Maps the IMA DAI stream request. With an "assetKey" it is a live request, otherwise "videoId"
 * and "cmsId" are required. "streamType" is "DASH" or else HLS.
 */
public class StreamRequestParser {

	public VideoAdRequest parse(JSONObject jsonObject) throws JSONException {
		// The match ignores case: "dash" gives DASH, while "hls", any other text or an absent key
		// gives HLS.
		VideoAdRequest.StreamType streamType = "DASH".equalsIgnoreCase(jsonObject.optString("streamType")) ? VideoAdRequest.StreamType.DASH : VideoAdRequest.StreamType.HLS;
		String apiKey = jsonObject.optString("apiKey", null);
		VideoAdRequest request;
		// Only has is checked, so an "assetKey" key picks this branch even when "videoId" and
		// "cmsId" are present too.
		if (jsonObject.has("assetKey")) {
			request = new VideoAdRequest(jsonObject.getString("assetKey"), streamType, apiKey);
		} else {
			request = new VideoAdRequest(jsonObject.getString("videoId"), jsonObject.getString("cmsId"), streamType, apiKey);
		}
		JSONObject parameters = jsonObject.optJSONObject("adTagParameters");
		if (parameters != null) {
			Map<String, String> map = new HashMap<>();
			Iterator<String> keys = parameters.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// The HashMap does not keep the page's key order.
				map.put(key, parameters.getString(key));
			}
			request.setAdTagParameters(map);
		}
		return request;
	}

	public JSONObject toJson(VideoAdRequest request) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.putOpt("videoId", request.getVideoId());
		jsonObject.putOpt("cmsId", request.getCmsId());
		jsonObject.putOpt("assetKey", request.getAssetKey());
		jsonObject.putOpt("apiKey", request.getApiKey());
		jsonObject.putOpt("streamType", request.getStreamType());
		// putOpt above skips null fields, and the parameter map is written as a nested object only
		// when the request has one.
		if (request.getAdTagParameters() != null) {
			jsonObject.put("adTagParameters", new JSONObject(request.getAdTagParameters()));
		}
		return jsonObject;
	}
}
