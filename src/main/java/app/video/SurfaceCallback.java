/*
 * Two callbacks that mark the start and the end of the output surface's usable life.
 */
package app.video;

/**
 * Told when the output view's surface becomes usable and when it goes away.
 */
public interface SurfaceCallback {
    void onSurfaceReady();

    void onSurfaceDestroyed();
}
