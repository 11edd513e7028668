/*
 * A static holder that cannot be instantiated; handler stays null until something assigns it.
 */
package di;

import android.os.Handler;

/**
 * The Handler that ModuleProvider.provideHandler hands out, set at start-up.
 */
public final class HandlerHolder {
    public static Handler handler;

    private HandlerHolder() {
    }
}
