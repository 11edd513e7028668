/*
 * updateProgress recomputes the enabled state and the text from the offset given to setSkipOffset.
 * The label and prompt setters keep their defaults unless they are given non-empty text.
 */
package com.longtailvideo.jwplayer.vast.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The ad overlay's skip button: until the ad reaches its skip offset it shows the prompt with the
 * seconds left ("xx" stands for them) and is disabled; from then on it shows the label and can be
 * pressed.
 */
public final class VastSkipButton extends TextView {
    private int skipOffset;
    private String skipLabel = "Skip";
    private String skipPrompt = "Skip in xx";

    public VastSkipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }

    public final void setSkipOffset(int skipOffset) {
        this.skipOffset = skipOffset;
    }

    /** A null or empty label keeps the current one. */
    public final void setSkipLabel(String skipLabel) {
        if (skipLabel != null && !skipLabel.isEmpty()) {
            this.skipLabel = skipLabel;
        }
    }

    /** A null or empty prompt keeps the current one. */
    public final void setSkipPrompt(String skipPrompt) {
        if (skipPrompt != null && !skipPrompt.isEmpty()) {
            this.skipPrompt = skipPrompt;
        }
    }

    public final void updateProgress(double position, double duration) {
        // Rounding up counts a part second as a whole one: offset 5 and position 3.2 give
        // ceil(1.8) = 2. Past the offset, left is zero or negative.
        int left = (int) Math.ceil(this.skipOffset - position);
        boolean skippable = left <= 0;
        setEnabled(skippable);
        // The prompt's whole word xx, in any case, is replaced: "Skip in xx" with left 2 becomes
        // "Skip in 2".
        setText(skippable ? this.skipLabel : this.skipPrompt.replaceAll("(?i)\\bxx\\b", Integer.toString(left)));
    }
}
