/*
 * Runnable with three actions picked by kind: hide a WebView's vertical scroll bar, pause a
 * SessionEvent, or execute a DeferredAction.
 */
package app.playersetup;

import player.core.SessionEvent;

import android.webkit.WebView;

import deferred.DeferredAction;

public final class WebViewTask implements Runnable {
    public final int kind;
    public final Object target;

    public WebViewTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((WebView) target).setVerticalScrollBarEnabled(false);
                return;
            // kind 1 expects a SessionEvent target, and kinds other than 0 and 1 fall through to
            // the DeferredAction branch.
            case 1:
                ((SessionEvent) target).pause();
                return;
            default:
                DeferredAction.execute((DeferredAction) target);
                return;
        }
    }
}
