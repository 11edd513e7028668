/*
 * Reads attributes from a context's theme. resolve returns the TypedValue the theme supplies, or
 * null. resolveOrThrow builds on resolve and returns only the value's data word, or fails with a
 * message naming the component and the attribute's resource name.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * Reads attributes of a context's theme.
 */
public final class AttributeResolver {
    private AttributeResolver() {
    }

    /** The attribute's value in the theme, or null when the theme does not set it. */
    public static TypedValue resolve(Context context, int attr) {
        TypedValue value = new TypedValue();
        // The third argument, true, makes a reference attribute resolve to its final value, so
        // data holds that value rather than the reference id.
        return context.getTheme().resolveAttribute(attr, value, true) ? value : null;
    }

    /** The attribute's data; IllegalArgumentException naming the component when the theme lacks it. */
    public static int resolveOrThrow(Context context, int attr, String component) {
        TypedValue value = resolve(context, attr);
        if (value == null) {
            throw new IllegalArgumentException(component + " needs the theme attribute "
                    + context.getResources().getResourceName(attr) + " to be set");
        }
        return value.data;
    }
}
