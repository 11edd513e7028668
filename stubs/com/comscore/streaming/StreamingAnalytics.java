// Stand-in for comScore's com.comscore.streaming.StreamingAnalytics: each call is recorded as a line of
// the com.comscore.Analytics log.
package com.comscore.streaming;

import com.comscore.Analytics;

/**
 * Unlike comScore's library, nothing here is sent to comScore's servers.
 */
public class StreamingAnalytics {
    public void createPlaybackSession() {
        Analytics.record("streaming createPlaybackSession");
    }

    public void setMetadata(AssetMetadata metadata) {
        Analytics.record("streaming setMetadata " + metadata);
    }

    public void notifyPlay() {
        Analytics.record("streaming notifyPlay");
    }

    public void notifyPause() {
        Analytics.record("streaming notifyPause");
    }

    public void notifySeekStart() {
        Analytics.record("streaming notifySeekStart");
    }

    public void notifyEnd() {
        Analytics.record("streaming notifyEnd");
    }
}
