/*
 * Shows that a WebJavascriptBridge holds scripts sent before the page is ready, and that replaying
 * the held groups afterwards evaluates them on the WebView. The test plays the page's READY itself
 * by setting the ready flag and replaying the pending queue.
 */
package app.webplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import app.licensing.LicenseState;

import java.util.ArrayList;
import java.util.List;

import license.LicenseLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebJavascriptBridgeTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WebView webView = new WebView(context);
    private final ShadowWebView page = shadowOf(webView);

    /**
     * Idles the main looper first so posted evaluations run, then reads the last script the shadow
     * WebView evaluated, or null if there was none.
     */
    private String evaluated() {
        shadowOf(Looper.getMainLooper()).idle();
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void holdsScriptsUntilThePageIsReadyThenEvaluatesThem() {
        WebJavascriptBridge bridge = new WebJavascriptBridge(context, webView);
        bridge.webSettings = new LicenseState(LicenseLevel.FREE);
        new WebPlayerScripts(bridge).setProperty("muted", true);
        assertNull(evaluated());
        assertEquals(1, bridge.pendingQueue.pending.size());

        // What the page's READY does: mark ready and run what was held.
        bridge.ready = true;
        // Replays each held group by name, enabled flag and sources, iterating over a copy of the
        // pending list rather than the list itself.
        for (SourceGroup held : new ArrayList<SourceGroup>((List<SourceGroup>) bridge.pendingQueue.pending)) {
            bridge.pendingQueue.webView.runScript(held.name, held.enabled, true, held.sources);
        }
        assertEquals("playerInstance.set('muted', true);", evaluated());
    }
}
