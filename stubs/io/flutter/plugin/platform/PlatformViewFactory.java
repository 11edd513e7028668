// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewFactory: builds platform views from the
// creation arguments the Dart side sends, decoded with the factory's codec.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;

public abstract class PlatformViewFactory {
    /**
     * Flutter exposes this through getCreateArgsCodec(); this stub has no getter.
     */
    private final StandardMessageCodec createArgsCodec;

    public PlatformViewFactory(StandardMessageCodec createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
