package codec;

/**
 * Turns an event payload into the bytes that are sent.
 */
public interface PointerPacketCodec {
    byte[] apply(Object payload);
}
