/*
 * An implementation reports its name and whether it is supported.
 */
package features;

/**
 * An optional capability that is looked up by name.
 */
public interface Feature {

    String getName();

    boolean isSupported();
}
