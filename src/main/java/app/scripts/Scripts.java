/*
 * Concatenates script strings into one string for a single evaluation.
 */
package app.scripts;

/**
 * Joins page scripts into one evaluation, in the order given.
 */
public final class Scripts {

    private Scripts() {
    }

    public static String combine(String... scripts) {
        StringBuilder sb = new StringBuilder();
        for (String script : scripts) {
            // Appends with no separator, so each script must end its own statement. A null element
            // appends the text null, and no arguments give an empty string.
            sb.append(script);
        }
        return sb.toString();
    }
}
