/*
 * Builds the views that show video and passes their surface to the player. prepareSurface creates
 * a fresh latch and posts attachSurfaceView; when the new surface reports ready, the callback
 * waits on that latch until signalSurfaceReady and then gives the surface to the player. Video
 * size changes post runnables that set the layout's aspect ratio and resize mode.
 */
package app.video;

import app.player3.ExoPlayerController;
import app.player3.PlayerControl;
import app.player3.PlayerWrapper;
import app.surface.SurfaceViewSurface;
import app.surface.TextureViewSurface;
import app.surface.VideoSurface;
import app.provider.PlayerProvider;
import app.webplayer.PlayerStateListener;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.concurrent.CountDownLatch;

/**
 * Base class for the video output.  Owns the surface view hierarchy
 * (a {@link VideoSurface} and a cover view inside an {@link AspectRatioFrameLayout}) and the
 * {@link PlayerControl} reference that receives the output surface.
 *
 * <p>The {@code surfaceReady} latch makes the surface callback wait for
 * {@link #signalSurfaceReady()} before handing the {@link android.view.Surface} to the player.
 */
public class VideoOutputBase implements ExoPlayerController.VideoOutput {
	protected final Context context;
	protected final PlayerProvider container;
	protected final Handler handler;
	protected final PlayerStateListener settings;
	protected AspectRatioFrameLayout aspectRatioLayout;
	protected VideoSurface surfaceView;
	private View coverView;
	protected PlayerControl player;
	protected boolean placeholderActive;
	protected int savedPlaceholderId = -1;
	CountDownLatch surfaceReady;
	/**
	 * Set by showVideo(); a layout attached later with startHidden true still stays visible
	 * once this is set.
	 */
	boolean showRequested = false;
	/**
	 * Blocks whatever thread reports the surface ready until signalSurfaceReady; with no latch
	 * (prepareSurface never called) the surface is not handed over, and an interrupt drops it
	 * after printing the stack trace.
	 */
	private SurfaceCallback surfaceCallback = new SurfaceCallback() {
		@Override
		public final void onSurfaceReady() {
			try {
				CountDownLatch latch = VideoOutputBase.this.surfaceReady;
				if (latch != null) {
					latch.await();
					VideoOutputBase output = VideoOutputBase.this;
					PlayerControl ctrl = output.player;
					if (ctrl != null) {
						Surface outputSurface = output.surfaceView.getSurface();
						((PlayerWrapper)ctrl).setSurface(outputSurface);
					}
				}
			} catch (InterruptedException ex) {
				ex.printStackTrace();
				return;
			}
		}

		@Override
		public final void onSurfaceDestroyed() {
			PlayerControl playerController = VideoOutputBase.this.player;
			if (playerController != null) {
				((PlayerWrapper)playerController).setSurface(null);
			}
		}
	};

	public static void applyZoomMode(VideoOutputBase base) {
		base.aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
	}

	/**
	 * Builds a new layout holding the surface view with a black cover view added after it, so the
	 * cover draws on top. useSurfaceView picks SurfaceView, otherwise TextureView.
	 */
	public static void attachSurfaceView(VideoOutputBase base, boolean useSurfaceView, boolean startHidden) {
		int indexOfAspectRatioFrameLayout = -1;
		// -1 is MATCH_PARENT for width and height and gravity 17 is Gravity.CENTER; one params
		// object is shared by the layout, the surface view and the cover.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
		layoutParams.gravity = 17;
		base.aspectRatioLayout = new AspectRatioFrameLayout(base.context);
		base.aspectRatioLayout.setLayoutParams(layoutParams);
		VideoSurface output = useSurfaceView ? new SurfaceViewSurface(base.context) : new TextureViewSurface(base.context);
		base.surfaceView = output;
		base.surfaceView.getView().setLayoutParams(layoutParams);
		base.surfaceView.setCallback(base.surfaceCallback);
		base.coverView = new View(base.context);
		base.coverView.setBackgroundColor(Color.BLACK);
		base.coverView.setLayoutParams(layoutParams);
		base.aspectRatioLayout.addView(base.surfaceView.getView());
		base.aspectRatioLayout.addView(base.coverView);

		// Finds the last existing AspectRatioFrameLayout child so the new layout goes right after
		// it, or at index 0 when there is none (-1 + 1).
		for(int i = 0; i < base.container.getChildCount(); ++i) {
			if (base.container.getChildAt(i) instanceof AspectRatioFrameLayout) {
				indexOfAspectRatioFrameLayout = i;
			}
		}

		if (startHidden && !base.showRequested) {
			// 8 is View.GONE.
			base.aspectRatioLayout.setVisibility(8);
		}

		base.container.addView(base.aspectRatioLayout, indexOfAspectRatioFrameLayout + 1);
	}

