/*
 * One callback per ad event, each taking the event's data already serialized to a JSON string.
 * PluginEventForwarder implements it by passing each string on to the page unchanged.
 */
package app.adevents;

/**
 * Receives the IMA ad events as JSON strings (AdEventReporter.buildEventData), for the page's ad
 * plugins.
 */
public interface AdEventListener {
    void onLoaded(String json);

    void onStart(String json);

    void onAdSelected(String json);

    void onAdStarted(String json);

    void onPlay(String json);

    void onPause(String json);

    void onProgress(String json);

    void onClick(String json);

    void onSkip(String json);

    void onAdComplete(String json);

    void onBatchComplete(String json);

    void onError(String json);

    /**
     * Separate from onAdComplete, so an implementer has to handle both names.
     */
    void onAdCompleted(String json);

    void onAdClicked(String json);

    void onAdSkipped(String json);

    void onAdBreakStarted(String json);

    void onAdBreakEnded(String json);
}
