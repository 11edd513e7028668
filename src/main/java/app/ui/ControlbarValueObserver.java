/*
 * Feeds observed values into a ControlbarView: kind 0 sets the playback position from a Double,
 * and any other kind toggles the live marker from a Boolean.
 */
package app.ui;

import androidx.lifecycle.Observer;

import com.jwplayer.ui.views.ControlbarView;

public final class ControlbarValueObserver implements Observer {
    public final int kind;
    public final ControlbarView controlbar;

    public ControlbarValueObserver(ControlbarView controlbar, int kind) {
        this.kind = kind;
        this.controlbar = controlbar;
    }

    @Override
    public final void onChanged(Object value) {
        // Kind 0 needs a boxed Double; an Integer value throws ClassCastException rather than
        // widening.
        switch (kind) {
            case 0:
                ControlbarView.setPosition(controlbar, (Double) value);
                break;
            default:
                ControlbarView.setLiveVisible(controlbar, (Boolean) value);
                break;
        }
    }
}
