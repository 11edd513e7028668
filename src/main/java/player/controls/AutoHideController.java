/*
 * Tracks playback, interaction, ad and cast flags from the dispatchers it registers with, and
 * tells each AutoHideListener in listeners to run onAutoHide or onAutoHideCancelled. All timers
 * share one slot, pendingHide. Every restart removes the queued Runnable from the handler before
 * posting a new one, which later calls dispatchShow; dispatchShow acts only if the flags still
 * allow it. The delay is the static defaultTimeoutMillis, which the accessibility state switches
 * between 2000 ms and the system's recommended timeout. The constructor registers with the event
 * sources it receives, and onDestroy removes the dispatcher and accessibility registrations.
 */
package player.controls;

import listeners.ErrorListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.CastListener;
import listeners.IdleListener;
import listeners.AdBreakStartListener;
import listeners.PlaylistCompleteListener;
import listeners.AdBreakEndListener;

import android.os.Build;
import android.os.Handler;
import android.view.accessibility.AccessibilityManager;

import app.dispatch.AdEventSource;
import app.dispatch.CastEventDispatcher;
import app.dispatch.PlaylistEventDispatcher;
import app.dispatch.PlaybackEventDispatcher;
import app.playback.ControlbarViewModel;
import app.result.PlaylistCompleteResult;
import app.result.ErrorResult;
import app.result.FlagResult;
import app.result.IndexedResult;
import app.result.AdBreakStartResult;
import app.result.IntResult;
import app.result.RangeResult;
import app.result.SimpleIntResult;
import app.lifecycle.AdsEventSink;
import com.jwplayer.lifecycle.LifecycleWrapper;
import player.events.AdvertisingEvent;
import player.events.CastEvent;
import player.events.PlaybackEvent;
import player.events.PlaylistEvent;

import java.util.ArrayList;
import java.util.List;

