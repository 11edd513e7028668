/*
 * Exercises the path from the page script into native listeners. An EventBridge registered on a
 * WebView under a name receives onEvent(ordinal, json), parses the JSON with its parser into a
 * BaseResult, and hands the result to dispatchers that post it on the main Handler to listeners
 * registered per enum constant. The listeners are dynamic proxies that record each method name and
 * argument, so every step compares counts taken before and after an event. The first test sends
 * one event of each kind. The second covers rejected listeners and input, the generated script,
 * holding during ad breaks, cue posting and matching exceptions to page errors.
 */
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
import app.ads.parse.SetupEventParser;
import app.ads.parse.FullscreenParser;
import app.ads.parse.MetadataParser;
import app.ads.parse.DisplayEventParser;
import app.ads.parse.PlaylistItemParser;
import app.ads.parse.AudioTrackEventParser;
import app.ads.parse.PlaylistParser;
import app.ads.parse.QualityParser;
import app.ads.parse.SeekParser;
import app.ads.parse.OpenCloseEventParser;
import app.ads.parse.StateParser;
import app.ads.parse.TrackListEventParser;
import app.ads.parse.VolumeParser;
import app.ads.parse.ViewableParser;
import app.captions.CaptionTrack;
import app.dispatch.AdEventSource;
import app.dispatch.AudioTrackEventDispatcher;
import app.dispatch.OpenCloseEventDispatcher;
import app.dispatch.BufferEventDispatcher;
import app.dispatch.SeekEventDispatcher;
import app.dispatch.CaptionsEventDispatcher;
import app.dispatch.CastEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.ControlsEventDispatcher;
import app.dispatch.VolumeEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.EventDispatcher;
import app.dispatch.MetadataEventDispatcher;
import app.dispatch.SetupEventDispatcher;
import app.dispatch.DisplayEventDispatcher;
import app.dispatch.LevelsEventDispatcher;
import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.MediaEventDispatcher;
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
    /**
     * One main-looper Handler is given to every bridge in both handler positions and to every
     * dispatcher, so idling the main looper runs every posted step.
     */
    private Handler main;
    private WebView webView;
    /**
     * The playlist and ad dispatchers are passed into the playback, seek and metadata dispatchers.
     * Events sent through them decide when those dispatchers hold content events, as the second
     * test shows.
     */
    private PlaylistEventDispatcher playlistEvents;
    private AdEventSource adEvents;
    /**
     * These are parallel lists: entry i of each is the method name and the argument of the i-th
     * listener call. That is why page() reads both lists at the size taken before the event.
     */
    private final List<String> methods = new ArrayList<>();
    private final List<BaseResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        main = new Handler(Looper.getMainLooper());
        webView = new WebView(RuntimeEnvironment.getApplication());
        playlistEvents = new PlaylistEventDispatcher(main);
        adEvents = new AdEventSource(main);
    }

    /** A listener implementing every interface that the enum's constants declare; it records each call. */
    private Listener recorder(Class<? extends Enum> types) {
        // The set drops repeated interfaces when several constants share one, since
        // Proxy.newProxyInstance rejects a repeated interface.
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Enum e : types.getEnumConstants()) {
            interfaces.add(((EventType) e).getEventClass());
        }
        return (Listener) Proxy.newProxyInstance(getClass().getClassLoader(), interfaces.toArray(new Class[0]),
                (proxy, method, args) -> {
                    // Object methods are answered here without recording, so storing the proxy in
                    // dispatcher collections, which may hash or compare it, is never counted as a
                    // delivery. Every other call is recorded with its first argument as the
                    // result.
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
        // One recorder serves all constants. It implements every constant's interface, so
        // addListener accepts it for each one.
        Listener recorder = recorder(types);
        for (Enum e : types.getEnumConstants()) {
            dispatcher.addListener(e, recorder);
        }
        // Runs any work the registration posted to the main looper before the first page event is
        // sent.
        idle();
    }

    private EventBridge bridge(String name, Class<? extends Enum> types, CommandParser parser, EventDispatcher dispatcher) {
        // Each bridge gets the same main Handler twice and a one-element dispatcher array. Its
        // name is the interface name that page() and deliveriesOf() look up on the WebView.
        EventBridge bridge = new EventBridge(main, main, webView, name, types, parser, new EventDispatcher[] {dispatcher});
        bridge(bridge, types, dispatcher);
        return bridge;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the interface the bridge registered on the WebView, as the page's script does, and returns what was delivered. */
    private BaseResult page(String name, Enum event, String json, String expectedMethod) {
        // Counting from the size before the event lets page() demand exactly one delivery and read
        // that entry, whatever earlier steps recorded. The type passed to onEvent is the enum
        // ordinal, as in the generated script checked in the second test, where seek is 0 and
        // seeked is 1.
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
        // Returns how many listener calls the event caused: 0 when it was rejected or held back,
        // and more than 1 when it also set off further events.
        return methods.size() - before;
    }

    /**
     * Sends one event of each kind through its bridge. It checks which listener method received
     * it, which result class the parser built, and which JSON fields ended up in the result's
     * getters.
     */
    @Test
    public void pageEventOfEachGroupReachesItsListener() {
        // The playback dispatcher is tied to the shared playlist and ad dispatchers, and the
        // second test relies on this to hold events during an ad break.
        PlaybackEventDispatcher playbackEvents = new PlaybackEventDispatcher(main, playlistEvents, adEvents);
        // The playback bridge is an ErrorReportBridge with its own ErrorRegistry, which the second
        // test uses to attach native exceptions to page errors.
        bridge(new ErrorReportBridge(main, main, webView, "PlaybackBridge", new StateParser(),
                new EventDispatcher[] {playbackEvents}, new ErrorRegistry()), PlaybackEvent.class, playbackEvents);
        assertTrue(page("PlaybackBridge", PlaybackEvent.PLAY, "{\"oldstate\":\"paused\"}", "onPlay") instanceof SimpleIntResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.PAUSE, "{\"oldstate\":\"playing\",\"pauseReason\":\"interaction\"}", "onPause") instanceof RangeResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.BUFFER, "{\"oldstate\":\"playing\",\"reason\":\"stalled\"}", "onBuffer") instanceof TextIntPairResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.IDLE, "{\"oldstate\":\"complete\"}", "onIdle") instanceof IntResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.COMPLETE, "{}", "onComplete") instanceof EmptyResult);
        assertTrue(page("PlaybackBridge", PlaybackEvent.FIRST_FRAME, "{\"loadTime\":12}", "onFirstFrame") instanceof DoubleResult);
        // A delta of 0 demands exactly the parsed rate of 1.5.
        assertEquals(1.5, ((DoubleValueResult) page("PlaybackBridge", PlaybackEvent.PLAYBACK_RATE_CHANGED, "{\"playbackRate\":1.5}", "onPlaybackRateChanged")).getValue(), 0);
        ErrorMessageResult warning = (ErrorMessageResult) page("PlaybackBridge", PlaybackEvent.WARNING, "{\"message\":\"slow\",\"code\":3}", "onWarning");
        assertEquals("slow", warning.getMessage());
        assertEquals(3, warning.getCode());

        // The playlist parser maps each JSON item through AdBreakParser's playlist-item mapper
        // into a PlaylistItem, as the cast of the second item shows.
        bridge("PlaylistBridge", PlaylistEvent.class, new PlaylistParser(AdBreakParser.getPlaylistItemMapper()), playlistEvents);
        ItemListResult playlist = (ItemListResult) page("PlaylistBridge", PlaylistEvent.PLAYLIST, "{\"playlist\":[{\"title\":\"One\"},{\"title\":\"Two\"}]}", "onPlaylistLoaded");
        assertEquals("Two", ((PlaylistItem) playlist.getItems().get(1)).title);
        // The index 1 comes from the JSON's "index" field.
        assertEquals(1, ((IndexedProviderResult) page("PlaylistBridge", PlaylistEvent.PLAYLIST_ITEM, "{\"index\":1,\"item\":{\"title\":\"Two\"}}", "onPlaylistItem")).getIndex());
        assertTrue(page("PlaylistBridge", PlaylistEvent.PLAYLIST_COMPLETE, "{}", "onPlaylistComplete") instanceof PlaylistCompleteResult);

        bridge("SeekBridge", SeekEvent.class, new SeekParser(), new SeekEventDispatcher(main, playlistEvents, adEvents));
        // For SEEK, the value is the offset 8, not the starting position 2.
        assertEquals(8, ((DoubleIdResult) page("SeekBridge", SeekEvent.SEEK, "{\"position\":2,\"offset\":8}", "onSeek")).getValue(), 0);
        assertEquals(8, ((DoubleValueOnlyResult) page("SeekBridge", SeekEvent.SEEKED, "{\"position\":8}", "onSeeked")).getValue(), 0);
        // TIME keeps the position as low and the duration as high, giving 9 and 60.
        PairDoubleResult time = (PairDoubleResult) page("SeekBridge", SeekEvent.TIME, "{\"position\":9,\"duration\":60}", "onTime");
        assertEquals(9, time.getLow(), 0);
        assertEquals(60, time.getHigh(), 0);

        bridge("SetupBridge", SetupEvent.class, new SetupEventParser(), new SetupEventDispatcher(main));
        assertTrue(page("SetupBridge", SetupEvent.READY, "{\"setupTime\":120}", "onReady") instanceof DoubleOnlyResult);
        NamedCountResult setupError = (NamedCountResult) page("SetupBridge", SetupEvent.SETUP_ERROR, "{\"message\":\"no source\",\"code\":102}", "onSetupError");
        assertEquals("no source", setupError.getName());
        assertEquals(102, setupError.getCount());

        bridge("MetaBridge", MetaEvent.class, new MetadataParser(), new MetadataEventDispatcher(main, playlistEvents, adEvents));
        assertTrue(page("MetaBridge", MetaEvent.META, "{\"metadata\":{\"video\":{\"width\":640},\"audio\":{},\"id3\":[]}}", "onMeta") instanceof ConfigHolderResult);

        bridge("MediaBridge", player.events.MediaEvent.class, new PlaylistItemParser(AdBreakParser.getPlaylistItemMapper()), new MediaEventDispatcher(main));
        assertTrue(page("MediaBridge", player.events.MediaEvent.OPEN, "{\"items\":[{\"title\":\"A\"}],\"method\":\"click\"}", "onMediaOpen") instanceof NamedItemsResult);
        assertTrue(page("MediaBridge", player.events.MediaEvent.CLOSE, "{\"method\":\"click\"}", "onMediaClose") instanceof StringOnlyResult);
        assertTrue(page("MediaBridge", player.events.MediaEvent.PLAY, "{\"item\":{\"title\":\"A\"},\"position\":1}", "onMediaPlay") instanceof FlagIntResult);

        bridge("CaptionsBridge", CaptionsEvent.class, new TrackListEventParser(), new CaptionsEventDispatcher(main));
        ItemsResult captions = (ItemsResult) page("CaptionsBridge", CaptionsEvent.CAPTIONS_LIST, "{\"tracks\":[{\"file\":\"en.vtt\",\"label\":\"English\"}],\"track\":1}", "onCaptionsList");
        assertEquals("English", ((CaptionTrack) captions.getItems().get(0)).getLabel());
        assertEquals(1, captions.getCount());
        assertEquals(1, ((CaptionsChangedResult) page("CaptionsBridge", CaptionsEvent.CAPTIONS_CHANGED, "{\"track\":1}", "onCaptionsChanged")).getIndex());

        bridge("AdBridge", AdvertisingEvent.class, new AdEventParser(), adEvents);
        // These ad fields are shared by the events below. With them, the results report 3 as index
        // and id, and the tag "t" as name.
        String ad = "\"client\":\"vast\",\"adposition\":\"post\",\"tag\":\"t\",\"creativetype\":\"video\"";
        assertEquals(3, ((AdBreakStartResult) page("AdBridge", AdvertisingEvent.AD_BREAK_START, "{" + ad + "}", "onAdBreakStart")).getIndex());
        assertEquals(3, ((IndexedResult) page("AdBridge", AdvertisingEvent.AD_BREAK_END, "{" + ad + "}", "onAdBreakEnd")).getIndex());
        assertTrue(page("AdBridge", AdvertisingEvent.AD_BREAK_IGNORED, "{" + ad + "}", "onAdBreakIgnored") instanceof PairIntResult);
        assertEquals("t", ((NamedTextResult) page("AdBridge", AdvertisingEvent.AD_CLICK, "{" + ad + "}", "onAdClick")).getName());
        assertEquals(3, ((IdResult) page("AdBridge", AdvertisingEvent.AD_COMPLETE, "{" + ad + "}", "onAdComplete")).getId());
        // AD_TIME keeps the duration 30 as low and the position 4 as high, the reverse of TIME's
        // order.
        RangeDetailResult adTime = (RangeDetailResult) page("AdBridge", AdvertisingEvent.AD_TIME, "{" + ad + ",\"duration\":30,\"position\":4}", "onAdTime");
        assertEquals(30, adTime.getLow(), 0);
        assertEquals(4, adTime.getHigh(), 0);
        assertTrue(page("AdBridge", AdvertisingEvent.AD_PAUSE, "{" + ad + ",\"newstate\":\"paused\",\"oldstate\":\"playing\"}", "onAdPause") instanceof TextIntResult);
        assertTrue(page("AdBridge", AdvertisingEvent.AD_PLAY, "{" + ad + ",\"newstate\":\"playing\",\"oldstate\":\"paused\"}", "onAdPlay") instanceof IndexedTextResult);
        assertTrue(page("AdBridge", AdvertisingEvent.BEFORE_PLAY, "{}", "onBeforePlay") instanceof BeforePlayResult);
        assertTrue(page("AdBridge", AdvertisingEvent.BEFORE_COMPLETE, "{}", "onBeforeComplete") instanceof BeforeCompleteResult);

        LevelsEventDispatcher levelEvents = new LevelsEventDispatcher(main);
        bridge(new TrackedListBridge(main, main, webView, "LevelsBridge", new QualityParser(), new EventDispatcher[] {levelEvents}),
                LevelsEvent.class, levelEvents);
        // LEVELS reports the parsed level list as entries and currentQuality 0 as count, while
        // LEVELS_CHANGED reports currentQuality 2 as count.
        ListCountResult levels = (ListCountResult) page("LevelsBridge", LevelsEvent.LEVELS,
                "{\"levels\":[{\"label\":\"720p\",\"height\":720}],\"currentQuality\":0}", "onLevels");
        assertEquals("720p", ((QualityLevel) levels.getEntries().get(0)).getLabel());
        assertEquals(0, levels.getCount());
        assertEquals(2, ((CountResult) page("LevelsBridge", LevelsEvent.LEVELS_CHANGED, "{\"currentQuality\":2}", "onLevelsChanged")).getCount());
        ProviderIndexResult quality = (ProviderIndexResult) page("LevelsBridge", LevelsEvent.VISUAL_QUALITY,
                "{\"mode\":\"manual\",\"reason\":\"api\",\"level\":{\"label\":\"1080p\",\"bitrate\":5000}}", "onVisualQuality");
        // For this JSON the count reads 3, and the provider is the parsed level with bitrate 5000.
        assertEquals(3, quality.getCount());
        assertEquals(5000, quality.getProvider().getBitrate());

        bridge("AudioBridge", AudioTrackEvent.class, new AudioTrackEventParser(), new AudioTrackEventDispatcher(main));
        ItemsOnlyResult audio = (ItemsOnlyResult) page("AudioBridge", AudioTrackEvent.AUDIO_TRACKS,
                "{\"tracks\":[{\"name\":\"English\",\"language\":\"en\"}],\"currentTrack\":0}", "onAudioTracks");
        assertEquals("en", ((MediaTrack) audio.getItems().get(0)).getLanguage());
        assertEquals(1, ((AudioTrackChangedResult) page("AudioBridge", AudioTrackEvent.AUDIO_TRACK_CHANGED, "{\"currentTrack\":1}", "onAudioTrackChanged")).getIndex());

        bridge("VolumeBridge", VolumeEvent.class, new VolumeParser(), new VolumeEventDispatcher(main));
        // The volume 40 comes back as the result's index.
        assertEquals(40, ((IndexOnlyResult) page("VolumeBridge", VolumeEvent.VOLUME, "{\"volume\":40}", "onVolume")).getIndex());
        assertTrue(((MuteResult) page("VolumeBridge", VolumeEvent.MUTE, "{\"mute\":true}", "onMute")).getFlag());

        bridge("FullscreenBridge", FullscreenEvent.class, new FullscreenParser(), new FullscreenEventDispatcher(main));
        assertTrue(((FullscreenResult) page("FullscreenBridge", FullscreenEvent.FULLSCREEN, "{\"fullscreen\":true}", "onFullscreen")).getFlag());

        bridge("ControlsBridge", ControlsEvent.class, new ControlParser(), new ControlsEventDispatcher(main));
        assertTrue(((ControlsResult) page("ControlsBridge", ControlsEvent.CONTROLS, "{\"controls\":true}", "onControls")).getValue());
        assertTrue(page("ControlsBridge", ControlsEvent.DISPLAY_CLICK, "{}", "onDisplayClick") instanceof NoneResult);
        assertTrue(((BooleanResult) page("ControlsBridge", ControlsEvent.CONTROLBAR_VISIBILITY, "{\"visible\":true}", "onControlbarVisibility")).getValue());

        bridge("CastBridge", CastEvent.class, new DeviceStatusParser(), new CastEventDispatcher(main));
        // With "available" and "active" both true, the cast result reports enabled.
        assertTrue(((FlagResult) page("CastBridge", CastEvent.CAST, "{\"available\":true,\"active\":true}", "onCast")).isEnabled());

        bridge("BufferBridge", BufferEvent.class, new BufferEventParser(), new BufferEventDispatcher(main));
        // The result keeps all three fields: 25 percent buffered at position 3.5 of a 60 duration.
        BufferChangeResult buffer = (BufferChangeResult) page("BufferBridge", BufferEvent.BUFFER_CHANGE, "{\"bufferPercent\":25,\"position\":3.5,\"duration\":60}", "onBufferChange");
        assertEquals(25, buffer.getBufferPercent());
        assertEquals(3.5, buffer.getPosition(), 0);
        assertEquals(60, buffer.getDuration(), 0);

        bridge("DisplayBridge", DisplayEvent.class, new DisplayEventParser(), new DisplayEventDispatcher(main));
        assertTrue(page("DisplayBridge", DisplayEvent.OPEN, "{}", "onDisplayOpen") instanceof DisplayOpenResult);
        assertTrue(page("DisplayBridge", DisplayEvent.CLOSE, "{}", "onDisplayClose") instanceof DisplayCloseResult);
        assertTrue(page("DisplayBridge", DisplayEvent.CLICK, "{\"method\":\"tap\"}", "onClick") instanceof ClickResult);

        bridge("MenuBridge", OpenCloseEvent.class, new OpenCloseEventParser(), new OpenCloseEventDispatcher(main));
        assertTrue(page("MenuBridge", OpenCloseEvent.OPEN, "{}", "onOpen") instanceof OpenResult);
        assertTrue(page("MenuBridge", OpenCloseEvent.CLOSE, "{}", "onClose") instanceof CloseResult);

        // Viewable results go out once the tracker has told the dispatcher the player's visibility, and only when they match it.
        VisibilityEventDispatcher viewableEvents = new VisibilityEventDispatcher(main);
        // This bridge delivers a viewable result only when it matches the visibility the
        // dispatcher has been told.
        bridge("ViewableBridge", ViewableEvent.class, new ViewableParser(), viewableEvents);
        // Before onViewableChanged is called, the dispatcher knows no visibility, so it delivers
        // nothing.
        assertEquals("visibility not yet known", 0, deliveriesOf("ViewableBridge", ViewableEvent.VIEWABLE, "{\"viewable\":1}"));
        // Tells the dispatcher the player is visible, as the visibility tracker would.
        viewableEvents.onViewableChanged(true);
        assertTrue(((FlagOnlyResult) page("ViewableBridge", ViewableEvent.VIEWABLE, "{\"viewable\":1}", "onViewable")).isFlag());
        // A viewable value of 0 disagrees with the known visible state, so the event is held back.
        assertEquals("result against the known visibility", 0, deliveriesOf("ViewableBridge", ViewableEvent.VIEWABLE, "{\"viewable\":0}"));
    }

    /**
     * Covers what the code refuses or delays. A listener lacking the constant's interface is
     * refused, and so are events with a missing field or broken JSON. The test also checks content
     * events held during an ad break, the script subscriptions, cues posted on a buffer change,
     * and a registered exception attached to a page error only once.
     */
    @Test
    public void dispatchersAndParsersRejectWhatTheCodeRejects() throws Exception {
        try {
            // AD_PLAY's listener interface is AdPlayListener. A recorder built from PlaybackEvent
            // lacks it, so addListener throws a RuntimeException whose message names the
            // interface.
            adEvents.addListener(AdvertisingEvent.AD_PLAY, recorder(PlaybackEvent.class));
            fail("a listener without the declared interface was added");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().endsWith("must implement the AdPlayListener interface!"));
        }

        bridge("VolumeBridge", VolumeEvent.class, new VolumeParser(), new VolumeEventDispatcher(main));
        // A VOLUME without its "volume" field, and a MUTE with JSON that cannot be parsed, are
        // both dropped with no delivery. No exception reaches the caller.
        assertEquals("required volume missing", 0, deliveriesOf("VolumeBridge", VolumeEvent.VOLUME, "{}"));
        assertEquals("malformed JSON", 0, deliveriesOf("VolumeBridge", VolumeEvent.MUTE, "{mute"));

        // "time" is never subscribed by the page script, and indexes stay the enum ordinals.
        EventBridge seek = bridge("SeekBridge", SeekEvent.class, new SeekParser(), new SeekEventDispatcher(main, playlistEvents, adEvents));
        // buildScript emits one playerInstance.on subscription per subscribed event name. Each
        // calls the bridge's onEvent with that constant's ordinal and the stringified params, and
        // TIME gets no entry.
        assertEquals("playerInstance.on('seek', function(params) { SeekBridge.onEvent(0, JSON.stringify(params)); });"
                + "playerInstance.on('seeked', function(params) { SeekBridge.onEvent(1, JSON.stringify(params)); });", seek.buildScript());

        // During an ad break the content dispatchers hold back all but their allowed events.
        PlaybackEventDispatcher playbackEvents = new PlaybackEventDispatcher(main, playlistEvents, adEvents);
        // This registry starts empty, and its next id is what the page's "exceptionIdentifier"
        // must match further down.
        ErrorRegistry errors = new ErrorRegistry();
        ErrorReportBridge playback = new ErrorReportBridge(main, main, webView, "PlaybackBridge", new StateParser(),
                new EventDispatcher[] {playbackEvents}, errors);
        bridge(playback, PlaybackEvent.class, playbackEvents);
        bridge("AdBridge", AdvertisingEvent.class, new AdEventParser(), adEvents);
        bridge("PlaylistBridge", PlaylistEvent.class, new PlaylistParser(AdBreakParser.getPlaylistItemMapper()), playlistEvents);
        String ad = "{\"client\":\"vast\",\"adposition\":\"pre\"}";
        String pause = "{\"oldstate\":\"playing\",\"pauseReason\":\"external\"}";
        // Starting a break makes the playback and seek dispatchers hold PAUSE and SEEKED, as the
        // two counts of 0 below show.
        page("AdBridge", AdvertisingEvent.AD_BREAK_START, ad, "onAdBreakStart");
        assertEquals(0, deliveriesOf("PlaybackBridge", PlaybackEvent.PAUSE, pause));
        assertEquals(0, deliveriesOf("SeekBridge", SeekEvent.SEEKED, "{\"position\":1}"));
        // WARNING is still delivered during the break.
        page("PlaybackBridge", PlaybackEvent.WARNING, "{\"message\":\"w\"}", "onWarning");
        // Held events are dropped, not queued. After the break ends, the next PAUSE is the only
        // delivery counted, so the earlier one never arrives.
        page("AdBridge", AdvertisingEvent.AD_BREAK_END, ad, "onAdBreakEnd");
        page("PlaybackBridge", PlaybackEvent.PAUSE, pause, "onPause");
        // A new break starts, but the PLAYLIST_ITEM sent during it lifts the hold, so the
        // following PAUSE is delivered.
        page("AdBridge", AdvertisingEvent.AD_BREAK_START, ad, "onAdBreakStart");
        page("PlaylistBridge", PlaylistEvent.PLAYLIST_ITEM, "{\"index\":0,\"item\":{}}", "onPlaylistItem");
        page("PlaybackBridge", PlaybackEvent.PAUSE, pause, "onPause");

        // BUFFER_CHANGE reaches the cue dispatcher through the BufferEvent sink, which posts the cues the position passes.
        MetadataEventDispatcher metaEvents = new MetadataEventDispatcher(main, playlistEvents, adEvents);
        // The cue dispatcher gets metaEvents first. Only that dispatcher has the recorder that
        // receives onMetadataCueParsed; the second metadata dispatcher has no listeners.
        BufferEventDispatcher bufferEvents = new BufferEventDispatcher(main);
        CueDispatcher cues = new CueDispatcher(metaEvents, new MetadataEventDispatcher(main, playlistEvents, adEvents),
                bufferEvents, new SetupEventDispatcher(main), playbackEvents);
        cues.flushPendingCues();
        // The private "cues" list is filled by reflection with two entries, at 5.0 and 15.0, so
        // the buffer event alone decides which are posted.
        Field cueList = CueDispatcher.class.getDeclaredField("cues");
        cueList.setAccessible(true);
        ((List) cueList.get(cues)).addAll(List.of((CueEntry) () -> 5.0, (CueEntry) () -> 15.0));
        bridge(new MetaBridge(main, main, webView, "MetaBridge", new MetadataParser(), new EventDispatcher[] {metaEvents}), MetaEvent.class, metaEvents);
        bridge("BufferBridge", BufferEvent.class, new BufferEventParser(), bufferEvents);
        // Two deliveries mean the BUFFER_CHANGE itself plus exactly one parsed cue, so only one of
        // the two cues is posted for this event.
        assertEquals(2, deliveriesOf("BufferBridge", BufferEvent.BUFFER_CHANGE, "{\"bufferPercent\":50,\"duration\":20}"));
        // The buffer delivery is recorded first, then the cue.
        assertEquals(List.of("onBufferChange", "onMetadataCueParsed"), methods.subList(methods.size() - 2, methods.size()));

        // A page error picks up the native exception registered under its id, once.
        Exception cause = new IllegalStateException("decoder");
        ((Map) errors.exceptionsById).put(errors.nextErrorId++, cause);
        // The exception was put under the registry's next id. The lookup succeeds, which shows
        // that id matches the "exceptionIdentifier" 0 in this JSON.
        String error = "{\"message\":\"failed\",\"exceptionIdentifier\":0,\"code\":224003}";
        // The message and code 224003 come from the JSON, and the exception comes from the
        // registry.
        ErrorResult first = (ErrorResult) page("PlaybackBridge", PlaybackEvent.ERROR, error, "onError");
        assertSame(cause, first.getException());
        assertEquals("failed", first.getMessage());
        assertEquals(224003, first.getCode());
        // The same id sent a second time yields no exception, so a registered exception is handed
        // out only once.
        assertNull(((ErrorResult) page("PlaybackBridge", PlaybackEvent.ERROR, error, "onError")).getException());
        // Reporting a native error straight through the bridge posts a delivery, and after idling
        // the last result carries the same exception.
        playback.error("native", cause, 7);
        idle();
        assertSame(cause, ((ErrorResult) results.get(results.size() - 1)).getException());
    }
}
