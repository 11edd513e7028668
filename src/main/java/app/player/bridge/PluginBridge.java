/*
 * Bridges events of a named player plugin. Instead of listening on the player itself, the emitted
 * script waits for the player to be ready, fetches the plugin and attaches one handler per event
 * name to it.
 */
package app.player.bridge;

import app.ads.parse.CommandParser;
import app.dispatch.EventDispatcher;

import android.os.Handler;
import android.webkit.WebView;

public final class PluginBridge extends EventBridge {

    private final String pluginName;

    public PluginBridge(Handler callbackHandler, Handler handler, WebView webView,
                         String bridgeName, Class<? extends Enum> types,
                         CommandParser actionCreator, EventDispatcher[] eventDispatchers,
                         String pluginName) {
        super(callbackHandler, handler, webView, bridgeName, types, actionCreator, eventDispatchers);
        this.pluginName = pluginName;
    }

    @Override
    public final String buildScript() {
        // The plugin is stored in a script global named after it; for example, "related" becomes
        // relatedPlugin.
        String handle = pluginName + "Plugin";
        StringBuilder sb = new StringBuilder();

        sb.append("playerInstance.on(");
        // The related plugin waits for 'relatedReady'; any other plugin waits for 'ready'.
        sb.append(pluginName.equals("related") ? "'relatedReady'" : "'ready'");
        sb.append(", function(params) { ");
        sb.append(handle);
        sb.append(" = playerInstance.getPlugin('");
        sb.append(pluginName);
        sb.append("'); if(");
        sb.append(handle);
        sb.append(") { ");
        // Unlike the base script, no name is skipped here, "time" included.
        for (int i = 0; i < eventNames.length; i++) {
            String eventName = eventNames[i];
            sb.append(handle);
            sb.append(".on('");
            sb.append(eventName);
            sb.append("', function(params) { ");
            sb.append(bridgeName);
            sb.append(".onEvent(");
            sb.append(i);
            sb.append(", JSON.stringify(params)); });");
        }
        sb.append("} });");
        return sb.toString();
    }
}
