/*
 * A WebChromeClient that overrides none of the base callbacks. It exposes the setup event
 * dispatcher and the error bridge given to its constructor as public final fields, so code holding
 * the client can reach them.
 */
package webclient;

import android.webkit.WebChromeClient;

import app.dispatch.SetupEventDispatcher;
import app.player.bridge.ErrorReportBridge;

/**
 * The player page's chrome client, made with the setup events and the error bridge of the page;
 * the page's own dialogs and console go through the default handling.
 */
public final class ChromeClient extends WebChromeClient {
    public final SetupEventDispatcher setupEvents;
    public final ErrorReportBridge errorBridge;

    public ChromeClient(SetupEventDispatcher setupEvents, ErrorReportBridge errorBridge) {
        this.setupEvents = setupEvents;
        this.errorBridge = errorBridge;
    }
}
