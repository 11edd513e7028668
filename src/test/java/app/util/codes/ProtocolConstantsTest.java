/*
 * Checks ProtocolConstants' lookups: protocol codes map to indexes, indexes pick system properties
 * and their keys, and error codes map to names.
 */
package app.util.codes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ProtocolConstantsTest {

    @Test
    public void mapsCodesToIndexesPropertiesAndErrorNames() {
        assertEquals(5, ProtocolConstants.fromCode(7));
        assertEquals(0, ProtocolConstants.fromCode(4));
        assertEquals(System.getProperty("java.version"), ProtocolConstants.getSystemProperty(1));
        assertEquals("os.name", ProtocolConstants.propertyKey(20));
        assertEquals("REFUSED_STREAM", ProtocolConstants.errorName(5));
        // Code 12 yields the four-letter string "null", not a null reference.
        assertEquals("null", ProtocolConstants.errorName(12));
    }
}
