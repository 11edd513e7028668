/*
 * Checks that TagParser.parseTags turns playlist lines into timed results. Each tag's start is the
 * given offset plus the #EXTINF durations before it, and only tags, not #EXTM3U or #EXTINF lines,
 * produce results.
 */
package tags;

import static org.junit.Assert.assertEquals;

import app.result.DatedResult;
import app.result.MeasuredResult;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TagParserTest {

    /** Each tag sits at the offset plus the segment durations before it; cue tags end after their duration. */
    @Test
    public void tagsArePlacedAfterThePrecedingSegments() {
        // Offset 100: CUE-OUT follows 4.0 s of segments, so it starts at 104, and its 30 s
        // duration gives an end of 134. The DATERANGE follows 4.0 + 6.5 s, so it starts at 110.5.
        List results = TagParser.parseTags(Arrays.asList("#EXTM3U", "#EXTINF:4.0,", "#EXT-X-CUE-OUT:30", "#EXTINF:6.5,title",
                "#EXT-X-DATERANGE:ID=\"b\",START-DATE=\"2024-01-01T00:00:10.500Z\",DURATION=2"), null, 100);
        assertEquals(2, results.size());
        MeasuredResult cue = (MeasuredResult) results.get(0);
        assertEquals("#EXT-X-CUE-OUT:30", cue.getName());
        assertEquals(104.0, cue.getLow(), 0);
        assertEquals(134.0, cue.getHigh(), 0);
        DatedResult dated = (DatedResult) results.get(1);
        assertEquals("b", dated.getName());
        assertEquals(110.5, dated.getLow(), 0);
        // The date is the START-DATE as epoch milliseconds. It is kept separately from the 110.5 s
        // position, which comes from the segments, not from the date.
        assertEquals(1704067210500L, dated.getDate().getTime());
    }
}
