/*
 * Opens SettingsDialog over a CenterControlsViewModel and checks that its title comes from the
 * view model's settings source. When the casting callbacks supply a title, the dialog uses it, and
 * otherwise it shows a version label. Most view model collaborators are passed as null; the test
 * relies only on the auto-hide controller, passed twice, and on the casting callbacks. Closing
 * through the dialog's close button must notify the callbacks once and dismiss the dialog.
 */
package player.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ads.parse.HandlerSet;
import app.playback.CenterControlsViewModel;
import app.provider.PlayerProvider;
import app.ui.R;
import app.ui.SettingsDialog;
import io.flutter.embedding.android.FlutterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings dialog (nothing opens it yet) on the centre controls' view model and its settings source. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {
    @Test
    public void opensWithTheSourcesTitleOrTheVersionPrefixAndItsCloseIsReported() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider view = new PlayerProvider(activity);
        shadowOf(Looper.getMainLooper()).idle();
        HandlerSet e = view.playerEvents;
        AutoHideController autoHide = new AutoHideController(view.lifecycle, new Handler(Looper.getMainLooper()), e.playbackStateEventDispatcher, e.playlistEventDispatcher, e.adEventDispatcher, e.castEventDispatcher, (AccessibilityManager) activity.getSystemService("accessibility"));
        // A one-element array lets the anonymous callbacks count closes, since code inside them
        // cannot change a local int.
        int[] closes = {0};
        // autoHide fills two consecutive slots, and the last argument supplies the casting
        // callbacks, whose getTitle feeds the dialog title.
        CenterControlsViewModel centre = new CenterControlsViewModel(null, null, null, null, null, null, null, null, null, null, null, null, null, autoHide, autoHide, null,
                new ControlsComponents.CastingCallbacks() {
                    public void showCastingMenu() { }
                    public LiveData getCastDevices() { return null; }
                    public LiveData getCastStatus() { return null; }
                    public LiveData getCastRoute() { return null; }
                    public void stopCasting() { }
                    public void onDialogClosed() { closes[0]++; }
                    // Each call returns a fresh LiveData already holding "News", so the title is
                    // available as soon as the dialog shows.
                    public LiveData getTitle() { return new MutableLiveData("News"); }
                });
        SettingsDialog dialog = new SettingsDialog(activity, centre);
        dialog.show();
        // The title joins "Settings: " with the source's title.
        assertEquals("Settings: News", ((TextView) dialog.findViewById(R.id.settings_title)).getText().toString());
        dialog.findViewById(R.id.settings_close).performClick();
        // One click must give exactly one onDialogClosed call.
        assertEquals(1, closes[0]);
        assertFalse(dialog.isShowing());

        // The casting menu's bridge, the source the controls give it, holds no title.
        centre.settingsSource = new CastingMenuBridge(null);
        // A new dialog is built so that it reads the replaced source when it shows.
        dialog = new SettingsDialog(activity, centre);
        dialog.show();
        // With no title from the source, the text falls back to "Settings: Player version".
        assertEquals("Settings: Player version", ((TextView) dialog.findViewById(R.id.settings_title)).getText().toString());
    }
}
