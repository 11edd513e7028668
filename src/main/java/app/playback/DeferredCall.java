package app.playback;

import app.video.VideoOutputBase;

// Runs the call selected by kind on the target.
public final class DeferredCall implements Runnable {
  public final int kind;
  public final Object target;
  public DeferredCall(final Object target, int kind) {
    super();
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    // Kind 0 binds the SettingsMenuViewModel observers. Every other kind treats target as a
    // VideoOutputBase, so a wrong pairing throws ClassCastException.
    switch (kind) {
      case 0:
        SettingsMenuViewModel.bindObservers(((SettingsMenuViewModel) target));
        break;
      default: 
        final VideoOutputBase video = ((VideoOutputBase) target);

        VideoOutputBase.applyZoomMode(video);
        break;
    }
  }
}