public final
class AutoHideController
implements AccessibilityManager.AccessibilityStateChangeListener,
AdsEventSink,
ErrorListener,
PauseListener,
PlayListener,
CastListener,
IdleListener,
AdBreakStartListener,
PlaylistCompleteListener,
AdBreakEndListener {
    /**
     * Raw list. Every loop here casts it to List<AutoHideListener>, so each element must implement
     * AutoHideListener or iteration throws ClassCastException. Nothing in this class adds to it,
     * so listeners are registered through the public field.
     */
    public
    List listeners = new ArrayList();
    private
    Handler handler;
    /**
     * Set true by play, ad-break start and ad-break end events. Set false by pause, idle, error
     * and playlist-complete events, and by ControlsComponents.retryPlayback. dispatchShow does
     * nothing while it is false.
     */
    boolean playing;
    private
    PlaybackEventDispatcher playerEvents;
    private
    PlaylistEventDispatcher playlistEvents;
    public
    boolean interacting;
    private
    AdEventSource adEvents;
    /**
     * Written here only by onCast, from the cast event's flag. While it is true, dispatchShow does
     * nothing, and error, pause, idle and playlist-complete events reach the listeners.
     */
    public
    boolean adBreak;
    public
    boolean casting;
    private
    CastEventDispatcher castEvents;
    private
    AccessibilityManager accessibilityManager;
    /**
     * Static, so every instance shares it. On API 29 and later each construction replaces it with
     * the system recommendation computed from its current value, which starts at 5000 ms.
     */
    private static
    int timeoutMillis = 5000;
    /**
     * The delay that every timer post uses. It is static as well, so an accessibility change
     * reported to one instance changes the delay for all of them.
     */
    private static
    int defaultTimeoutMillis = 2000;
    /**
     * At most one Runnable is queued through this field, because each restart removes the previous
     * one first. Cancelling keeps the reference, and removing a Runnable that already ran has no
     * effect.
     */
    private
    Runnable pendingHide;

    /**
     * This does nothing unless playback is running, the user is not interacting and no ad break is
     * active. While casting, ControlbarViewModel listeners are skipped and the rest are shown.
     */
    public static
    void dispatchShow(AutoHideController controller) {
        if (!controller.playing || controller.interacting || controller.adBreak) return;
        for (AutoHideListener listener : (List<AutoHideListener>) controller.listeners) {
            if (controller.casting && listener instanceof ControlbarViewModel) continue;
            listener.onAutoHide();
        }
    }

    public final
    void setInteracting(boolean interacting) {
        this.interacting = interacting;
        Runnable runnable;
        // Starting an interaction removes the queued timer and sends onAutoHideCancelled to every
        // listener. No new timer is posted until setInteracting(false) or another restart.
        if (interacting) {
            runnable = this.pendingHide;
            if (runnable != null) {
                this.handler.removeCallbacks(runnable);
            }
            for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
                listener.onAutoHideCancelled();
            }
            return;
        }
        runnable = this.pendingHide;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        // Ending an interaction restarts the countdown; with accessibility off, dispatchShow runs
        // 2000 ms later. The lambda has the same effect as the TaskRunnable of type 1 that the
        // other restarts post.
        this.pendingHide = runnable = () -> dispatchShow(this);
        this.handler.postDelayed(runnable, (long)defaultTimeoutMillis);
    }

    public
    AutoHideController(LifecycleWrapper lifecycleWrapper, Handler handler, PlaybackEventDispatcher errorEventDispatcher, PlaylistEventDispatcher configEventDispatcher, AdEventSource adEventSource, CastEventDispatcher castEventSource, AccessibilityManager accessibilityManager) {
        this.handler = handler;
        this.playerEvents = errorEventDispatcher;
        this.playlistEvents = configEventDispatcher;
        this.adEvents = adEventSource;
        this.castEvents = castEventSource;
        this.accessibilityManager = accessibilityManager;
        // 5 = icons and controls content flags
        if (Build.VERSION.SDK_INT >= 29) {
            // getRecommendedTimeoutMillis exists only from API 29, hence the version check. On
            // older versions timeoutMillis stays at 5000 ms.
            timeoutMillis = accessibilityManager.getRecommendedTimeoutMillis(timeoutMillis, 5);
        }
        lifecycleWrapper.addListener(this);
        // Called once before the listener is registered, so defaultTimeoutMillis already matches
        // the current state. It comes after the recommendation above, so an enabled accessibility
        // service gets the adjusted value.
        this.onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
        this.accessibilityManager.addAccessibilityStateChangeListener(this);
        errorEventDispatcher.addListener(PlaybackEvent.PLAY, this);
        errorEventDispatcher.addListener(PlaybackEvent.ERROR, this);
        errorEventDispatcher.addListener(PlaybackEvent.PAUSE, this);
        errorEventDispatcher.addListener(PlaybackEvent.IDLE, this);
        configEventDispatcher.addListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        adEventSource.addListener(AdvertisingEvent.AD_BREAK_START, this);
        adEventSource.addListener(AdvertisingEvent.AD_BREAK_END, this);
        this.castEvents.addListener(CastEvent.CAST, this);
    }

    @Override
    public final
    void onError(ErrorResult errorResult) {
        this.playing = false;
        // Error, pause, idle and playlist-complete events reach the listeners only while casting
        // or during an ad break. Otherwise their only effect is clearing playing, which makes any
        // pending dispatchShow do nothing.
        if (!this.casting && !this.adBreak) return;
        for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
            listener.onAutoHide();
        }
    }

    /**
     * The same cancel-and-repost step as setCasting(false) and onCast with a false flag. When the
     * delay ends, TaskRunnable type 1 calls dispatchShow.
     */
    public final
    void restartHideTimer() {
        Runnable runnable = this.pendingHide;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.pendingHide = runnable = new TaskRunnable(this, 1);
        this.handler.postDelayed(runnable, (long)defaultTimeoutMillis);
    }

    @Override
    public final
    void onPause(RangeResult rangeResult) {
        this.playing = false;
        if (!this.casting && !this.adBreak) return;
        for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
            listener.onAutoHideCancelled();
        }
    }

    @Override
    public final
    void onPlay(SimpleIntResult simpleIntResult) {
        this.playing = true;
    }

    @Override
    public final
    void onDestroy() {
        this.playerEvents.removeListener(PlaybackEvent.PLAY, this);
        this.playerEvents.removeListener(PlaybackEvent.ERROR, this);
        this.playerEvents.removeListener(PlaybackEvent.PAUSE, this);
        this.playerEvents.removeListener(PlaybackEvent.IDLE, this);
        this.playlistEvents.removeListener(PlaylistEvent.PLAYLIST_COMPLETE, this);
        this.adEvents.removeListener(AdvertisingEvent.AD_BREAK_START, this);
        this.adEvents.removeListener(AdvertisingEvent.AD_BREAK_END, this);
        this.castEvents.removeListener(CastEvent.CAST, this);
        this.accessibilityManager.removeAccessibilityStateChangeListener(this);
    }

    public final
    void setCasting(boolean casting) {
        this.casting = casting;
        if (casting) {
            for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
                // While casting, only ControlbarViewModel listeners hide, unless an ad break is
                // active, in which case every listener hides.
                if (!(listener instanceof ControlbarViewModel) && !this.adBreak) continue;
                listener.onAutoHideCancelled();
            }
            return;
        }
        Runnable runnable = this.pendingHide;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.pendingHide = runnable = new TaskRunnable(this, 1);
        this.handler.postDelayed(runnable, (long)defaultTimeoutMillis);
    }

    @Override
    public final
    void onCast(FlagResult flagResult) {
        // The assignment inside the condition stores the cast flag in adBreak. A true flag sends
        // onAutoHideCancelled to every listener and blocks dispatchShow until a later false flag,
        // which restarts the timer.
        if (this.adBreak = flagResult.isEnabled()) {
            for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
                listener.onAutoHideCancelled();
            }
            return;
        }
        Runnable runnable = this.pendingHide;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
        this.pendingHide = runnable = new TaskRunnable(this, 1);
        this.handler.postDelayed(runnable, (long)defaultTimeoutMillis);
    }

    @Override
    public final
    void onAccessibilityStateChanged(boolean enabled) {
        // Example: with timeoutMillis at 5000 and accessibility on, timers wait 5000 ms; turning
        // it off sets 2000 ms again. The change applies only to timers posted afterwards, not to
        // one already queued.
        AutoHideController.defaultTimeoutMillis = enabled ? AutoHideController.timeoutMillis : 2000;
    }

    public final
    void cancelHide() {
        // Removes the queued timer without notifying any listener. pendingHide keeps the
        // reference, so a later restart still removes it harmlessly.
        Runnable runnable = this.pendingHide;
        if (runnable != null) {
            this.handler.removeCallbacks(runnable);
        }
    }

    @Override
    public final
    void onIdle(IntResult intResult) {
        this.playing = false;
        // Example: casting with no ad break sends onAutoHideCancelled to every listener except
        // ControlbarViewModel ones; with adBreak true, every listener gets it.
        if (!this.casting && !this.adBreak) return;
        for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
            // Outside an ad break, ControlbarViewModel listeners are left as they are.
            if (!this.adBreak && listener instanceof ControlbarViewModel) continue;
            listener.onAutoHideCancelled();
        }
    }

    @Override
    public final
    void onAdBreakStart(AdBreakStartResult adBreakStartResult) {
        this.playing = true;
        // Only a result whose getIndex() is 2 reaches the listeners. Any other index just marks
        // playback as running, which a later dispatchShow requires.
        if (adBreakStartResult.getIndex() != 2) return;
        for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
            listener.onAutoHide();
        }
    }

    @Override
    public final
    void onPlaylistComplete(PlaylistCompleteResult playlistCompleteResult) {
        this.playing = false;
        if (!this.casting && !this.adBreak) return;
        for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
            listener.onAutoHideCancelled();
        }
    }

    @Override
    public final
    void onAdBreakEnd(IndexedResult indexedResult) {
        this.playing = true;
        // Mirrors onAdBreakStart: index 2 sends onAutoHideCancelled to every listener, and other
        // indices only set playing.
        if (indexedResult.getIndex() != 2) return;
        for (AutoHideListener listener : (List<AutoHideListener>) this.listeners) {
            listener.onAutoHideCancelled();
        }
    }

    /**
     * onAutoHide comes from dispatchShow, onError and onAdBreakStart. onAutoHideCancelled comes
     * from setInteracting(true), setCasting, onCast, onPause, onIdle, onPlaylistComplete and
     * onAdBreakEnd.
     */
    public static
    interface AutoHideListener {
        public
        void onAutoHide();

        public
        void onAutoHideCancelled();
    }
}
