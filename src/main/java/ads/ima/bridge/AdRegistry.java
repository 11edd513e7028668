/*
 * Registers itself with the host lifecycle when constructed, then fans each pause, resume and
 * destroy out to every registered AdsController. The controller list is copy-on-write, so a
 * registration during a lifecycle loop does not disturb the iteration in progress. On destroy
 * every controller is released and the list is emptied, so later lifecycle calls reach no one
 * until new controllers register.
 */
package ads.ima.bridge;

import android.os.Handler;

import app.lifecycle.AdsEventSink;

import com.jwplayer.lifecycle.LifecycleWrapper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tracks.AudioTrackJsonMapper;

/**
 * The app's ads sessions. Each one is paused, resumed and released with the host, and when it
 * registers, the entitlement check for the token runs for it (none without a token).
 */
public final class AdRegistry implements AdsEventSink {
    static AdRegistry instance;
    private final Handler handler;
    private final AudioTrackJsonMapper trackParser;
    private final String token;
    private final List<AdsController> controllers = new CopyOnWriteArrayList<>();

    AdRegistry(LifecycleWrapper lifecycle, Handler handler, AudioTrackJsonMapper trackParser, AudioTrackJsonMapper entitlementParser, String token) {
        this.handler = handler;
        this.trackParser = entitlementParser;
        this.token = token;
        // Adds itself before any controller exists; from then on, lifecycle callbacks arrive in
        // onPause, onResume and onDestroy below.
        lifecycle.addListener(this);
    }

    final void register(AdsController controller) {
        // A second registration of the same controller is ignored, so a second entitlement check
        // never starts for it.
        if (controllers.contains(controller)) {
            return;
        }
        controllers.add(controller);
        // A null or empty token skips the check, so the registry never calls setAdsEnabled on such
        // a controller.
        if (token != null && !token.isEmpty()) {
            new EntitlementCheckTask(trackParser, controller, token).execute();
        }
    }

    @Override
    public void onPause() {
        for (AdsController controller : controllers) {
            controller.pause();
        }
    }

    @Override
    public void onResume() {
        for (AdsController controller : controllers) {
            controller.resume();
        }
    }

    @Override
    public void onDestroy() {
        for (AdsController controller : controllers) {
            controller.release();
        }
        // Clearing after release means a controller is never released twice by this registry.
        controllers.clear();
    }
}
