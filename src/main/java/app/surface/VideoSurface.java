/*
 * Implemented by SurfaceViewSurface and TextureViewSurface; the callback reports when getSurface
 * becomes usable and when it goes away.
 */
package app.surface;

import android.view.Surface;
import android.view.View;

import app.video.SurfaceCallback;

/**
 * A view the video is drawn on, with the Surface it currently offers (null until it exists).
 */
public interface VideoSurface {
    View getView();

    Surface getSurface();

    void setCallback(SurfaceCallback callback);
}
