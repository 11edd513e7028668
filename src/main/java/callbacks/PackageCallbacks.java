/*
 * Adapts PackageEvents, which hands the listener in with each event, to the Listener interface.
 * Each method passes the package name on unchanged to the matching Listener method.
 */
package callbacks;

import monitoring.PackageEvents;

/**
 * Hands each package event to the listener's method of the same name.
 */
public class PackageCallbacks implements PackageEvents {

    @Override
    public void onPackageAdded(String packageName, Listener listener) {
        listener.onPackageAdded(packageName);
    }

    @Override
    public void onPackageRemoved(String packageName, Listener listener) {
        listener.onPackageRemoved(packageName);
    }

    @Override
    public void onPackageChanged(String packageName, Listener listener) {
        listener.onPackageChanged(packageName);
    }

    @Override
    public void onPackageReplaced(String packageName, Listener listener) {
        listener.onPackageReplaced(packageName);
    }

    /**
     * Target of the forwarding. It has one method per kind of package change, and each receives
     * only the package name.
     */
    public interface Listener {
        void onPackageAdded(String packageName);

        void onPackageRemoved(String packageName);

        void onPackageChanged(String packageName);

        void onPackageReplaced(String packageName);
    }
}
