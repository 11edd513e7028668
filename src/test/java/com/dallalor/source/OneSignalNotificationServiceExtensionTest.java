package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OneSignalNotificationServiceExtensionTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Notification receive(Context context) {
        OSNotificationReceivedEvent event = new OSNotificationReceivedEvent(context, new OSNotification("News", "Body"));
        new OneSignalNotificationServiceExtension().remoteNotificationReceived(context, event);
        return event.shown;
    }

    @Test
    public void pushIsRestyledAndHandedBackOnlyWithRawPush() {
        // The app ships no raw/push: the push is not handed back.
        assertNull(receive(app));

        Resources base = app.getResources();
        Resources withPush = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("push") && type.equals("raw") ? 0x7f0f0001 : super.getIdentifier(name, type, pkg);
            }
        };
        Notification shown = receive(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return withPush;
            }
        });
        assertEquals("android.resource://com.dallalor.source/" + 0x7f0f0001, String.valueOf(shown.sound));
        assertEquals(Notification.DEFAULT_ALL, shown.defaults);
        assertEquals(app.getColor(R.color.push_accent), shown.color);
    }
}
