package app.playback;

import app.controls.ControlbarState;

import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistFullscreenNextUpView;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver5 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  public ViewUpdateObserver5(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    // Kind 0 needs a PlaylistEntry or null, which SettingsMenuViewModel publishes before disabling
    // itself. Kind 2 takes a ControlbarState, kind 4 and default take a String, and kinds 1 and 3
    // take a Boolean. Any kind above 4 goes to default.
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onQualitySelected(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        final CenterControlsView center = ((CenterControlsView) target);
        Boolean item = ((Boolean) value);

        CenterControlsView.setNextVisible(center, item);
        break;
      case 2: 
        final ControlbarView control = ((ControlbarView) target);
        ControlbarState item1 = ((ControlbarState) value);

        ControlbarView.setStreamState(control, item1);
        break;
      case 3: 
        final ControlsContainerView controls = ((ControlsContainerView) target);
        Boolean item2 = ((Boolean) value);

        ControlsContainerView.setOverlayVisible(controls, item2);
        break;
      case 4: 
        final NextUpView next = ((NextUpView) target);
        String item3 = ((String) value);

        NextUpView.setPoster(next, item3);
        break;
      default: 
        PlaylistFullscreenNextUpView fullscreen = ((PlaylistFullscreenNextUpView) target);
        final String item4 = ((String) value);

        fullscreen.setCountdown(item4);
        break;
    }
  }
}
