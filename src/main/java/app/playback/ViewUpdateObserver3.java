package app.playback;

import app.captions.CaptionTrack;

import com.jwplayer.ui.views.CaptionsSubmenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.NextUpView;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver3 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  public ViewUpdateObserver3(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    // Each kind fixes both the target type and the value type, and a mismatch throws
    // ClassCastException. Kind 0 ignores the value and only makes SettingsMenuViewModel recompute its
    // sources. Kinds above 2 all take the default branch.
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onAudioTracksStateChanged(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        final CaptionsSubmenuView captions = ((CaptionsSubmenuView) target);
        CaptionTrack item = ((CaptionTrack) value);

        CaptionsSubmenuView.showSelectedCaption(captions, item);
        break;
      case 2: 
        final CenterControlsView center = ((CenterControlsView) target);
        Boolean item1 = ((Boolean) value);

        CenterControlsView.setAdVisible(center, item1);
        break;
      default: 
        final NextUpView next = ((NextUpView) target);
        Boolean item2 = ((Boolean) value);

        NextUpView.setShown(next, item2);
        break;
    }
  }
}
