/*
 * Drives the ad overlay view with a listener that records each callback, covering countdown and
 * skip-prompt formatting, the control buttons and visibility. The countdown and skip texts replace
 * a placeholder (XX or xx) with the number of seconds. Clicks only reach the listener after
 * bindListeners, and clearListeners hides the skip button again.
 */
package app.adview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import dalbetro.DalbeTroListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DalbeTroViewTest {
    @Test
    public void theOverlayCountsDownOffersSkipAndItsButtonsPauseResumeSkipAndClickThrough() {
        List<String> calls = new ArrayList<>();
        DalbeTroView view = new DalbeTroView(RuntimeEnvironment.getApplication());
        view.setListener(new DalbeTroListener() {
            // Returns true so the listener reports PiP support, and the pip click at the end is
            // then expected to reach togglePip.
            public boolean supportsPip() {
                return true;
            }

            public void openClickThrough() {
                calls.add("click through");
            }

            public void pauseAd() {
                calls.add("pause");
            }

            public void resumeAd() {
                calls.add("resume");
            }

            public void skipAd() {
                calls.add("skip");
            }

            public void toggleFullscreen() {
                calls.add("fullscreen");
            }

            public void togglePip() {
                calls.add("pip");
            }
        });
        assertEquals("This ad will end in 12", String.format(view.countdownText, 12));
        // The XX placeholder becomes a format slot, so formatting with 12 gives "Ad ends in 12 s".
        view.setCountdownText("Ad ends in XX s");
        assertEquals("Ad ends in 12 s", String.format(view.countdownText, 12));

        view.skipButton.setSkipOffset(5);
        view.skipButton.setSkipPrompt("Skip in xx");
        // With an offset of 5 and 2.2 seconds played, 2.8 seconds remain and the prompt shows 3,
        // so the count is rounded up, and the button stays disabled.
        view.skipButton.updateProgress(2.2, 30);
        assertEquals("Skip in 3", view.skipButton.getText().toString());
        assertFalse(view.skipButton.isEnabled());
        // Once progress reaches the offset the prompt becomes plain "Skip" and the button is
        // enabled.
        view.skipButton.updateProgress(5, 30);
        assertEquals("Skip", view.skipButton.getText().toString());
        assertTrue(view.skipButton.isEnabled());

        view.bindListeners();
        // The expected list shows the first click on the next view as pause and the second as
        // resume, so that view toggles between the two from this playing state.
        view.setAdPlaying(true); // the ad plays
        view.findViewById(2131362492).performClick();
        view.findViewById(2131362492).performClick();
        view.skipButton.performClick();
        view.learnMoreView.performClick();
        view.findViewById(2131362490).performClick();
        view.pipButton.performClick();
        assertEquals(List.of("pause", "resume", "skip", "click through", "fullscreen", "pip"), calls);

        // A positive skip offset makes the skip button visible when controls are shown, and
        // clearListeners then sets it to GONE.
        view.skipOffset = 5;
        view.setControlsVisible(true);
        assertEquals(View.VISIBLE, view.skipButton.getVisibility());
        view.clearListeners();
        assertEquals(View.GONE, view.skipButton.getVisibility());
    }
}
