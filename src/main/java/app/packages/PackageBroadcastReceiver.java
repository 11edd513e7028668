/*
 * Turns package broadcasts into calls on a PackageMonitor: it reads the package name from the
 * intent's data, then picks one notify method by the action, filtering out update-related added
 * and removed events and component-level changes.
 */
package app.packages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

class PackageBroadcastReceiver extends BroadcastReceiver {
    final PackageMonitor listener;

    PackageBroadcastReceiver(PackageMonitor packageMonitor) {
        this.listener = packageMonitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Strips the scheme from the data URI, so "package:com.example.app" becomes
        // "com.example.app".
        String data = intent.getDataString().replace("package:", "");
        // During an app update the platform sends removed and added with EXTRA_REPLACING set,
        // followed by replaced; the added and removed branches skip those so an update is reported
        // once, as replaced.
        boolean replacing = intent.getExtras().getBoolean(Intent.EXTRA_REPLACING, false);
        String action = intent.getAction();
        // A broadcast without an action throws here instead of reaching default.
        Objects.requireNonNull(action);
        switch (action) {
            case Intent.ACTION_PACKAGE_ADDED:
                if (!replacing) {
                    this.listener.notifyPackageAdded(data);
                    return;
                }
                return;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (!replacing) {
                    this.listener.notifyPackageRemoved(data);
                    return;
                }
                return;
            case Intent.ACTION_PACKAGE_CHANGED:
                String[] stringArray = intent.getExtras().getStringArray(Intent.EXTRA_CHANGED_COMPONENT_NAME_LIST);
                // Only whole-package changes are reported, not single component changes
                if (stringArray.length == 1 && stringArray[0].equalsIgnoreCase(data)) {
                    this.listener.notifyPackageChanged(data);
                    return;
                }
                return;
            case Intent.ACTION_PACKAGE_REPLACED:
                this.listener.notifyPackageReplaced(data);
                return;
            default:
                return;
        }
    }
}
