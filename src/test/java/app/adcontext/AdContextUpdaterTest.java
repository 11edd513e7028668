/*
 * Runs the updater against a local HTTP server and checks what it posts to the GraphQL endpoint.
 * The server handler records each request's method, body and two token headers in a queue. The
 * test then polls that queue and checks the mutation text, the api-token claims, and that the
 * signature token carries the MD5 of the exact body and a 300 second lifetime. The graphql.url
 * system property points the updater at the server and is cleared in the finally block, so later
 * tests see no leftover address.
 */
package app.adcontext;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdContextUpdaterTest {
    /**
     * Thirty-two ASCII bytes, which is 256 bits and enough for Keys.hmacShaKeyFor; the updater
     * signs both tokens with it and the test rebuilds the same key to verify them.
     */
    private static final String SECRET = "0123456789abcdef0123456789abcdef";

    @Test
    public void postsSignedAdContextMutationToGraphqlServer() throws Exception {
        // Four slots leave room for repeated posts, and add on a full queue would throw inside the
        // handler.
        BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(4);
        // Port 0 lets the OS pick a free port, which is read back from getAddress when the
        // property is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/graphql", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Holds method, body, api-token and query-signature-token at indexes 0 to 3, which the
            // assertions below rely on.
            requests.add(new String[] {exchange.getRequestMethod(), body,
                    exchange.getRequestHeaders().getFirst("api-token"),
                    exchange.getRequestHeaders().getFirst("query-signature-token")});
            byte[] reply = "{\"data\":{\"updateLiveChannelAdContext\":{\"code\":200,\"success\":true}}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        System.setProperty("graphql.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/graphql");
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("apiKey", "key-1");
            params.put("secret", SECRET);
            params.put("appName", "News");
            params.put("packageName", "com.dallalor.source");
            params.put("version", "4.2");
            params.put("deviceId", "device-9");
            params.put("channelId", "ch-7");
            params.put("idfa", "ad-id-3");
            // The constructor alone starts the post, since nothing else is called on the updater.
            new AdContextUpdater(RuntimeEnvironment.getApplication(), params);

            // Waits up to 20 seconds; poll returns null on timeout, and the next line then fails
            // with a NullPointerException rather than an assertion.
            String[] request = requests.poll(20, TimeUnit.SECONDS);
            assertEquals("POST", request[0]);
            // No referrer or privacy parameter is passed, and the query still carries referrer:"",
            // usPrivacyString:"1---" and isPrivate:false.
            assertEquals("mutation { updateLiveChannelAdContext(liveChannelId:\"ch-7\", appPlatform:ANDROID, "
                    + "appName:\"News\", referrer:\"\", appVersion:\"4.2\", usPrivacyString:\"1---\", "
                    + "advertiserId:\"ad-id-3\", isPrivate:false) { code success message}}",
                    new JSONObject(request[1]).getString("query"));

            Key key = Keys.hmacShaKeyFor(SECRET.getBytes(StandardCharsets.UTF_8));
            // The parse fails unless the token was signed with the same secret, so this checks
            // both the signature and the key id header.
            Jws<Claims> apiToken = Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(request[2]);
            assertEquals("key-1", apiToken.getHeader().getKeyId());
            assertEquals("device-9", apiToken.getBody().get("deviceId"));
            assertEquals("News", apiToken.getBody().get("appName"));
            assertEquals("4.2", apiToken.getBody().get("appVersion"));
            Claims signature = Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(request[3]).getBody();
            byte[] md5 = MessageDigest.getInstance("MD5").digest(request[1].getBytes(StandardCharsets.UTF_8));
            // BigInteger with signum 1 reads the digest as unsigned, and %032x zero-pads to 32 hex
            // digits, so a digest with a leading zero byte still matches.
            assertEquals(String.format("%032x", new BigInteger(1, md5)), signature.get("hash"));
            // Both times are cut to whole seconds before subtracting, so milliseconds in either
            // value cannot change the 300.
            assertEquals(300L, signature.getExpiration().getTime() / 1000 - signature.getIssuedAt().getTime() / 1000);
        } finally {
            System.clearProperty("graphql.url");
            server.stop(0);
        }
    }
}
