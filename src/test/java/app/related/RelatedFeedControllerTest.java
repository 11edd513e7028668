/*
 * Checks how RelatedFeedController loads a related feed when a playlist item starts, turns that
 * feed into playlist items for its listeners, and reports shown and clicked feeds to the page as
 * JavaScript. setUp wires a recording web view, a playlist dispatcher, an ad event source and a
 * playback dispatcher into the controller. It also registers one listener that appends every event
 * to heard in arrival order. Each test calls initialize with a NextUpConfig naming a feed on a
 * local HTTP server, fires playlist events through play, and waits for heard or the warning codes
 * to fill before asserting. Scripts sent to the page are read back with page.last, and payload
 * cuts their JSON argument out.
 */
package app.related;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.captions.CaptionTrack;
import app.dispatch.AdEventSource;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.dispatch.EventDispatcher;
import app.ads.parse.StateParser;
import app.player.bridge.ErrorRegistry;
import app.player.bridge.ErrorReportBridge;
import listeners.WarningListener;
import player.events.PlaybackEvent;
import app.events.RelatedFeedEvent;
import app.events.RelatedItemEvent;
import app.playlist.PlaylistItem;
import app.result.IndexedProviderResult;
import app.result.ItemListResult;
import app.webplayer.ReadyPage;
import app.webplayer.WebJavascriptBridge;
import player.config.NextUpConfig;
import player.events.PlaylistEvent;
import testing.LocalHttp;
import testing.RecordingWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RelatedFeedControllerTest {
    /**
     * The first item has a title, description, guid, thumbnail, source and a thumbnails track. The
     * second has only a title, guid and source. Together they cover both a full and a sparse
     * mapping.
     */
    private static final String RSS = "<?xml version=\"1.0\"?><rss version=\"2.0\""
            + " xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:jwplayer=\"urn:player\"><channel><title>Related</title>"
            + "<media:thumbnail url=\"http://127.0.0.1/feed.jpg\"/><item><title>First</title><description>One</description><guid>abc1</guid>"
            + "<media:thumbnail url=\"http://127.0.0.1/1.jpg\"/><jwplayer:source file=\"http://127.0.0.1/1.m3u8\"/>"
            + "<jwplayer:track file=\"http://127.0.0.1/t1.vtt\" kind=\"thumbnails\"/></item>"
            + "<item><title>Second</title><guid>abc2</guid><jwplayer:source file=\"http://127.0.0.1/2.m3u8\"/></item>"
            + "</channel></rss>";

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Every dispatcher in these tests posts its events through this one main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private RecordingWebView page;
    private PlaylistEventDispatcher playlistEvents;
    private RelatedFeedController controller;
    /**
     * Tests read events by position, so the order in which the controller calls its listener is
     * part of what is checked.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        page = new RecordingWebView(context);
        WebJavascriptBridge bridge = ReadyPage.bridge(context, page);
        playlistEvents = new PlaylistEventDispatcher(main);
        AdEventSource adEvents = new AdEventSource(main);
        PlaybackEventDispatcher playback = new PlaybackEventDispatcher(main, playlistEvents, adEvents);
        // The fourth argument, the error reporter, is null here. The warnings test rebuilds the
        // controller with an ErrorReportBridge in that slot.
        controller = new RelatedFeedController(context, playback, playlistEvents, null,
                new RelatedAnalytics(new PlayerBridge(bridge)), null);
        // onPlaylist and onFeed both add a RelatedFeedEvent, so the tests can tell them apart only
        // by their position in heard.
        controller.listeners.add(new RelatedFeedController.PlaylistListener() {
            @Override public void onItem(RelatedItemEvent item) { heard.add(item); }
            @Override public void onPlaylist(RelatedFeedEvent feed) { heard.add(feed); }
            @Override public void onFeed(RelatedFeedEvent feed) { heard.add(feed); }
        });
    }

    /**
     * Posts the whole playlist first and then the item at index, which is the order a playlist
     * change arrives in. index must lie within the given items.
     */
    private void play(int index, PlaylistItem... playlist) {
        playlistEvents.postEvent(PlaylistEvent.PLAYLIST, new ItemListResult(null, Arrays.asList(playlist)));
        playlistEvents.postEvent(PlaylistEvent.PLAYLIST_ITEM, new IndexedProviderResult(null, index, playlist[index]));
    }

    /**
     * Minimal item whose media id also serves as the file path on the loopback host.
     */
    private static PlaylistItem item(String mediaid) {
        return new PlaylistItem.PlaylistItemBuilder().setMediaId(mediaid).setFile("http://127.0.0.1/" + mediaid).build();
    }

    /**
     * Keeps the text from the brace after the first ",{" up to the last ");". For example,
     * trigger('feedShown',{"a":1}); yields {"a":1}. The helper therefore expects no space between
     * the comma and the brace.
     */
    private static JSONObject payload(String script) throws Exception {
        return new JSONObject(script.substring(script.indexOf(",{") + 1, script.lastIndexOf(");")));
    }

    @Test
    public void rssFeedLoadsAfterTheLastItemAndIsShownAndClickedOnThePage() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            http.serve("/related/feed.xml", RSS.getBytes(StandardCharsets.UTF_8));
            controller.initialize(new NextUpConfig.Builder().setMediaFile(http.url("/related/feed.xml")).build());
            // initialize alone already tells the page that related is ready, with an empty object,
            // before any item plays.
            assertEquals("playerInstance.trigger('relatedReady', {});", page.last("playerInstance.trigger"));

            play(0, item("current"));
            // Two events are expected here: the feed first, then the next item to suggest.
            LocalHttp.await(() -> heard.size() == 2);

            List<PlaylistItem> feed = ((RelatedFeedEvent) heard.get(0)).items;
            assertEquals(2, feed.size());
            PlaylistItem first = feed.get(0);
            // Serializing through the shared item mapper shows where the RSS fields landed: guid
            // becomes mediaid, the item thumbnail becomes image, and the source becomes file.
            JSONObject json = app.serialization.AdBreakParser.getPlaylistItemMapper().toJson(first);
            assertEquals("First", json.getString("title"));
            assertEquals("One", json.getString("description"));
            assertEquals("abc1", json.getString("mediaid"));
            assertEquals("http://127.0.0.1/1.jpg", json.getString("image"));
            assertEquals("http://127.0.0.1/1.m3u8", json.getString("file"));
            // The thumbnails track keeps its file URL as its id.
            assertEquals("http://127.0.0.1/t1.vtt", ((CaptionTrack) first.getTracks().get(0)).getId());
            RelatedItemEvent next = (RelatedItemEvent) heard.get(1);
            // With only one item in the playlist, the next suggestion comes from the feed in
            // discovery mode and is the feed's first entry.
            assertEquals("discovery", next.mode);
            assertEquals(first, next.item);
            // The feed also goes to the related plugin on the page as a playlist trigger, with
            // both entries in feed order.
            JSONObject playlist = payload(page.last("playerInstance.plugins.related.trigger('playlist'"));
            assertEquals("Second", playlist.getJSONArray("playlist").getJSONObject(1).getString("title"));

            // A shown report gets a 12-character feedShownId and carries the feed URL as
            // relatedFile. The click report below must carry the same id, which ties the two
            // events together.
            controller.reportFeedShown("complete", "overlay", 1, feed, true, 10);
            JSONObject shown = payload(page.last("playerInstance.plugins.related.trigger('feedShown'"));
            assertEquals(12, shown.getString("feedShownId").length());
            assertEquals(http.url("/related/feed.xml"), shown.getString("relatedFile"));
            controller.reportFeedClick("overlay", 1, feed, feed.get(1), true);
            JSONObject click = payload(page.last("playerInstance.plugins.related.trigger('feedClick'"));
            assertEquals(shown.getString("feedShownId"), click.getString("feedShownId"));
            // The click passes the entry at list position 1 but reports index 2, so the page
            // receives a one-based index.
            assertEquals(2, click.getInt("index"));
            assertEquals("play", click.getString("onclick"));
        }
    }

    @Test
    public void failedAndUnreadableFeedsAreReportedAsWarningsWithTheirCodes() throws Exception {
        // A fresh playback dispatcher whose WARNING listener records each warning's code in
        // arrival order.
        PlaybackEventDispatcher playback = new PlaybackEventDispatcher(main, playlistEvents, new AdEventSource(main));
        List<Integer> codes = new ArrayList<>();
        playback.addListener(PlaybackEvent.WARNING, (WarningListener) warning -> codes.add(warning.getCode()));
        // The bridge forwards errors to this dispatcher. The controller is rebuilt with the bridge
        // so that feed failures reach the listener as warnings.
        ErrorReportBridge errors = new ErrorReportBridge(main, main, page, "PlaybackBridge", new StateParser(),
                new EventDispatcher[] {playback}, new ErrorRegistry());
        controller = new RelatedFeedController(context, playback, playlistEvents, errors,
                new RelatedAnalytics(new PlayerBridge(ReadyPage.bridge(context, page))), null);
        try (LocalHttp http = new LocalHttp()) {
            http.serve("/broken.xml", "<rss><channel><item><title>x</channel>".getBytes(StandardCharsets.UTF_8));
            // The first case uses a path the server was never told to serve, so the fetch itself
            // fails.
            controller.initialize(new NextUpConfig.Builder().setMediaFile(http.url("/missing.xml")).build());
            play(0, item("a"));
            // Waits for the first code before starting the second case, so the two warnings cannot
            // arrive in the wrong order.
            LocalHttp.await(() -> codes.contains(302400));

            // The second case serves a document that is cut off with unclosed tags, so it
            // downloads but cannot be read as a feed.
            controller.initialize(new NextUpConfig.Builder().setMediaFile(http.url("/broken.xml")).build());
            play(0, item("b"));
            LocalHttp.await(() -> codes.contains(302601));
            // Exactly these two codes, in this order, with no other warning in between.
            assertEquals(Arrays.asList(302400, 302601), codes);
        }
    }

    @Test
    public void jsonFeedOfAnItemAnnouncesTheNextEntryAndDropsWhatWasPlayed() throws Exception {
        // The first entry has the same media id as the item that will be playing. The second is
        // new.
        String json = "{\"playlist\":[{\"title\":\"Seen\",\"mediaid\":\"current\",\"file\":\"http://127.0.0.1/c.m3u8\"},"
                + "{\"title\":\"Fresh\",\"mediaid\":\"j1\",\"file\":\"http://127.0.0.1/j1.m3u8\"}]}";
        try (LocalHttp http = new LocalHttp()) {
            http.serve("/related/feed", json.getBytes(StandardCharsets.UTF_8));
            controller.initialize(new NextUpConfig.Builder().setMediaFile(http.url("/related/feed")).build());
            PlaylistItem second = item("second");
            play(0, item("current"), second);
            LocalHttp.await(() -> heard.size() == 2);

            RelatedItemEvent next = (RelatedItemEvent) heard.get(0);
            // With a successor left in the playlist, that item is announced in playlist mode, and
            // it arrives before the feed: the reverse of the RSS case.
            assertEquals("playlist", next.mode);
            assertEquals(second, next.item);
            List<PlaylistItem> feed = ((RelatedFeedEvent) heard.get(1)).items;
            // The entry matching the playing item's media id is dropped, so only j1 remains.
            assertEquals(1, feed.size());
            assertEquals("j1", feed.get(0).mediaId);
            assertNotNull(controller.feedData.getJSONArray("playlist"));
            // In this case nothing was sent to the related plugin on the page.
            assertTrue(page.last("playerInstance.plugins.related") == null);
        }
    }
}
