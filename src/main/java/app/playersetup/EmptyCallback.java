/*
 * Volley error listener that discards every error; callers share the one singleton instead of
 * allocating their own.
 */
package app.playersetup;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class EmptyCallback implements Response.ErrorListener {
    public static final EmptyCallback INSTANCE = new EmptyCallback();

    @Override
    public void onErrorResponse(VolleyError codec) {
        // No-op
    }

    private EmptyCallback() {}
}
