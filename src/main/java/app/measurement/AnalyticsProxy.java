/*
 * Wraps one y0_2 instance behind named public methods, each of which makes a single call on it
 * with the caller's arguments passed through unchanged. The class keeps no state beyond that
 * reference, so call order and threading follow whatever the wrapped object requires.
 */
package app.measurement;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.y0_2;

import java.util.List;
import java.util.Map;

public class AnalyticsProxy {
	/**
	 * Set once in the constructor and used by every method; nothing here checks it for null.
	 */
	private final y0_2 measurement;

	public AnalyticsProxy(y0_2 measurement) {
		this.measurement = measurement;
	}

	public void endAdUnitExposure(String str) {
		measurement.A(str);
	}

	public void logEvent(String str, String str2, Bundle bundle) {
		measurement.s(str, str2, bundle);
	}

	public void clearConditionalUserProperty(String str) {
		measurement.E(str);
	}

	public long generateEventId() {
		return measurement.b();
	}

	public String getCurrentScreenName() {
		return measurement.H();
	}

	public String getCurrentScreenClass() {
		return measurement.L();
	}

	public List getConditionalUserProperties(String str, String str2) {
		return measurement.g(str, str2);
	}

	public String getGmpAppId() {
		return measurement.M();
	}

	public String getAppName() {
		return measurement.N();
	}

	public String getAppVersion() {
		return measurement.O();
	}

	public int getMaxUserProperties(String str) {
		return measurement.a(str);
	}

	public Map getUserProperties(String str, String str2, boolean z) {
		return measurement.h(str, str2, z);
	}

	public void setConditionalUserProperty(String str, String str2, Bundle bundle) {
		measurement.B(str, str2, bundle);
	}

	/**
	 * setConsent and parseConsent make the same call c and differ only in the boolean flag, false
	 * here and true below; this one discards the returned Bundle.
	 */
	public void setConsent(Bundle bundle) {
		measurement.c(bundle, false);
	}

	public Bundle parseConsent(Bundle bundle) {
		return measurement.c(bundle, true);
	}

	public void setDefaultEventParameters(Bundle bundle) {
		measurement.k(bundle);
	}

	public void registerEventParameters(Bundle bundle) {
		measurement.z(bundle);
	}

	public void setCurrentScreen(Activity activity, String str, String str2) {
		measurement.j(activity, str, str2);
	}

	/**
	 * The fourth argument is fixed to true for every caller.
	 */
	public void setUserProperty(String str, String str2, Object obj) {
		measurement.u(str, str2, obj, true);
	}

	public final void setDataCollectionEnabled(boolean z) {
		measurement.v(z);
	}
}
