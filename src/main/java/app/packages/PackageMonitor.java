/*
 * Keeps a set of PackageCallbacks listeners and, through one shared PackageBroadcastReceiver,
 * forwards each package added, removed, changed or replaced broadcast to PackageEvents once per
 * listener. setupPackageMonitor must run before broadcasts can arrive; removePackageReceiver
 * unregisters the receiver and drops all listeners.
 */
package app.packages;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import monitoring.PackageEvents;

import callbacks.PackageCallbacks;

public class PackageMonitor {

	private final PackageEvents monitorListener;
	/**
	 * A HashSet, so adding the same listener twice keeps a single entry and it is notified once
	 * per event.
	 */
	private final Set callbacks;
	private BroadcastReceiver receiver;

	public void setupPackageMonitor(Context context, final PackageCallbacks.Listener listener) {
		// One receiver instance is registered on the first setup call; later calls only add their
		// callback, so each broadcast reaches each callback once.
		boolean registered = receiver != null;
		if (receiver == null) {
			receiver = new PackageBroadcastReceiver(this);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry a package: data URI, so without this scheme the filter would
		// match none of them.
		filter.addDataScheme("package");

		callbacks.add(listener);
		if (!registered) {
			// The filter is rebuilt on every call but only used on the first registration.
			context.registerReceiver(receiver, filter);
		}
	}

	public PackageMonitor(PackageEvents monitorListener) {
		this.monitorListener = monitorListener;
		callbacks = new HashSet(1);
	}

	/**
	 * Each notify method passes the package name and one listener at a time to monitorListener, in
	 * the set's iteration order, which a HashSet does not fix.
	 */
	void notifyPackageChanged(String packageName) {
		Iterator iter = callbacks.iterator();
		while (iter.hasNext()) {
			monitorListener.onPackageChanged(packageName, (PackageCallbacks.Listener) iter.next());
		}
	}

	void notifyPackageAdded(String packageName) {
		Iterator iter = callbacks.iterator();
		while (iter.hasNext()) {
			monitorListener.onPackageAdded(packageName, (PackageCallbacks.Listener) iter.next());
		}
	}

	void notifyPackageRemoved(String packageName) {
		Iterator iter = callbacks.iterator();
		while (iter.hasNext()) {
			monitorListener.onPackageRemoved(packageName, (PackageCallbacks.Listener) iter.next());
		}
	}

	void notifyPackageReplaced(String packageName) {
		Iterator iter = callbacks.iterator();
		while (iter.hasNext()) {
			monitorListener.onPackageReplaced(packageName, (PackageCallbacks.Listener) iter.next());
		}
	}

	public void removePackageReceiver(Context context) {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
		// Callbacks are cleared even when no receiver was ever created; the next setup call registers
		// a new receiver.
		callbacks.clear();
	}
}
