/*
 * Plain holder that bundles a Handler, Context, Clock and ServiceRegistry so they travel as one
 * object; all four are final, set only in the constructor, and not checked for null.
 */
package monitor;

import android.content.Context;
import android.os.Handler;

import registry.ServiceRegistry;
import timing.Clock;

/**
 * The application-wide monitor Initializer creates once: the main-thread handler, application
 * context, clock and registry it works with.
 */
public final class AppMonitor {
  public final Handler handler;
  public final Context context;
  public final Clock clock;
  public final ServiceRegistry registry;

  public AppMonitor(Handler handler, Context context, Clock clock, ServiceRegistry registry) {
    this.handler = handler;
    this.context = context;
    this.clock = clock;
    this.registry = registry;
  }
}
