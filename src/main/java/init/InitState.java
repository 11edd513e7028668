/*
 * Holds the flag that lets Initializer run its setup only once.
 */
package init;

public final class InitState {
  boolean initialized;
}
