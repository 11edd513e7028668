// Stand-in for Flutter's platform-views controller (io.flutter.plugin.platform.PlatformViewsController):
// it only hands out the registry of platform-view factories.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    private final PlatformViewRegistry registry = new PlatformViewRegistry();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }
}
