/*
 * Static holder. Every setup call overwrites the public field, and the field is null until the
 * first call.
 */
package channel;

import android.content.Context;

/**
 * Keeps the application context that the measurement channel works in, set once by Initializer.
 */
public final class ChannelInitializer {
  public static Context context;

  public static void setup(Context appContext) {
    context = appContext;
  }
}
