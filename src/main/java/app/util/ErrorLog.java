/*
 * Gives a new StringBuilder whose content starts with the given text, ready for further appends.
 */
package app.util;

/**
 * Starts the StringBuilder that error and debug messages are assembled in.
 */
public final class ErrorLog {
	private ErrorLog() {
	}

	public static StringBuilder newBuilder(String start) {
		return new StringBuilder(start);
	}
}
