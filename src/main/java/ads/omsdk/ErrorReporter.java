package ads.omsdk;

import android.content.Context;

import app.player2.EmptyCallback;
import app.player2.EmptyMarker;
import app.player2.StringCallback;

import com.longtailvideo.jwplayer.utils.lifecycle.LifecycleEventDispatcher;

import lifecycle.Releasable;

import net.HttpRequest;
import net.HttpRequestQueue;

import nettools.DiskResponseCache;
import nettools.RequestQueueFactory;
import nettools.TextRequest;

public final class ErrorReporter implements Releasable {

    private HttpRequestQueue queue;

    public ErrorReporter(Context context, EmptyMarker unused, LifecycleEventDispatcher dispatcher) {
        this.queue = RequestQueueFactory.newRequestQueue(context);
        dispatcher.registerListener(6, this);
    }

    /**
     * Every "[REASON]" in url becomes the decimal code, so code 3 puts "3" in its place; a URL
     * without the macro is sent unchanged. The queue's disk cache is emptied on each call.
     */
    public final void sendError(String url, int errorReason) {
        ((DiskResponseCache) this.queue.getCache()).clear();
        String fired = url.replace("[REASON]", String.valueOf(errorReason));
        HttpRequestQueue requestQueue = this.queue;
        HttpRequest request = new TextRequest(0, fired, StringCallback.INSTANCE, EmptyCallback.INSTANCE);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public final void release() {
        this.queue.stop();
    }
}
