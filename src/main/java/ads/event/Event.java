/*
 * Abstract value type for an event, with AutoValueEvent as its concrete form. create fills in a
 * null code and the default priority, and it throws when the payload is null.
 */
package ads.event;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Event {
    public static Event create(Object payload, ProductData productData) {
        return new AutoValueEvent(null, payload, Priority.DEFAULT, productData);
    }

    public abstract Integer code();

    public abstract Object payload();

    public abstract Priority priority();

    public abstract ProductData productData();
}
