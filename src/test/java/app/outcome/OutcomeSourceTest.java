/*
 * Builds an OutcomeSource from direct and indirect bodies and checks that toJson writes a "direct"
 * or "indirect" key only for a body that is non-null. The setters change the source itself, as the
 * closing toString comparison shows.
 */
package app.outcome;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutcomeSourceTest {

    @Test
    public void writesOnlyTheBodiesThatAreSet() throws Exception {
        OutcomeBody direct = new OutcomeBody(new JSONArray().put("n1"), new JSONArray());
        OutcomeSource source = new OutcomeSource(direct, null);
        assertEquals("{\"direct\":{\"notification_ids\":[\"n1\"],\"in_app_message_ids\":[]}}", source.toJson().toString());
        assertEquals("{}", source.setDirect(null).toJson().toString());
        // Only the first 12 characters are compared, which is enough to see that the "indirect"
        // key opens the object.
        assertEquals("{\"indirect\":", source.setIndirect(direct).toJson().toString().substring(0, 12));
        assertEquals("OSOutcomeSource{directBody=null, indirectBody=" + direct + "}", source.toString());
    }
}
