/*
 * Converts an exception raised during playback into an ErrorInfo holding a numeric code and a
 * second small number. fromException first peels off ExoPlaybackException wrappers to reach the
 * underlying cause. It then looks up that cause's exact class in a static table built once at
 * class load, and switches on the resulting ErrorCode to choose the ErrorInfo values. Classes
 * missing from the table fall back to 270100 with 6. Codes are grouped by leading digits: 270
 * general, 271 HTTP and data sources, 272 decoders, 273 subtitles, 274 audio and container or
 * streaming formats, and 276 DRM.
 */
package player.error;

import android.media.MediaCodec;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.IllegalSeekPositionException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.google.android.exoplayer2.audio.AudioSink;
import com.google.android.exoplayer2.audio.DefaultAudioSink;
import com.google.android.exoplayer2.decoder.DecoderException;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;
import com.google.android.exoplayer2.source.dash.DashManifestStaleException;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ErrorMapper {

    /**
     * Keys are exception Class objects and values are ErrorCode constants; because the map is a
     * raw type, each lookup result has to be cast. The static block below fills it once, and this
     * class only reads it afterwards.
     */
    private static Map exceptionCodes = new HashMap();

    static {
        // Lookups match the exact runtime class, so a subclass of a listed class does not inherit
        // its parent's entry and needs a line of its own. Each key appears once, so insertion
        // order has no effect.
        exceptionCodes.put(HttpDataSource.InvalidResponseCodeException.class, ErrorCode.HttpInvalidResponseCodeException);
        exceptionCodes.put(HttpDataSource.HttpDataSourceException.class, ErrorCode.HttpDataSourceException);
        exceptionCodes.put(HttpDataSource.CleartextNotPermittedException.class, ErrorCode.ClearTextNotPermitted);
        exceptionCodes.put(HttpDataSource.InvalidContentTypeException.class, ErrorCode.InvalidContentTypeException);
        exceptionCodes.put(AssetDataSource.AssetDataSourceException.class, ErrorCode.AssetDataSourceException);
        exceptionCodes.put(ContentDataSource.ContentDataSourceException.class, ErrorCode.ContentDataSourceException);
        exceptionCodes.put(FileDataSource.FileDataSourceException.class, ErrorCode.FileDataSourceException);
        exceptionCodes.put(RawResourceDataSource.RawResourceDataSourceException.class, ErrorCode.RawResourceDataSourceException);
        exceptionCodes.put(MediaCodecRenderer.DecoderInitializationException.class, ErrorCode.DecoderInitializationException);
        exceptionCodes.put(MediaCodecUtil.DecoderQueryException.class, ErrorCode.DecoderQueryException);
        exceptionCodes.put(MediaCodec.CryptoException.class, ErrorCode.DrmCryptoException);
        exceptionCodes.put(DefaultDrmSessionManager.MissingSchemeDataException.class, ErrorCode.DrmMissingSchemeDataException);
        exceptionCodes.put(DrmSession.DrmSessionException.class, ErrorCode.DrmSessionException);
        exceptionCodes.put(KeysExpiredException.class, ErrorCode.DrmKeysExpiredException);
        exceptionCodes.put(UnsupportedDrmException.class, ErrorCode.UnsupportedDrmException);
        exceptionCodes.put(DecoderException.class, ErrorCode.AudioDecoderException);
        exceptionCodes.put(AudioProcessor.UnhandledAudioFormatException.class, ErrorCode.AudioProcessorUnhandledFormatException);
        exceptionCodes.put(AudioSink.ConfigurationException.class, ErrorCode.AudioSinkConfigurationException);
        exceptionCodes.put(AudioSink.InitializationException.class, ErrorCode.AudioSinkInitializationException);
        exceptionCodes.put(AudioSink.WriteException.class, ErrorCode.AudioSinkWriteException);
        exceptionCodes.put(DefaultAudioSink.InvalidAudioTrackTimestampException.class, ErrorCode.InvalidAudioTrackTimestampException);
        exceptionCodes.put(SubtitleDecoderException.class, ErrorCode.SubtitleDecoderException);
        exceptionCodes.put(SampleQueueMappingException.class, ErrorCode.HlsSampleQueueMappingException);
        exceptionCodes.put(HlsPlaylistTracker.PlaylistResetException.class, ErrorCode.HlsPlaylistResetException);
        exceptionCodes.put(HlsPlaylistTracker.PlaylistStuckException.class, ErrorCode.HlsPlaylistStuckException);
        exceptionCodes.put(SsManifestParser.MissingFieldException.class, ErrorCode.SsMissingFieldException);
        exceptionCodes.put(DashManifestStaleException.class, ErrorCode.DashManifestStaleException);
        exceptionCodes.put(BehindLiveWindowException.class, ErrorCode.BehindLiveWindowException);
        exceptionCodes.put(UnrecognizedInputFormatException.class, ErrorCode.UnrecognizedInputFormatException);
        exceptionCodes.put(IllegalSeekPositionException.class, ErrorCode.IllegalSeekPositionException);
        exceptionCodes.put(ParserException.class, ErrorCode.ParserException);
        exceptionCodes.put(IllegalArgumentException.class, ErrorCode.IllegalArgumentException);
        exceptionCodes.put(IOException.class, ErrorCode.IOException);
        exceptionCodes.put(ExoPlaybackException.class, ErrorCode.ExoPlaybackException);
    }

    /**
     * ex must not be null, because getCause is called on it at once.
     */
    public static ErrorInfo fromException(Exception ex){
        // This fallback is kept for any class without a table entry. It has the same values as the
        // ExoPlaybackException case, so an unmapped cause and a bare wrapper report the same
        // result.
        ErrorInfo errorInfo = new ErrorInfo(270100, 6);
        Throwable exception = ex;

        // unwrap ExoPlaybackException to its underlying cause
        while(exception.getCause() != null && exception instanceof ExoPlaybackException){
            // The loop stops at the first cause that is not an ExoPlaybackException, or at an
            // ExoPlaybackException that has no cause. For example, a wrapper around a plain
            // IOException yields the IOException, which gives 270001.
            exception = exception.getCause();
        }

        // Every value stored in the table is an ErrorCode, so this cast of the raw map's result
        // matches what was put in.
        ErrorCode errorCode = (ErrorCode) exceptionCodes.get(exception.getClass());
        // An unmapped class returns here with the fallback and never reaches the switch.
        if(errorCode == null) return errorInfo;

        // Each ErrorCode constant has a case here, so no default branch is present. A constant
        // added to the enum without a case would leave errorInfo at the fallback.
        switch (errorCode){
            case HttpDataSourceException:
                errorInfo = new ErrorInfo(271000, 6);
                break;
            case HttpInvalidResponseCodeException:
                // This code is mapped only from this exact class, so the cast matches the runtime
                // type. The HTTP status is added to the base, so a 404 gives 271404 and a 503
                // gives 271503.
                int responseCode = ((HttpDataSource.InvalidResponseCodeException)exception).responseCode + 271000;
                errorInfo = new ErrorInfo(responseCode, 6);
                break;
            case ClearTextNotPermitted:
                errorInfo = new ErrorInfo(271010, 6);
                break;
            case InvalidContentTypeException:
                errorInfo = new ErrorInfo(271020, 6);
                break;
            case AssetDataSourceException:
                errorInfo = new ErrorInfo(271710, 6);
                break;
            case ContentDataSourceException:
                errorInfo = new ErrorInfo(271720, 6);
                break;
            case FileDataSourceException:
                errorInfo = new ErrorInfo(271730, 6);
                break;
            case RawResourceDataSourceException:
                errorInfo = new ErrorInfo(271740, 6);
                break;
            case DecoderInitializationException:
                MediaCodecRenderer.DecoderInitializationException dex = (MediaCodecRenderer.DecoderInitializationException)exception;
                // This case and the HTTP status case are the only ones that read a field of the
                // exception. An absent codecInfo selects 272002 with second value 3 instead of
                // 272001 with 6.
                errorInfo = dex.codecInfo == null ? new ErrorInfo(272002, 3) : new ErrorInfo(272001, 6);
                break;
            case DecoderQueryException:
                errorInfo = new ErrorInfo(272003, 6);
                break;
            case AudioDecoderException:
                // DecoderException is grouped with the audio 2741xx codes, as its
                // AudioDecoderException constant suggests, and not with the 272 decoder codes.
                errorInfo = new ErrorInfo(274100, 6);
                break;
            case DrmCryptoException:
                // All five DRM cases share the 276 prefix, numbered 001 to 005, and the second
                // value 5.
                errorInfo = new ErrorInfo(276005, 5);
                break;
            case DrmMissingSchemeDataException:
                errorInfo = new ErrorInfo(276001, 5);
                break;
            case DrmSessionException:
                errorInfo = new ErrorInfo(276002, 5);
                break;
            case DrmKeysExpiredException:
                errorInfo = new ErrorInfo(276003, 5);
                break;
            case UnsupportedDrmException:
                errorInfo = new ErrorInfo(276004, 5);
                break;
            case AudioProcessorUnhandledFormatException:
                errorInfo = new ErrorInfo(274101, 6);
                break;
            case AudioSinkConfigurationException:
                errorInfo = new ErrorInfo(274102, 6);
                break;
            case AudioSinkInitializationException:
                errorInfo = new ErrorInfo(274103, 6);
                break;
            case AudioSinkWriteException:
                errorInfo = new ErrorInfo(274104, 6);
                break;
            case InvalidAudioTrackTimestampException:
                errorInfo = new ErrorInfo(274105, 6);
                break;
            case IllegalSeekPositionException:
                errorInfo = new ErrorInfo(270101, 6);
                break;
            case IllegalArgumentException:
                errorInfo = new ErrorInfo(270000, 6);
                break;
            case IOException:
                errorInfo = new ErrorInfo(270001, 6);
                break;
            case ExoPlaybackException:
                // This case is reached when unwrapping ends on an ExoPlaybackException that has no
                // cause.
                errorInfo = new ErrorInfo(270100, 6);
                break;
            case SsMissingFieldException:
                errorInfo = new ErrorInfo(274300, 6);
                break;
            case SubtitleDecoderException:
                errorInfo = new ErrorInfo(273100, 6);
                break;
            case HlsSampleQueueMappingException:
                errorInfo = new ErrorInfo(274200, 6);
                break;
            case HlsPlaylistResetException:
                errorInfo = new ErrorInfo(274201, 6);
                break;
            case HlsPlaylistStuckException:
                // Among the streaming cases, the stuck HLS playlist and the stale DASH manifest
                // use second value 4, the live-window case uses 1 and the unrecognized input
                // format uses 3, while the rest use 6.
                errorInfo = new ErrorInfo(274202, 4);
                break;
            case DashManifestStaleException:
                errorInfo = new ErrorInfo(274600, 4);
                break;
            case BehindLiveWindowException:
                errorInfo = new ErrorInfo(274000, 1);
                break;
            case UnrecognizedInputFormatException:
                errorInfo = new ErrorInfo(274002, 3);
                break;
            case ParserException:
                errorInfo = new ErrorInfo(270102, 6);
                break;
        }

        // Returns the ErrorInfo that the switch assigned.
        return errorInfo;
    }
}
