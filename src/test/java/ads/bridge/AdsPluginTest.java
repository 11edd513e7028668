/*
 * Tests two AdsPlugin helpers under Robolectric. The first covers the IMA settings parsed from the
 * page's JSON, turned into SDK settings by AdUtils and serialized back. The second covers
 * checkAdSession's rule that an OM session passes only after it has started and before it has
 * finished.
 */
package ads.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;

import ima.ImaSettingsData;

import java.util.List;

import omsession.OmAdSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import overlay.AdUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsPluginTest {
    @Test
    public void thePagesImaSettingsBecomeSdkSettingsAndRoundTrip() throws Exception {
        AdsPlugin plugin = new AdsPlugin();
        // playerType is part of the input but is not checked on the SDK settings; it only takes
        // part in the round trip below.
        ImaSettingsData data = plugin.parseImaSettings(new JSONObject("{\"language\":\"fr\",\"ppid\":\"p1\",\"maxRedirects\":3,\"playerType\":\"web\"}"));
        ImaSdkSettings settings = AdUtils.createImaSettings(ImaSdkFactory.getInstance(), data);
        assertEquals("fr", settings.getLanguage());
        assertEquals("p1", settings.getPpid());
        assertEquals(3, settings.getMaxRedirects());
        // Serializing, parsing and serializing again must yield exactly the same JSON text, key
        // order included, so the parser and serializer agree on every key they handle.
        assertEquals(plugin.serializeImaSettings(data).toString(), plugin.serializeImaSettings(plugin.parseImaSettings(plugin.serializeImaSettings(data))).toString());
    }

    @Test
    public void onlyARunningOmSessionPassesTheCheck() {
        // A new session has neither started nor finished set, so the first check throws.
        OmAdSession session = new OmAdSession(null, new omsession.OmSessionContext(null, null, "", List.of(), null, null, null));
        assertThrows(IllegalStateException.class, () -> AdsPlugin.checkAdSession(session));
        session.started = true;
        AdsPlugin.checkAdSession(session);
        // started stays true, yet setting finished makes the check throw again, so a session that
        // has ended fails even though it once ran.
        session.finished = true;
        assertThrows(IllegalStateException.class, () -> AdsPlugin.checkAdSession(session));
    }
}
