// Stand-in for OneSignal's mutable push: setExtender attaches a builder extender, kept in order.
package com.onesignal;

import androidx.core.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class OSMutableNotification extends OSNotification {
    public final List<NotificationCompat.Extender> extenders = new ArrayList<>();

    public OSMutableNotification(String title, String body) {
        super(title, body);
    }

    public void setExtender(NotificationCompat.Extender extender) {
        // Every extender is kept, whereas OneSignal keeps only the last one set.
        extenders.add(extender);
    }
}
