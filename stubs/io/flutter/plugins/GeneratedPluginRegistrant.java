// Stand-in for the Flutter tool's generated io.flutter.plugins.GeneratedPluginRegistrant, which registers
// the Dart app's plugins with the engine. No Flutter plugin is built here, so there is none to register.
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
    }
}
