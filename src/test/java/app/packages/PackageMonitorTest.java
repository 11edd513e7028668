/*
 * Drives PackageMonitor through real package broadcasts on the Robolectric application and records
 * each callback in a shared list, prefixed with the listener's name. The first test checks that an
 * update's REMOVED and ADDED pair with EXTRA_REPLACING yields only the replaced callback, and that
 * nothing arrives after removePackageReceiver. The second test checks that two listeners both hear
 * one broadcast. It also checks that setting up again after removal works without doubling
 * deliveries.
 */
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
    /**
     * All listeners share this list, so one assertion sees every callback in arrival order.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * The data URI carries the package name as "package:" plus the name. Idling the main looper
     * after sending lets the receiver run before the next line.
     */
    private void send(String action, String pkg, boolean replacing) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg))
                .putExtra(Intent.EXTRA_UID, 10001).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each entry is the name, then the action, then the package; with the name "" that gives, for
     * example, "added com.example.a".
     */
    private PackageCallbacks.Listener listener(String name) {
        return new PackageCallbacks.Listener() {
            public void onPackageAdded(String p) { events.add(name + "added " + p); }
            public void onPackageRemoved(String p) { events.add(name + "removed " + p); }
            public void onPackageChanged(String p) { events.add(name + "changed " + p); }
            public void onPackageReplaced(String p) { events.add(name + "replaced " + p); }
        };
    }

    @Test
    public void addedAndRemovedBroadcastsReachListenersButUpdatesDoNot() {
        PackageMonitor monitor = new PackageMonitor(new PackageCallbacks());
        monitor.setupPackageMonitor(app, listener(""));
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.a", false);
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.b", false);
        // An update sends REMOVED and ADDED with EXTRA_REPLACING, then REPLACED: reported once.
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.c", true);
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.c", true);
        send(Intent.ACTION_PACKAGE_REPLACED, "com.example.c", false);
        // Once the receiver is removed, the ADDED for com.example.d below must leave no entry.
        monitor.removePackageReceiver(app);
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.d", false);
        assertEquals(List.of("added com.example.a", "removed com.example.b", "replaced com.example.c"), events);
    }

    @Test
    public void aSecondListenerAndASetupAfterRemovalHearEachBroadcastOnce() {
        PackageMonitor monitor = new PackageMonitor(new PackageCallbacks());
        monitor.setupPackageMonitor(app, listener("one "));
        monitor.setupPackageMonitor(app, listener("two "));
        send(Intent.ACTION_PACKAGE_ADDED, "com.example.a", false);
        monitor.removePackageReceiver(app);
        monitor.setupPackageMonitor(app, listener("three "));
        send(Intent.ACTION_PACKAGE_REMOVED, "com.example.b", false);
        // Sorting removes any dependence on the order in which the two listeners are called.
        events.sort(null);
        // Each broadcast appears once per registered listener. "one" and "two" each hear the
        // ADDED, and only "three" hears the REMOVED sent after the new setup.
        assertEquals(List.of("one added com.example.a", "three removed com.example.b", "two added com.example.a"), events);
    }
}
