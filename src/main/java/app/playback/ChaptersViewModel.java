/*
 * Keeps a chapters menu's fullscreenData in step with two inputs, the plugin's enabled state and
 * visibleState, and recomputes it whenever either setter runs. Between activate and deactivate it
 * listens for FULLSCREEN events and copies their flag into stateData. Chapter actions go to the
 * injected player: getThumbnail looks up a bitmap by chapter position, and seekToPosition seeks
 * there. reset and hidePlayer pair an enabled change with pause or play. The outcome, status and
 * details values are passed through from ChaptersState.
 */
package app.playback;

import listeners.FullscreenListener;

import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import app.dispatch.FullscreenEventDispatcher;
import app.dispatch.ControlsEventDispatcher;

import app.result.FullscreenResult;

import player.subtitles.ThumbnailTrack;
import app.ads.ChaptersState;
import player.config.PlayerConfig;
import app.seek.Chapter;
import app.livedata.LiveDataProvider;

import player.bridge.PlayerEventListener;
import player.bridge.PlayerController;
import player.events.FullscreenEvent;

/**
 * fullscreenData is false whenever visibleState holds FALSE. Otherwise it follows the enabled
 * state, with null read as false.
 */
public final class ChaptersViewModel extends BaseMenuPlugin implements LiveDataProvider, FullscreenListener {
    /**
     * Registered in activate and removed in deactivate. release nulls it, so deactivate has to run
     * first.
     */
    private FullscreenEventDispatcher fullscreenSource;
    private androidx.lifecycle.MutableLiveData stateData;
    private ChaptersState sourceStates;
    private final PlayerEventListener playerApi;
    private ThumbnailTrack thumbnailLoader;
    /**
     * Public, and written only by setVisible and setEnabled, each of which combines its own
     * argument with the other input.
     */
    public androidx.lifecycle.MutableLiveData fullscreenData;

    /**
     * A null visible counts as shown, so fullscreenData then takes the enabled value.
     */
    @Override
    public final void setVisible(Boolean visible) {
        // The enabled value is read before visibleState changes, so the result depends on the new
        // visible value and the current enabled value. For example, visible TRUE with enabled null
        // gives false.
        final Boolean enabled = (Boolean) getEnabledState().getValue();
        boolean fullscreenState = false;
        if (enabled != null) {
            fullscreenState = enabled;
        }
        if (visible != null && !visible) {
            fullscreenData.setValue(false);
        } else {
            fullscreenData.setValue(fullscreenState);
        }
        // Stored last, so a later setEnabled combines with this new value.
        visibleState.setValue(visible);
    }

    /**
     * Both stateData and fullscreenData are created with false.
     */
    public ChaptersViewModel(ControlsEventDispatcher bus, FullscreenEventDispatcher fullscreenSource, ChaptersState sourceStates, ThumbnailTrack thumbnailLoader, PlayerEventListener playerApi) {
        super(bus);
        stateData = new androidx.lifecycle.MutableLiveData(false);
        fullscreenData = new androidx.lifecycle.MutableLiveData(false);
        this.fullscreenSource = fullscreenSource;
        this.sourceStates = sourceStates;
        this.thumbnailLoader = thumbnailLoader;
        this.playerApi = playerApi;
    }

    @Override
    public final void activate(PlayerConfig arg) {
        super.activate(arg);
        fullscreenSource.addListener(FullscreenEvent.FULLSCREEN, this);
    }

    @Override
    public final void reset() {
        // Goes through setEnabled so fullscreenData is recomputed before the pause. The cast needs
        // playerApi to be a PlayerController.
        setEnabled(Boolean.TRUE);
        ((PlayerController) playerApi).pause();
    }

    @Override
    public final void deactivate() {
        super.deactivate();
        fullscreenSource.removeListener(FullscreenEvent.FULLSCREEN, this);
    }

    /**
     * thumbnailLoader is nulled, so getThumbnail must not be called after this. sourceStates and
     * playerApi are kept.
     */
    @Override
    public final void release() {
        super.release();
        fullscreenSource = null;
        thumbnailLoader = null;
    }

    /**
     * A null arg gives fullscreenData false but is passed to super.setEnabled unchanged.
     */
    @Override
    public final void setEnabled(Boolean arg) {
        boolean enabledValue = arg != null ? arg : false;
        // For example, visibleState FALSE with arg TRUE gives false, and visibleState null with
        // arg TRUE gives true.
        final Boolean visible = (Boolean) visibleState.getValue();
        if (visible != null && !visible) {
            fullscreenData.setValue(false);
        } else {
            fullscreenData.setValue(enabledValue);
        }
        super.setEnabled(arg);
    }

    public final Bitmap getThumbnail(Chapter arg) {
        // The chapter's position is the lookup key, and a null chapter throws.
        return thumbnailLoader.getThumbnail(arg.getPosition());
    }

    public final void hidePlayer() {
        // The reverse of reset: it disables first, which recomputes fullscreenData as false, and
        // then resumes playback.
        setEnabled(Boolean.FALSE);
        ((PlayerController) playerApi).play();
    }

    public final LiveData getStateData() {
        return stateData;
    }

    public final void seekToPosition(Chapter arg) {
        ((PlayerController) playerApi).seekTo(arg.getPosition());
    }

    @Override
    public final void onFullscreen(FullscreenResult arg) {
        // Arrives only while activated, and the flag replaces the initial false.
        stateData.setValue(arg.getFlag());
    }

    @Override
    public final LiveData getOutcomes() {
        // Each getter returns ChaptersState's own LiveData, so observers see its updates rather
        // than values set here.
        return sourceStates.outcomes;
    }

    @Override
    public final LiveData getStatus() {
        return sourceStates.status;
    }

    @Override
    public final LiveData getDetails() {
        return sourceStates.details;
    }
}
