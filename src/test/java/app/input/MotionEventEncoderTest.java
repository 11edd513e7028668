/*
 * Checks how the encoder turns Android motion events into the pointer packets it hands to the
 * renderer, which the test reads back as buffers. Each record is 288 bytes, 36 fields of 8 bytes,
 * and a packet holds one record per pointer sent. The tests read the change kind from field 2, the
 * device kind from field 3, the signal kind from field 4 and the position from fields 7 and 8,
 * plus the scroll and pan fields. Mouse drags without a touchscreen source become pan start,
 * update and end records, and only hover or scroll from a pointer device is sent.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.InputDevice;
import android.view.MotionEvent;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MotionEventEncoderTest {
    private final FlutterRenderer renderer = new FlutterRenderer();
    private final MotionEventEncoder encoder = new MotionEventEncoder(renderer, true);

    /**
     * Gives pointer i the id i and the same tool type and scroll value, and takes pairs of x, y
     * from the varargs; the event time is 5 ms with a down time of 0.
     */
    private static MotionEvent event(int action, int source, int tool, float vscroll, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = tool;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].setAxisValue(MotionEvent.AXIS_VSCROLL, vscroll);
        }
        return MotionEvent.obtain(0, 5, action, n, props, coords, 0, 0, 1, 1, 0, 0, source, 0);
    }

    /** Field {@code field} of record {@code record} of the last packet. */
    private long longAt(int record, int field) {
        // Record r starts at r * 288, and field f is f * 8 bytes into it.
        return last().getLong(record * 288 + field * 8);
    }

    private double doubleAt(int record, int field) {
        return last().getDouble(record * 288 + field * 8);
    }

    private ByteBuffer last() {
        // Reads only the newest packet, so each assertion refers to the event encoded just before
        // it.
        return renderer.pointerPackets.get(renderer.pointerPackets.size() - 1);
    }

    @Test
    public void touchesBecomeOneRecordPerChangedPointer() {
        int finger = MotionEvent.TOOL_TYPE_FINGER, screen = InputDevice.SOURCE_TOUCHSCREEN;
        assertTrue(encoder.onTouchEvent(event(MotionEvent.ACTION_DOWN, screen, finger, 0, 10, 20)));
        assertEquals(288, last().limit());
        assertTrue(longAt(0, 0) > 0);
        // The event time of 5 ms appears as 5000, so field 1 is in microseconds.
        assertEquals(5000, longAt(0, 1));
        assertEquals(4, longAt(0, 2)); // down
        assertEquals(0, longAt(0, 3)); // touch
        assertEquals(10.0, doubleAt(0, 7), 0);
        assertEquals(20.0, doubleAt(0, 8), 0);

        // Second finger lifted: the first is sent as a batched move, then the lifted one as up.
        encoder.onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                screen, finger, 0, 10, 20, 30, 40));
        // Two records, 2 * 288 bytes, because both pointers are sent.
        assertEquals(576, last().limit());
        assertEquals(5, longAt(0, 2));
        // Field 26 is 1 on the record for the first finger, which is the move batched with the up.
        assertEquals(1, longAt(0, 26));
        assertEquals(6, longAt(1, 2));
        // The lifted pointer carries its id 1 in field 5.
        assertEquals(1, longAt(1, 5));
        assertEquals(30.0, doubleAt(1, 7), 0);
    }

    @Test
    public void hoverAndScrollFromPointerDevicesOnly() {
        int mouse = MotionEvent.TOOL_TYPE_MOUSE, source = InputDevice.SOURCE_MOUSE;
        assertTrue(encoder.sendHoverOrScroll(event(MotionEvent.ACTION_HOVER_MOVE, source, mouse, 0, 3, 4), null));
        assertEquals(3, longAt(0, 2)); // hover
        assertEquals(1, longAt(0, 3)); // mouse
        assertEquals(0, longAt(0, 4));

        assertTrue(encoder.sendHoverOrScroll(event(MotionEvent.ACTION_SCROLL, source, mouse, 1, 3, 4), null));
        assertEquals(1, longAt(0, 4)); // scroll signal
        // A vertical scroll of 1 is written as -48 in field 28.
        assertEquals(-48.0, doubleAt(0, 28), 0);

        int packets = renderer.pointerPackets.size();
        // Neither a joystick source nor an ACTION_MOVE is treated as hover or scroll; both return
        // false and send no packet, which the packet count confirms.
        assertFalse(encoder.sendHoverOrScroll(event(MotionEvent.ACTION_HOVER_MOVE, InputDevice.SOURCE_JOYSTICK,
                MotionEvent.TOOL_TYPE_UNKNOWN, 0, 3, 4), null));
        assertFalse(encoder.sendHoverOrScroll(event(MotionEvent.ACTION_MOVE, source, mouse, 0, 3, 4), null));
        assertEquals(packets, renderer.pointerPackets.size());
    }

    @Test
    public void buttonlessMouseDragIsAPanFromItsStart() {
        int mouse = MotionEvent.TOOL_TYPE_MOUSE, source = InputDevice.SOURCE_MOUSE;
        // A mouse-source down with no buttons starts a pan (change 7) with trackpad kind 4 in
        // place of a press.
        encoder.onTouchEvent(event(MotionEvent.ACTION_DOWN, source, mouse, 0, 10, 20));
        assertEquals(7, longAt(0, 2)); // pan start
        assertEquals(4, longAt(0, 3)); // trackpad kind
        encoder.onTouchEvent(event(MotionEvent.ACTION_MOVE, source, mouse, 0, 25, 5));
        assertEquals(8, longAt(0, 2));
        // During the pan the position stays at the start, 10, while fields 29 and 30 hold the
        // offset from it: 25 - 10 = 15 and 5 - 20 = -15.
        assertEquals(10.0, doubleAt(0, 7), 0);
        assertEquals(15.0, doubleAt(0, 29), 0);
        assertEquals(-15.0, doubleAt(0, 30), 0);
        encoder.onTouchEvent(event(MotionEvent.ACTION_UP, source, mouse, 0, 25, 5));
        assertEquals(9, longAt(0, 2));
        // The pan ended with the up: a later down of that pointer is no pan phase.
        encoder.onTouchEvent(event(MotionEvent.ACTION_DOWN, InputDevice.SOURCE_TOUCHSCREEN, mouse, 0, 1, 1));
        assertEquals(4, longAt(0, 2));
    }
}
