// Stand-in for Flutter's message codecs (io.flutter.plugin.common.StandardMessageCodec.INSTANCE is
// STANDARD). The stand-in engine passes arguments as Java objects, so there is nothing to encode.
package plugin;

public final class Codecs {
    public static final Codecs STANDARD = new Codecs();

    private Codecs() {
    }
}
