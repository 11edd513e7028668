// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewFactory: builds platform views from the
// creation arguments the Dart side sends, decoded with the factory's codec.
package io.flutter.plugin.platform;

import android.content.Context;

import plugin.Codecs;

public abstract class PlatformViewFactory {
    private final Codecs createArgsCodec;

    public PlatformViewFactory(Codecs createArgsCodec) {
        this.createArgsCodec = createArgsCodec;
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
