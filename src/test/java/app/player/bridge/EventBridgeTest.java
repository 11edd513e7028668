package app.player.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.ads.parse.BufferEventParser;
import app.ads.parse.CommandParser;
import app.ads.parse.ControlParser;
import app.ads.parse.DeviceStatusParser;
import app.ads.parse.FullscreenParser;
import app.ads.parse.MethodParser;
import app.ads.parse.SimpleCommandParser;
import app.ads.parse.VolumeParser;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.BufferEventSink;
import app.dispatch.CastEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.DrmEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.result.BaseResult;
import app.result.BooleanResult;
import app.result.BooleanResultAlt;
import app.result.EmptyResultC;
import app.result.EmptyResultD;
import app.result.FlagResult;
import app.result.FlagResultAlt;
import app.result.FlagResultB;
import app.result.IndexOnlyResult;
import app.result.MeasuredIndexResult;
import app.result.NoneResult;
import app.result.SimpleResultX;
import app.result.SimpleResultY;
import app.result.StringOnlyResultB;

import java.util.ArrayList;
import java.util.List;

import listeners.BufferChangeListener;
import listeners.CastListener;
import listeners.ClickListener;
import listeners.CloseListener;
import listeners.ControlbarVisibilityListener;
import listeners.ControlsListener;
import listeners.DisplayClickListener;
import listeners.DisplayCloseListener;
import listeners.DisplayOpenListener;
import listeners.FullscreenListener;
import listeners.MuteListener;
import listeners.OpenListener;
import listeners.VolumeListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import player.events.BufferEvent;
import player.events.CastEvent;
import player.events.ControlsEvent;
import player.events.DisplayEvent;
import player.events.FullscreenEvent;
import player.events.OpenCloseEvent;
import player.events.VolumeEvent;

@RunWith(RobolectricTestRunner.class)
public class EventBridgeTest {
    private Handler main;
    private WebView webView;
    private final Recorder recorder = new Recorder();

    /** Records each delivery as "method" and its payload, in order. */
    static final class Recorder implements OpenListener, CloseListener, MuteListener, VolumeListener,
            DisplayOpenListener, DisplayCloseListener, ClickListener, FullscreenListener, ControlsListener,
            DisplayClickListener, ControlbarVisibilityListener, CastListener, BufferChangeListener {
        final List<String> methods = new ArrayList<>();
        final List<BaseResult> results = new ArrayList<>();

        private void rec(String method, BaseResult result) {
            methods.add(method);
            results.add(result);
        }

        BaseResult last(String method) {
            assertEquals(method, methods.get(methods.size() - 1));
            return results.get(results.size() - 1);
        }

        @Override public void onSimpleResultY(SimpleResultY r) { rec("onSimpleResultY", r); }
        @Override public void onSimpleResultX(SimpleResultX r) { rec("onSimpleResultX", r); }
        @Override public void onFlagResultB(FlagResultB r) { rec("onFlagResultB", r); }
        @Override public void onIndexOnly(IndexOnlyResult r) { rec("onIndexOnly", r); }
        @Override public void onEmptyResultD(EmptyResultD r) { rec("onEmptyResultD", r); }
        @Override public void onEmptyResultC(EmptyResultC r) { rec("onEmptyResultC", r); }
        @Override public void onStringOnlyResultB(StringOnlyResultB r) { rec("onStringOnlyResultB", r); }
        @Override public void onFlagResultAlt(FlagResultAlt r) { rec("onFlagResultAlt", r); }
        @Override public void onControls(BooleanResultAlt r) { rec("onControls", r); }
        @Override public void onDisplayClick(NoneResult r) { rec("onDisplayClick", r); }
        @Override public void onControlbarVisibility(BooleanResult r) { rec("onControlbarVisibility", r); }
        @Override public void onCast(FlagResult r) { rec("onCast", r); }
        @Override public void onBufferChange(MeasuredIndexResult r) { rec("onBufferChange", r); }
    }

    @Before
    public void setUp() {
        main = new Handler(Looper.getMainLooper());
        webView = new WebView(RuntimeEnvironment.getApplication());
    }

