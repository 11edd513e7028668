/*
 * Turns Android MotionEvents into fixed-size pointer records and hands them to a FlutterRenderer.
 * sendTouchEvent and sendHoverOrScroll allocate a little-endian direct buffer with room for 36
 * eight-byte fields per pointer and choose which pointers to encode. They pass each chosen pointer
 * to writePointerPacket after convertAction has mapped the Android action to a change code. The
 * buffer is dispatched only if its position lands on a record boundary. activePointers carries
 * state between events: a mouse down with no pressed buttons starts a pan gesture. Its later
 * events are written as pan phases with deltas from the start point until up or cancel ends it.
 */
package app.input;

import android.content.Context;
import android.graphics.Matrix;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class MotionEventEncoder {

  /**
   * Renderer that receives the encoded pointer packets.
   */
  private final FlutterRenderer renderer;

  /**
   * Shared by all instances and only read: mapping through it leaves coordinates unchanged.
   */
  private static final Matrix identityMatrix = new Matrix();
  private final MotionEventTracker motionEventTracker;
  private final boolean hasTimestamp;

  // Maps the ids of tracked pan gestures to their starting coordinates
  private final Map activePointers = new HashMap();

  public MotionEventEncoder(FlutterRenderer renderer, boolean hasTimestamp) {
    this.renderer = renderer;
    this.motionEventTracker = MotionEventTracker.getInstance();
    this.hasTimestamp = hasTimestamp;
  }

  private void writePacket(MotionEvent event, int pointerIndex, int action, int embedderPointerFlags, Matrix transformMatrix, ByteBuffer packet) {
    writePointerPacket(event, pointerIndex, action, embedderPointerFlags, transformMatrix, packet, null);
  }

  /**
   * Appends one record of 36 eight-byte fields at the buffer's position. It writes nothing when
   * action is -1 or when a tracked pointer gets an action without a pan phase, so the position
   * stays on a record boundary.
   */
  private void writePointerPacket(MotionEvent event, int pointerIndex, int action, int embedderPointerFlags, Matrix transformMatrix, ByteBuffer packet, Context nullableContext) {
    if (action == -1) {
      return;
    }

    int pointerId = event.getPointerId(pointerIndex);
    int typeFromEvent = event.getToolType(pointerIndex);
    int pointerKind;
    // Android tool types map to pointer kinds 0 to 3; any other tool becomes 5.
    switch (typeFromEvent) {
      case MotionEvent.TOOL_TYPE_ERASER:
        pointerKind = 3;
        break;
      case MotionEvent.TOOL_TYPE_STYLUS:
        pointerKind = 2;
        break;
      case MotionEvent.TOOL_TYPE_MOUSE:
        pointerKind = 1;
        break;
      case MotionEvent.TOOL_TYPE_FINGER:
        pointerKind = 0;
        break;
      default:
        pointerKind = 5;
        break;
    }

    float[] pointerCoords = new float[] {event.getX(pointerIndex), event.getY(pointerIndex)};
    // mapPoints rewrites pointerCoords in place, so the position and any pan start stored below
    // are in transformed coordinates.
    transformMatrix.mapPoints(pointerCoords);
    long flutterButton = 0;
    if (pointerKind == 1) {
      // A down from a mouse source without pressed buttons is tracked as a pan gesture.
      long flutterButtons = event.getButtonState() & 31L;
      if (flutterButtons == 0
              && event.getSource() == InputDevice.SOURCE_MOUSE
              && action == 4) {
            // Stored before the tracked check below, so this same down is already written as the
            // pan's start record.
            this.activePointers.put(pointerId, pointerCoords);
      }
      flutterButton = flutterButtons;
    } else if (pointerKind == 2) {
      // Shift binds tighter than &, so the stylus bits are moved down four places and masked; a
      // button state of 32 gives 2.
      flutterButton = event.getButtonState() >> 4 & 15;
    }

    boolean isPointerTracked = this.activePointers.containsKey(pointerId);
    int newEventPhase = -1;
    if (isPointerTracked) {
        // A tracked pan gesture maps down, move and up/cancel to its own
        // start, update and end phases; other actions are dropped.
        switch(action) {
            case 4:
                newEventPhase = 7;
                break;
            case 5:
                newEventPhase = 8;
                break;
            case 6:
            case 0:
                newEventPhase = 9;
                break;
            default:
                return;
        }
    }

    long timestamp = 0;
    if (this.hasTimestamp) {
      timestamp = this.motionEventTracker.track(event).getId();
    }
    boolean isScrollEvent = event.getActionMasked() == MotionEvent.ACTION_SCROLL;
    long eventTime = event.getEventTime();
    packet.putLong(timestamp);
    packet.putLong(eventTime * 1000L); // event time in microseconds
    if (isPointerTracked) {
        packet.putLong(newEventPhase);
        // Tracked pointers write the pan phase and kind 4 in place of the converted action and
        // tool kind.
        packet.putLong(4L);
    } else {
        packet.putLong(action);
        packet.putLong(pointerKind);
    }

    long osModifiers = isScrollEvent ? 1L : 0L;
    packet.putLong(osModifiers);
    packet.putLong(pointerId);
    packet.putLong(0L);

    int emptyDoubles;
    if (isPointerTracked) {
        // For a pan, the position fields hold the start point; the movement goes in the delta
        // fields near the end.
        float[] oldPointerCoords = (float[])this.activePointers.get(pointerId);
        packet.putDouble((double)oldPointerCoords[0]);
        packet.putDouble((double)oldPointerCoords[1]);
    } else {
        packet.putDouble((double)pointerCoords[0]);
        packet.putDouble((double)pointerCoords[1]);
    }

    for(emptyDoubles = 0; emptyDoubles < 2; ++emptyDoubles) {
        packet.putDouble(0.0D);
    }

    packet.putLong(flutterButton);

    // Skip 16
    packet.putLong(0L);
    packet.putLong(0L);

    packet.putDouble(event.getPressure(pointerIndex));

    double rangeMin;
    double rangeMax;
    if (event.getDevice() != null) {
        InputDevice.MotionRange pressureRange = event.getDevice().getMotionRange(2);
        if (pressureRange != null) {
            rangeMin = pressureRange.getMin();
            rangeMax = pressureRange.getMax();
        } else {
            rangeMin = 0.0D;
            rangeMax = 1.0D;
        }
    } else {
        rangeMin = 0.0D;
        rangeMax = 1.0D;
    }

    packet.putDouble(rangeMin);
    packet.putDouble(rangeMax);

    double distance;
    if (pointerKind == 2) {
        // Axis 24 is AXIS_DISTANCE, read for styluses only; axis 8 below is AXIS_ORIENTATION and
        // axis 25 is AXIS_TILT.
        distance = (double)event.getAxisValue(24, pointerIndex);
    } else {
        distance = 0.0D;
    }
    packet.putDouble(distance);
    double tiltX = 0.0D;

    packet.putDouble(0.0D);
    packet.putDouble((double)event.getSize(pointerIndex));
    packet.putDouble((double)event.getToolMajor(pointerIndex));
    packet.putDouble((double)event.getToolMinor(pointerIndex));
    packet.putDouble(0.0D);

    packet.putDouble(0.0D);
    packet.putDouble((double)event.getAxisValue(8, pointerIndex));

    if (pointerKind == 2) {
        tiltX = (double)event.getAxisValue(25, pointerIndex);
    }
    packet.putDouble(tiltX);

    // 1 for the extra move records sendTouchEvent writes before a lift, otherwise 0.
    packet.putLong((long)embedderPointerFlags);
    double panXDelta;
    double panYDelta;
    if (isScrollEvent) {
        // Without a context the scroll factors default to 48
        double horizontalScrollFactor = (double) 48.0f;
        double verticalScrollFactor = (double) 48.0f;
        if (nullableContext != null) {
            horizontalScrollFactor = (double)ViewConfiguration.get(nullableContext).getScaledHorizontalScrollFactor();
            verticalScrollFactor = (double)ViewConfiguration.get(nullableContext).getScaledVerticalScrollFactor();
        }
        // Axes 10 and 9 are AXIS_HSCROLL and AXIS_VSCROLL, with the sign flipped: a vertical
        // scroll of 1.0 with the default factor gives a y value of -48.
        panXDelta = horizontalScrollFactor * -(double)event.getAxisValue(10, pointerIndex);
        panYDelta = verticalScrollFactor * -(double)event.getAxisValue(9, pointerIndex);
        packet.putDouble(panXDelta);
        packet.putDouble(panYDelta);
    } else {
        packet.putDouble(0.0D);
        packet.putDouble(0.0D);
    }

    if (isPointerTracked) {
        float[] oldPointerCoords = (float[])this.activePointers.get(pointerId);
        // Movement since the pan started: a start at (10, 20) and a current point at (15, 18) give
        // (5, -2).
        packet.putDouble((double)(pointerCoords[0] - oldPointerCoords[0]));
        packet.putDouble((double)(pointerCoords[1] - oldPointerCoords[1]));
    } else {
        packet.putDouble(0.0D);
        packet.putDouble(0.0D);
    }

    packet.putDouble(0.0D);
    packet.putDouble(0.0D);

    packet.putDouble(1.0D);

    packet.putDouble(0.0D);

    packet.putLong(0L);

    // Removed only after the end record is written, so that record still gets its start point and
    // delta.
    if (isPointerTracked && newEventPhase == 9)
      {
        this.activePointers.remove(pointerId);
      }

  }

  /**
   * Maps a masked Android action to the change code written in each record. Down and pointer down
   * share 4, up and pointer up share 6, hover and scroll share 3, and any other action gives -1,
   * which writePointerPacket skips.
   */
  private int convertAction(int mActionMasked) {
    int action = -1;
    if (mActionMasked == 0) {
      // ACTION_DOWN
      action = 4;
    } else if (mActionMasked == 1) {
      // ACTION_UP
      action = 6;
    } else if (mActionMasked == 5) {
      // ACTION_POINTER_DOWN
      action = 4;
    } else if (mActionMasked == 6) {
      // ACTION_POINTER_UP
      action = 6;
    } else if (mActionMasked == 2) {
      // ACTION_MOVE
      action = 5;
    } else if (mActionMasked == 7) {
      // ACTION_HOVER_MOVE
      action = 3;
    } else if (mActionMasked == 3) {
      // ACTION_CANCEL
      action = 0;
    } else if (mActionMasked == 8) {
      // ACTION_SCROLL
      action = 3;
    }

    return action;
  }

/**
   * Returns true if {@code event} is a hover or scroll event and was sent to Flutter.
   */
  public boolean sendHoverOrScroll(
      MotionEvent event,
      Context context) {
    // Hover events must be from SOURCE_CLASS_POINTER.
    // Scroll events commonly are too.
    boolean eventFromPointer = event.isFromSource(InputDevice.SOURCE_CLASS_POINTER);
    boolean isHoverOrScroll =
        event.getActionMasked() == MotionEvent.ACTION_HOVER_MOVE
          || event.getActionMasked() == MotionEvent.ACTION_SCROLL;
    if (eventFromPointer && isHoverOrScroll) {
      final int convertedAction = convertAction(event.getActionMasked());
      // Buffer packet is packet counts * 8 * 36
      ByteBuffer packet = ByteBuffer.allocateDirect(event.getPointerCount() * 36 * 8);
      packet.order(ByteOrder.LITTLE_ENDIAN);
      // Only the pointer at the action index is written, so the buffer holds one record or none;
      // an empty buffer still passes the boundary check and is dispatched with length 0.
      writePointerPacket(event, event.getActionIndex(), convertedAction, 0, identityMatrix, packet, context);

      if (packet.position() % (36 * 8) != 0) {
          throw new AssertionError("Packet position is not on field boundary.");
      } else {
          renderer.dispatchPointerDataPacket(packet, packet.position());
          return true;
      }
    }

    return false;
  }

  public boolean onTouchEvent(MotionEvent event) {
    return sendTouchEvent(event, identityMatrix);
  }


  /**
   * Sends a touch event. Handles pointer and gesture events from the host platform such that they
   * are dispatched to the FlutterRenderer.
   *
   * <p>The {@code transformMatrix} maps the event coordinates before they are encoded.
   */
  public boolean sendTouchEvent(
      MotionEvent event, Matrix transformMatrix) {

    int pointerCount = event.getPointerCount();
    ByteBuffer packet = ByteBuffer.allocateDirect(pointerCount * 36 * 8);
    packet.order(ByteOrder.LITTLE_ENDIAN);

    int actionMasked = event.getActionMasked();
    final int convertedAction = convertAction(event.getActionMasked());

    // A down or pointer down writes only the pointer that went down.
    boolean quickDown = actionMasked == 0 || actionMasked == 5;

    int pointerIndex;
    // Here pointerIndex only picks a branch: 1 for up or pointer up, 0 otherwise.
    if (!quickDown && (actionMasked == 1 || actionMasked == 6)) {
      pointerIndex = 1;
    } else {
      pointerIndex = 0;
    }

    int flags = 0;
    if (quickDown) {
      writePacket(event, event.getActionIndex(), convertedAction, flags, transformMatrix, packet);
    } else if (pointerIndex != 0) {
      int pointerIndex_lol = 0;

      for(int count = event.getPointerCount(); pointerIndex_lol < count; ++pointerIndex_lol) {
          // Tool type 1 is TOOL_TYPE_FINGER. Before a lift, every other finger gets a move record
          // flagged 1: with two fingers and index 1 lifting, index 0 is written as a move and
          // index 1 as an up, 576 bytes in all.
          if (pointerIndex_lol != event.getActionIndex() && event.getToolType(pointerIndex_lol) == 1) {
              writePacket(event, pointerIndex_lol, 5, 1, transformMatrix, packet);
          }
      }

      writePacket(event, event.getActionIndex(), convertedAction, 0, transformMatrix, packet);
    } else {
      for(int pointerIndex_lol = 0; pointerIndex_lol < pointerCount; ++pointerIndex_lol) {
          writePacket(event, pointerIndex_lol, convertedAction, 0, transformMatrix, packet);
      }
    }

    // Dispatches only the bytes written, so records skipped by writePointerPacket just leave the
    // packet shorter.
    if (packet.position() % (36 * 8) != 0) {
        throw new AssertionError("Packet position is not on field boundary");
    } else {
        renderer.dispatchPointerDataPacket(packet, packet.position());
        return true;
    }
  }
}
