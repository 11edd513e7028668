/*
 * Value object naming an encoding. It is created only through of, rejects a null name with a
 * NullPointerException, and compares, hashes and prints by that name alone.
 */
package ads.event;

import app.util.ErrorLog;

import codec.StringConcat;

import java.util.Objects;

public final class Encoding {
    private final String name;

    private Encoding(String name) {
        Objects.requireNonNull(name, "name is null");
        this.name = name;
    }

    public static Encoding of(String name) {
        return new Encoding(name);
    }

    public String name() {
        return this.name;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Encoding) {
            return this.name.equals(((Encoding) other).name);
        }
        return false;
    }

    public int hashCode() {
        // This agrees with equals, because equal names give equal hashes.
        return this.name.hashCode() ^ 1000003;
    }

    public String toString() {
        return StringConcat.appendAll(ErrorLog.newBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
