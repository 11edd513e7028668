package app.video;

import app.player3.PlayerControl;
import app.player3.PlayerWrapper;
import app.provider.PlayerProvider;
import app.webplayer.PlayerStateListener;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.video.PlaceholderSurface;

/**
 * Video output that can swap the app surface for a {@link PlaceholderSurface} and back.
 *
 * <p>{@link #switchToPlaceholder()} — saves the selected track, hands the player a
 * {@code PlaceholderSurface} and releases the real surface view.<br>
 * {@link #restorePlayback()} — restores the saved track and recreates the real surface view.<br>
 * {@link #setReleased(boolean)} — releases the surface view when asked to.
 */
public final class PlaceholderVideoOutput extends VideoOutputBase {
	/**
	 * Removes the whole layout from the container; does nothing if none was built.
	 */
	public static void detachLayout(PlaceholderVideoOutput self) {
		if (self.aspectRatioLayout != null) {
			self.container.removeView(self.aspectRatioLayout);
		}
	}

	/**
	 * Does something only after switchToPlaceholder(): reselects the track saved for index 0,
	 * rebuilds the surface view, then clears the saved state.
	 */
	public final void restorePlayback() {
		if (this.placeholderActive) {
			PlayerControl control = this.player;
			if (control != null) {
				int trackIndex = this.savedPlaceholderId;
				((PlayerWrapper)control).selectTrack(0, trackIndex);
			}

			if (this.surfaceView == null) {
				boolean useSurfaceView = !this.settings.config.textureViewEnabled;
				Handler postHandler = this.handler;
				postHandler.post(new SetupViewRunnable(this, useSurfaceView, false));
			}

			this.savedPlaceholderId = -1;
			this.placeholderActive = false;
		}
	}

	public PlaceholderVideoOutput(Context context, PlayerProvider frameLayout, Handler handler, PlayerStateListener settings) {
		super(context, frameLayout, handler, settings);
	}

	/**
	 * The callback is detached before the surface is released so onSurfaceDestroyed cannot set the
	 * player's surface to null over the placeholder. Clearing showRequested lets the next attached
	 * layout start hidden.
	 */
	private void releaseSurfaceView() {
		showRequested = false;
		if (this.surfaceView != null) {
			this.surfaceView.setCallback(null);
			this.surfaceView.getSurface().release();
			this.aspectRatioLayout.removeView(this.surfaceView.getView());
			this.surfaceView = null;
		}

		this.handler.post(() -> detachLayout(this));
	}

	public final void setReleased(boolean releaseOutput) {
		if (releaseOutput) {
			this.releaseSurfaceView();
		}
	}

	/**
	 * Does nothing without a player. The track is saved and the placeholder surface set before the
	 * real surface view is released.
	 */
	public final void switchToPlaceholder() {
		PlayerControl playerController = this.player;
		if (playerController != null) {
			this.placeholderActive = true;
			this.savedPlaceholderId = ((PlayerWrapper)playerController).getSelectedTrack(0);
			PlaceholderSurface placeholderSurface = PlaceholderSurface.newInstanceV17(this.context, false);
			((PlayerWrapper)playerController).setSurface(placeholderSurface);
			this.releaseSurfaceView();
		}
	}

}
