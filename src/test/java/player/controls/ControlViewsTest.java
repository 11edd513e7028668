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
import app.playback.PlaylistItemViewModel;
import app.player.bridge.EventBridge;
import app.provider.PlayerProvider;
import app.ui.R;
import com.jwplayer.ui.views.ControlsContainerView;
import input.InputActivity;
import player.config.PlayerConfig;
import player.controls.factory.DefaultComponentFactory;
import player.events.PlaybackEvent;
import player.state.UiComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlViewsTest {
    @Test
    public void errorViewShowsThePagesError() {
        Activity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        PlayerProvider view = new PlayerProvider(activity);
        shadowOf(Looper.getMainLooper()).idle();
        HandlerSet events = view.playerEvents;
        PlaylistItemViewModel error = new PlaylistItemViewModel(events.sixteenthHandler, events.seventhHandler, events.thirdHandler, events.secondHandler);
        HashMap controls = new HashMap();
        controls.put(UiComponent.ERROR, error);
        ControlsContainerView container = new ControlsContainerView(activity);
        activity.setContentView(container);
        ControlViewMap map = new ControlViewMap(container, controls, new DefaultComponentFactory(), (LifecycleOwner) activity);
        ((ControlsVisibilityListener) map.views.get(UiComponent.ERROR)).update(map);
        error.activate(new PlayerConfig.Builder().build());
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("PlaybackBridge")).onEvent(PlaybackEvent.ERROR.ordinal(), "{\"message\":\"Stream not found\",\"code\":232404}");
        shadowOf(Looper.getMainLooper()).idle();
        View panel = container.x();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Stream not found", ((TextView) panel.findViewById(R.id.error_message)).getText().toString());
        assertTrue(((TextView) panel.findViewById(R.id.error_code)).getText().toString().contains("232404"));
    }
}
