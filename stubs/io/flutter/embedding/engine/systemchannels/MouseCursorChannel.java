// Stand-in for the Flutter engine's mouse-cursor system channel
// (io.flutter.embedding.engine.systemchannels.MouseCursorChannel): the Dart side's request to show a
// system cursor (activateSystemCursor with the cursor kind) reaches the one method handler set.
package io.flutter.embedding.engine.systemchannels;

public class MouseCursorChannel {
    private MouseCursorMethodHandler methodHandler;

    public void setMethodHandler(MouseCursorMethodHandler methodHandler) {
        this.methodHandler = methodHandler;
    }

    public void activateSystemCursor(String kind) {
        if (methodHandler != null) {
            methodHandler.activateSystemCursor(kind);
        }
    }

    public interface MouseCursorMethodHandler {
        void activateSystemCursor(String kind);
    }
}
