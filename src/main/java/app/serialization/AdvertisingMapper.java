/*
 * Reads and writes the VAST advertising config. advertisingFromJson fills a
 * VastAdvertisingConfig.Builder with the schedule and the four optional texts, reading schedule
 * entries one by one through the shared AdBreakMapper. advertisingToJson writes the same keys with
 * client "vast", so its output takes the VAST branch again when read.
 */
package app.serialization;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import captions.AdvertisingConfig;
import captions.VastAdvertisingConfig;

/**
 * Maps the "advertising" section. Only the "vast" client is known; any other client gives null.
 */
public class AdvertisingMapper {

	private final AdBreakMapper adScheduleMapper = new AdBreakMapper();

	public AdvertisingConfig advertisingFromJson(JSONObject jsonObject) throws JSONException {
		// An absent "client" defaults to "vast", so only an explicit other value returns null.
		if (!"vast".equals(jsonObject.optString("client", "vast"))) {
			return null;
		}
		VastAdvertisingConfig.Builder builder = new VastAdvertisingConfig.Builder();
		JSONArray schedule = jsonObject.optJSONArray("schedule");
		// Without "schedule", setSchedule is never called and the builder's default stands; an
		// entry that is not an object throws and aborts the whole config.
		if (schedule != null) {
			List adBreaks = new ArrayList();
			for (int i = 0; i < schedule.length(); i++) {
				adBreaks.add(adScheduleMapper.adBreakFromJson(schedule.getJSONObject(i)));
			}
			builder.setSchedule(adBreaks);
		}
		// The null fallback keeps absent texts null rather than empty, which matches
		// advertisingToJson, where putOpt skips null values.
		builder.setPodMessage(jsonObject.optString("podMessage", null));
		builder.setCountdownText(jsonObject.optString("countdownText", null));
		builder.setSkipLabel(jsonObject.optString("skipLabel", null));
		builder.setSkipPrompt(jsonObject.optString("skipPrompt", null));
		return builder.build();
	}

	public JSONObject advertisingToJson(AdvertisingConfig config) throws JSONException {
		// DAI advertising (ImaPlayerSource) is not the page's: the DAI bridge reads it from the config.
		if (!(config instanceof VastAdvertisingConfig)) {
			return null;
		}
		VastAdvertisingConfig entry = (VastAdvertisingConfig) config;
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("client", "vast");
		if (entry.getSchedule() != null) {
			jsonObject.put("schedule", adScheduleMapper.adBreaksToJson(entry.getSchedule()));
		}
		jsonObject.putOpt("podMessage", entry.getPodMessage());
		jsonObject.putOpt("countdownText", entry.getCountdownText());
		jsonObject.putOpt("skipLabel", entry.getSkipLabel());
		jsonObject.putOpt("skipPrompt", entry.getSkipPrompt());
		return jsonObject;
	}
}
