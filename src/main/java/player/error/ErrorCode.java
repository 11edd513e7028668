/*
 * Lists the error categories that ErrorMapper stores as values in its class-to-category table and
 * switches on to pick a numeric code for each category.
 */
package player.error;

/**
 * Constant names mirror the exception types they stand for, but a constant only has an effect once
 * ErrorMapper both maps a class to it and gives it a switch case.
 */
public enum ErrorCode {
    HttpDataSourceException,
    HttpInvalidResponseCodeException,
    ClearTextNotPermitted,
    InvalidContentTypeException,
    AssetDataSourceException,
    ContentDataSourceException,
    FileDataSourceException,
    RawResourceDataSourceException,
    DecoderInitializationException,
    DecoderQueryException,
    DrmCryptoException,
    DrmMissingSchemeDataException,
    DrmSessionException,
    DrmKeysExpiredException,
    UnsupportedDrmException,
    AudioDecoderException,
    AudioProcessorUnhandledFormatException,
    AudioSinkConfigurationException,
    AudioSinkInitializationException,
    AudioSinkWriteException,
    InvalidAudioTrackTimestampException,
    SubtitleDecoderException,
    HlsSampleQueueMappingException,
    HlsPlaylistResetException,
    HlsPlaylistStuckException,
    SsMissingFieldException,
    DashManifestStaleException,
    BehindLiveWindowException,
    UnrecognizedInputFormatException,
    IllegalSeekPositionException,
    ParserException,
    IllegalArgumentException,
    IOException,
    ExoPlaybackException,
}
