/*
 * Concatenates the parts, with no separator, into a fresh builder that the caller goes on
 * appending to.
 */
package query;

/**
 * Starts a query string from its first parts.
 */
public final class QueryBuilder {

    /**
     * No parts give an empty builder, and a null part appends "null".
     */
    public static StringBuilder start(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
