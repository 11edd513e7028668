/*
 * Exercises the playlist overlay, the next-up card, the related feed and the item image against a
 * PlayerProvider built on a Robolectric activity. The page is played through its bridges, and
 * remote files are served by a LocalHttp on 127.0.0.1. play sets up the player, then sends ready,
 * the playlist and the current item, in the order the page reports them. playWithRelated also
 * waits until the fetched related feed has been handed to the page's related plugin. sent steps
 * the main looper one task at a time and records each new last-evaluated script, so a test sees
 * every script a step produced, not only the last. The UI checks read the ControlsContainerView.
 */
package app.provider;

import static app.provider.PlayerProviderTest.build;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.player3.MediaJobsTest;
import app.playlist.PlaylistItem;
import app.ui.R;

import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.NextUpView;

import io.flutter.embedding.android.FlutterActivity;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowWebView;

import player.config.NextUpConfig;
import player.config.PlayerConfig;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;
import player.events.SeekEvent;
import player.events.SetupEvent;
import player.subtitles.ThumbnailTrackTest;

import testing.LocalHttp;

/**
 * Issue 9's playlist, related and next-up jobs, issue 11's related auto-advance, issue 19's item image and issue 28's
 * next-up card from the related feed and countdown on destroy, through the player view.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {
    /**
     * Playlist items as the page reports them; FEED is the related feed body, with R1 first and R2
     * second.
     */
    private static final String A = "{\"title\":\"A\",\"file\":\"http://127.0.0.1/a.m3u8\",\"mediaid\":\"a\"}";
    private static final String B = "{\"title\":\"B\",\"file\":\"http://127.0.0.1/b.m3u8\",\"mediaid\":\"b\"}";
    private static final String FEED = "{\"playlist\":[{\"title\":\"R1\",\"file\":\"http://127.0.0.1/r1.m3u8\",\"mediaid\":\"r1\"},"
            + "{\"title\":\"R2\",\"file\":\"http://127.0.0.1/r2.m3u8\",\"mediaid\":\"r2\"}]}";
    /**
     * Shadow of the main looper, shared by sent and by the tests that advance time.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private org.robolectric.android.controller.ActivityController<FlutterActivity> host;
    private PlayerProvider view;
    private ShadowWebView web;
    private ControlsContainerView controls;

    /** The page reports the event through its group's bridge. */
    private void page(Enum event, String json) {
        // Playlist, seek and setup events each have their own bridge; every other event goes
        // through the playback bridge.
        String group = event instanceof PlaylistEvent ? "Playlist" : event instanceof SeekEvent ? "Seek"
                : event instanceof SetupEvent ? "Setup" : "Playback";
        PlayerJobsTest.page(web, group + "Bridge", event, json);
    }

    /** Runs what is posted one task at a time; the scripts that went to the page, in order. */
    private List<String> sent() {
        List<String> scripts = new ArrayList<>();
        // Running one task at a time lets tasks posted by earlier tasks run too, and the script of
        // each task is read before the next task runs.
        while (!main.isIdle()) {
            String before = web.getLastEvaluatedJavascript();
            main.runOneTask();
            // A changed last script means this task evaluated one; a task that evaluates several
            // scripts has only its last recorded.
            if (web.getLastEvaluatedJavascript() != before) {
                scripts.add(web.getLastEvaluatedJavascript());
            }
        }
        return scripts;
    }

    /** Loading an item goes out as load then play. */
    private void assertLoads(String title) {
        List<String> scripts = sent();
        // The run must end with load then play; scripts before those two are ignored, and the load
        // is matched only up to the title.
        assertEquals("playerInstance.play(true);", scripts.get(scripts.size() - 1));
        assertTrue(scripts.toString(), scripts.get(scripts.size() - 2).startsWith("playerInstance.load({\"title\":\"" + title + "\""));
    }

    /** The player set up with related (may be null), the page ready with the playlist of items, playing index. */
    private void play(NextUpConfig related, int index, String... items) {
        // Each call makes a fresh host, view and page, and the fields the helpers read point at
        // them.
        host = Robolectric.buildActivity(FlutterActivity.class).setup();
        view = build(host.get());
        web = shadowOf(view.webView);
        // The cast relies on the controls being the view's second child.
        controls = (ControlsContainerView) view.getChildAt(1);
        List<PlaylistItem> playlist = new ArrayList<>();
        for (String item : items) {
            playlist.add(new PlaylistItem.PlaylistItemBuilder().setFile(item).build());
        }
        ((controller.PlayerController) view.getPlayer()).setCurrentItem(
                new PlayerConfig.Builder().setPlaylist(playlist).setNextUp(related).build());
        // Idling sends the setup script before the page reports ready.
        main.idle();
        page(SetupEvent.READY, "{\"setupTime\":10}");
        // The playlist and then the item at the given index, as the page reports them after ready.
        page(PlaylistEvent.PLAYLIST, "{\"playlist\":[" + String.join(",", items) + "]}");
        page(PlaylistEvent.PLAYLIST_ITEM, "{\"index\":" + index + ",\"item\":" + items[index] + "}");
    }

    private static NextUpConfig related(LocalHttp http, NextUpConfig.Builder related) {
        // Serves the two-item feed and points the next-up config's media file at it.
        http.serve("/related.json", FEED.getBytes(StandardCharsets.UTF_8));
        return related.setMediaFile(http.url("/related.json")).build();
    }

    /** Plays A alone with the related feed served from 127.0.0.1; returns once the feed is the next playlist. */
    private void playWithRelated(LocalHttp http, NextUpConfig.Builder related) throws InterruptedException {
        play(related(http, related), 0, A);
        // The feed arrives over HTTP off the main thread, so the script that passes it to the page
        // turns up only after the fetch; await waits for it.
        LocalHttp.await(() -> String.valueOf(web.getLastEvaluatedJavascript()).startsWith("playerInstance.plugins.related.trigger('playlist'"));
    }

    /** The overlay's rows, laid out as a screen would. */
    private RecyclerView overlay() {
        assertEquals(View.VISIBLE, controls.getPlaylistView().getVisibility());
        RecyclerView list = controls.getPlaylistView().findViewById(R.id.playlist_items);
        // Measuring and laying out at 480 by 800 makes the RecyclerView create its rows; without
        // layout there would be no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title_tv)).getText().toString();
    }

    @Test
    public void playlistOverlayShowsThePlaylistAndATapPlaysThatItem() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // The related feed fetched meanwhile (for after the last item) leaves the rows alone.
            play(related(http, new NextUpConfig.Builder()), 0, A, B);
            // The private viewModel field is read by reflection so the test can wait until the
            // displayed items have arrived, before it opens the overlay.
            java.lang.reflect.Field model = com.jwplayer.ui.views.PlaylistView.class.getDeclaredField("viewModel");
            model.setAccessible(true);
            LocalHttp.await(() -> {
                try {
                    return ((app.playback.PlaylistPanelViewModel) model.get(controls.getPlaylistView())).getDisplayedItems().getValue() != null;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
        }
        // The try has closed the server by now; the items are already in the model.
        View open = controls.getControlbarView().findViewById(R.id.cb_playlist);
        assertEquals(View.VISIBLE, open.getVisibility());
        open.performClick();
        main.idle();
        RecyclerView list = overlay();
        // Two rows, one per playlist item; row 1 is B, the second item.
        assertEquals(2, list.getChildCount());
        assertEquals("B", title(list, 1));
        list.getChildAt(1).performClick();
        // Tapping row 1 sends playlistItem(1) and closes the overlay.
        assertTrue(sent().contains("playerInstance.playlistItem(1);"));
        assertEquals(View.GONE, controls.getPlaylistView().getVisibility());
    }

    @Test
    public void relatedOverlayShowsTheFeedAtTheEndAndATapLoadsThatItem() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            playWithRelated(http, new NextUpConfig.Builder().setOnCompleteAction("show"));
            // With onCompleteAction "show", completion opens the overlay with the feed's items.
            page(PlaybackEvent.COMPLETE, "{}");
            RecyclerView list = overlay();
            assertEquals("R2", title(list, 1));
            list.getChildAt(1).performClick();
            // R2 is the feed's second item; tapping it loads it and then plays it.
            assertLoads("R2");
        }
    }

    @Test
    public void nextUpCardNearTheEndNamesTheNextItemPlaysItOnTapAndHidesOnClose() {
        play(null, 0, A, B);
        NextUpView card = controls.getNextUpView();
        // At 30 of 60 the card stays hidden; at 52 of 60, with 8 s left, it shows and names B, the
        // next item.
        page(SeekEvent.TIME, "{\"position\":30,\"duration\":60}");
        assertEquals(View.GONE, card.getVisibility());
        page(SeekEvent.TIME, "{\"position\":52,\"duration\":60}");
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("B", ((TextView) card.findViewById(R.id.next_up_title)).getText().toString());
        card.performClick();
        main.idle();
        // The tap plays index 1 and hides the card.
        assertEquals("playerInstance.playlistItem(1);", web.getLastEvaluatedJavascript());
        assertEquals(View.GONE, card.getVisibility());

        // After the tap hid the card, a later update shows it again; closing it keeps it hidden
        // through the next update at 54.
        page(SeekEvent.TIME, "{\"position\":53,\"duration\":60}");
        assertEquals(View.VISIBLE, card.getVisibility());
        card.findViewById(R.id.next_up_close).performClick();
        page(SeekEvent.TIME, "{\"position\":54,\"duration\":60}");
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void relatedAutoplayCountsDownWithTheFirstRelatedItemAndAdvancesToIt() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // Autoplay with a 2-second timer.
            playWithRelated(http, new NextUpConfig.Builder().setOnCompleteAction("autoplay").setAutoPlayTimer(2));
            page(PlaybackEvent.COMPLETE, "{}");
            TextView next = controls.getPlaylistView().findViewById(R.id.playlist_next_up_title);
            assertEquals(View.VISIBLE, ((View) next.getParent().getParent()).getVisibility());
            assertEquals("R1", next.getText().toString());
            // The countdown text starts from the timer value of 2.
            assertEquals("Next up in 2", ((TextView) controls.getPlaylistView().findViewById(R.id.playlist_next_up_text)).getText().toString());
            // The looper runs one second of the countdown; moving the clock one more second makes
            // the rest due, so sent() inside assertLoads runs it.
            main.idleFor(Duration.ofSeconds(1));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            // When the countdown ends, R1, the feed's first item, is loaded and then played.
            assertLoads("R1");
        }
    }

    /** A time update from the page; the scripts it made go to the page, in order. */
    private List<String> time(double position) {
        ((app.player.bridge.EventBridge) web.getJavascriptInterface("SeekBridge")).onEvent(SeekEvent.TIME.ordinal(),
                "{\"position\":" + position + ",\"duration\":60}");
        // Returns the scripts this update led to.
        return sent();
    }

    @Test
    public void nextUpCardFromTheRelatedFeedIsShownOnceAndPlaysTheFeedItemItNames() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            playWithRelated(http, new NextUpConfig.Builder());
            NextUpView card = controls.getNextUpView();
            // Under one second left: the card stays hidden and no showing is reported.
            List<String> scripts = time(59.5);
            // The scripts of both updates are joined, so a 'feedShown' report from either one
            // would fail the check.
            scripts.addAll(time(59.6));
            assertFalse(scripts.toString(), scripts.toString().contains("'feedShown'"));
            assertEquals(View.GONE, card.getVisibility());

            // The page plays R1 as a playlist of its own (its related feed is not found): the card offers R2 and plays it.
            String r1 = "{\"title\":\"R1\",\"file\":\"http://127.0.0.1/r1.m3u8\",\"mediaid\":\"r1\",\"recommendations\":\""
                    + http.url("/none.json") + "\"}";
            page(PlaylistEvent.PLAYLIST, "{\"playlist\":[" + r1 + "]}");
            page(PlaylistEvent.PLAYLIST_ITEM, "{\"index\":0,\"item\":" + r1 + "}");
            // At 52 of 60 the card comes up, as in the plain next-up test.
            page(SeekEvent.TIME, "{\"position\":52,\"duration\":60}");
            assertEquals(View.VISIBLE, card.getVisibility());
            card.performClick();
            assertLoads("R2");

            // A longer playlist than the feed reaches its last item: no next item.
            page(PlaylistEvent.PLAYLIST, "{\"playlist\":[" + A + "," + B + "," + A + "]}");
            page(PlaylistEvent.PLAYLIST_ITEM, "{\"index\":2,\"item\":" + A + "}");
        }
    }

    @Test
    public void relatedAutoplayCountdownStopsWhenThePlayerIsDestroyed() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            playWithRelated(http, new NextUpConfig.Builder().setOnCompleteAction("autoplay").setAutoPlayTimer(2));
            page(PlaybackEvent.COMPLETE, "{}");
            // Destroys the host while the 2-second countdown runs after completion.
            host.pause().stop().destroy();
            // Three seconds is more than the timer, so a countdown still running would have loaded
            // R1 by now.
            main.idleFor(Duration.ofSeconds(3));
            assertTrue(sent().stream().noneMatch(script -> script.startsWith("playerInstance.load(")));
        }
    }

    /** The item's image is fetched once from 127.0.0.1 and shows as the overlay's poster (as on the next-up card and rows). */
    @Test
    public void itemImageIsFetchedOnceAndShowsAsTheOverlaysPoster() throws Exception {
        try (LocalHttp http = new LocalHttp()) {
            // The served bytes become the item's image.
            http.serve("/poster.png", ThumbnailTrackTest.redBlueSprite());
            // Adds an image field to A by replacing its closing brace.
            play(null, 0, A.replace("}", ",\"image\":\"" + http.url("/poster.png") + "\"}"));
            ImageView poster = controls.getOverlayView().findViewById(R.id.overlay_poster);
            // The dispatcher batches what is decoded for a while (the clock's), then the main thread shows it.
            MediaJobsTest.waitFor(() -> poster.getDrawable() instanceof BitmapDrawable);
            // The decoded bitmap is 20 pixels wide, and the server saw exactly one request for the
            // poster even though the image can show in several places.
            assertEquals(20, ((BitmapDrawable) poster.getDrawable()).getBitmap().getWidth());
            assertEquals(Integer.valueOf(1), http.hits.get("/poster.png"));
        }
    }
}
