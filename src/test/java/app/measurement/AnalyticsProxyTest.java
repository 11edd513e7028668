/*
 * Feeds an AnalyticsProxy, built around a y0_2 instance, with default parameters, one event, a
 * user property, a screen and a consent bundle. It then reads back what the y0_2 recorded and what
 * the proxy reports. The one test also checks that after data collection is switched off, a later
 * logEvent call adds nothing to the recorded events.
 */
package app.measurement;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.y0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsProxyTest {
	@Test
	public void callsReachTheMeasurementClient() {
		y0_2 measurement = new y0_2("1:23:android:45", "app", "1.0");
		AnalyticsProxy proxy = new AnalyticsProxy(measurement);
		Bundle defaults = new Bundle();
		defaults.putString("channel", "7");
		proxy.setDefaultEventParameters(defaults);
		Bundle params = new Bundle();
		params.putString("screen", "live");

		proxy.logEvent("app", "screen_view", params);
		proxy.setUserProperty("app", "tier", "free");
		// Passing null as the screen class leaves the class to come from the activity, which is
		// checked below as android.app.Activity.
		proxy.setCurrentScreen(Robolectric.buildActivity(Activity.class).get(), "Live", null);
		Bundle consent = new Bundle();
		consent.putString("ad_storage", "denied");
		proxy.setDataCollectionEnabled(false);
		proxy.logEvent("app", "dropped", null);

		Bundle event = measurement.events.get(0).getBundle("params");
		// Only the screen_view event is recorded; the "dropped" event logged after
		// setDataCollectionEnabled(false) does not appear.
		assertEquals(1, measurement.events.size());
		// The "channel" default set before logging is merged into the event's own parameters, next
		// to "screen".
		assertEquals("7", event.getString("channel"));
		assertEquals("live", event.getString("screen"));
		assertEquals("free", proxy.getUserProperties("app", "", false).get("tier"));
		assertEquals("Live", proxy.getCurrentScreenName());
		assertEquals("android.app.Activity", proxy.getCurrentScreenClass());
		// The consent bundle goes through parseConsent, and the result still holds ad_storage as
		// "denied".
		assertEquals("denied", proxy.parseConsent(consent).getString("ad_storage"));
	}
}
