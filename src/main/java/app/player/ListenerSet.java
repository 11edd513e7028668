/*
 * Holds ResultListener instances and sends each of them one shared ListResult built from the given
 * items and the latest host from onHostChanged, which is null until that is first called.
 */
package app.player;

import app.result.ListResult;

import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import listeners.ResultListener;

import player.state.ControllerHost;

public final class ListenerSet implements ControllerHost.ControllerListener {
    private ControllerHost host;
    public Set listeners;

    public ListenerSet() {
        // Copy-on-write iteration works on a snapshot, so listeners may be added or removed while
        // notifyListeners runs.
        listeners = new CopyOnWriteArraySet();
    }

    @Override
    public final void onHostChanged(ControllerHost host) {
        this.host = host;
    }

    public final void notifyListeners(List items) {
        ListResult listResult =
                new ListResult(this.host, items);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            ResultListener listener = (ResultListener) iterator.next();
            listener.onResult(listResult);
        }
    }
}
