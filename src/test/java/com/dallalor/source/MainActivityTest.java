package com.dallalor.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.serialization.AdBreakParser;

import com.google.ads.interactivemedia.pal.NonceLoader;
import com.sun.net.httpserver.HttpServer;

import controller.PlayerController;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import player.config.PlayerConfig;

/** The app as Dart and the page drive it: MainActivity, its channel and platform view, the live player view. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppDriver.PageScripts.class)
public class MainActivityTest {
    private static final String SECRET = "0123456789abcdef0123456789abcdef";
    private static final String AD = "{\"client\":\"vast\",\"adposition\":\"pre\",\"creativetype\":\"video/mp4\","
            + "\"newstate\":\"playing\",\"oldstate\":\"buffering\",\"tag\":\"https://ads.test/1\",\"duration\":30,\"position\":5}";
    private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<>();
    private HttpServer server;
    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/graphql", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(new String[] {body, exchange.getRequestHeaders().getFirst("api-token")});
            byte[] reply = (body.contains("liveChannel (id") ? "{\"data\":{\"liveChannel\":{\"onNow\":{\"title\":\"Evening News\"},"
                    + "\"onNext\":{\"title\":\"Late Show\",\"startTime\":\"2099-01-01T00:00:00Z\"}}}}"
                    : "{\"data\":{\"updateLiveChannelAdContext\":{\"success\":true}}}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("graphql.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/graphql");
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void launchRegistersTheChannelAndTheViewFactoryAndStartsComScore() {
        assertEquals(List.of("comscore addClient publisherId=<publisher-id>",
                "comscore setUsagePropertiesAutoUpdateMode 20500", "comscore start"), app.received());
        assertEquals("success", app.call("configureGA", Map.of("gaID", "UA-1")));
        assertFalse(app.activity.getFlutterEngine().n().P().a("<platform-view-type>", null));
    }
}
