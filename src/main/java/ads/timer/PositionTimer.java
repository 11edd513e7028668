/*
 * Polls the player on the main looper and forwards position and duration, in seconds, to the
 * AdEventReporter until cancelled. Both start and cancel remove pending posts first, so calling
 * start twice still leaves only one polling loop.
 */
package ads.timer;

import ads.ima.bridge.AdEventReporter;

import android.os.Handler;
import android.os.Looper;

import app.player3.PlayerControl;
import app.player3.PlayerWrapper;

/**
 * While started, reports the ad player's position and duration (seconds) to the ad session every
 * 250 ms, once the duration is known.
 */
public final class PositionTimer implements Runnable {
    private static final long INTERVAL_MS = 250;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PlayerControl player;
    private final AdEventReporter session;

    public PositionTimer(PlayerControl player, AdEventReporter session) {
        this.player = player;
        this.session = session;
    }

    public final void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public final void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public final void run() {
        // The PlayerControl must be a PlayerWrapper, or the first tick throws ClassCastException.
        PlayerWrapper wrapper = (PlayerWrapper) player;
        long duration = wrapper.getDuration();
        // A duration of zero or less skips the report, but polling goes on. Example: 12500 ms of
        // 30000 ms is sent as 12.5 and 30.0.
        if (duration > 0) {
            session.sendProgress(wrapper.getCurrentPosition() / 1000.0, duration / 1000.0);
        }
        // Reposting after every tick, whether or not a report was sent, keeps the loop alive until
        // cancel removes it.
        handler.postDelayed(this, INTERVAL_MS);
    }
}
