/*
 * Extender that sets the notification sound to one of the app's resources, addressed by an
 * android.resource URI, and returns the same builder.
 */
package app.adcontext;

import android.content.Context;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

public final class NotificationSoundExtender implements NotificationCompat.Extender {
    public final Context context;
    public final int resourceId;

    @Override
    public final NotificationCompat.Builder extend(NotificationCompat.Builder builder) {
        builder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + resourceId));
        return builder;
    }

    public NotificationSoundExtender(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }
}
