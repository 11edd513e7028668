package app.player.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import app.ads.parse.AdEventParser;
import app.ads.parse.BufferEventParser;
import app.ads.parse.CommandParser;
import app.ads.parse.ControlParser;
import app.ads.parse.DeviceStatusParser;
import app.ads.parse.ErrorParser;
import app.ads.parse.FullscreenParser;
import app.ads.parse.MetadataParser;
import app.ads.parse.MethodParser;
import app.ads.parse.PlaylistItemParser;
import app.ads.parse.PlaylistEventParser;
import app.ads.parse.PlaylistParser;
import app.ads.parse.QualityParser;
import app.ads.parse.SeekParser;
import app.ads.parse.SimpleCommandParser;
import app.ads.parse.StateParser;
import app.ads.parse.TrackListEventParser;
import app.ads.parse.VolumeParser;
import app.ads.parse.ViewableParser;
import app.captions.CaptionTrack;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.BufferEventSink;
import app.dispatch.CaptionEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.ConfigEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.DrmEventDispatcher;
import app.dispatch.ErrorEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.NetworkEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.StateEventDispatcher;
import app.dispatch.SubtitleEventDispatcher;
import app.dispatch.TrackEventDispatcher;
import app.dispatch.VisibilityEventDispatcher;
import app.player.CueDispatcher;
import app.playlist.PlaylistItem;
import app.result.*;
import app.serialization.AdBreakParser;
import app.track.MediaTrack;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cues.CueEntry;
import quality.QualityLevel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import player.events.*;

