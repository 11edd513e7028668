/*
 * Checks ThemeOverlayUtils.wrapWithOverlay. When the attributes name a theme overlay, it returns a
 * new context whose theme resolves colorForeground as the dark overlay does. It returns the same
 * context when that context already carries the overlay or when no overlay is named, and an
 * android:theme attribute is applied on top of the overlay. colorForeground reads the resolved
 * attribute's data as a packed ARGB int.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import androidx.appcompat.view.ContextThemeWrapper;
import com.dallalor.source.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayUtilsTest {

    private static int colorForeground(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, value, true);
        return value.data;
    }

    @Test
    public void wrapsInTheNamedOverlayThenAppliesTheViewTheme() {
        Context light = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_AppCompat_Light);
        AttributeSet overlayOnly = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context dark = ThemeOverlayUtils.wrapWithOverlay(light, overlayOnly, 0, 0);
        assertNotSame(light, dark);
        // The dark overlay resolves to opaque white, while the light base keeps opaque black.
        assertEquals(0xffffffff, colorForeground(dark));
        assertEquals(0xff000000, colorForeground(light));
        // Wrapping an already wrapped context with the same overlay returns it unchanged, so
        // repeated calls do not stack wrappers.
        assertSame(dark, ThemeOverlayUtils.wrapWithOverlay(dark, overlayOnly, 0, 0));
        // An empty attribute set names no overlay, so the input context comes back as it was.
        assertSame(light, ThemeOverlayUtils.wrapWithOverlay(light, Robolectric.buildAttributeSet().build(), 0, 0));

        AttributeSet withTheme = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.themeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // With both attributes set, the view theme applies after the overlay, so the light
        // foreground wins.
        assertEquals(0xff000000, colorForeground(ThemeOverlayUtils.wrapWithOverlay(light, withTheme, 0, 0)));
    }
}
