/*
 * Routes each LiveData change to one view or to SettingsMenuViewModel. The kind set at
 * construction fixes both the target's type and the value's type. Kind 4 does its work inline
 * instead of through a static helper of the target's class.
 */
package app.playback;

import android.view.View;

import com.jwplayer.ui.views.CastingMenuView;
import com.jwplayer.ui.views.CenterControlsView;
import com.jwplayer.ui.views.ControlbarView;
import com.jwplayer.ui.views.ControlsContainerView;
import com.jwplayer.ui.views.NextUpView;
import com.jwplayer.ui.views.PlaylistView;

import java.util.List;

// Forwards a LiveData change to the target selected by kind.
public final class ViewUpdateObserver7 implements androidx.lifecycle.Observer {
  public final int kind;
  public final Object target;
  /**
   * The constructor does not check kind against target. A mismatch only shows up as a
   * ClassCastException on the first change.
   */
  public ViewUpdateObserver7(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
public final void onChanged(final Object value) {
    // Kind 0 ignores the value, enables controls and disables the SettingsMenuViewModel plugin. Kind 5
    // expects an Integer and kind 1 a List; the rest expect a Boolean. Kinds above 5 reach
    // default.
    switch (kind) {
      case 0: 
        SettingsMenuViewModel.onAudioTrackSelected(((SettingsMenuViewModel) target), value);
        break;
      case 1: 
        final CastingMenuView casting = ((CastingMenuView) target);
        List item = ((List) value);

        CastingMenuView.showRoutes(casting, item);
        break;
      case 2: 
        final CenterControlsView center = ((CenterControlsView) target);
        Boolean item1 = ((Boolean) value);

        CenterControlsView.setPlayPauseEnabled(center, item1);
        break;
      case 3: 
        final ControlbarView control = ((ControlbarView) target);
        Boolean item2 = ((Boolean) value);

        ControlbarView.setAdBreak(control, item2);
        break;
      case 4: 
        final ControlsContainerView controls = ((ControlsContainerView) target);
        Boolean item3 = ((Boolean) value);

        // True makes the controls container ignore clicks and hides it from accessibility
        // services. False restores both.
        int accessibility;
        if (item3) {
          controls.setClickable(false);
          accessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO;
        } else {
          accessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
          controls.setClickable(true);
        }
        controls.setImportantForAccessibility(accessibility);
        break;
      case 5: 
        final NextUpView next = ((NextUpView) target);
        Integer item4 = ((Integer) value);

        NextUpView.setSecondsLeft(next, item4);
        break;
      default: 
        final PlaylistView playlist = ((PlaylistView) target);
        Boolean item5 = ((Boolean) value);

        PlaylistView.setCountingDown(playlist, item5);
        break;
    }
  }
}
