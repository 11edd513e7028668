/*
 * Performs one-time setup from any context: it takes the application context, rejects a null one,
 * and on the first call only wires up monitoring, activity tracking, channels and the shared
 * context holder. Later calls return without doing anything.
 */
package init;

import timing.Clock;

import android.app.Application;
import android.content.Context;
import android.os.Handler;

import monitor.AppMonitor;
import registry.ActivityTracker;
import registry.ContextHolder;
import registry.ServiceRegistry;
import channel.ChannelInitializer;

public final class Initializer {

  private static InitState state;

  static {
    state = new InitState();
  }

  public static void initialize(Context context) {
    InitState currentState = state;
    Context appContext = context.getApplicationContext();
    if (appContext != null) {
      if (!currentState.initialized) {
        // The flag is set before the steps run, so if one throws, later calls skip setup entirely.
        currentState.initialized = true;
        ServiceRegistry registry = ServiceRegistry.getInstance();
        Clock clock = new Clock();
        // A no-argument Handler binds to the calling thread's Looper, so the first call must come
        // from a thread that has one.
        Handler handler = new Handler();
        registry.monitor = new AppMonitor(handler, appContext, clock, registry);
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Activity tracking only starts when the application context is an Application instance.
        if (appContext instanceof Application) {
          ((Application) appContext).registerActivityLifecycleCallbacks(tracker);
        }

        ChannelInitializer.setup(appContext);
        ContextHolder holder = ContextHolder.getInstance();
        holder.context = appContext.getApplicationContext();
      }

    } else {
      // A null context argument fails earlier, at getApplicationContext, with a
      // NullPointerException.
      throw new IllegalArgumentException("Application Context cannot be null");
    }
  }

  public static boolean isInitialized() {
    return state.initialized;
  }
}
