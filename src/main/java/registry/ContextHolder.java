/*
 * An eagerly created singleton with one public mutable field; context stays null until something
 * sets it.
 */
package registry;

import android.content.Context;

/**
 * Process-wide holder of the application context that Initializer stores.
 */
public final class ContextHolder {
  private static final ContextHolder instance = new ContextHolder();

  public Context context;

  public static ContextHolder getInstance() {
    return instance;
  }
}
