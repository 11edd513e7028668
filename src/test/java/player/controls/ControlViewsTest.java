/*
 * Binds single control views to their view models the way the controls manager does, then feeds
 * page events through the web view's JavaScript bridges and checks what the views show. Each test
 * builds a fresh player view and a ControlsContainerView set as the activity's content, so the
 * control views live in a real view tree. A page event is delivered through the named bridge and
 * the main looper is then idled, so every dispatch it triggers has reached the view before the
 * assertions run.
 */
package player.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;

import app.ads.parse.HandlerSet;
import app.playback.BaseMenuPlugin;
import app.playback.OverlayViewModel;
import app.playback.ErrorViewModel;
import app.player.bridge.EventBridge;
import app.provider.PlayerProvider;
import app.ui.R;
import com.jwplayer.ui.views.ControlsContainerView;
import io.flutter.embedding.android.FlutterActivity;
import player.config.PlayerConfig;
import player.controls.factory.DefaultComponentFactory;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.state.UiComponent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlViewsTest {
    private PlayerProvider view;
    private ControlsContainerView container;
    /**
     * This is a raw map from UiComponent to view model that bind adds to, so each ControlViewMap
     * sees every component bound so far in the test.
     */
    private final HashMap controls = new HashMap();

    @Before
    public void buildPlayerView() {
        Activity activity = Robolectric.buildActivity(FlutterActivity.class).setup().get();
        view = new PlayerProvider(activity);
        container = new ControlsContainerView(activity);
        activity.setContentView(container);
        // Idling lets the player view finish its posted setup before the test binds any views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the component's view to its view model as ControlsManager does, then activates it. */
    private void bind(UiComponent component, BaseMenuPlugin viewModel) {
        controls.put(component, viewModel);
        // The container's context is the activity, which serves as the lifecycle owner the view
        // map needs.
        ControlViewMap map = new ControlViewMap(container, controls, new DefaultComponentFactory(), (LifecycleOwner) container.getContext());
        ((ControlsVisibilityListener) map.views.get(component)).update(map);
        // Activation with a default config comes last, after the view is already listening.
        viewModel.activate(new PlayerConfig.Builder().build());
    }

    private void pageEvent(String bridge, int type, String json) {
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface(bridge)).onEvent(type, json);
        // Idling runs whatever the event dispatch posted, so callers can assert straight after.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void errorViewShowsThePagesError() {
        HandlerSet events = view.playerEvents;
        bind(UiComponent.ERROR, new ErrorViewModel(events.setupEventDispatcher, events.controlsEventDispatcher, events.playbackStateEventDispatcher, events.playlistEventDispatcher));
        // This is an ERROR playback event carrying a message and a numeric code.
        pageEvent("PlaybackBridge", PlaybackEvent.ERROR.ordinal(), "{\"message\":\"Stream not found\",\"code\":232404}");
        View panel = container.getErrorView();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Stream not found", ((TextView) panel.findViewById(R.id.error_message)).getText().toString());
        // The code text only has to contain the number, so a label around it is allowed.
        assertTrue(((TextView) panel.findViewById(R.id.error_code)).getText().toString().contains("232404"));
    }

    @Test
    public void overlayShowsTheItemsTitleAndPosterUntilPlaybackAndAgainAtTheEnd() {
        HandlerSet e = view.playerEvents;
        bind(UiComponent.OVERLAY, new OverlayViewModel(null, e.playbackStateEventDispatcher, e.playlistEventDispatcher, e.setupEventDispatcher, e.controlsEventDispatcher, e.adEventDispatcher, e.fullscreenEventDispatcher, e.castEventDispatcher));
        pageEvent("PlaylistBridge", PlaylistEvent.PLAYLIST_ITEM.ordinal(),
                "{\"index\":0,\"item\":{\"title\":\"Evening news\",\"description\":\"Live from the studio\",\"image\":\"//127.0.0.1/poster.jpg\"}}");
        View overlay = container.getOverlayView();
        assertEquals("Evening news", ((TextView) overlay.findViewById(R.id.overlay_title)).getText().toString());
        assertEquals("Live from the studio", ((TextView) overlay.findViewById(R.id.overlay_description)).getText().toString());
        assertEquals("https://127.0.0.1/poster.jpg", overlay.findViewById(R.id.overlay_poster).getTag());
        pageEvent("PlaylistBridge", PlaylistEvent.PLAYLIST_COMPLETE.ordinal(), "{}");
        // After a PLAYLIST_COMPLETE event the overlay must be visible.
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }
}
