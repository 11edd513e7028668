/*
 * Immutable copy of one rendered cue's text and layout values, set once in the constructor and
 * read through public final fields.
 */
package app.captions;

import android.text.Layout;

/**
 * One caption cue the engine renders now, as CAPTION_TEXT listeners receive it: the text and its
 * layout (the fields of the engine's cue).
 */
public final class CaptionCue {
    /**
     * Kept as a CharSequence, so any spans on the text survive; it is not converted to a String.
     */
    public final CharSequence text;
    public final Layout.Alignment textAlignment;
    public final Layout.Alignment multiRowAlignment;
    public final float line;
    public final int lineType;
    public final int lineAnchor;
    public final float position;
    public final int positionAnchor;
    public final float size;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int textSizeType;
    public final float textSize;
    public final int verticalType;
    public final float shearDegrees;

    /**
     * Stores the arguments in order with no checks. A reference argument such as text or either
     * alignment may be null, and a mutable text object passed in is the same object the field
     * refers to.
     */
    public CaptionCue(CharSequence text, Layout.Alignment textAlignment, Layout.Alignment multiRowAlignment, float line, int lineType, int lineAnchor, float position, int positionAnchor, float size, boolean windowColorSet, int windowColor, int textSizeType, float textSize, int verticalType, float shearDegrees) {
        this.text = text;
        this.textAlignment = textAlignment;
        this.multiRowAlignment = multiRowAlignment;
        this.line = line;
        this.lineType = lineType;
        this.lineAnchor = lineAnchor;
        this.position = position;
        this.positionAnchor = positionAnchor;
        this.size = size;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.textSizeType = textSizeType;
        this.textSize = textSize;
        this.verticalType = verticalType;
        this.shearDegrees = shearDegrees;
    }
}
