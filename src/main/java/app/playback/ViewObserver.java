package app.playback;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.MenuView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.HashMap;

/**
 * type decides both the target class and the value cast: 0 ControlbarViewModel with Boolean, 1
 * CaptionsSubmenuView with Boolean, 2 CenterControlsView with String, 3 MenuView with HashMap, and
 * anything else PlaylistView with Integer. A mismatch throws ClassCastException.
 */
public final class ViewObserver implements androidx.lifecycle.Observer {
    public final int type;
    public final Object target;

    public ViewObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ControlbarViewModel.onFocusChanged((ControlbarViewModel) target, (Boolean) value);
                break;
            case 1:
                CaptionsSubmenuView.setShown((CaptionsSubmenuView) target, (Boolean) value);
                break;
            case 2:
                CenterControlsView.setDescription((CenterControlsView) target, (String) value);
                break;
            case 3:
                MenuView.showEntries((MenuView) target, (HashMap) value);
                break;
            default:
                PlaylistView.setCurrentIndex((PlaylistView) target, (Integer) value);
                break;
        }
    }
}
