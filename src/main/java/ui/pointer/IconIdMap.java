/*
 * Builds a lookup table from the cursor kind names sent by the Flutter side to PointerIcon type
 * constants. Each instance fills itself in its constructor, and callers read it with get, which
 * returns null for a name not listed. Several names share one icon. The horizontal resize names
 * map to the horizontal double arrow and the vertical ones to the vertical double arrow. The
 * diagonal names take one of two diagonal arrows according to their direction.
 */
package ui.pointer;

import android.annotation.TargetApi;
import android.view.PointerIcon;

import java.util.HashMap;

/**
 * Maps the cursor kinds the Flutter side names to system pointer icon types.
 */
@TargetApi(value = 24)
final class IconIdMap extends HashMap<String, Integer> {
    IconIdMap(PointerIconManager manager) {
        put("alias", PointerIcon.TYPE_ALIAS);
        put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
        put("basic", PointerIcon.TYPE_ARROW);
        put("cell", PointerIcon.TYPE_CELL);
        put("click", PointerIcon.TYPE_HAND);
        put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
        put("copy", PointerIcon.TYPE_COPY);
        // forbidden and noDrop are two names for the same no-drop icon.
        put("forbidden", PointerIcon.TYPE_NO_DROP);
        put("grab", PointerIcon.TYPE_GRAB);
        put("grabbing", PointerIcon.TYPE_GRABBING);
        put("help", PointerIcon.TYPE_HELP);
        // move reuses the all-scroll icon, the same one allScroll gets.
        put("move", PointerIcon.TYPE_ALL_SCROLL);
        // TYPE_NULL is the type that shows no pointer at all, matching the name none.
        put("none", PointerIcon.TYPE_NULL);
        put("noDrop", PointerIcon.TYPE_NO_DROP);
        put("precise", PointerIcon.TYPE_CROSSHAIR);
        put("text", PointerIcon.TYPE_TEXT);
        put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
        put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
        put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
        // resizeDownRight shares the top-left diagonal arrow with resizeUpLeft, because one
        // double-headed arrow serves both ends of a diagonal.
        put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
        put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
        put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
        put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
        put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
        put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
        put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
        put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
        put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
        put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
        put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
        put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
        put("wait", PointerIcon.TYPE_WAIT);
        put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
        put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
    }
}
