/*
 * Checks TintHelper.createTintFilter. It takes the colour the ColorStateList gives for the
 * drawable's current state and builds a filter with the given mode. It returns null when either
 * the list or the mode is null.
 */
package app.ui.tint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TintHelperTest {

    @Test
    public void filtersWithTheColourOfTheDrawablesState() {
        // The pressed state maps to green, and the empty state set is the fallback for every other
        // state. The drawable is pressed, so the filter must take green.
        ColorStateList colors = new ColorStateList(
                new int[][] {{android.R.attr.state_pressed}, {}}, new int[] {0xff00ff00, 0xff0000ff});
        ColorDrawable drawable = new ColorDrawable();
        drawable.setState(new int[] {android.R.attr.state_pressed});
        PorterDuffColorFilter filter = TintHelper.createTintFilter(drawable, colors, PorterDuff.Mode.SRC_IN);
        assertEquals(0xff00ff00, filter.getColor());
        assertNull(TintHelper.createTintFilter(drawable, colors, null));
        assertNull(TintHelper.createTintFilter(drawable, null, PorterDuff.Mode.SRC_IN));
    }
}
