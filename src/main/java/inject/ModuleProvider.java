/*
 * get returns the binding typed as Object, so callers cast it.
 */
package inject;

/**
 * Provides one binding to the classes injected with it.
 */
public interface ModuleProvider {
    Object get();
}
