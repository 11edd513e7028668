/*
 * Rebuilds the surface layout on the handler's thread; the third constructor argument is ignored
 * and run always passes startHidden false, so the new layout is visible at once.
 */
package app.video;

/**
 * Re-creates the surface view hierarchy; posted from {@link PlaceholderVideoOutput#restorePlayback()}.
 */
public final class SetupViewRunnable implements Runnable {
	public final VideoOutputBase owner;
	public final boolean useSurfaceView;

	public SetupViewRunnable(VideoOutputBase owner, boolean useSurfaceView, boolean ignored) {
		this.owner = owner;
		this.useSurfaceView = useSurfaceView;
	}

	@Override
	public void run() {
		VideoOutputBase.attachSurfaceView(owner, useSurfaceView, false);
	}
}
