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
import app.playback.PlaybackViewModel;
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
        shadowOf(Looper.getMainLooper()).idle();
        HandlerSet e = view.playerEvents;
        Handler handler = new Handler(Looper.getMainLooper());
        AutoHideController autoHide = new AutoHideController(view.lifecycle, handler, e.thirdHandler, e.secondHandler, e.firstHandler, e.eighteenthHandler, (android.view.accessibility.AccessibilityManager) activity.getSystemService("accessibility"));
        CaptionsMenuPlugin captions = new CaptionsMenuPlugin(e.sixthHandler, e.secondHandler, e.seventhHandler, autoHide, null);
        QualityMenuPlugin quality = new QualityMenuPlugin(null, e.ninthHandler, e.secondHandler, e.seventhHandler, autoHide, null);
        AudioTracksMenuPlugin audio = new AudioTracksMenuPlugin(e.fourthHandler, e.secondHandler, e.seventhHandler, autoHide, null);
        PlaybackSpeedViewModel speed = new PlaybackSpeedViewModel(null, null, e.thirdHandler, e.secondHandler, e.thirteenthHandler, e.seventhHandler, autoHide);
        PlaybackViewModel menu = new PlaybackViewModel(e.seventhHandler, e.secondHandler, e.seventeenthHandler, quality, captions, audio, speed, handler, null, view.state, new ArrayList(), autoHide);
        HashMap controls = new HashMap();
        controls.put(UiComponent.SETTINGS_MENU, menu);
        controls.put(UiComponent.SETTINGS_CAPTIONS_SUBMENU, captions);
        ControlsContainerView container = new ControlsContainerView(activity);
        activity.setContentView(container);
        ControlViewMap map = new ControlViewMap(container, controls, new DefaultComponentFactory(), (LifecycleOwner) activity);
        ((ControlsVisibilityListener) map.views.get(UiComponent.SETTINGS_MENU)).update(map);
        ((ControlsVisibilityListener) map.views.get(UiComponent.SETTINGS_CAPTIONS_SUBMENU)).update(map);
        PlayerConfig config = new PlayerConfig.Builder().build();
        captions.activate(config);
        quality.activate(config);
        audio.activate(config);
        menu.activate(config);
        shadowOf(Looper.getMainLooper()).idle();
        ((EventBridge) shadowOf(view.webView).getJavascriptInterface("CaptionsBridge")).onEvent(CaptionsEvent.CAPTIONS_LIST.ordinal(),
                "{\"track\":0,\"tracks\":[{\"id\":\"off\",\"kind\":\"captions\",\"label\":\"Off\"},{\"id\":\"en\",\"kind\":\"captions\",\"label\":\"English\"}]}");
        shadowOf(Looper.getMainLooper()).idle();
        menu.setEnabled(true);
        shadowOf(Looper.getMainLooper()).idle();
        View menuView = container.y();
        assertEquals(View.VISIBLE, menuView.getVisibility());
        assertEquals(View.VISIBLE, menuView.findViewById(R.id.cc_title).getVisibility());
        menuView.findViewById(R.id.cc_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RadioGroup list = container.y().t();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getChildCount());
    }
}
