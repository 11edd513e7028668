// Stand-in for the Flutter engine (io.flutter.embedding.engine.FlutterEngine), which runs the Dart side.
// Here the Dart side is whoever holds the engine: it sends method calls through the messenger of h().i()
// and asks for platform views through the registry of n().P().
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();

    /** The Dart executor, whose i() is the messenger the channels use. */
    public DartExecutor h() {
        return dartExecutor;
    }

    /** The platform-views controller, whose P() is the registry of view factories. */
    public PlatformViewsController n() {
        return platformViewsController;
    }
}
