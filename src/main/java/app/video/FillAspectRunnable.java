/*
 * Posted by onVideoSizeChanged in fill mode: applies the video ratio with zoom resizing, so the
 * video covers the whole layout and the overflow is cropped.
 */
package app.video;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class FillAspectRunnable implements Runnable {

	public final VideoOutputBase owner;
	public final float aspectRatio;

	@Override
	public void run() {
		VideoOutputBase self = owner;
		float ratio = aspectRatio;
		self.aspectRatioLayout.setAspectRatio(ratio);
		self.aspectRatioLayout.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
	}

	public FillAspectRunnable(VideoOutputBase owner, float ratio) {
		this.owner = owner;
		this.aspectRatio = ratio;
	}
}
