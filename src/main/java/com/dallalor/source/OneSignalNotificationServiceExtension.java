package com.dallalor.source;

import app.adcontext.NotificationSoundExtender;
import app.adcontext.NotificationDefaultsExtender;

import android.content.Context;
import android.util.Log;

import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class OneSignalNotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
  @Override
  public void remoteNotificationReceived(Context context, OSNotificationReceivedEvent notificationReceivedEvent) {
    Log.e("GDM", "WE MADE IT");
    // All transformations are attached to this mutable form before it is handed back through complete().
    OSMutableNotification mutableNotification = notificationReceivedEvent.getNotification().mutableCopy();
    mutableNotification.setExtender(new PushAccentExtender(context, 1));
    int rawSW = context.getResources().getIdentifier("push", "raw", context.getPackageName());
    Log.e("GDM", "RawId: " + rawSW);
    // getIdentifier returns 0 when the package has no raw resource named push; the notification is
    // then handed back with the accent colour alone.
    if (rawSW == 0) {
      notificationReceivedEvent.complete(mutableNotification);
      return;
    }
    mutableNotification.setExtender(new NotificationSoundExtender(context, rawSW));
    mutableNotification.setExtender(NotificationDefaultsExtender.INSTANCE);
    // The notification is passed on only after every transformation is attached.
    notificationReceivedEvent.complete(mutableNotification);
  }
}
