/*
 * Turns IMA ad callbacks into JSON strings for an AdEventListener. buildEventData is the shared
 * builder: it starts from the reporter's client, tag and last known progress, adds fields read
 * from the given ad, and then lays the caller's map on top. The progress, error, play and pause
 * methods each fill such a map and pass the result to one listener method. Subclasses supply the
 * pod position text, and every event reads the client, tag and videoProgress fields.
 */
package ads.ima.bridge;

import app.adevents.AdEventListener;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public abstract class AdEventReporter {
    public final AdEventListener listener;
    protected String client;
    protected String tag;
    /**
     * Last progress seen. While it is null, events carry -1.0 for both position and duration.
     */
    protected VideoProgressUpdate videoProgress;

    /**
     * Map entries are written after the built fields, so the caller's value wins for any shared
     * key. A failing put is only printed, and the JSON built up to that point is still returned.
     */
    public String buildEventData(Ad ad, Map map) {
        JSONObject properties = new JSONObject();

        try {
            properties.put("client", this.client);
            properties.put("tag", this.tag);
            properties.put("position",
                    this.videoProgress != null ? this.videoProgress.getCurrentTime() : -1.0);
            properties.put("duration",
                    this.videoProgress != null ? this.videoProgress.getDuration() : -1.0);
            if (ad != null) {
                String positionRaw = describePodPosition(ad.getAdPodInfo());
                // Keeps only the top-level MIME type, e.g. "video/mp4" gives "video".
                String type = ad.getContentType().replaceAll("/.*", "");
                String linear = ad.isLinear() ? "linear" : "non-linear";
                properties.put("creativetype", type);
                properties.put("linear", linear);
                properties.put("adtitle", ad.getTitle());
                properties.put("adId", ad.getAdId());
                properties.put("adposition", positionRaw);
                // If the pod info is null, the exception lands in the catch below and only the
                // fields put before it are kept.
                properties.put("sequence", ad.getAdPodInfo().getAdPosition());
                properties.put("podCount", ad.getAdPodInfo().getTotalAds());
                properties.put("universalAdIdRegistry", ad.getUniversalAdIdRegistry());
                properties.put("universalAdIdValue", ad.getUniversalAdIdValue());
                properties.put("adsystem", "JW Player");
            }

            if (map != null) {
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    properties.put((String) entry.getKey(), entry.getValue());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return properties.toString();
    }

    public AdEventReporter(AdEventListener listener) {
        this.listener = listener;
    }

    protected abstract String describePodPosition(AdPodInfo info);

    public final void sendProgress(double currentTime, double totalTime) {
        // Values go in as strings, so position and duration appear as JSON strings and replace the
        // numbers read from videoProgress.
        Map<String, String> eventProps = new HashMap();
        eventProps.put("position", Double.toString(currentTime));
        eventProps.put("duration", Double.toString(totalTime));
        this.listener.onProgress(this.buildEventData(null, eventProps));
    }

    public void onAdError(AdErrorEvent event) {
        int taskErrorCode;
        // SDK error codes map to the host's task codes, and unlisted codes pass through as the
        // SDK's own number. For example, FAILED_TO_REQUEST_ADS gives code "301" and adErrorCode
        // "20301".
        switch (event.getError().getErrorCode()) {
            case ADS_REQUEST_NETWORK_ERROR:
            case FAILED_TO_REQUEST_ADS:
                taskErrorCode = 301;
                break;
            case UNKNOWN_AD_RESPONSE:
                taskErrorCode = 101;
                break;
            case INTERNAL_ERROR:
            case UNKNOWN_ERROR:
            case INVALID_ARGUMENTS:
            case PLAYLIST_NO_CONTENT_TRACKING:
                taskErrorCode = 900;
                break;
            default:
                taskErrorCode = event.getError().getErrorCodeNumber();
        }

        int adErrorCode = taskErrorCode + 20000;
        String taskErrorCodeString = String.valueOf(taskErrorCode);
        String adErrorCodeString = String.valueOf(adErrorCode);
        String errorMessage = "Ad Error: " + event.getError().getMessage();
        Map<String, String> eventPayload = new HashMap();
        // No ad is passed, so the payload holds only the reporter fields plus these, and id is
        // always "-1".
        eventPayload.put("id", "-1");
        eventPayload.put("message", errorMessage);
        eventPayload.put("code", taskErrorCodeString);
        eventPayload.put("adErrorCode", adErrorCodeString);
        this.listener.onError(this.buildEventData(null, eventPayload));
    }

    public final void onAdPlay(Ad ad) {
        Map<String, String> eventPayload = new HashMap();
        // The states are fixed, whatever the player was doing before.
        eventPayload.put("oldstate", "IDLE");
        eventPayload.put("newstate", "PLAYING");
        this.listener.onPlay(this.buildEventData(ad, eventPayload));
    }

    public final void onAdPause(Ad ad) {
        Map<String, String> eventPayload = new HashMap();
        eventPayload.put("oldstate", "PLAYING");
        eventPayload.put("newstate", "PAUSED");
        this.listener.onPause(this.buildEventData(ad, eventPayload));
    }
}
