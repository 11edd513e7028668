/*
 * Contract for building an EventListener from a name, a type, an encoding and a transformer.
 */
package ads.event;

import codec.Transformer;

public interface EventDispatcherFactory {
    EventListener createDispatcher(String name, Class<?> type, Encoding encoding, Transformer codec);
}
