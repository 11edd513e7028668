// Stand-in for the OneSignal push SDK's entry class: only the handler type that the app's
// notification service extension implements.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent);
    }
}
