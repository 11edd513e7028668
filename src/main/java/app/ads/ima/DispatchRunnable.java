/*
 * Runnable that defers one action, chosen by an integer kind, to whoever runs it: resuming an
 * ImaDaiBridge session, destroying a WebPlayerController's web view, or completing a
 * TaskCompletionSource.
 */
package app.ads.ima;

import app.webplayer.WebPlayerController;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object payload;

    public DispatchRunnable(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // kind selects which deferred action runs on the payload
        switch (this.kind) {
            case 0: {
                ImaDaiBridge.resumeSession((ImaDaiBridge) this.payload);
                break;
            }
            case 2: {
                WebPlayerController.destroyWebView((WebPlayerController) this.payload);
                break;
            }
            // Every kind other than 0 and 2 lands here. An exception from setResult(null) is
            // routed into setException. The payload must have the type its kind expects, or the
            // cast throws.
            default: {
                TaskCompletionSource task = (TaskCompletionSource) this.payload;
                try {
                    task.setResult(null);
                }
                catch (Exception e) {
                    task.setException(e);
                }
            }
        }
    }
}
