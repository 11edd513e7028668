/*
 * Tracks whether the player view is viewable on screen and reports changes to registered listeners
 * and to the player's web script as a 'viewable' event. A self-rescheduling poller runs every 500
 * ms on the handler and compares its result with lastViewable, notifying only on the first poll or
 * on a change. Lifecycle pause stops polling and resume starts it again. Destroy also unsubscribes
 * from the ready and ad-play events, which otherwise re-send the last known state.
 */
package app.player3;

import listeners.ReadyListener;
import listeners.AdPlayListener;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import com.jwplayer.lifecycle.LifecycleWrapper;

import app.dispatch.AdEventSource;
import app.dispatch.SetupEventDispatcher;
import app.lifecycle.AdsEventSink;
import app.options.TaskCallbackHolder;
import app.result.DoubleOnlyResult;
import app.result.IndexedTextResult;
import player.script.ScriptRunner;
import app.provider.PlayerProvider;
import player.events.AdvertisingEvent;
import player.events.SetupEvent;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ViewabilityTracker implements AdsEventSink, ReadyListener, AdPlayListener {
    private final AdEventSource adEvents;
    private final TaskCallbackHolder playerBridge;
    private final SetupEventDispatcher playerEvents;
    PlayerProvider view;
    /**
     * A copy-on-write set lets listeners be added or removed while a notification is iterating,
     * and it ignores duplicate registrations.
     */
    public final Set listeners = new CopyOnWriteArraySet();
    Handler handler = null;
    /**
     * Stays null until the first poll, so no state is re-sent before then.
     */
    Boolean lastViewable = null;

    public interface ViewabilityListener {
        void onViewableChanged(boolean z);
    }

    final class ViewabilityPoller implements Runnable {
        final ViewabilityTracker tracker;

        ViewabilityPoller(ViewabilityTracker viewabilityTracker) {
            this.tracker = viewabilityTracker;
        }

        @Override // java.lang.Runnable
        public final void run() {
            boolean z = false;
            PlayerProvider playerProvider = this.tracker.view;
            Context context = playerProvider.getContext();
            // A view that is hidden, or whose context is not an Activity, counts as not viewable.
            if (playerProvider.isShown() && (context instanceof Activity)) {
                WindowManager windowManager = ((Activity) context).getWindowManager();
                if (windowManager != null) {
                    Display defaultDisplay = windowManager.getDefaultDisplay();
                    Point point = new Point();
                    defaultDisplay.getSize(point);
                    int i = point.x;
                    int i2 = point.y;
                    Rect rect = new Rect(0, 0, i, i2);
                    Rect visibleRect = new Rect();
                    playerProvider.getGlobalVisibleRect(visibleRect, new Point());
                    // intersect clips visibleRect to the screen bounds, so only the on-screen part
                    // counts.
                    if (visibleRect.intersect(rect)) {
                        // Viewable when at least 49% of the player's area is on screen.
                        int width = playerProvider.getWidth();
                        // For a 1000x500 view with 1000x250 on screen, 250000 is at least 0.49 ×
                        // 500000 = 245000, so it is viewable.
                        z = (visibleRect.bottom - visibleRect.top) * (visibleRect.right - visibleRect.left) >= playerProvider.getHeight() * width * 0.49f;
                    }
                }
            }
            Boolean bool = this.tracker.lastViewable;
            if (bool == null || z != bool.booleanValue()) {
                this.tracker.notifyViewable(z);
                this.tracker.lastViewable = Boolean.valueOf(z);
            }
            this.tracker.lastViewable = Boolean.valueOf(z);
            // The poller posts itself again, so polling continues until the handler's callbacks
            // are removed.
            this.tracker.handler.postDelayed(this, 500L);
        }
    }

    public ViewabilityTracker(LifecycleWrapper lifecycleWrapper, PlayerProvider playerProvider, TaskCallbackHolder taskCallbackHolder, SetupEventDispatcher playbackEventDispatcher, AdEventSource adEventSource) {
        this.view = playerProvider;
        this.playerBridge = taskCallbackHolder;
        this.playerEvents = playbackEventDispatcher;
        this.adEvents = adEventSource;
        // new Handler() binds to the looper of the constructing thread, so the tracker must be
        // built on a thread that has a looper.
        this.handler = new Handler();
        lifecycleWrapper.addListener(this);
        adEventSource.addListener(AdvertisingEvent.AD_PLAY, this);
        playbackEventDispatcher.addListener(SetupEvent.READY, this);
        this.handler.postDelayed(new ViewabilityPoller(this), 500L);
    }

    final void notifyViewable(boolean z) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ((ViewabilityListener) it.next()).onViewableChanged(z);
        }
        ScriptRunner scriptRunner = (ScriptRunner) this.playerBridge.listeners;
        // The flag is sent as 1 or 0 rather than as a JSON boolean.
        String payload = "{ \"viewable\": " + (z ? 1 : 0) + " }";
        scriptRunner.runScript("playerInstance." + ("trigger('viewable', " + payload + ");"), true, true);
    }

    @Override // listeners.ReadyListener
    public final void onReady(DoubleOnlyResult doubleOnlyResult) {
        // Re-sends the last polled state when setup is ready, so the page learns it without
        // waiting for a change.
        Boolean bool = this.lastViewable;
        if (bool != null) {
            notifyViewable(bool.booleanValue());
        }
    }

    @Override // listeners.AdPlayListener
    public final void onAdPlay(IndexedTextResult indexedTextResult) {
        Boolean bool = this.lastViewable;
        if (bool != null) {
            notifyViewable(bool.booleanValue());
        }
    }

    @Override // app.lifecycle.AdsEventSink
    public final void onResume() {
        // Each resume posts a new poller, and onPause removes every pending callback on this
        // handler, the poller included.
        this.handler.postDelayed(new ViewabilityPoller(this), 500L);
    }

    @Override // app.lifecycle.AdsEventSink
    public final void onPause() {
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override // app.lifecycle.AdsEventSink
    public final void onDestroy() {
        this.handler.removeCallbacksAndMessages(null);
        this.adEvents.removeListener(AdvertisingEvent.AD_PLAY, this);
        this.playerEvents.removeListener(SetupEvent.READY, this);
    }
}
