/*
 * Appends to the caller's StringBuilder, which this changes, then returns all of its contents; a
 * null part appears as "null".
 */
package app.text;

/**
 * Finishes a user-agent string: appends the device model, the build separator, the build and
 * the closing part to the given prefix.
 */
public final class AgentFormatter {
    public static String format(StringBuilder prefix, String model, String separator, String build, String suffix) {
        return prefix.append(model).append(separator).append(build).append(suffix).toString();
    }
}
