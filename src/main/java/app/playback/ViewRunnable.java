/*
 * A Runnable that performs one of four deferred actions picked by type, casting target and
 * argument to match: 0 links the settings menu's submenu state to the control bar, 1 adds a
 * WebView interface to the event bridge, 2 reports an ad pause, and any other value writes a log
 * line.
 */
package app.playback;

import android.webkit.WebView;

import app.result.TextIntResult;

import app.logging.LogWriter;

import ads.omsdk.OmAdTracker;

import app.player.bridge.EventBridge;

import java.util.Objects;

public final class ViewRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public ViewRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        int type = this.type;
        Object target = this.target;
        Object argument = this.argument;
        // A target or argument of the wrong class for its type throws ClassCastException.
        switch (type) {
            case 0: {
                ControlbarViewModel view = (ControlbarViewModel) target;
                SettingsMenuViewModel viewModel = (SettingsMenuViewModel) argument;
                // A null view throws NullPointerException here, before any observer is registered.
                Objects.requireNonNull(view);
                // ViewObserver type 0 passes each emitted Boolean to
                // ControlbarViewModel.onFocusChanged with this view.
                viewModel.getAnySubmenuOffered().observeForever(new ViewObserver(view, 0));
                break;
            }
            case 1:
                EventBridge.addInterface((EventBridge) target, (WebView) argument);
                break;
            case 2:
                ((OmAdTracker) target).onAdPause((TextIntResult) argument);
                break;
            default:
                LogWriter.write((LogWriter) target, (String) argument);
                break;
        }
    }
}
