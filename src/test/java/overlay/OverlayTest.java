/*
 * Exercises the full-screen ad overlays inside a live Activity. Each overlay's onCreate puts a
 * CloseButtonView into the activity's content, and the tests find its close button to click it or
 * watch it fade in. Some tests change values in the shared SettingsProvider or ToolsProvider and
 * restore them in finally, because those instances outlive the test. The error overlay must finish
 * the activity straight from onCreate, and ForwardingListener must pass the event it is given into
 * the list.
 */
package overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import ads.client.SettingsProvider;

import com.google.android.gms.internal.ads.ha;
import com.google.android.gms.internal.ads.qQ;

import java.util.concurrent.TimeUnit;
import services.ToolsProvider;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    /**
     * JUnit builds a new test instance for each method, so every test gets its own activity and
     * none sees another test's finish.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Creates the overlay and returns its close-button container, which must be the first child of
     * the content view; any other view there makes the cast fail.
     */
    private CloseButtonView showOverlay(BaseOverlay overlay) {
        overlay.onCreate(null);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (CloseButtonView) content.getChildAt(0);
    }

    @Test
    public void closeButtonClosesTheOverlay() {
        DefaultOverlay overlay = new DefaultOverlay(activity);
        CloseButtonView view = showOverlay(overlay);
        View button = CloseButtonView.getCloseButton(view);
        assertEquals("Interstitial close button", button.getContentDescription());
        assertFalse(activity.isFinishing());
        assertTrue(button.performClick());
        // A click on the close button records close reason 2 and finishes the activity.
        assertEquals(2, overlay.closeReason);
        assertTrue(activity.isFinishing());

        // Passing true leaves the button GONE and passing false makes it VISIBLE.
        view.setCloseVisible(true);
        assertEquals(View.GONE, button.getVisibility());
        view.setCloseVisible(false);
        assertEquals(View.VISIBLE, button.getVisibility());
    }

    @Test
    public void closeButtonTakesTheConfiguredStyleFromTheModuleResources() {
        // The value under ha.L0 and the module resources are set before the overlay is built, so
        // the button is created with them.
        SettingsProvider.getInstance().setValue(ha.L0, "white");
        ToolsProvider.resourceProvider().setResources(activity.getResources());
        try {
            ImageButton button = (ImageButton) CloseButtonView.getCloseButton(showOverlay(new DefaultOverlay(activity)));
            assertEquals(ImageView.ScaleType.CENTER, button.getScaleType());
            // The drawable's default colour must be opaque white, 0xFFFFFFFF, and the image must
            // be centred.
            assertEquals(0xFFFFFFFF, ((GradientDrawable) button.getDrawable()).getColor().getDefaultColor());
        } finally {
            SettingsProvider.getInstance().setValue(ha.L0, "default");
            ToolsProvider.resourceProvider().setResources(null);
        }
    }

    @Test
    public void closeButtonFadesInWhenConfigured() {
        SettingsProvider.getInstance().setValue(ha.M0, 300L);
        SettingsProvider.getInstance().setValue(ha.N0, true);
        try {
            View button = CloseButtonView.getCloseButton(showOverlay(new DefaultOverlay(activity)));
            // The button starts fully transparent, and idling 500 ms of main-looper time must
            // leave it opaque and enabled.
            assertEquals(0f, button.getAlpha(), 0f);
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            assertEquals(1f, button.getAlpha(), 0f);
            assertTrue(button.isEnabled());
        } finally {
            SettingsProvider.getInstance().setValue(ha.M0, 0L);
            SettingsProvider.getInstance().setValue(ha.N0, false);
        }
    }

    @Test
    public void errorOverlayFinishesAtOnceAndEventsAreForwarded() {
        ErrorOverlay overlay = new ErrorOverlay(activity);
        overlay.onCreate(null);
        // The error overlay records close reason 4 and finishes during onCreate without any click.
        assertEquals(4, overlay.closeReason);
        assertTrue(activity.isFinishing());

        List<qQ> routed = new ArrayList<>();
        qQ event = new qQ("opened");
        new ForwardingListener(routed::add).a(event);
        // The exact same instance, not an equal one, must arrive in the list.
        assertSame(event, routed.get(0));
    }
}
