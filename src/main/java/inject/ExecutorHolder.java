/*
 * A static holder that cannot be instantiated; executor stays null until something assigns it.
 */
package inject;

import java.util.concurrent.Executor;

/**
 * The Executor that AdsPlugin.get hands out, set at start-up.
 */
public final class ExecutorHolder {
    public static Executor executor;

    private ExecutorHolder() {
    }
}
