/*
 * An eagerly created singleton with one public mutable field; monitor stays null until something
 * sets it.
 */
package registry;

import monitor.AppMonitor;

/**
 * Process-wide holder of the services Initializer sets up.
 */
public final class ServiceRegistry {
  private static final ServiceRegistry instance = new ServiceRegistry();

  public AppMonitor monitor;

  public static ServiceRegistry getInstance() {
    return instance;
  }
}
