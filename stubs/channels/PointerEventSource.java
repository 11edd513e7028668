// Stand-in for the Flutter engine's mouse-cursor system channel: the Dart side's request to show a
// system cursor (activateSystemCursor with the cursor kind) reaches the one listener set.
package channels;

public class PointerEventSource {
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void activateSystemCursor(String kind) {
        if (listener != null) {
            listener.onIconChanged(kind);
        }
    }

    public interface Listener {
        void onIconChanged(String iconType);
    }
}
