// Stand-in for Flutter's binary messenger (io.flutter.plugin.common.BinaryMessenger) between the Java and
// the Dart side. Messages are not encoded here: the Dart side sends a MethodCall with send(...) and gets
// the reply through its Result.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Delivers a call from the Dart side to the channel's handler. As on the engine, a channel without a
     * handler answers notImplemented and an exception in the handler answers as an error.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }
}
