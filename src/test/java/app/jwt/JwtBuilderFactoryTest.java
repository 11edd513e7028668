/*
 * Builds a token with the factory's builder and checks that it parses back with the same key. A
 * 32-byte key is 256 bits, so jjwt picks HS256 for it, which the header assertion confirms along
 * with the custom typ and the claim.
 */
package app.jwt;

import static org.junit.Assert.assertEquals;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jws;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.security.Keys;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class JwtBuilderFactoryTest {
	@Test
	public void builtTokenIsSignedWithTheKey() {
		Key key = Keys.hmacShaKeyFor("0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.UTF_8));
		Map<String, Object> header = new HashMap<>();
		header.put("typ", "JWT");
		Map<String, Object> claims = new HashMap<>();
		claims.put("deviceId", "device-1");

		String token = JwtBuilderFactory.create().setHeader(header).setClaims(claims).signWith(key).compact();

		Jws<Claims> parsed = Jwts.parserBuilder().setSigningKey(key).build().parseClaimsJws(token);
		assertEquals("HS256", parsed.getHeader().getAlgorithm());
		assertEquals("JWT", parsed.getHeader().getType());
		assertEquals("device-1", parsed.getBody().get("deviceId"));
	}
}
