package app.jwt;

import java.security.Key;
import java.util.Map;

/**
 * Setters return a builder for chaining; compact() returns the finished token string.
 */
public interface TokenBuilder {
	TokenBuilder setHeaders(Map<String, Object> headers);

	TokenBuilder setClaims(Map<String, Object> claims);

	TokenBuilder signWith(Key key);

	String compact();
}
