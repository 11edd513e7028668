/*
 * Volley error listener that forwards any failure to the object in target, which only logs it.
 * onErrorResponse casts target, so it must be a ThumbnailTrack.
 */
package player.subtitles;

import player.controls.ControlsComponents;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ForwardingCallback implements Response.ErrorListener, ControlsComponents.ComponentMarker {
    public final int kind;
    public final Object target;

    public ForwardingCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ((ThumbnailTrack) target).onVttLoadError();
    }
}
