package video;

/**
 * Video settings of a native-ad request, held by RequestOptions and passed along as they are.
 */
public final class VideoOptions {
}