	@Override
	public final void onVideoSizeChanged(VideoSize size) {
		int width = size.width;
		int height = size.height;
		float ratio;
		// A zero height would give infinity or NaN, so the ratio falls back to 1; for example
		// 1920x1080 gives about 1.78.
		if (height == 0) {
			ratio = 1.0f;
		} else {
			ratio = (float) width / (float) height;
		}

		String scalingMode = this.settings.config.stretchingMode;
		// Null defaults to uniform, which also keeps the string switch below from throwing.
		if (scalingMode == null) {
			scalingMode = "uniform";
		}

		Handler handler;
		Runnable runnable;
		// uniform and none fit the whole video, fill zooms to cover the layout, exactfit stretches
		// to fill it ignoring the ratio, and any other mode changes nothing; each change is posted
		// so the layout is touched on the handler's thread.
		switch (scalingMode) {
			case "uniform":
			case "none":
				handler = this.handler;
				runnable = new UniformAspectRunnable(this, ratio);
				handler.post(runnable);
				break;
			case "fill":
				handler = this.handler;
				runnable = new FillAspectRunnable(this, ratio);
				handler.post(runnable);
				break;
			case "exactfit":
				this.handler.post(() -> applyZoomMode(this));
				break;
		}
	}

	public final void prepareSurface(boolean startHidden) {
		// A new latch on each call, so a later onSurfaceReady waits for a fresh
		// signalSurfaceReady; the view is built only when none exists and no placeholder surface
		// is in use.
		this.surfaceReady = new CountDownLatch(1);
		if (this.surfaceView == null && !this.placeholderActive) {
			boolean useSurfaceView = !this.settings.config.textureViewEnabled;
			handler.post(() -> attachSurfaceView(this, useSurfaceView, startHidden));
		}
	}

	public VideoOutputBase(Context context, PlayerProvider container, Handler handler, PlayerStateListener settings) {
		this.context = context;
		this.container = container;
		this.handler = handler;
		this.settings = settings;
	}

	/**
	 * Requires prepareSurface to have run first, since surfaceReady is null until then.
	 */
	public final void signalSurfaceReady() {
		this.surfaceReady.countDown();
	}

	public final void setCoverVisibility(int visibility) {
		// Posted, and skipped when no cover view has been built yet.
		this.handler.post(() -> {
			View cover = coverView;
			if (cover != null) {
				cover.setVisibility(visibility);
			}
		});
	}

	public final void setPlayer(PlayerControl player) {
		this.player = player;
	}

	/**
	 * Sets the player's surface only when a view exists and its surface is valid; player must
	 * already be set and be a PlayerWrapper.
	 */
	public final void attachSurfaceToPlayer() {
		if (this.surfaceView != null) {
			Surface target = this.surfaceView.getSurface();

			if (target.isValid()) {
				((PlayerWrapper) this.player).setSurface(target);
			}
		}
	}

	public final void showVideo() {
		showRequested = true;
		if (aspectRatioLayout != null) {
			// 0 is View.VISIBLE.
			aspectRatioLayout.setVisibility(0);
		}
	}

}
