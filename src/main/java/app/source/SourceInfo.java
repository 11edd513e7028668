/*
 * Reads two labels from the app's string resources through the held Context. Each call resolves
 * them again, so they follow the Context's current configuration.
 */
package app.source;

import android.content.Context;

import com.dallalor.source.R;

/**
 * The labels the native provider gives to generated entries: the Auto quality level and a track
 * that carries neither label nor language.
 */
public class SourceInfo {
    private final Context context;

    public SourceInfo(Context context) {
        this.context = context;
    }

    public String getAutoLabel() {
        return context.getString(R.string.media_quality_auto);
    }

    public String getDefaultLabel() {
        return context.getString(R.string.media_track_default);
    }
}
