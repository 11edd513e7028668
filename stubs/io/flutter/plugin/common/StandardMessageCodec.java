// Stand-in for Flutter's io.flutter.plugin.common.StandardMessageCodec. The stand-in engine passes
// arguments as Java objects, so there is nothing to encode.
package io.flutter.plugin.common;

/**
 * Unlike Flutter's codec, this one encodes nothing.
 */
public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
