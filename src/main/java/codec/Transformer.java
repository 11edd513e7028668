/*
 * Single-method serializer: given one payload object, returns the bytes to send.
 */
package codec;

/**
 * Turns an event payload into the bytes that are sent.
 */
public interface Transformer {
    byte[] apply(Object payload);
}
