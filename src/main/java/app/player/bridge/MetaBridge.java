/*
 * Bridges MetaEvent types from the WebView player, and also lets native code push a
 * ConfigHolderResult straight to the dispatchers as a META event, without going through the script
 * or the parser.
 */
package app.player.bridge;

import app.ads.parse.CommandParser;
import app.dispatch.EventDispatcher;
import app.result.ConfigHolderResult;
import player.events.MetaEvent;

import android.os.Handler;
import android.webkit.WebView;

public final class MetaBridge extends EventBridge {

    public MetaBridge(Handler callbackHandler, Handler handler, WebView webView,
                      String bridgeName, CommandParser actionCreator,
                      EventDispatcher[] eventDispatchers) {
        super(callbackHandler, handler, webView, bridgeName, MetaEvent.class, actionCreator, eventDispatchers);
    }

    public final void onMetaEvent(final ConfigHolderResult meta) {
        notifyListeners(MetaEvent.META, meta);
    }
}
