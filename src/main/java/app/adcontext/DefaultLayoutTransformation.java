package app.adcontext;

import androidx.core.app.NotificationCompat;

public final class DefaultLayoutTransformation implements NotificationCompat.Extender {
    /**
     * Holds no state, so one shared INSTANCE serves all callers; the constructor is private.
     */
    public static final DefaultLayoutTransformation INSTANCE = new DefaultLayoutTransformation();

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        builder.setDefaults(-1);
        return builder;
    }

    private DefaultLayoutTransformation() {
    }
}
