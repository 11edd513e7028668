/*
 * Wraps a SurfaceView as a VideoSurface. The constructor registers this object on the view's
 * holder, and the holder's created and destroyed callbacks are passed to whichever SurfaceCallback
 * was set last.
 */
package app.surface;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.video.SurfaceCallback;

/**
 * The video output on a SurfaceView: its holder's surface, reported as it is created and
 * destroyed.
 */
public final class SurfaceViewSurface implements VideoSurface, SurfaceHolder.Callback {
    private final SurfaceView view;
    private SurfaceCallback callback;

    public SurfaceViewSurface(Context context) {
        view = new SurfaceView(context);
        view.getHolder().addCallback(this);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public Surface getSurface() {
        // The holder always returns a Surface object, but it is usable only between surfaceCreated
        // and surfaceDestroyed.
        return view.getHolder().getSurface();
    }

    @Override
    public void setCallback(SurfaceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Events that arrive before setCallback are not replayed, so a callback set late must
        // check the surface itself.
        if (callback != null) {
            callback.onSurfaceReady();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }
}
