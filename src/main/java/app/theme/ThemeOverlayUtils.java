/*
 * Gives a view a Context themed by the themeOverlay attribute, resolved from its XML attributes
 * and default style. The overlay is applied in a ContextThemeWrapper around the given context
 * rather than by changing that context.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dallalor.source.R;

public class ThemeOverlayUtils {

    private static final int[] THEME_ATTRS = {16842752, R.attr.theme};

    private static final int[] OVERLAY_ATTRS = {R.attr.themeOverlay};

    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int overlayThemeRes = typedArray.getResourceId(0, 0);
        typedArray.recycle();
        // Wrapping is skipped when the context is already a ContextThemeWrapper built on this same
        // overlay, so repeated calls do not nest identical wrappers.
        boolean useOverlay = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper)context).getThemeResId() == overlayThemeRes;
        if (overlayThemeRes == 0 || useOverlay) {
            return context;
        }
        ContextThemeWrapper overlayContext = new ContextThemeWrapper(context, overlayThemeRes);
        // Read from the view's attrs only, without the default style. Index 0 of THEME_ATTRS wins
        // when set, index 1 is the fallback, and the chosen style is applied over the overlay with
        // force true so its values replace the overlay's.
        TypedArray overlayTypedArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int themeId = overlayTypedArray.getResourceId(0, 0);
        int fallbackThemeId = overlayTypedArray.getResourceId(1, 0);
        overlayTypedArray.recycle();
        int finalThemeId = themeId != 0 ? themeId : fallbackThemeId;
        if (finalThemeId != 0) {
            overlayContext.getTheme().applyStyle(finalThemeId, true);
        }
        return overlayContext;
    }
}
