package app.packages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import callbacks.PackageCallbacks;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private void send(String action, String pkg, boolean replacing) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_UID, 10001).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addedAndRemovedBroadcastsReachListenersButUpdatesDoNot() {
        PackageMonitor monitor = new PackageMonitor(new PackageCallbacks());
        monitor.setupPackageMonitor(app, new PackageCallbacks.Listener() {
            public void onPackageAdded(String p) { events.add("added " + p); }
            public void onPackageRemoved(String p) { events.add("removed " + p); }
            public void onPackageChanged(String p) { events.add("changed " + p); }
            public void onPackageReplaced(String p) { events.add("replaced " + p); }
        });
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.a", false);
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.b", false);
        // An update sends REMOVED and ADDED with EXTRA_REPLACING, then REPLACED: reported once.
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.c", true);
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.c", true);
        send(Intent.ACTION_PACKAGE_REPLACED, "com.example.c", false);
        monitor.removePackageReceiver(app);
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.d", false);
        assertEquals(List.of("added com.example.a", "removed com.example.b", "replaced com.example.c"), events);
    }
}
