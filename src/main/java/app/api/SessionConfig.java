package app.api;

/**
 * The session settings a native provider is built with (none are read yet).
 */
public class SessionConfig {
}
