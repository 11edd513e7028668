/*
 * Wraps a TextureView as a VideoSurface. It builds its own Surface when the texture becomes
 * available, reports that to the SurfaceCallback, and clears the Surface when the texture is
 * destroyed, so getSurface is null outside that span.
 */
package app.surface;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.video.SurfaceCallback;

/**
 * The video output on a TextureView: a Surface made from its texture once it is available.
 */
public final class TextureViewSurface implements VideoSurface, TextureView.SurfaceTextureListener {
    private final TextureView view;
    private Surface surface;
    private SurfaceCallback callback;

    public TextureViewSurface(Context context) {
        view = new TextureView(context);
        view.setSurfaceTextureListener(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    @Override
    public void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // The Surface is set before the callback runs, so onSurfaceReady can already read it
        // through getSurface.
        surface = new Surface(texture);
        if (callback != null) {
            callback.onSurfaceReady();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The callback runs before the field is cleared, so listeners can still read the surface
        // while they tear down.
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
