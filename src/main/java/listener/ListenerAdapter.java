/*
 * A do-nothing PlayerListener, so a subclass overrides only the callbacks it needs and inherits
 * empty ones.
 */
package listener;

/**
 * A PlayerListener that ignores every call; the player starts its listener set with one.
 */
public class ListenerAdapter implements PlayerListener {

    @Override
    public void onInit() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
