/*
 * Declares an object that exposes an opaque handle and can be released.
 */
package app.input;

public interface PacketSink {
  void release();
  Object getHandle();
}
