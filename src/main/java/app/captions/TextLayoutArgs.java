/*
 * Takes one caption cue's text plus its alignments, offset and position with their types and
 * anchors, size, color, kind, text size and angle.
 */
package app.captions;

import android.text.Layout;

public class TextLayoutArgs {

    public TextLayoutArgs(CharSequence text, Layout.Alignment alignment, Layout.Alignment otherAlignment, float offset, int offsetType, int anchor, float position, int positionAnchor, float size, boolean colorSet, int color, int kind, float textSize, int textSizeType, float angle) {
    }
}
