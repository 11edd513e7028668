/*
 * Resolves a styled attribute to a ColorStateList. A resource reference goes through
 * AppCompatResources; anything else, or a null result, falls back to the TypedArray itself.
 */
package resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Reads a colour state list from a styled attribute. A resource reference is loaded through
 * AppCompatResources, so colour lists that name theme attributes resolve in the given context.
 */
public final class TintColorResolver {
    private TintColorResolver() {
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        // 0 means the attribute is absent or holds a literal colour rather than a reference.
        int resourceId = attributes.getResourceId(index, 0);
        if (resourceId != 0) {
            ColorStateList list = AppCompatResources.getColorStateList(context, resourceId);
            if (list != null) {
                return list;
            }
        }
        // Turns a literal colour into a one-colour list, and gives null when the attribute is
        // unset.
        return attributes.getColorStateList(index);
    }
}
