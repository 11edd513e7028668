/*
 * Routes a LiveData value by kind: kind 0 goes to SettingsMenuViewModel unchanged, kind 1 goes as
 * a Boolean to ControlbarView, and every other kind goes as a String title to
 * PlaylistFullscreenNextUpView.
 */
package app.playback;

import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.PlaylistFullscreenNextUpView;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver2 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  public ViewUpdateObserver2(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onPlaybackRateSelected(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        ControlbarView.setNextVisible(((ControlbarView) target), ((Boolean) value));
        break;
      // Every kind other than 0 or 1 ends here, so a different target or a value that is not a
      // String throws ClassCastException.
      default: 
        PlaylistFullscreenNextUpView fullscreen = ((PlaylistFullscreenNextUpView) target);
        String item = ((String) value);

        fullscreen.setTitle(item);
        break;
    }
  }
}
