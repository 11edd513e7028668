// Stand-in for OneSignal's push-received event: getNotification() is the push, complete(notification)
// completes the event and builds the notification that would be shown, with the push's extenders applied.
package com.onesignal;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

public class OSNotificationReceivedEvent {
    private final Context context;
    private final OSNotification notification;
    /** The notification built on completion; null while the event is not completed. */
    public Notification shown;

    public OSNotificationReceivedEvent(Context context, OSNotification notification) {
        this.context = context;
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    /**
     * A null notification throws here, whereas in OneSignal complete(null) means the push is not
     * shown.
     */
    public void complete(OSNotification completed) {
        // No channel: on Android 8+ a channel id makes the builder drop sound and defaults, which
        // would hide what the extenders set.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setContentTitle(completed.title)
                .setContentText(completed.body);
        if (completed instanceof OSMutableNotification) {
            for (NotificationCompat.Extender extender : ((OSMutableNotification) completed).extenders) {
                builder.extend(extender);
            }
        }
        shown = builder.build();
    }
}
