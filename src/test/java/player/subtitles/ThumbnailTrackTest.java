/*
 * Checks that ThumbnailTrack, once a playlist item with a thumbnails track is posted, fetches the
 * track's WebVTT file and the sprite it names, then returns the cropped region for a playback
 * time. Both files are served by LocalHttp. NATIVE graphics mode gives Bitmaps real pixels, so the
 * crop colours can be read back.
 */
package player.subtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import app.captions.CaptionTrack;
import app.dispatch.PlaylistEventDispatcher;
import app.playlist.PlaylistItem;
import app.result.IndexedProviderResult;
import player.events.PlaylistEvent;
import testing.LocalHttp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThumbnailTrackTest {

    /**
     * A 20×10 PNG whose left ten columns are red and right ten are blue. The crop at x 0 is
     * therefore all red and the crop at x 10 all blue.
     */
    public static byte[] redBlueSprite() throws Exception {
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 20; x++) {
            for (int y = 0; y < 10; y++) {
                image.setRGB(x, y, x < 10 ? 0xFF0000 : 0x0000FF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void spriteTrackOfTheItemGivesTheCropForATime() throws Exception {
        // Two cues, 0 to 5 s and 5 to 10 s, each pointing at one 10×10 half of the same sprite.
        String vtt = "WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.png#xywh=0,0,10,10\n\n"
                + "00:05.000 --> 00:10.000\nsprite.png#xywh=10,0,10,10\n";
        try (LocalHttp http = new LocalHttp()) {
            http.serve("/thumbs/track.vtt", vtt.getBytes(StandardCharsets.UTF_8))
                    .serve("/thumbs/sprite.png", redBlueSprite());
            PlaylistEventDispatcher playlistEvents = new PlaylistEventDispatcher(new Handler(Looper.getMainLooper()));
            ThumbnailTrack track = new ThumbnailTrack(RuntimeEnvironment.getApplication(), playlistEvents, null, new WebVttParser());
            CaptionTrack thumbnails = new CaptionTrack.Builder().setId(http.url("/thumbs/track.vtt")).setKind(3).build();
            PlaylistItem item = new PlaylistItem.PlaylistItemBuilder().setTracks(Collections.singletonList(thumbnails)).build();

            // Posting the item is what starts the download. The dispatcher posts to the main
            // looper, which await() keeps running.
            playlistEvents.postEvent(PlaylistEvent.PLAYLIST_ITEM, new IndexedProviderResult(null, 0, item));
            // Waits until the second cue's crop is available, which needs both the VTT file and
            // the sprite to have arrived.
            LocalHttp.await(() -> track.getThumbnail(7.0) != null);

            Bitmap early = track.getThumbnail(2.0);
            Bitmap late = track.getThumbnail(7.0);
            assertEquals(10, early.getWidth());
            assertEquals(10, early.getHeight());
            // 2 s falls in the first cue, so its crop is the red half, and 7 s falls in the blue
            // half.
            assertEquals(Color.RED, early.getPixel(5, 5));
            assertEquals(Color.BLUE, late.getPixel(5, 5));
            // 11 s is past the last cue's end, so there is no thumbnail.
            assertNull(track.getThumbnail(11.0));
            // Both cues name the same sprite, yet it was requested only once.
            assertEquals(Integer.valueOf(1), http.hits.get("/thumbs/sprite.png"));
        }
    }
}
