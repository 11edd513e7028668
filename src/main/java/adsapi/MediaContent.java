package adsapi;

/**
 * The media content (video or image) of an ad, as AdMetadata.getMediaContent gives it.
 */
public interface MediaContent {
}
