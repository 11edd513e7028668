/*
 * Handler bound to a Looper that the caller chooses, with an optional callback, so messages and
 * runnables posted to it run on that looper's thread.
 */
package ui.handler;

import android.os.Handler;
import android.os.Looper;

public class LooperHandler extends Handler {
    public LooperHandler(Looper looper) {
        super(looper);
        Looper.getMainLooper();
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
        Looper.getMainLooper();
    }
}