    /** Builds a bridge whose dispatchers all get the recorder for every constant of the enum. */
    private void bridge(String name, Class<? extends Enum> types, CommandParser parser, EventDispatcher dispatcher) {
        new EventBridge(main, main, webView, name, types, parser, new EventDispatcher[] {dispatcher});
        for (Enum e : types.getEnumConstants()) {
            dispatcher.addListener(e, recorder);
        }
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the interface the bridge registered on the WebView, as the page's script does. */
    private void page(String name, Enum event, String json) {
        EventBridge bridge = (EventBridge) shadowOf(webView).getJavascriptInterface(name);
        bridge.onEvent(event.ordinal(), json);
        idle();
    }

    @Test
    public void pageEventOfEachGroupReachesItsListener() {
        bridge("VolumeBridge", VolumeEvent.class, new VolumeParser(), new DrmEventDispatcher(main));
        page("VolumeBridge", VolumeEvent.VOLUME, "{\"volume\":40}");
        assertEquals(40, ((IndexOnlyResult) recorder.last("onIndexOnly")).getIndex());
        page("VolumeBridge", VolumeEvent.MUTE, "{\"mute\":true}");
        assertTrue(((FlagResultB) recorder.last("onFlagResultB")).getFlag());

        bridge("FullscreenBridge", FullscreenEvent.class, new FullscreenParser(), new SubtitleEventDispatcher(main));
        page("FullscreenBridge", FullscreenEvent.FULLSCREEN, "{\"fullscreen\":true}");
        assertTrue(((FlagResultAlt) recorder.last("onFlagResultAlt")).getFlag());

        bridge("ControlsBridge", ControlsEvent.class, new ControlParser(), new ControlsEventDispatcher(main));
        page("ControlsBridge", ControlsEvent.CONTROLS, "{\"controls\":true}");
        assertTrue(((BooleanResultAlt) recorder.last("onControls")).getValue());
        page("ControlsBridge", ControlsEvent.DISPLAY_CLICK, "{}");
        assertTrue(recorder.last("onDisplayClick") instanceof NoneResult);
        page("ControlsBridge", ControlsEvent.CONTROLBAR_VISIBILITY, "{\"visible\":true}");
        assertTrue(((BooleanResult) recorder.last("onControlbarVisibility")).getValue());

        bridge("CastBridge", CastEvent.class, new DeviceStatusParser(), new CastEventDispatcher(main));
        page("CastBridge", CastEvent.CAST, "{\"available\":true,\"active\":true,\"deviceName\":\"tv\"}");
        assertTrue(((FlagResult) recorder.last("onCast")).isEnabled());

        bridge("BufferBridge", BufferEvent.class, new BufferEventParser(), new BufferEventSink(main));
        page("BufferBridge", BufferEvent.BUFFER_CHANGE, "{\"bufferPercent\":25,\"position\":3.5,\"duration\":60}");
        MeasuredIndexResult buffer = (MeasuredIndexResult) recorder.last("onBufferChange");
        assertEquals(25, buffer.getIndex());
        assertEquals(3.5, buffer.getWidth(), 0);
        assertEquals(60, buffer.getHeight(), 0);

        bridge("DisplayBridge", DisplayEvent.class, new MethodParser(), new SeekEventDispatcher(main));
        page("DisplayBridge", DisplayEvent.OPEN, "{}");
        assertTrue(recorder.last("onEmptyResultD") instanceof EmptyResultD);
        page("DisplayBridge", DisplayEvent.CLOSE, "{}");
        assertTrue(recorder.last("onEmptyResultC") instanceof EmptyResultC);
        page("DisplayBridge", DisplayEvent.CLICK, "{\"method\":\"tap\"}");
        assertTrue(recorder.last("onStringOnlyResultB") instanceof StringOnlyResultB);

        bridge("MenuBridge", OpenCloseEvent.class, new SimpleCommandParser(), new BufferEventDispatcher(main));
        page("MenuBridge", OpenCloseEvent.OPEN, "{}");
        assertTrue(recorder.last("onSimpleResultY") instanceof SimpleResultY);
        page("MenuBridge", OpenCloseEvent.CLOSE, "{}");
        assertTrue(recorder.last("onSimpleResultX") instanceof SimpleResultX);
    }
}
