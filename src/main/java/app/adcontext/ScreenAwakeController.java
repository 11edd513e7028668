/*
 * Keeps the device screen awake only while content or an ad is playing, by adding or clearing the
 * window's keep-screen-on flag from player callbacks. The constructor subscribes this object to
 * the player controller; after that, play and ad-play events add the flag, and every other handled
 * event (pause, completion, error, ad click) clears it. disableKeepScreenOn lets a caller clear
 * the flag outside those events.
 */
package app.adcontext;

import listeners.CompleteListener;
import listeners.AdPlayListener;
import listeners.AdErrorListener;
import listeners.PauseListener;
import listeners.ErrorListener;
import listeners.AdCompleteListener;
import listeners.AdPauseListener;
import listeners.PlayListener;
import listeners.AdClickListener;

import android.view.Window;
import android.view.WindowManager;

import controller.PlayerController;

import player.state.ControllerHost;

import app.result.EmptyResult;
import app.result.ErrorResult;
import app.result.IdResult;
import app.result.IndexedTextResult;
import app.result.NameResult;
import app.result.NamedTextResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.result.TextIntResult;

public class ScreenAwakeController implements CompleteListener, AdPlayListener, AdErrorListener, PauseListener, ErrorListener, AdCompleteListener, AdPauseListener, PlayListener, AdClickListener {
    /**
     * Window whose flags are changed; it is assigned once, in the constructor.
     */
    private Window window;

    @Override
    public void onComplete(EmptyResult result) {
        setKeepScreenOn(false);
    }

    @Override
    public void onAdPlay(IndexedTextResult result) {
        // Ad playback is one of the two events that turn the flag on; no handler here reads its
        // result argument.
        setKeepScreenOn(true);
    }

    @Override
    public void onAdError(NameResult result) {
        setKeepScreenOn(false);
    }

    @Override
    public void onPause(RangeResult result) {
        setKeepScreenOn(false);
    }

    @Override
    public void onError(ErrorResult result) {
        setKeepScreenOn(false);
    }

    @Override
    public void onAdComplete(IdResult result) {
        setKeepScreenOn(false);
    }

    @Override
    public void onAdPause(TextIntResult result) {
        setKeepScreenOn(false);
    }

    @Override
    public void onPlay(SimpleIntResult result) {
        setKeepScreenOn(true);
    }

    @Override
    public void onAdClick(NamedTextResult result) {
        // A click on an ad clears the flag like the stop events do; a later onPlay or onAdPlay
        // sets it again.
        setKeepScreenOn(false);
    }

    public ScreenAwakeController(ControllerHost aController, Window window) {
        // The host must be a PlayerController; any other ControllerHost throws ClassCastException.
        PlayerController controller = (PlayerController) aController;
        // Each call passes this object to the controller with a numeric event code, which is how
        // the callbacks above get wired up; the codes are kept as given.
        controller.dispatchEvent(51, this);
        controller.dispatchEvent(52, this);
        controller.dispatchEvent(9, this);
        controller.dispatchEvent(56, this);
        controller.dispatchEvent(33, this);
        controller.dispatchEvent(38, this);
        controller.dispatchEvent(39, this);
        controller.dispatchEvent(34, this);
        this.window = window;
    }

    /**
     * Public way to clear the flag without a player event.
     */
    public void disableKeepScreenOn() {
        setKeepScreenOn(false);
    }

    /**
     * Adding or clearing FLAG_KEEP_SCREEN_ON again when already in that state changes nothing.
     */
    private void setKeepScreenOn(boolean aOn) {
        if (aOn) {
            this.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            this.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
