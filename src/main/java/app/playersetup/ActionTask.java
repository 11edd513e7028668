/*
 * Runnable that runs one of two deferred calls, chosen by kind, on target cast to the type that
 * call needs.
 */
package app.playersetup;

import app.ads.ima.ImaDaiBridge;
import app.player3.ExoPlayerController;

public final class ActionTask implements Runnable {
    // Selects which action run() performs.
    public final int kind;
    public final Object target;

    public ActionTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                ImaDaiBridge.pauseSession((ImaDaiBridge) this.target);
                return;
            // Any kind other than 1, including 0, casts target to ExoPlayerController and sets up
            // its subtitle view.
            default:
                ExoPlayerController.setupSubtitleView((ExoPlayerController) this.target);
                return;
        }
    }
}
