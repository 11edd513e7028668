/*
 * NotificationCompat extender whose kind picks the change. Only kind 1 alters the builder.
 */
package com.dallalor.source;

import android.content.Context;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * Notification extender chosen by kind; kind 1 gives the push the app's accent colour.
 */
public final class PushAccentExtender implements NotificationCompat.Extender {
    public final Context context;
    public final int kind;

    public PushAccentExtender(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        switch (kind) {
            case 1:
                // ContextCompat.getColor resolves the colour resource on any API level, and
                // setColor sets the notification's accent colour.
                return builder.setColor(ContextCompat.getColor(context, R.color.push_accent));
            default:
                // Every other kind returns the builder untouched, so chained calls still work.
                return builder;
        }
    }
}
