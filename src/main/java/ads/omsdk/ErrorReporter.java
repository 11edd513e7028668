/*
 * Sends reason-tagged error pings for ad verifications as plain GET requests on a Volley queue
 * created from the given context. Each tracking URL gets its placeholder filled with the reason
 * code and is sent with the disk cache cleared and caching off. onDestroy stops the queue.
 */
package ads.omsdk;

import android.content.Context;

import app.playersetup.EmptyCallback;
import app.playersetup.EmptyMarker;
import app.playersetup.StringCallback;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import observers.LifecycleListener;

public final class ErrorReporter implements LifecycleListener {

    private RequestQueue queue;

    public ErrorReporter(Context context, EmptyMarker unused, LifecycleEventDispatcher dispatcher) {
        this.queue = Volley.newRequestQueue(context);
        dispatcher.registerListener(6, this);
    }

    public final void sendError(String url, int errorReason) {
        ((DiskBasedCache) this.queue.getCache()).clear();
        // Every occurrence of [REASON] is replaced, so "a?e=[REASON]" with reason 3 is sent as
        // "a?e=3"; a URL without the placeholder is sent unchanged.
        String fired = url.replace("[REASON]", String.valueOf(errorReason));
        RequestQueue requestQueue = this.queue;
        Request request = new StringRequest(Request.Method.GET, fired, StringCallback.INSTANCE, EmptyCallback.INSTANCE);
        // Together with the cache clear above, this keeps the same URL from being answered from
        // cache when it is reported again.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public final void onDestroy() {
        this.queue.stop();
    }
}
