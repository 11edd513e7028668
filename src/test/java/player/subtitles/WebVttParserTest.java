/*
 * Checks that WebVttParser.parseCues reads WebVTT thumbnail cues into the list it is given. Each
 * cue gets its start and end in seconds and an image URL resolved against the track's URL. It also
 * gets a crop from the #xywh fragment, or null when there is none.
 */
package player.subtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WebVttParserTest {

    /**
     * Linear search with both ends inclusive, so a time on a boundary such as 5.0 returns the
     * earlier cue.
     */
    private static ThumbnailCue cueAt(List<ThumbnailCue> cues, double time) {
        for (ThumbnailCue cue : cues) {
            if (time >= cue.start && time <= cue.end) {
                return cue;
            }
        }
        return null;
    }

    @Test
    public void spriteCuesGiveTheCropForATime() {
        List<ThumbnailCue> cues = new ArrayList<>();
        // The second cue ends at an hour-form timestamp: 01:00:10.500 is 3600 + 10.5 = 3610.5
        // seconds.
        WebVttParser.parseCues("WEBVTT\n\n00:00.000 --> 00:05.000\nsprite.jpg#xywh=0,0,160,90\n\n"
                + "00:05.000 --> 01:00:10.500\nsprite.jpg#xywh=160,90,160,90\n",
                "http://127.0.0.1/thumbs/track.vtt", cues);
        assertEquals(2, cues.size());
        ThumbnailCue cue = cueAt(cues, 7.0);
        assertEquals(3610.5, cue.end, 0.0);
        // The relative sprite.jpg is resolved against the track's folder, /thumbs/.
        assertEquals("http://127.0.0.1/thumbs/sprite.jpg", cue.url);
        // xywh=160,90,160,90 maps to left, top, width and height in that order.
        assertEquals(160, cue.crop.left);
        assertEquals(90, cue.crop.top);
        assertEquals(160, cue.crop.width);
        assertEquals(90, cue.crop.height);
    }

    /** Payloads that are absolute image URLs are used as they are, with or without a sprite region. */
    @Test
    public void absoluteImageUrlsAreKept() {
        List<ThumbnailCue> cues = new ArrayList<>();
        WebVttParser.parseCues("WEBVTT\n\n00:00.000 --> 00:05.000\nhttp://127.0.0.1/img/sprite.jpg#xywh=0,0,160,90\n\n"
                + "00:05.000 --> 00:10.000\nhttp://127.0.0.1/img/b.jpg\n",
                "http://127.0.0.1/thumbs/track.vtt", cues);
        assertEquals("http://127.0.0.1/img/sprite.jpg", cueAt(cues, 2.0).url);
        assertEquals("http://127.0.0.1/img/b.jpg", cueAt(cues, 8.0).url);
    }

    /**
     * The timeout fails the test if parsing does not return.
     */
    @Test(timeout = 5000)
    public void anEmptyPayloadLineEndsTheParse() {
        List<ThumbnailCue> cues = new ArrayList<>();
        WebVttParser.parseCues("WEBVTT\n\n00:00.000 --> 00:05.000\n\n00:05.000 --> 00:10.000\nb.jpg\n",
                "http://127.0.0.1/thumbs/track.vtt", cues);
        // The cue with the empty payload is still kept, with a null crop, and the cue after it is
        // parsed too.
        assertEquals(2, cues.size());
        assertNull(cues.get(0).crop);
        assertEquals("http://127.0.0.1/thumbs/b.jpg", cueAt(cues, 8.0).url);
    }
}
