/*
 * Runnable for one of three two-argument calls chosen by kind. first is the receiver and second is
 * its argument, each cast to the type that call needs.
 */
package app.playersetup;

import controller.PlayerController;
import ads.ima.bridge.AdsWebBridge;
import player.state.ControllerHost;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskRunnable implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object argument = this.second;
        Object target = this.first;
        switch (kind) {
            // Tells a ControllerHost listener that the host now holds the given PlayerController.
            case 0:
                ((ControllerHost.ControllerListener) target).onHostChanged((PlayerController) argument);
                return;
            case 1:
                AdsWebBridge.playAdTag((AdsWebBridge) target, (String) argument);
                return;
            // Every kind other than 0 and 1 lands here, so a mismatched kind shows up as a
            // ClassCastException on target.
            default:
                io.flutter.plugins.firebase.core.e_2.n((io.flutter.plugins.firebase.core.e_2) target,
                        (TaskCompletionSource) argument);
                return;
        }
    }
}
