/*
 * Checks that the settings menu's captions entry opens a captions list filled from a captions
 * event sent in by the page. A PlayerProvider on a Flutter activity supplies the event
 * dispatchers. An auto-hide controller, three menu plugins and a speed model are wired to those
 * dispatchers and gathered into the settings menu model. ControlViewMap then gives views to the
 * menu and the captions submenu. The steps run in a fixed order: bind the views, activate the
 * models, feed the captions list, enable the menu, then click. After each step the main looper is
 * idled so that work posted to it runs before the next check.
 */
package player.controls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;

import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.parse.HandlerSet;
import app.playback.AudioTracksMenuPlugin;
import app.playback.CaptionsMenuPlugin;
import app.playback.PlaybackSpeedViewModel;
import app.playback.SettingsMenuViewModel;
import app.playback.QualityMenuPlugin;
import app.player.bridge.EventBridge;
import app.provider.PlayerProvider;
import app.ui.R;
import com.jwplayer.ui.views.ControlsContainerView;
import io.flutter.embedding.android.FlutterActivity;
import player.config.PlayerConfig;
import player.controls.factory.DefaultComponentFactory;
import player.events.CaptionsEvent;
import player.state.UiComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuViewTest {
    @Test
    public void captionsEntryOpensTheCaptionsList() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        PlayerProvider view = new PlayerProvider(activity);
        // Runs whatever the provider posted while it was being built, before its dispatchers are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        HandlerSet e = view.playerEvents;
        Handler handler = new Handler(Looper.getMainLooper());
        // The accessibility manager is looked up by service name and cast. The controller listens
        // to the playback, playlist, ad and cast dispatchers and posts through the same
        // main-looper handler the menu gets.
        AutoHideController autoHide = new AutoHideController(view.lifecycle, handler, e.playbackStateEventDispatcher, e.playlistEventDispatcher, e.adEventDispatcher, e.castEventDispatcher, (android.view.accessibility.AccessibilityManager) activity.getSystemService("accessibility"));
        CaptionsMenuPlugin captions = new CaptionsMenuPlugin(e.captionsEventDispatcher, e.playlistEventDispatcher, e.controlsEventDispatcher, autoHide, null);
        QualityMenuPlugin quality = new QualityMenuPlugin(null, e.levelsEventDispatcher, e.playlistEventDispatcher, e.controlsEventDispatcher, autoHide, null);
        AudioTracksMenuPlugin audio = new AudioTracksMenuPlugin(e.audioTrackEventDispatcher, e.playlistEventDispatcher, e.controlsEventDispatcher, autoHide, null);
        PlaybackSpeedViewModel speed = new PlaybackSpeedViewModel(null, null, e.playbackStateEventDispatcher, e.playlistEventDispatcher, e.seekEventDispatcher, e.controlsEventDispatcher, autoHide);
        // The menu holds the three plugins and the speed model, so it can only be built after
        // them. It shares the provider's state and the same handler and auto-hide controller. The
        // list passed in starts empty.
        SettingsMenuViewModel menu = new SettingsMenuViewModel(e.controlsEventDispatcher, e.playlistEventDispatcher, e.fullscreenEventDispatcher, quality, captions, audio, speed, handler, null, view.state, new ArrayList(), autoHide);
        // Only the menu and the captions submenu are handed to ControlViewMap, so only these two
        // components are looked up from its views below.
        HashMap controls = new HashMap();
        controls.put(UiComponent.SETTINGS_MENU, menu);
        controls.put(UiComponent.SETTINGS_CAPTIONS_SUBMENU, captions);
        ControlsContainerView container = new ControlsContainerView(activity);
        activity.setContentView(container);
        // The map is built after the container becomes the activity's content view, with the
        // activity as lifecycle owner.
        ControlViewMap map = new ControlViewMap(container, controls, new DefaultComponentFactory(), (LifecycleOwner) activity);
        ((ControlsVisibilityListener) map.views.get(UiComponent.SETTINGS_MENU)).update(map);
        ((ControlsVisibilityListener) map.views.get(UiComponent.SETTINGS_CAPTIONS_SUBMENU)).update(map);
        // One default config from the builder activates every model. The menu is activated last,
        // after the plugins it holds.
        PlayerConfig config = new PlayerConfig.Builder().build();
        captions.activate(config);
        quality.activate(config);
        audio.activate(config);
        menu.activate(config);
        // Runs the work that activation posted before the bridge event arrives.
        shadowOf(Looper.getMainLooper()).idle();
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("CaptionsBridge")).onEvent(CaptionsEvent.CAPTIONS_LIST.ordinal(),
                "{\"track\":0,\"tracks\":[{\"id\":\"off\",\"kind\":\"captions\",\"label\":\"Off\"},{\"id\":\"en\",\"kind\":\"captions\",\"label\":\"English\"}]}");
        // The event names track 0 as selected and lists two tracks, Off and English. These two
        // tracks are the two rows expected in the list at the end.
        shadowOf(Looper.getMainLooper()).idle();
        // The menu view is only checked for VISIBLE after the menu is enabled and the looper has
        // run.
        menu.setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        View menuView = container.getMenuView();
        assertEquals(View.VISIBLE, menuView.getVisibility());
        assertEquals(View.VISIBLE, menuView.findViewById(R.id.cc_title).getVisibility());
        // Clicking the captions title switches the menu to the captions list. The idle that
        // follows lets any posted UI work finish before the list is read.
        menuView.findViewById(R.id.cc_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup list = container.getMenuView().getCaptionsView();
        assertEquals(View.VISIBLE, list.getVisibility());
        // One child per track from the event above.
        assertEquals(2, list.getChildCount());
    }
}
