/*
 * Connects a JavaScript player running in a WebView to native event dispatchers. The constructor
 * indexes the enum's event names by ordinal and registers the bridge as a JavaScript interface.
 * buildScript emits player-side handlers that call onEvent with that ordinal. onEvent turns the
 * JSON payload into a result through the CommandParser and hands it to notifyListeners, which
 * subclasses override to rewrite results.
 */
package app.player.bridge;

import app.ads.parse.CommandParser;
import app.dispatch.EventDispatcher;
import app.result.BaseResult;
import player.events.EventType;
import player.state.ControllerHost;
import player.state.ControllerHost.ControllerListener;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBridge implements ControllerListener, ScriptProvider {

    private final Enum[] eventTypes;
    /**
     * eventNames[i] is the name of the constant with ordinal i, so an index sent from script maps
     * back to both the enum and its name.
     */
    protected final String bridgeName, eventNames[];
    private Handler callbackHandler;
    private final CommandParser parser;
    private final EventDispatcher[] listeners;

    private static final List skippedEvents = new ArrayList<String>(){
        {
            add("time");
            add("adTime");
        }
    };

    @SuppressLint("AddJavascriptInterface")
    public EventBridge(Handler callbackHandler, Handler webViewHandler, WebView webView,
                       String bridgeName, Class<? extends Enum> types,
                       CommandParser parser, EventDispatcher[] listeners) {
        this.callbackHandler = callbackHandler;
        this.bridgeName = bridgeName;
        this.eventTypes = types.getEnumConstants();
        Enum[] enums = types.getEnumConstants();
        String[] names = new String[enums.length];
        // Every constant of the enum must implement EventType, otherwise the cast throws.
        for (Enum e : enums) {
            names[e.ordinal()] = ((EventType)e).getName();
        }
        this.eventNames = names;
        this.parser = parser;
        this.listeners = listeners;

        // Posted to the WebView's handler so addJavascriptInterface runs on the thread that owns
        // the WebView.
        webViewHandler.post(() -> addInterface(this, webView));
    }

    public static void addInterface(EventBridge bridge, WebView wv){
        wv.addJavascriptInterface(bridge, bridge.bridgeName);
    }

    @Override
    public void onHostChanged(ControllerHost host) {
        parser.setPlayer(host);
    }

    @Override
    public String buildScript() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < eventNames.length; i++) {
            String name = eventNames[i];

            // No handler is emitted for "time", so it never reaches onEvent from this script. For
            // example, event "play" at ordinal 2 on bridge "B" yields playerInstance.on('play',
            // function(params) { B.onEvent(2, JSON.stringify(params)); });
            if(name.equals("time")){
                continue;
            }

            // Forward the player event to onEvent through the interface
            sb.append("playerInstance.on('");
            sb.append(name);
            sb.append("', function(params) { ");
            sb.append(bridgeName);
            sb.append(".onEvent(");
            sb.append(i);
            sb.append(", JSON.stringify(params)); });");
        }

        return sb.toString();
    }

    protected void notifyListeners(Enum type, BaseResult data) {
        for (EventDispatcher listener : listeners)
            listener.postEvent(type, data);
    }

    @JavascriptInterface
    public void onEvent(final int type, final String data) {
        // Handle events on the callback handler
        callbackHandler.post(() -> {
            Enum o = eventTypes[type];
            String eventName = eventNames[type];

            skippedEvents.contains(eventName);

            try {
                JSONObject json = new JSONObject(data);
                notifyListeners(o, parser.createAction(o, json));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
