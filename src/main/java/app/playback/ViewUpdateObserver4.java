package app.playback;

import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistView;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver4 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  public ViewUpdateObserver4(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    // Kind 0 ignores the value and makes SettingsMenuViewModel recompute its sources. The other
    // branches expect a Boolean. Every kind outside 0 to 2 is treated as a PlaylistView update.
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onPlaybackRatesStateChanged(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        final CastingMenuView casting = ((CastingMenuView) target);
        Boolean item = ((Boolean) value);

        CastingMenuView.setShown(casting, item);
        break;
      case 2: 
        final NextUpView next = ((NextUpView) target);
        Boolean item1 = ((Boolean) value);

        NextUpView.setTextsVisible(next, item1);
        break;
      default: 
        final PlaylistView playlist = ((PlaylistView) target);
        Boolean item2 = ((Boolean) value);

        PlaylistView.setShown(playlist, item2);
        break;
    }
  }
}
