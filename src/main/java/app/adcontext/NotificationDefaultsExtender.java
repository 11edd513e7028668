/*
 * Extender that turns on every notification default (sound, vibration and lights) on the builder
 * it receives, then returns that same builder for chaining.
 */
package app.adcontext;

import androidx.core.app.NotificationCompat;

public final class NotificationDefaultsExtender implements NotificationCompat.Extender {
    /**
     * Holds no state, so one shared INSTANCE serves all callers; the constructor is private.
     */
    public static final NotificationDefaultsExtender INSTANCE = new NotificationDefaultsExtender();

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        // setDefaults replaces any defaults the builder already had rather than adding to them.
        builder.setDefaults(NotificationCompat.DEFAULT_ALL);
        return builder;
    }

    private NotificationDefaultsExtender() {
    }
}
