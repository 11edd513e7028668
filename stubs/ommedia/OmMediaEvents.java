// Stands in for the OM SDK's media events of an ad session (renamed, not served).
package ommedia;

import android.webkit.WebView;

import ombridge.OmBridge;
import ombridge.OmDeviceVolume;
import omjson.OmJson;
import omsession.OmAdSession;

import org.json.JSONObject;

public final class OmMediaEvents {
    public final OmAdSession adSession;

    public OmMediaEvents(OmAdSession adSession) {
        this.adSession = adSession;
    }

    public void skipped() {
        adSession.checkRunning();
        OmBridge.getInstance().publishMediaEvent((WebView) adSession.publisher.webViewRef.get(), "skipped", null);
    }

    public void volumeChange(float volume) {
        if (volume < 0.0f || volume > 1.0f) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
        adSession.checkRunning();
        JSONObject data = new JSONObject();
        OmJson.put(data, "mediaPlayerVolume", volume);
        OmJson.put(data, "deviceVolume", OmDeviceVolume.getInstance().volume);
        OmBridge.getInstance().publishMediaEvent((WebView) adSession.publisher.webViewRef.get(), "volumeChange", data);
    }
}
