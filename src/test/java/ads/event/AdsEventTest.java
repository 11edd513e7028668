/*
 * Checks that Event, ProductData and Encoding compare and hash by content and print a fixed
 * toString format. An Event built from only a payload and product data has default priority and a
 * null code.
 */
package ads.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class AdsEventTest {
    @Test
    public void eventsAndTheirPartsAreValuesComparedByContent() {
        Event event = Event.create("payload", ProductData.create(7));
        assertEquals(Priority.DEFAULT, event.priority());
        assertNull(event.code());
        assertEquals(Event.create("payload", ProductData.create(7)), event);
        assertEquals(Event.create("payload", ProductData.create(7)).hashCode(), event.hashCode());
        assertNotEquals(Event.create("payload", ProductData.create(8)), event);
        // Events with null product data still compare by payload, so a null field inside a value
        // compares without failing.
        assertNotEquals(Event.create("other", null), Event.create("payload", null));
        assertEquals("Event{code=null, payload=payload, priority=DEFAULT, productData=ProductData{productId=7}}",
                event.toString());
        // Two ProductData values with a null id are equal, so equality handles a null id.
        assertEquals(ProductData.create(null), ProductData.create(null));

        assertEquals(Encoding.of("proto"), Encoding.of("proto"));
        assertNotEquals(Encoding.of("json"), Encoding.of("proto"));
        // Encoding's toString puts quotes around the name, unlike the fields in Event's format.
        assertEquals("Encoding{name=\"proto\"}", Encoding.of("proto").toString());
    }
}
