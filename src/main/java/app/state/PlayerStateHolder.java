/*
 * Turns playback events into a single PlaybackState held in LiveData. The constructor subscribes
 * this object to six events on the dispatcher, and each callback overwrites the state, so the last
 * event wins. Observers of getPlaybackState see IDLE until the first event arrives.
 */
package app.state;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.dispatch.PlaybackEventDispatcher;
import app.result.EmptyResult;
import app.result.ErrorResult;
import app.result.IntResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.TextIntPairResult;
import listeners.BufferListener;
import listeners.CompleteListener;
import listeners.ErrorListener;
import listeners.IdleListener;
import listeners.PauseListener;
import listeners.PlayListener;
import player.events.PlaybackEvent;
import player.state.PlaybackState;

/**
 * Follows the page's playback events and publishes the player's state for the control view models.
 */
public final class PlayerStateHolder implements PlayListener, PauseListener, BufferListener, IdleListener, CompleteListener, ErrorListener {
    /**
     * MutableLiveData.setValue must run on the main thread, so the dispatcher has to deliver these
     * events there.
     */
    private final MutableLiveData playbackState = new MutableLiveData(PlaybackState.IDLE);

    public PlayerStateHolder(PlaybackEventDispatcher playbackEvents) {
        playbackEvents.addListener(PlaybackEvent.PLAY, this);
        playbackEvents.addListener(PlaybackEvent.PAUSE, this);
        playbackEvents.addListener(PlaybackEvent.BUFFER, this);
        playbackEvents.addListener(PlaybackEvent.IDLE, this);
        playbackEvents.addListener(PlaybackEvent.COMPLETE, this);
        playbackEvents.addListener(PlaybackEvent.ERROR, this);
    }

    /**
     * Exposed as LiveData, which has no public setter, so observers can read the state but not set
     * it.
     */
    public LiveData getPlaybackState() {
        return playbackState;
    }

    @Override
    public void onPlay(SimpleIntResult result) {
        // The event payloads are ignored; only which callback fires decides the state, so a BUFFER
        // event, for example, gives LOADING.
        playbackState.setValue(PlaybackState.PLAYING);
    }

    @Override
    public void onPause(RangeResult result) {
        playbackState.setValue(PlaybackState.PAUSED);
    }

    @Override
    public void onBuffer(TextIntPairResult result) {
        playbackState.setValue(PlaybackState.LOADING);
    }

    @Override
    public void onIdle(IntResult result) {
        playbackState.setValue(PlaybackState.IDLE);
    }

    @Override
    public void onComplete(EmptyResult result) {
        playbackState.setValue(PlaybackState.COMPLETE);
    }

    @Override
    public void onError(ErrorResult result) {
        playbackState.setValue(PlaybackState.ERROR);
    }
}
