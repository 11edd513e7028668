// Stand-in for Flutter's platform-view registry (io.flutter.plugin.platform.PlatformViewRegistry). The
// Dart side asks for a view of a registered type with create(...), as the engine does when a Dart widget
// embeds a native view.
package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * This is a class here, but Flutter's PlatformViewRegistry is an interface with no create method.
 */
public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    /** False when the view type already has a factory. */
    public boolean registerViewFactory(String viewType, PlatformViewFactory factory) {
        if (factories.containsKey(viewType)) {
            return false;
        }
        factories.put(viewType, factory);
        return true;
    }

    /** The Dart side's request for a view: the registered factory builds it, or null for an unknown type. */
    public PlatformView create(String viewType, Context context, int viewId, Object args) {
        PlatformViewFactory factory = factories.get(viewType);
        return factory == null ? null : factory.create(context, viewId, args);
    }
}
