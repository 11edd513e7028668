// Stands in for the measurement SDK's internal client that app.measurement.AnalyticsProxy wraps (Firebase
// Analytics is not served). It keeps what it is given in memory (events, user properties, conditional
// user properties, screen, consent, event parameters) so a run can print it; the app id, name and
// version are the ones it was made with. Members are named as AnalyticsProxy calls them.
package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class y0_2 {
	public static final int MAX_USER_PROPERTIES = 25;

	/** Each logged event: "origin", "name" and its parameters under "params". */
	public final List<Bundle> events = new ArrayList<>();
	public final List<String> endedAdUnitExposures = new ArrayList<>();
	private final Map<String, Object> userProperties = new LinkedHashMap<>();
	private final Map<String, Bundle> conditionalUserProperties = new LinkedHashMap<>();
	private final Bundle consent = new Bundle();
	private Bundle eventParameters = new Bundle();
	private final String gmpAppId;
	private final String appName;
	private final String appVersion;
	private String screenName;
	private String screenClass;
	private boolean dataCollectionEnabled = true;
	private long lastEventId;

	public y0_2(String gmpAppId, String appName, String appVersion) {
		this.gmpAppId = gmpAppId;
		this.appName = appName;
		this.appVersion = appVersion;
	}

	/** Ends the exposure of one ad unit. */
	public void A(String adUnitId) {
		endedAdUnitExposures.add(adUnitId);
	}

	/** Logs an event with the default event parameters under its own; dropped while collection is off. */
	public void s(String origin, String name, Bundle params) {
		if (!dataCollectionEnabled) {
			return;
		}
		Bundle merged = new Bundle(eventParameters);
		if (params != null) {
			merged.putAll(params);
		}
		Bundle event = new Bundle();
		event.putString("origin", origin);
		event.putString("name", name);
		event.putBundle("params", merged);
		events.add(event);
	}

	/** Removes the conditional user property of that name. */
	public void E(String name) {
		conditionalUserProperties.remove(name);
	}

	/** A new event id, one past the last. */
	public long b() {
		return ++lastEventId;
	}

	public String H() {
		return screenName;
	}

	public String L() {
		return screenClass;
	}

	/** The conditional user properties whose name starts with namePrefix (all for null), from origin if given. */
	public List g(String origin, String namePrefix) {
		List<Bundle> found = new ArrayList<>();
		for (Map.Entry<String, Bundle> entry : conditionalUserProperties.entrySet()) {
			Bundle property = entry.getValue();
			if ((namePrefix == null || entry.getKey().startsWith(namePrefix))
					&& (origin == null || origin.equals(property.getString("origin")))) {
				found.add(new Bundle(property));
			}
		}
		return found;
	}

	public String M() {
		return gmpAppId;
	}

	public String N() {
		return appName;
	}

	public String O() {
		return appVersion;
	}

	public int a(String origin) {
		return MAX_USER_PROPERTIES;
	}

	/** The user properties whose name starts with prefix (all for null); "_" names only if internal. */
	public Map h(String origin, String prefix, boolean internal) {
		Map<String, Object> found = new LinkedHashMap<>();
		for (Map.Entry<String, Object> entry : userProperties.entrySet()) {
			String name = entry.getKey();
			if ((prefix == null || name.startsWith(prefix)) && (internal || !name.startsWith("_"))) {
				found.put(name, entry.getValue());
			}
		}
		return found;
	}

	/** Sets the conditional user property name from origin, with its settings in bundle. */
	public void B(String origin, String name, Bundle bundle) {
		Bundle property = bundle == null ? new Bundle() : new Bundle(bundle);
		property.putString("origin", origin);
		property.putString("name", name);
		conditionalUserProperties.put(name, property);
	}

	/** Takes the consent settings; returns the whole consent state when asked to. */
	public Bundle c(Bundle settings, boolean returnState) {
		consent.putAll(settings);
		return returnState ? new Bundle(consent) : null;
	}

	/** Replaces the default event parameters (none for null). */
	public void k(Bundle parameters) {
		eventParameters = parameters == null ? new Bundle() : new Bundle(parameters);
	}

	/** Adds to the default event parameters. */
	public void z(Bundle parameters) {
		eventParameters.putAll(parameters);
	}

	/** Sets the current screen; without a class the activity's class names it. */
	public void j(Activity activity, String name, String className) {
		screenName = name;
		screenClass = className != null ? className : activity.getClass().getCanonicalName();
	}

	/** Sets a user property; null removes it. */
	public void u(String origin, String name, Object value, boolean now) {
		if (value == null) {
			userProperties.remove(name);
		} else {
			userProperties.put(name, value);
		}
	}

	public void v(boolean enabled) {
		dataCollectionEnabled = enabled;
	}
}
