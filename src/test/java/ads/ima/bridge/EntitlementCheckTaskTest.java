package ads.ima.bridge;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import tracks.TrackParser;

@RunWith(RobolectricTestRunner.class)
public class EntitlementCheckTaskTest {
    private HttpServer server;

    @After
    public void tearDown() {
        System.clearProperty("entitlements.url");
        if (server != null) {
            server.stop(0);
        }
    }

    private static List<Boolean> check(String token) throws Exception {
        final List<Boolean> settings = new ArrayList<>();
        AdsController controller = new AdsController() {
            public void pause() {
            }

            public void resume() {
            }

            public void setAdsEnabled(boolean enabled) {
                settings.add(enabled);
            }

            public void release() {
            }
        };
        EntitlementCheckTask task = new EntitlementCheckTask(new TrackParser(), controller, token);
        task.execute();
        task.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    @Test
    public void theServerTurnsAdsOffAndAnUnreachableServerLeavesThemOn() throws Exception {
        final List<String> paths = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().getPath());
            byte[] body = "{\"canPlayAds\":false}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("entitlements.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/#TOKEN#.json");
        assertEquals(List.of(false), check("abc"));
        assertEquals(List.of("/abc.json"), paths);

        server.stop(0);
        assertEquals(List.of(true), check("abc"));
    }
}
