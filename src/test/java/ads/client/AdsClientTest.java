/*
 * Tests the ads client layer under Robolectric. It covers test-device detection, how MobileAds
 * picks an in-process creator or its own fallbacks, the binder layout of the ad manager creator
 * call, load callbacks refreshing the video controller, parcel round trips, and the settings proxy
 * reaching its stub. Most tests record what reaches a fake as strings in a list and compare that
 * list whole against an expected one. A change in call order, argument order or text format
 * therefore fails them.
 */
package ads.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import ads.LoadAdError;

import app.ads.core.BinderPairParcel;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.ads.Bf;
import com.google.android.gms.internal.ads.Cf;
import com.google.android.gms.internal.ads.be;
import com.google.android.gms.internal.ads.ie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsClientTest {
    /**
     * Writes the value into a new Parcel, rewinds to position 0 so the creator reads from the
     * start, builds a copy and recycles the parcel. Without the rewind, the read would begin after
     * the written data.
     */
    private static Object roundTrip(Parcelable value, Parcelable.Creator creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Object copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void requestIsForATestDeviceListedByItOrGlobally() {
        Context context = RuntimeEnvironment.getApplication();
        // deviceId is whatever tk.w yields for this context. The test only needs the per-request
        // list and the global list to hold that same value.
        String deviceId = com.google.android.gms.internal.ads.tk.w(context);
        // A config built from an empty builder lists no device of its own, so it can count as a
        // test device only through the global configuration.
        AdRequestConfig plain = new AdRequestConfig(new AdRequestConfigBuilder());
        assertFalse(plain.isTestDevice(context));
        assertTrue(new AdRequestConfig(new AdRequestConfigBuilder().addTestDevice(deviceId)).isTestDevice(context));
        // After the global list gains the id, the same plain config reports a test device, which
        // shows that isTestDevice also consults the AdsEnvironment configuration.
        AdsEnvironment.getInstance().setRequestConfiguration(new ads.RequestConfiguration(List.of(deviceId)));
        try {
            assertTrue(plain.isTestDevice(context));
        } finally {
            // Putting back an empty list in finally keeps the global setting from carrying over
            // into later tests, even when the assertion fails.
            AdsEnvironment.getInstance().setRequestConfiguration(new ads.RequestConfiguration(List.of()));
        }
    }

    @Test
    public void loadersTakeTheModuleElseTheCreatorElseTheFallback() {
        Context context = RuntimeEnvironment.getApplication();
        final List<String> created = new ArrayList<>();
        final IBinder made = new Binder();
        // Each creator method records its arguments as a string and returns the one shared binder,
        // so the test can check both what was passed and that MobileAds hands the creator's result
        // back unchanged.
        DynamiteCreator creator = new DynamiteCreator() {
            public IBinder createBannerAd(IObjectWrapper c, AdSize adSize, String adUnitId, Cf a, int version) {
                // The == compares identity, so the last word is true only if MobileAds wraps the
                // exact context it was given.
                created.add("banner " + adSize + " " + adUnitId + " " + version + " " + (ObjectWrapper.unwrap(c) == context));
                return made;
            }

            public IBinder createAppOpenAd(IObjectWrapper c, AdSize adSize, String adUnitId, Cf a, int version) {
                created.add("app_open " + adUnitId);
                return made;
            }

            public IBinder createOfflineUtils(IObjectWrapper c, Cf a, int version) {
                created.add("offline");
                return made;
            }

            public IBinder createSignalGenerator(IObjectWrapper c, Cf a, int version) {
                created.add("signals");
                return made;
            }
        };
        // No ads module is installed here, so the in-process creator makes each object.
        MobileAds ads = new MobileAds(creator);
        assertSame(made, ads.createBannerAd(context, new AdSize(320, 50), "unit-b", null));
        assertSame(made, ads.createAppOpenAd(context, new AdSize(1, 1), "unit-o", null));
        assertSame(made, ads.createOfflineUtils(context, null));
        assertSame(made, ads.createSignalGenerator(context, null));
        // The expected list fixes the call order and the banner's argument format. AdSize prints
        // as 320x50, and the version MobileAds passes is 230500000, the same value a default
        // SdkVersion reports.
        assertEquals(List.of("banner 320x50 unit-b 230500000 true", "app_open unit-o", "offline", "signals"), created);

        // Without a creator, MobileAds still returns AdResponse objects for banner and app-open
        // requests, but returns null for offline utilities and the signal generator.
        MobileAds alone = new MobileAds(null);
        assertTrue(alone.createBannerAd(context, new AdSize(320, 50), "unit-b", null) instanceof AdResponse);
        assertTrue(alone.createAppOpenAd(context, new AdSize(1, 1), "unit-o", null) instanceof AdResponse);
        assertNull(alone.createOfflineUtils(context, null));
        assertNull(alone.createSignalGenerator(context, null));
    }

    @Test
    public void adManagerCreatorCallIsMarshalledInWireOrder() {
        final List<Object> received = new ArrayList<>();
        final IBinder manager = new Binder();
        // The fake service reads the request in the order the proxy must write it, records each
        // part, and then replies as a successful binder call would.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface rejects the transaction unless the proxy wrote this exact
                // interface token first.
                data.enforceInterface("com.google.android.gms.ads.internal.client.IAdManagerCreator");
                received.add(code);
                // The context travels as the binder of its IObjectWrapper and is unwrapped again.
                // Because caller and service share a process, the record holds the original
                // object.
                received.add(ObjectWrapper.unwrap(IObjectWrapper.Stub.asInterface(data.readStrongBinder())));
                // The ad size parcel comes next and is recorded as format, width and height.
                AdSizeParcel size = (AdSizeParcel) com.google.android.gms.internal.ads.a7.a(data, AdSizeParcel.CREATOR);
                received.add(size.format + " " + size.width + " " + size.height);
                received.add(data.readString());
                // Only whether this binder arrives non-null is recorded.
                received.add(Bf.w4(data.readStrongBinder()) != null);
                // Two ints follow: first the version the proxy adds on its own, then the caller's
                // last argument, which is 4 here.
                received.add(data.readInt());
                received.add(data.readInt());
                // The reply follows the usual binder layout: a no-exception marker first, then the
                // result binder.
                reply.writeNoException();
                reply.writeStrongBinder(manager);
                return true;
            }
        };
        Context context = RuntimeEnvironment.getApplication();
        IBinder result = new AdManagerCreatorProxy(service).createAdManager(ObjectWrapper.wrap(context),
                new AdSizeParcel(new AdSize(300, 250)), "unit-m", new Bf() { }, 4);
        assertSame(manager, result);
        // The first element shows the call uses transaction code 2. The size parcel's format text
        // equals the AdSize's 300x250 form, and the version precedes the caller's 4.
        assertEquals(List.of(2, context, "300x250 300 250", "unit-m", true, 230500000, 4), received);
    }

    @Test
    public void loadResultsRefreshTheVideoControllerBeforeTheListenerHearsOfThem() {
        final IVideoController video = new IVideoController() {
            public IBinder asBinder() {
                return null;
            }
        };
        // A one-element array lets the anonymous host read a value that the test swaps between the
        // two callbacks.
        final IVideoController[] state = {video};
        final AdHost host = new AdHost() {
            public IVideoController getCurrentVideoController() {
                return state[0];
            }
        };
        final List<String> heard = new ArrayList<>();
        // The listener queries the host's video controller at callback time, so each recorded flag
        // shows whether the callback refreshed it from getCurrentVideoController before notifying
        // the listener.
        host.getCallback().setListener(new AdCallback() {
            public void onAdLoaded() {
                heard.add("loaded " + host.getVideoController().hasVideoContent());
            }

            public void onAdFailedToLoad(LoadAdError error) {
                heard.add("failed " + error.getCode() + " " + host.getVideoController().hasVideoContent());
            }
        });
        host.getCallback().onAdLoaded();
        // Clearing the current controller before the failure callback yields "failed 3 false" only
        // if that callback refreshes the controller before notifying the listener. The expected
        // list therefore proves the refresh-then-notify order for both outcomes.
        state[0] = null;
        host.getCallback().onAdFailedToLoad(new LoadAdError(3, "No fill.", "ads", null, null));
        assertEquals(List.of("loaded true", "failed 3 false"), heard);
    }

    /** A local IResponseInfo, as the service hands one out. */
    static final class LocalResponseInfo extends Binder implements IResponseInfo {
        LocalResponseInfo() {
            // attachInterface under the IResponseInfo descriptor makes a local queryLocalInterface
            // on this binder return the object itself, so after an in-process round trip the same
            // Java object is found again.
            attachInterface(this, "com.google.android.gms.ads.internal.client.IResponseInfo");
        }

        public IBinder asBinder() {
            return this;
        }

        public String getResponseId() {
            return "resp-7";
        }

        public String getMediationAdapterClassName() {
            return "com.example.Adapter";
        }
    }

    @Test
    public void parcelsRoundTripThroughTheirCreators() {
        assertEquals(42, ((IntParcel) roundTrip(new IntParcel(42), IntParcel.CREATOR)).value);
        assertEquals(7, ((VersionParcel) roundTrip(new VersionParcel(7), VersionParcel.CREATOR)).value);
        // 123456789012 needs more than 32 bits, so the check shows that MixedParcel writes the
        // timestamp as a long rather than an int.
        MixedParcel mixed = (MixedParcel) roundTrip(new MixedParcel(3, 9, "name", 123456789012L), MixedParcel.CREATOR);
        assertEquals(3, mixed.code);
        assertEquals(9, mixed.version);
        assertEquals("name", mixed.name);
        assertEquals(123456789012L, mixed.timestamp);
        AdRequestParcel request = (AdRequestParcel) roundTrip(new AdRequestParcel("https://example.test/page", 2), AdRequestParcel.CREATOR);
        assertEquals("https://example.test/page", request.contentUrl);
        assertEquals(2, request.requestAgent);
        SdkVersion version = (SdkVersion) roundTrip(new SdkVersion(), SdkVersion.CREATOR);
        assertEquals(230500000, version.getMinor());

        // cause has neither a cause nor response info of its own, so it ends the chain that info
        // points to.
        ResponseInfoParcel cause = new ResponseInfoParcel(1, "inner", "com.example.Inner", null, null);
        ResponseInfoParcel info = new ResponseInfoParcel(3, "No fill.", "com.example.Outer", cause, new LocalResponseInfo());
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        AdResponseParcel response = (AdResponseParcel) roundTrip(
                new AdResponseParcel("req", 99L, info, extras, "unit", "adapter", null, "data"), AdResponseParcel.CREATOR);
        assertEquals("req", response.requestId);
        assertEquals(99L, response.timestamp);
        assertEquals("v", response.extras.getString("k"));
        assertEquals("unit", response.adUnitId);
        assertEquals("adapter", response.adapterName);
        assertNull(response.mediationAdapterName);
        assertEquals("data", response.additionalData);
        // The third constructor argument becomes the error's domain, the nested parcel becomes its
        // cause, and the response id comes from the LocalResponseInfo binder attached to info.
        LoadAdError error = response.responseInfo.toLoadAdError();
        assertEquals(3, error.getCode());
        assertEquals("No fill.", error.getMessage());
        assertEquals("com.example.Outer", error.getDomain());
        assertEquals("inner", error.getCause().getMessage());
        assertEquals("resp-7", error.getResponseInfo().getResponseId());
        // toAdError builds the same chain, so its cause carries the inner code 1.
        assertEquals(1, response.responseInfo.toAdError().getCause().getCode());

        // The pair is read first from a hand-built header that sets only the flag, then
        // round-tripped. The two interfaces the header never set therefore come back null.
        BinderPairParcel pair = (BinderPairParcel) roundTrip(
                (BinderPairParcel) BinderPairParcel.CREATOR.createFromParcel(header(true)), BinderPairParcel.CREATOR);
        assertTrue(pair.getFlag());
        assertNull(pair.getSessionInterface());
        assertNull(pair.getBinderInterface());
    }

    /** A safe parcel holding only field 1 = flag, as the service writes it. */
    private static Parcel header(boolean flag) {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader returns the start that finishObjectHeader needs to patch in the
        // object's length, so the two calls must wrap the field writes. The rewind afterwards lets
        // a CREATOR read from the beginning.
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(parcel, 1, flag);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        return parcel;
    }

    /** The settings manager behind the binder: records what reaches it. */
    static class RecordingSettings extends MobileAdsSettingsStub {
        /**
         * Holds one string per call in the order the calls arrive; the test compares the list as a
         * whole.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * initialize and openWithContext both store the unwrapped context here, so the test can
         * check that the wrapped object arrived intact.
         */
        Object context;

        public void start() { calls.add("start"); }
        public void setAppVolume(float volume) { calls.add("volume " + volume); }
        public void setConfigValue(String value) { calls.add("config " + value); }
        public void setAppMuted(boolean muted) { calls.add("muted " + muted); }
        public void initialize(IObjectWrapper wrappedContext, String value) {
            context = ObjectWrapper.unwrap(wrappedContext);
            calls.add("initialize " + value);
        }
        public void openWithContext(String value, IObjectWrapper wrappedContext) {
            context = ObjectWrapper.unwrap(wrappedContext);
            calls.add("open " + value);
        }
        /**
         * The getters return fixed values, which the test expects to see unchanged through the
         * proxy.
         */
        public float getAppVolume() { return 0.25f; }
        public boolean isAppMuted() { return true; }
        public String getVersionString() { return "22.0.0"; }
        public void applyConfigValue(String value) { calls.add("apply " + value); }
        public void setAdapterCreator(Cf adapterCreator) { calls.add("creator " + (adapterCreator != null)); }
        public void setOnEventListener(ie eventListener) { calls.add("events " + (eventListener != null)); }
        /**
         * A single-element list lets the test check that the proxy passes list elements through
         * with their values.
         */
        public List getAdapterList() { return Collections.singletonList(new be("com.example.Adapter", true, 12, "ok")); }
        public void setAdSettingsParcel(SettingsParcel settingsParcel) {
            calls.add("settings " + settingsParcel.tagForChildDirectedTreatment + "/" + settingsParcel.tagForUnderAgeOfConsent);
        }
        public void pause() { calls.add("pause"); }
        public void setAdInspectorClosedListener(AdInspectorClosedListener listener) { calls.add("inspector " + (listener != null)); }
        public void setFlagEnabled(boolean enabled) { calls.add("flag " + enabled); }
        public void setPluginId(String pluginId) { calls.add("plugin " + pluginId); }
    }

    @Test
    public void settingsManagerCallsReachTheService() {
        Context context = RuntimeEnvironment.getApplication();
        RecordingSettings service = new RecordingSettings();
        // Every call made on the proxy must reach the recording stub unchanged and in the same
        // order.
        MobileAdsSettings settings = new MobileAdsSettingsProxy(service);
        settings.start();
        settings.setAppVolume(0.5f);
        settings.setConfigValue("c");
        settings.setAppMuted(true);
        settings.initialize(ObjectWrapper.wrap(context), "app-id");
        assertSame(context, service.context);
        // Clearing context between the two calls ensures the second assertSame proves
        // openWithContext set it, not the earlier initialize.
        service.context = null;
        settings.openWithContext("ad-unit", ObjectWrapper.wrap(context));
        assertSame(context, service.context);
        settings.applyConfigValue("a");
        settings.setAdapterCreator(new Bf() { });
        settings.setOnEventListener(new com.google.android.gms.internal.ads.he() { });
        // SettingsParcel(1, 0) must arrive as child-directed 1 and under-age 0, producing the
        // record "settings 1/0".
        settings.setAdSettingsParcel(new SettingsParcel(1, 0));
        // The listener proxy wraps a bare Binder; only the fact that it is non-null is recorded.
        settings.setAdInspectorClosedListener(new AdInspectorClosedListenerProxy(new Binder()));
        settings.pause();
        settings.setFlagEnabled(true);
        settings.setPluginId("flutter");
        // The expected order matches the order of the calls above, so the proxy must neither
        // reorder nor drop a call.
        assertEquals(List.of("start", "volume 0.5", "config c", "muted true", "initialize app-id", "open ad-unit",
                "apply a", "creator true", "events true", "settings 1/0", "inspector true", "pause", "flag true", "plugin flutter"), service.calls);
        assertEquals(0.25f, settings.getAppVolume(), 0f);
        assertTrue(settings.isAppMuted());
        assertEquals("22.0.0", settings.getVersionString());
        // The element is cast back to be and its fields a and c compared, showing that it arrives
        // with its values.
        be adapter = (be) settings.getAdapterList().get(0);
        assertEquals("com.example.Adapter", adapter.a);
        assertEquals(12, adapter.c);
    }

    @Test
    public void proxyCallsAreDispatchedToTheStubImplementation() {
        final int[] changes = {0};
        AdMetadataListenerStub listener = new AdMetadataListenerStub() {
            public void onAdMetadataChanged() {
                changes[0]++;
            }
        };
        // asInterface on the stub's own binder returns the stub itself, so an in-process caller
        // gets the object directly.
        assertSame(listener, AdMetadataListenerStub.asInterface(listener.asBinder()));
        // A proxy built on the listener must still run the stub's method exactly once.
        new AdMetadataListenerProxy(listener).onAdMetadataChanged();
        assertEquals(1, changes[0]);

        final Cf creator = new Bf() { };
        LiteSdkInfoStub info = new LiteSdkInfoStub() {
            public Cf getAdapterCreator() {
                return creator;
            }

            public SdkVersion getLiteSdkVersion() {
                return new SdkVersion(1, 230500000, "22.0.0");
            }
        };
        // Here asInterface receives the stub object rather than a separate binder, and it still
        // returns the stub.
        assertSame(info, LiteSdkInfoStub.asInterface(info));
        LiteSdkInfo proxy = new LiteSdkInfoProxy(info);
        // The proxy must return the SdkVersion with its minor value intact and hand back the
        // creator as the same object.
        assertEquals(230500000, proxy.getLiteSdkVersion().getMinor());
        assertSame(creator, proxy.getAdapterCreator());
    }
}
