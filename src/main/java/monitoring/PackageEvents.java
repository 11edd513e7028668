/*
 * One method per package broadcast kind: added, removed, changed, replaced. Each call pairs the
 * package name with a single listener, so an implementer acts per listener.
 */
package monitoring;

import callbacks.PackageCallbacks;

/**
 * Handles each package broadcast that PackageMonitor receives, once for every registered
 * listener.
 */
public interface PackageEvents {
    void onPackageAdded(String packageName, PackageCallbacks.Listener listener);

    void onPackageRemoved(String packageName, PackageCallbacks.Listener listener);

    void onPackageChanged(String packageName, PackageCallbacks.Listener listener);

    void onPackageReplaced(String packageName, PackageCallbacks.Listener listener);
}
