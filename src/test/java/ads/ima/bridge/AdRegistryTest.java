/*
 * Checks that registering an ads controller asks an entitlement endpoint and switches ads on that
 * controller's answer. A local HTTP server always answers that ads may not play, and records each
 * path it is asked for. The registry gets its endpoint from the "entitlements.url" system property
 * and is driven by a hand-advanced lifecycle. Every controller call is appended to one shared
 * list. The test then compares that list in order: the answer, the lifecycle calls, and the result
 * once the server is gone.
 */
package ads.ima.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.jwplayer.lifecycle.LifecycleWrapper;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import testing.LocalHttp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tracks.AudioTrackJsonMapper;

@RunWith(RobolectricTestRunner.class)
public class AdRegistryTest {
    private HttpServer server;
    /**
     * Shared log of every call on any controller from controller(), in call order; the assertions
     * compare it as a whole.
     */
    private final List<String> calls = new ArrayList<>();

    @After
    public void tearDown() {
        // The property is process-wide, so it is cleared to keep the URL from leaking into later
        // tests.
        System.clearProperty("entitlements.url");
        server.stop(0);
    }

    private AdsController controller() {
        return new AdsController() {
            public void pause() {
                calls.add("pause");
            }

            public void resume() {
                calls.add("resume");
            }

            public void setAdsEnabled(boolean enabled) {
                calls.add("ads " + enabled);
            }

            public void release() {
                calls.add("release");
            }
        };
    }

    /** Registers a controller as ImaAdsManager does and waits for the entitlement answer. */
    private void register(AdRegistry registry, AdsController controller) throws Exception {
        // Nothing tells the test when the entitlement answer comes back, so it waits until some
        // controller call has been logged after the registration.
        int before = calls.size();
        registry.register(controller);
        LocalHttp.await(() -> calls.size() != before);
    }

    @Test
    public void theEntitlementServerTurnsAdsOffAndAnUnreachableOneLeavesThemOn() throws Exception {
        final List<String> paths = new ArrayList<>();
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"canPlayAds\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The path after the port is a template; the assertion on paths shows #TOKEN# replaced by
        // the registry's last constructor argument, giving "/abc.json".
        System.setProperty("entitlements.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/#TOKEN#.json");
        // createUnsafe skips the main-thread checks, and the owner's getLifecycle throws, so this
        // registry only changes state through the handleLifecycleEvent calls below.
        LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(new LifecycleOwner() {
            @Override
            public Lifecycle getLifecycle() {
                throw new UnsupportedOperationException();
            }
        });
        AdRegistry registry = new AdRegistry(new LifecycleWrapper(lifecycle), new Handler(Looper.getMainLooper()), new AudioTrackJsonMapper(), new AudioTrackJsonMapper(), "abc");
        AdsController first = controller();
        register(registry, first);
        // A second registration of the same controller, without waiting: calls still holds one
        // entry and paths one request, so the duplicate triggers no new lookup or call.
        registry.register(first);
        assertEquals(List.of("ads false"), calls);
        assertEquals(List.of("/abc.json"), paths);

        // Lifecycle changes reach the registered controller as resume and pause, after the
        // entitlement call.
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        assertEquals(List.of("ads false", "resume", "pause"), calls);

        // With the server stopped the lookup fails, and a fresh controller is told ads are on
        // ("ads true").
        server.stop(0);
        calls.clear();
        register(registry, controller());
        assertEquals(List.of("ads true"), calls);
    }
}
