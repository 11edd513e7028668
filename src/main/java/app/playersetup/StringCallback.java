/*
 * Volley success listener singleton that casts each response to String, which throws for a
 * non-String value, and then ignores it.
 */
package app.playersetup;

import com.android.volley.Response;

public final class StringCallback implements Response.Listener {
    public static final StringCallback INSTANCE = new StringCallback();

    @Override
    public void onResponse(Object obj) {
        String value = (String) obj;
        // No-op
    }

    private StringCallback() {}
}
