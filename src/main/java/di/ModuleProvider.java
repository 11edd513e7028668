/*
 * Its one method returns the handler typed as Object, so callers cast it.
 */
package di;

/**
 * Provides the main-thread Handler to the classes injected with it.
 */
public interface ModuleProvider {
    Object provideHandler();
}
