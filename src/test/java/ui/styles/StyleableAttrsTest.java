/*
 * Checks StyleableAttrs.distance and lerp against hand-worked results with zero tolerance, so even
 * a rounding difference fails.
 */
package ui.styles;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StyleableAttrsTest {

    @Test
    public void measuresDistanceAndInterpolates() {
        assertEquals(5f, StyleableAttrs.distance(1, 1, 4, 5), 0f);
        assertEquals(12.5f, StyleableAttrs.lerp(10, 20, 0.25f), 0f);
    }
}
