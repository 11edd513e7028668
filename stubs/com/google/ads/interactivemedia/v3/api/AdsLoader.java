// Stands in for the IMA SDK's ads loader (not served). requestAds fetches the VAST tag and answers with
// its ad pod (the Ads with a sequence, in order) or else its first Ad, each with its first MediaFile.
// requestStream asks the DAI stand-in server named by the system property "ima.dai.url" (runs and tests
// point it at this machine): GET {url}/live/{assetKey} or {url}/vod/{contentSourceId}/{videoId},
// answered with {"stream_manifest": url, "stream_id": id, "cuepoints": [{"start": s, "end": e}]}.
// Answers reach the listeners on the main looper.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final BaseDisplayContainer container;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> requestedUrls = new ArrayList<>();
    private boolean released;

    AdsLoader(BaseDisplayContainer container) {
        this.container = container;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    /** The URLs this loader asked for, in order. */
    public List<String> getRequestedUrls() {
        return requestedUrls;
    }

    /**
     * Empty here; IMA's contentComplete tells the SDK that the content has finished, so post-roll
     * ads can play.
     */
    public void contentComplete() {
    }

    public void release() {
        // Here release only drops answers not yet delivered, even ones already posted; IMA's
        // release frees the loader's resources.
        released = true;
    }

    /**
     * Fetches and parses on the calling thread, blocking it, and reads only the ad tag URL; IMA
     * loads in the background and also sends the request's other settings.
     */
    public void requestAds(AdsRequest request) {
        final AdsManagerLoadedEvent loaded;
        try {
            Document vast = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(fetch(request.getAdTagUrl())));
            NodeList ads = vast.getElementsByTagName("Ad");
            // A pod: the ads that carry a sequence, in that order; otherwise the first ad alone.
            List<Element> pod = new ArrayList<>();
            for (int i = 0; i < ads.getLength(); i++) {
                if (!((Element) ads.item(i)).getAttribute("sequence").isEmpty()) {
                    pod.add((Element) ads.item(i));
                }
            }
            pod.sort(java.util.Comparator.comparingInt(e -> Integer.parseInt(e.getAttribute("sequence"))));
            if (pod.isEmpty() && ads.getLength() > 0) {
                pod.add((Element) ads.item(0));
            }
            List<Ad> answer = new ArrayList<>();
            List<AdMediaInfo> media = new ArrayList<>();
            for (Element adElement : pod) {
                NodeList files = adElement.getElementsByTagName("MediaFile");
                if (files.getLength() == 0) {
                    // A wrapper ad carries a VASTAdTagURI and no MediaFile, so it ends the loop
                    // here and the whole answer fails below; IMA follows wrapper chains to the
                    // inline ad.
                    break;
                }
                // Always the first MediaFile, whatever its type or size; IMA chooses among the
                // media files for the device.
                Element file = (Element) files.item(0);
                NodeList durations = adElement.getElementsByTagName("Duration");
                double duration = durations.getLength() == 0 ? 0 : seconds(durations.item(0).getTextContent().trim());
                NodeList titles = adElement.getElementsByTagName("AdTitle");
                answer.add(new Ad(adElement.getAttribute("id"), titles.getLength() == 0 ? "" : titles.item(0).getTextContent().trim(),
                        file.getAttribute("type"), duration, new AdPodInfo(answer.size() + 1, pod.size(), 0, duration)));
                media.add(new AdMediaInfo(file.getTextContent().trim()));
            }
            if (pod.isEmpty() || answer.size() < pod.size()) {
                answerError(new AdError(AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, "The VAST answer holds no ad"));
                return;
            }
            AdDisplayContainer display = (AdDisplayContainer) container;
            loaded = new AdsManagerLoadedEvent(new AdsManager(display.getPlayer(), answer, media), null);
        } catch (IOException e) {
            answerError(new AdError(AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, e.toString()));
            return;
        } catch (Exception e) {
            answerError(new AdError(AdError.AdErrorCode.UNKNOWN_AD_RESPONSE, e.toString()));
            return;
        }
        answer(loaded);
    }

    public void requestStream(StreamRequest request) {
        String base = System.getProperty("ima.dai.url");
        try {
            if (base == null) {
                throw new IOException("no DAI server set");
            }
            String url = request.getAssetKey() != null ? base + "/live/" + request.getAssetKey()
                    : base + "/vod/" + request.getContentSourceId() + "/" + request.getVideoId();
            JSONObject stream = new JSONObject(new String(fetch(url), StandardCharsets.UTF_8));
            List<CuePoint> cuePoints = new ArrayList<>();
            JSONArray cues = stream.optJSONArray("cuepoints");
            for (int i = 0; cues != null && i < cues.length(); i++) {
                cuePoints.add(new CuePoint(cues.getJSONObject(i).getDouble("start"), cues.getJSONObject(i).getDouble("end")));
            }
            answer(new AdsManagerLoadedEvent(null, new StreamManager((StreamDisplayContainer) container,
                    stream.getString("stream_manifest"), stream.optString("stream_id"), cuePoints)));
        } catch (Exception e) {
            answerError(new AdError(AdError.AdErrorCode.FAILED_TO_REQUEST_ADS, e.toString()));
        }
    }

    private byte[] fetch(String url) throws IOException {
        requestedUrls.add(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    private static double seconds(String hms) {
        String[] parts = hms.split(":");
        double total = 0;
        for (String part : parts) {
            total = total * 60 + Double.parseDouble(part);
        }
        return total;
    }

    private void answer(final AdsManagerLoadedEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
                        listener.onAdsManagerLoaded(event);
                    }
                }
            }
        });
    }

    private void answerError(AdError error) {
        final AdErrorEvent event = new AdErrorEvent(error);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
                        listener.onAdError(event);
                    }
                }
            }
        });
    }
}
