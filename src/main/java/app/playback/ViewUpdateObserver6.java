package app.playback;

import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.List;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver6 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  public ViewUpdateObserver6(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    // Kind 0 ignores the value, and SettingsMenuViewModel only recomputes its sources. Kind 2 expects
    // a Double and default expects a List. Any kind above 4 reaches default and casts target to
    // PlaylistView, which throws if target is another view.
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onCaptionsItemsChanged(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        final CastingMenuView casting = ((CastingMenuView) target);
        Boolean item = ((Boolean) value);

        CastingMenuView.setConnected(casting, item);
        break;
      case 2: 
        final ControlbarView control = ((ControlbarView) target);
        Double item1 = ((Double) value);

        ControlbarView.setDuration(control, item1);
        break;
      case 3: 
        final ControlsContainerView controls = ((ControlsContainerView) target);
        Boolean item2 = ((Boolean) value);

        ControlsContainerView.setHintVisible(controls, item2);
        break;
      case 4: 
        final NextUpView next = ((NextUpView) target);
        String item3 = ((String) value);

        NextUpView.setTitle(next, item3);
        break;
      default: 
        final PlaylistView playlist = ((PlaylistView) target);
        List item4 = ((List) value);

        PlaylistView.showPlaylist(playlist, item4);
        break;
    }
  }
}
