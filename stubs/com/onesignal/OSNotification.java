// Stand-in for OneSignal's received push: its title and body; mutableCopy() gives a mutable copy.
package com.onesignal;

public class OSNotification {
    public final String title;
    public final String body;

    public OSNotification(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public OSMutableNotification mutableCopy() {
        return new OSMutableNotification(title, body);
    }
}
