/*
 * A thin static wrapper over Context.obtainStyledAttributes.
 */
package styling;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Reads a view's styled attributes from its XML, its default style attribute and its default
 * style, in the theme of the given context.
 */
public final class StyledAttributesReader {
    private StyledAttributesReader() {
    }

    public static TypedArray obtainStyledAttributes(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        // The caller owns the returned TypedArray and must recycle it. defStyleRes is used only
        // when defStyleAttr is 0 or not set in the theme.
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, defStyleRes);
    }
}
