/*
 * Builds a color filter from a tint list and blend mode for a drawable's current state.
 */
package app.ui.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

public final class TintHelper {


    public static PorterDuffColorFilter createTintFilter(Drawable drawable, ColorStateList colors, PorterDuff.Mode mode) {
        if (colors == null || mode == null) {
            return null;
        }

        // Uses 0, transparent black, when no state in the list matches.
        int color = colors.getColorForState(drawable.getState(), 0);
        return new PorterDuffColorFilter(color, mode);
    }
}
