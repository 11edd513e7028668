package ads.event;

import codec.PointerPacketCodec;

/**
 * Builds a listener from a name, payload class, encoding and codec.
 */
public interface EventDispatcherFactory {
    EventListener createDispatcher(String name, Class<?> type, Encoding encoding, PointerPacketCodec codec);
}
