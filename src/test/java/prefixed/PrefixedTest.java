/*
 * Checks that withPrefix on PrefixedParams and PrefixedHeaders returns a new map with the prefix
 * added to every key, while the object's own entries stay unchanged.
 */
package prefixed;

import static org.junit.Assert.assertEquals;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;

public class PrefixedTest {
  @Test
  public void withPrefixPrefixesEveryKeyOfACopy() {
    PrefixedParams params = new PrefixedParams();
    params.entries.put("id", "7");
    params.entries.put("pos", "pre");
    PrefixedHeaders headers = new PrefixedHeaders();
    headers.entries.put("id", "7");

    Map prefixed = params.withPrefix("ad.");
    assertEquals("7", prefixed.get("ad.id"));
    assertEquals("pre", prefixed.get("ad.pos"));
    assertEquals(2, prefixed.size());
    // The original entries keep their bare keys after withPrefix, which shows the prefixed map is
    // a separate map.
    assertEquals("{id=7, pos=pre}", params.toString());
    assertEquals(Collections.singletonMap("h.id", "7"), headers.withPrefix("h."));
    assertEquals("{id=7}", headers.toString());
  }
}
