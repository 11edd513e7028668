/*
 * Looks up both overlay labels from the context's string resources on every call. Nothing is
 * cached.
 */
package app.analytics;

import android.content.Context;

import app.ui.R;

/**
 * The labels the next-up and playlist overlays show, from the app's strings.
 */
public final class NextUpLabels {
    private final Context context;

    public NextUpLabels(Context context) {
        this.context = context;
    }

    public final String getIdleLabel() {
        return context.getString(R.string.next_up_label);
    }

    public final String getCountdownFormat() {
        return context.getString(R.string.next_up_countdown);
    }
}
