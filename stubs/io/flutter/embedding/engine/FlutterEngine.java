// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine), which runs the Dart side.
// Here the Dart side is whoever holds the engine: it sends method calls through the messenger of
// getDartExecutor().getBinaryMessenger() and asks for platform views through the registry of
// getPlatformViewsController().getRegistry().
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }
}
