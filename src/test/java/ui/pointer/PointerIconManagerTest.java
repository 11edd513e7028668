/*
 * Checks that PointerIconManager turns cursor names sent on a MouseCursorChannel into Android
 * system pointer icons on the HostView. Unknown names fall back to the arrow, and after release()
 * cursor requests no longer change the view.
 */
package ui.pointer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.PointerIcon;

import app.input.HostView;

import io.flutter.embedding.engine.systemchannels.MouseCursorChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PointerIconManagerTest {
    @Test
    public void cursorNamesPickSystemIcons() {
        Context context = RuntimeEnvironment.getApplication();
        HostView view = new HostView(context);
        MouseCursorChannel source = new MouseCursorChannel();
        PointerIconManager manager = new PointerIconManager(view, source);

        // "click" maps to the hand icon.
        source.activateSystemCursor("click");
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND), view.getPointerIcon());
        source.activateSystemCursor("resizeUpLeft");
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW), view.getPointerIcon());
        source.activateSystemCursor("no-such-cursor");
        // A name the manager does not know gives the arrow.
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_ARROW), view.getPointerIcon());

        manager.release();
        // After release a "text" request still leaves the arrow, not a text cursor.
        source.activateSystemCursor("text");
        assertEquals(PointerIcon.getSystemIcon(context, PointerIcon.TYPE_ARROW), view.getPointerIcon());
    }
}
