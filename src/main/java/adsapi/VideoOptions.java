package adsapi;

/**
 * Video settings for an ad's media, as AdOptions carries them.
 */
public final class VideoOptions {
}