@RunWith(RobolectricTestRunner.class)
public class EventBridgeTest {
    private Handler main;
    private WebView webView;
    private ConfigEventDispatcher playlistEvents;
    private AdEventSource adEvents;
    private final List<String> methods = new ArrayList<>();
    private final List<BaseResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        main = new Handler(Looper.getMainLooper());
        webView = new WebView(RuntimeEnvironment.getApplication());
        playlistEvents = new ConfigEventDispatcher(main);
        adEvents = new AdEventSource(main);
    }

    /** A listener implementing every interface that the enum's constants declare; it records each call. */
    private Listener recorder(Class<? extends Enum> types) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Enum e : types.getEnumConstants()) {
            interfaces.add(((EventType) e).getEventClass());
        }
        return (Listener) Proxy.newProxyInstance(getClass().getClassLoader(), interfaces.toArray(new Class[0]),
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "recorder";
                        default:
                            methods.add(method.getName());
                            results.add((BaseResult) args[0]);
                            return null;
                    }
                });
    }

    /** Builds a bridge as the player does and registers a recorder for every constant of its enum. */
    private void bridge(EventBridge bridge, Class<? extends Enum> types, EventDispatcher dispatcher) {
        Listener recorder = recorder(types);
        for (Enum e : types.getEnumConstants()) {
            dispatcher.addListener(e, recorder);
        }
        idle();
    }

    private EventBridge bridge(String name, Class<? extends Enum> types, CommandParser parser, EventDispatcher dispatcher) {
        EventBridge bridge = new EventBridge(main, main, webView, name, types, parser, new EventDispatcher[] {dispatcher});
        bridge(bridge, types, dispatcher);
        return bridge;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the interface the bridge registered on the WebView, as the page's script does, and returns what was delivered. */
    private BaseResult page(String name, Enum event, String json, String expectedMethod) {
        int before = methods.size();
        ((EventBridge) shadowOf(webView).getJavascriptInterface(name)).onEvent(event.ordinal(), json);
        idle();
        assertEquals(event + " deliveries", before + 1, methods.size());
        assertEquals(event.toString(), expectedMethod, methods.get(before));
        return results.get(before);
    }

    private int deliveriesOf(String name, Enum event, String json) {
        int before = methods.size();
        ((EventBridge) shadowOf(webView).getJavascriptInterface(name)).onEvent(event.ordinal(), json);
        idle();
        return methods.size() - before;
    }

    @Test
    public void pageEventOfEachGroupReachesItsListener() {
        ErrorEventDispatcher playbackEvents = new ErrorEventDispatcher(main, playlistEvents, adEvents);
        bridge(new ErrorReportBridge(main, main, webView, "PlaybackBridge", new StateParser(),
                new EventDispatcher[] {playbackEvents}, new ErrorRegistry()), PlaybackEvent.class, playbackEvents);
        assertTrue(page("PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}", "onSimpleIntResult") instanceof SimpleIntResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}", "onRange") instanceof RangeResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.BUFFER, "{\"oldstate\":\"playing\",\"reason\":\"stalled\"}", "onTextIntPair") instanceof TextIntPairResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.IDLE, "{\"oldstate\":\"complete\"}", "onInt") instanceof IntResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.COMPLETE, "{}", "onEmpty") instanceof EmptyResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.FIRST_FRAME, "{\"loadTime\":12}", "onDouble") instanceof DoubleResult);
        assertEquals(1.5, ((DoubleValueResult) page("PlaybackBridge", PlaybackEvent.PLAYBACK_RATE_CHANGED, "{\"playbackRate\":1.5}", "onDoubleValue")).getValue(), 0);
        ErrorMessageResult warning = (ErrorMessageResult) page("PlaybackBridge", PlaybackEvent.WARNING, "{\"message\":\"slow\",\"code\":3}", "onErrorMessage");
        assertEquals("slow", warning.getMessage());
        assertEquals(3, warning.getCode());

        bridge("PlaylistBridge", PlaylistEvent.class, new PlaylistParser(AdBreakParser.getPlaylistItemMapper()), playlistEvents);
        ItemListResult playlist = (ItemListResult) page("PlaylistBridge", PlaylistEvent.PLAYLIST, "{\"playlist\":[{\"title\":\"One\"},{\"title\":\"Two\"}]}", "onItemList");
        assertEquals("Two", ((PlaylistItem) playlist.getItems().get(1)).title);
        assertEquals(1, ((IndexedProviderResult) page("PlaylistBridge", PlaylistEvent.PLAYLIST_ITEM, "{\"index\":1,\"item\":{\"title\":\"Two\"}}", "onIndexedProvider")).getIndex());
        assertTrue(page("PlaylistBridge", PlaylistEvent.PLAYLIST_COMPLETE, "{}", "onEmptyResultB") instanceof EmptyResultB);

        bridge("SeekBridge", SeekEvent.class, new SeekParser(), new CaptionEventDispatcher(main, playlistEvents, adEvents));
        assertEquals(8, ((DoubleIdResult) page("SeekBridge", SeekEvent.SEEK, "{\"position\":2,\"offset\":8}", "onDoubleId")).getValue(), 0);
        assertEquals(8, ((DoubleValueOnlyResult) page("SeekBridge", SeekEvent.SEEKED, "{\"position\":8}", "onDoubleValueOnly")).getValue(), 0);
        PairDoubleResult time = (PairDoubleResult) page("SeekBridge", SeekEvent.TIME, "{\"position\":9,\"duration\":60}", "onPairDouble");
        assertEquals(9, time.getLow(), 0);
        assertEquals(60, time.getHigh(), 0);

        bridge("SetupBridge", SetupEvent.class, new ErrorParser(), new PlaybackEventDispatcher(main));
        assertTrue(page("SetupBridge", SetupEvent.READY, "{\"setupTime\":120}", "onDoubleOnly") instanceof DoubleOnlyResult);
        NamedCountResult setupError = (NamedCountResult) page("SetupBridge", SetupEvent.SETUP_ERROR, "{\"message\":\"no source\",\"code\":102}", "onNamedCount");
        assertEquals("no source", setupError.getName());
        assertEquals(102, setupError.getCount());

        bridge("MetaBridge", MetaEvent.class, new MetadataParser(), new NetworkEventDispatcher(main, playlistEvents, adEvents));
        assertTrue(page("MetaBridge", MetaEvent.META, "{\"metadata\":{\"video\":{\"width\":640},\"audio\":{},\"id3\":[]}}", "onConfigHolder") instanceof ConfigHolderResult);

        bridge("MediaBridge", player.events.MediaEvent.class, new PlaylistItemParser(AdBreakParser.getPlaylistItemMapper()), new TrackEventDispatcher(main));
        assertTrue(page("MediaBridge", player.events.MediaEvent.OPEN, "{\"items\":[{\"title\":\"A\"}],\"method\":\"click\"}", "onNamedItems") instanceof NamedItemsResult);
        assertTrue(page("MediaBridge", player.events.MediaEvent.CLOSE, "{\"method\":\"click\"}", "onStringOnly") instanceof StringOnlyResult);
        assertTrue(page("MediaBridge", player.events.MediaEvent.PLAY, "{\"item\":{\"title\":\"A\"},\"position\":1}", "onFlagInt") instanceof FlagIntResult);

        bridge("CaptionsBridge", CaptionsEvent.class, new TrackListEventParser(), new CaptionsEventDispatcher(main));
        ItemsResult captions = (ItemsResult) page("CaptionsBridge", CaptionsEvent.CAPTIONS_LIST, "{\"tracks\":[{\"file\":\"en.vtt\",\"label\":\"English\"}],\"track\":1}", "onCaptionsList");
        assertEquals("English", ((CaptionTrack) captions.getItems().get(0)).getLabel());
        assertEquals(1, captions.getCount());
        assertEquals(1, ((IndexOnlyResultC) page("CaptionsBridge", CaptionsEvent.CAPTIONS_CHANGED, "{\"track\":1}", "onCaptionsChanged")).getIndex());

        bridge("AdBridge", AdEvent2.class, new AdEventParser(), adEvents);
        String ad = "\"client\":\"vast\",\"adposition\":\"post\",\"tag\":\"t\",\"creativetype\":\"video\"";
        assertEquals(3, ((IndexedResultB) page("AdBridge", AdEvent2.AD_BREAK_START, "{" + ad + "}", "onAdBreakStart")).getIndex());
        assertEquals(3, ((IndexedResult) page("AdBridge", AdEvent2.AD_BREAK_END, "{" + ad + "}", "onAdBreakEnd")).getIndex());
        assertTrue(page("AdBridge", AdEvent2.AD_BREAK_IGNORED, "{" + ad + "}", "onAdBreakIgnored") instanceof PairIntResult);
        assertEquals("t", ((NamedTextResult) page("AdBridge", AdEvent2.AD_CLICK, "{" + ad + "}", "onAdClick")).getName());
        assertEquals(3, ((IdResult) page("AdBridge", AdEvent2.AD_COMPLETE, "{" + ad + "}", "onAdComplete")).getId());
        RangeDetailResult adTime = (RangeDetailResult) page("AdBridge", AdEvent2.AD_TIME, "{" + ad + ",\"duration\":30,\"position\":4}", "onAdTime");
        assertEquals(30, adTime.getLow(), 0);
        assertEquals(4, adTime.getHigh(), 0);
        assertTrue(page("AdBridge", AdEvent2.AD_PAUSE, "{" + ad + ",\"newstate\":\"paused\",\"oldstate\":\"playing\"}", "onAdPause") instanceof TextIntResult);
        assertTrue(page("AdBridge", AdEvent2.AD_PLAY, "{" + ad + ",\"newstate\":\"playing\",\"oldstate\":\"paused\"}", "onAdPlay") instanceof IndexedTextResult);
        assertTrue(page("AdBridge", AdEvent2.BEFORE_PLAY, "{}", "onBeforePlay") instanceof EmptyResultF);
        assertTrue(page("AdBridge", AdEvent2.BEFORE_COMPLETE, "{}", "onBeforeComplete") instanceof EmptyResultE);

        StateEventDispatcher levelEvents = new StateEventDispatcher(main);
        bridge(new TrackedListBridge(main, main, webView, "LevelsBridge", new QualityParser(), new EventDispatcher[] {levelEvents}),
                LevelsEvent.class, levelEvents);
        ListCountResult levels = (ListCountResult) page("LevelsBridge", LevelsEvent.LEVELS,
                "{\"levels\":[{\"label\":\"720p\",\"height\":720}],\"currentQuality\":0}", "onListCount");
        assertEquals("720p", ((QualityLevel) levels.getEntries().get(0)).getLabel());
        assertEquals(0, levels.getCount());
        assertEquals(2, ((CountResult) page("LevelsBridge", LevelsEvent.LEVELS_CHANGED, "{\"currentQuality\":2}", "onCount")).getCount());
        ProviderIndexResult quality = (ProviderIndexResult) page("LevelsBridge", LevelsEvent.VISUAL_QUALITY,
                "{\"mode\":\"manual\",\"reason\":\"api\",\"level\":{\"label\":\"1080p\",\"bitrate\":5000}}", "onProviderIndex");
        assertEquals(3, quality.getCount());
        assertEquals(5000, quality.getProvider().getBitrate());

        bridge("AudioBridge", AudioTrackEvent.class, new PlaylistEventParser(), new AudioTrackEventDispatcher(main));
        ItemsOnlyResult audio = (ItemsOnlyResult) page("AudioBridge", AudioTrackEvent.AUDIO_TRACKS,
                "{\"tracks\":[{\"name\":\"English\",\"language\":\"en\"}],\"currentTrack\":0}", "onAudioTracks");
        assertEquals("en", ((MediaTrack) audio.getItems().get(0)).getLanguage());
        assertEquals(1, ((IndexOnlyResultB) page("AudioBridge", AudioTrackEvent.AUDIO_TRACK_CHANGED, "{\"currentTrack\":1}", "onAudioTrackChanged")).getIndex());

        bridge("VolumeBridge", VolumeEvent.class, new VolumeParser(), new DrmEventDispatcher(main));
        assertEquals(40, ((IndexOnlyResult) page("VolumeBridge", VolumeEvent.VOLUME, "{\"volume\":40}", "onIndexOnly")).getIndex());
        assertTrue(((FlagResultB) page("VolumeBridge", VolumeEvent.MUTE, "{\"mute\":true}", "onFlagResultB")).getFlag());

        bridge("FullscreenBridge", FullscreenEvent.class, new FullscreenParser(), new SubtitleEventDispatcher(main));
        assertTrue(((FlagResultAlt) page("FullscreenBridge", FullscreenEvent.FULLSCREEN, "{\"fullscreen\":true}", "onFlagResultAlt")).getFlag());

        bridge("ControlsBridge", ControlsEvent.class, new ControlParser(), new ControlsEventDispatcher(main));
        assertTrue(((BooleanResultAlt) page("ControlsBridge", ControlsEvent.CONTROLS, "{\"controls\":true}", "onControls")).getValue());
        assertTrue(page("ControlsBridge", ControlsEvent.DISPLAY_CLICK, "{}", "onDisplayClick") instanceof NoneResult);
        assertTrue(((BooleanResult) page("ControlsBridge", ControlsEvent.CONTROLBAR_VISIBILITY, "{\"visible\":true}", "onControlbarVisibility")).getValue());

        bridge("CastBridge", CastEvent.class, new DeviceStatusParser(), new CastEventDispatcher(main));
        assertTrue(((FlagResult) page("CastBridge", CastEvent.CAST, "{\"available\":true,\"active\":true}", "onCast")).isEnabled());

        bridge("BufferBridge", BufferEvent.class, new BufferEventParser(), new BufferEventSink(main));
        MeasuredIndexResult buffer = (MeasuredIndexResult) page("BufferBridge", BufferEvent.BUFFER_CHANGE, "{\"bufferPercent\":25,\"position\":3.5,\"duration\":60}", "onBufferChange");
        assertEquals(25, buffer.getIndex());
        assertEquals(3.5, buffer.getWidth(), 0);
        assertEquals(60, buffer.getHeight(), 0);

        bridge("DisplayBridge", DisplayEvent.class, new MethodParser(), new SeekEventDispatcher(main));
        assertTrue(page("DisplayBridge", DisplayEvent.OPEN, "{}", "onEmptyResultD") instanceof EmptyResultD);
        assertTrue(page("DisplayBridge", DisplayEvent.CLOSE, "{}", "onEmptyResultC") instanceof EmptyResultC);
        assertTrue(page("DisplayBridge", DisplayEvent.CLICK, "{\"method\":\"tap\"}", "onStringOnlyResultB") instanceof StringOnlyResultB);

        bridge("MenuBridge", OpenCloseEvent.class, new SimpleCommandParser(), new BufferEventDispatcher(main));
        assertTrue(page("MenuBridge", OpenCloseEvent.OPEN, "{}", "onSimpleResultY") instanceof SimpleResultY);
        assertTrue(page("MenuBridge", OpenCloseEvent.CLOSE, "{}", "onSimpleResultX") instanceof SimpleResultX);

        // Viewable results go out once the tracker has told the dispatcher the player's visibility, and only when they match it.
        VisibilityEventDispatcher viewableEvents = new VisibilityEventDispatcher(main);
        bridge("ViewableBridge", ViewableEvent.class, new ViewableParser(), viewableEvents);
        assertEquals("visibility not yet known", 0, deliveriesOf("ViewableBridge", ViewableEvent.VIEWABLE, "{\"viewable\":1}"));
        viewableEvents.onViewableChanged(true);
        assertTrue(((FlagOnlyResult) page("ViewableBridge", ViewableEvent.VIEWABLE, "{\"viewable\":1}", "onFlagOnly")).isFlag());
        assertEquals("result against the known visibility", 0, deliveriesOf("ViewableBridge", ViewableEvent.VIEWABLE, "{\"viewable\":0}"));
    }

    @Test
    public void dispatchersAndParsersRejectWhatTheCodeRejects() throws Exception {
        try {
            adEvents.addListener(AdEvent2.AD_PLAY, recorder(PlaybackEvent.class));
            fail("a listener without the declared interface was added");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("must implement the AdPlayListener interface!"));
        }

        bridge("VolumeBridge", VolumeEvent.class, new VolumeParser(), new DrmEventDispatcher(main));
        assertEquals("required volume missing", 0, deliveriesOf("VolumeBridge", VolumeEvent.VOLUME, "{}"));
        assertEquals("malformed JSON", 0, deliveriesOf("VolumeBridge", VolumeEvent.MUTE, "{mute"));

        // "time" is never subscribed by the page script, and indexes stay the enum ordinals.
        EventBridge seek = bridge("SeekBridge", SeekEvent.class, new SeekParser(), new CaptionEventDispatcher(main, playlistEvents, adEvents));
        assertEquals("playerInstance.on('seek', function(params) { SeekBridge.onEvent(0, JSON.stringify(params)); });"
                + "playerInstance.on('seeked', function(params) { SeekBridge.onEvent(1, JSON.stringify(params)); });", seek.buildScript());

        // During an ad break the content dispatchers hold back all but their allowed events.
        ErrorEventDispatcher playbackEvents = new ErrorEventDispatcher(main, playlistEvents, adEvents);
        ErrorRegistry errors = new ErrorRegistry();
        ErrorReportBridge playback = new ErrorReportBridge(main, main, webView, "PlaybackBridge", new StateParser(),
                new EventDispatcher[] {playbackEvents}, errors);
        bridge(playback, PlaybackEvent.class, playbackEvents);
        bridge("AdBridge", AdEvent2.class, new AdEventParser(), adEvents);
        bridge("PlaylistBridge", PlaylistEvent.class, new PlaylistParser(AdBreakParser.getPlaylistItemMapper()), playlistEvents);
        String ad = "{\"client\":\"vast\",\"adposition\":\"pre\"}";
        String pause = "{\"oldstate\":\"playing\",\"pauseReason\":\"external\"}";
        page("AdBridge", AdEvent2.AD_BREAK_START, ad, "onAdBreakStart");
        assertEquals(0, deliveriesOf("PlaybackBridge", PlaybackEvent.PAUSE, pause));
        assertEquals(0, deliveriesOf("SeekBridge", SeekEvent.SEEKED, "{\"position\":1}"));
        page("PlaybackBridge", PlaybackEvent.WARNING, "{\"message\":\"w\"}", "onErrorMessage");
        page("AdBridge", AdEvent2.AD_BREAK_END, ad, "onAdBreakEnd");
        page("PlaybackBridge", PlaybackEvent.PAUSE, pause, "onRange");
        page("AdBridge", AdEvent2.AD_BREAK_START, ad, "onAdBreakStart");
        page("PlaylistBridge", PlaylistEvent.PLAYLIST_ITEM, "{\"index\":0,\"item\":{}}", "onIndexedProvider");
        page("PlaybackBridge", PlaybackEvent.PAUSE, pause, "onRange");

        // BUFFER_CHANGE reaches the cue dispatcher through the BufferEvent sink, which posts the cues the position passes.
        NetworkEventDispatcher metaEvents = new NetworkEventDispatcher(main, playlistEvents, adEvents);
        BufferEventSink bufferEvents = new BufferEventSink(main);
        CueDispatcher cues = new CueDispatcher(metaEvents, new NetworkEventDispatcher(main, playlistEvents, adEvents),
                bufferEvents, new PlaybackEventDispatcher(main), playbackEvents);
        cues.flushPendingCues();
        Field cueList = CueDispatcher.class.getDeclaredField("cues");
        cueList.setAccessible(true);
        ((List) cueList.get(cues)).addAll(List.of((CueEntry) () -> 5.0, (CueEntry) () -> 15.0));
        bridge(new MetaBridge(main, main, webView, "MetaBridge", new MetadataParser(), new EventDispatcher[] {metaEvents}), MetaEvent.class, metaEvents);
        bridge("BufferBridge", BufferEvent.class, new BufferEventParser(), bufferEvents);
        assertEquals(2, deliveriesOf("BufferBridge", BufferEvent.BUFFER_CHANGE, "{\"bufferPercent\":50,\"duration\":20}"));
        assertEquals(List.of("onBufferChange", "onProvider"), methods.subList(methods.size() - 2, methods.size()));

        // A page error picks up the native exception registered under its id, once.
        Exception cause = new IllegalStateException("decoder");
        ((Map) errors.c).put(errors.b++, cause);
        String error = "{\"message\":\"failed\",\"exceptionIdentifier\":0,\"code\":224003}";
        ErrorResult first = (ErrorResult) page("PlaybackBridge", PlaybackEvent.ERROR, error, "onError");
        assertSame(cause, first.getException());
        assertEquals("failed", first.getMessage());
        assertEquals(224003, first.getCode());
        assertNull(((ErrorResult) page("PlaybackBridge", PlaybackEvent.ERROR, error, "onError")).getException());
        playback.error("native", cause, 7);
        idle();
        assertSame(cause, ((ErrorResult) results.get(results.size() - 1)).getException());
    }
}
