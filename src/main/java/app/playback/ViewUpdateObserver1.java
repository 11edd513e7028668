package app.playback;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;

import java.util.List;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver1 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  public ViewUpdateObserver1(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    // Kind 0 hands the value back to SettingsMenuViewModel. Any kind other than 0 or 1 lands in
    // default, where target must be a CenterControlsView and value a String, or the cast throws.
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onQualityItemsChanged(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        final CaptionsSubmenuView captions = ((CaptionsSubmenuView) target);
        List list = ((List) value);

        CaptionsSubmenuView.showCaptions(captions, list);
        break;
      default: 
        final CenterControlsView center = ((CenterControlsView) target);
        String item = ((String) value);

        CenterControlsView.setNextTitle(center, item);
        break;
    }
  }
}
