/*
 * Checks that OneSignalNotificationServiceExtension turns a received push into a shown
 * Notification that plays the app's raw push sound, uses the default notification behaviours and
 * takes the push accent colour.
 */
package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Notification;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationServiceExtensionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aPushIsRestyledWithTheAppsRawPushAndHandedBack() {
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(app, new OSNotification("News", "Body"));
        new OneSignalNotificationServiceExtension().remoteNotificationReceived(app, event);
        // shown is read straight from the event, so the extension must have completed the event
        // with a notification.
        Notification shown = event.shown;
        assertNotNull(shown);
        // The sound URI is built from the package name and the resource id of R.raw.push.
        assertEquals("android.resource://com.dallalor.source/" + R.raw.push, String.valueOf(shown.sound));
        assertEquals(Notification.DEFAULT_ALL, shown.defaults);
        assertEquals(app.getColor(R.color.push_accent), shown.color);
    }
}
