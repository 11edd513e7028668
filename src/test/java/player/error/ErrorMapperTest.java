/*
 * Checks how ErrorMapper.fromException turns an exception into the error code and error type the
 * page receives. An ExoPlaybackException is judged by the cause it wraps, and an exception of a
 * class not in the mapper's list gets the default pair.
 */
package player.error;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import android.net.Uri;

import java.io.EOFException;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorMapperTest {

    /** Job (e): an engine error maps to the page's code and type through its cause. */
    @Test
    public void playbackErrorMapsToCodeAndTypeOfItsCause() {
        // An HTTP 404 response exception with no headers and an empty body, for a playlist
        // request.
        HttpDataSource.InvalidResponseCodeException notFound = new HttpDataSource.InvalidResponseCodeException(
                404, "Not Found", null, Collections.emptyMap(), new DataSpec(Uri.parse("http://127.0.0.1/a.m3u8")), new byte[0]);
        // Wrapped as a source error. Its code and type come from the 404 cause, not from the
        // engine error code.
        ErrorInfo info = ErrorMapper.fromException(ExoPlaybackException.createForSource(notFound, PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS));
        assertEquals(271404, info.errorCode);
        assertEquals(6, info.errorType);

        // A different cause gives a different pair, here with type 1.
        info = ErrorMapper.fromException(ExoPlaybackException.createForSource(new BehindLiveWindowException(), PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW));
        assertEquals(274000, info.errorCode);
        assertEquals(1, info.errorType);
    }

    /** Only the exact class counts: a subclass of a listed exception gets the default pair. */
    @Test
    public void unlistedSubclassGetsDefault() {
        // EOFException extends IOException. Because the match is by exact class, it falls to the
        // default code with type 6.
        ErrorInfo info = ErrorMapper.fromException(new EOFException());
        assertEquals(270100, info.errorCode);
        assertEquals(6, info.errorType);
    }
}
