/*
 * Keeps one shared instance and forwards activity starts to the given context. startActivity is
 * static, so it works without going through getInstance.
 */
package util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts activities for the ads code.
 */
public final class ActivityStarter {
    private static final ActivityStarter instance = new ActivityStarter();

    private ActivityStarter() {
    }

    public static ActivityStarter getInstance() {
        return instance;
    }

    public static void startActivity(Context context, Intent intent) {
        // When the context is not an activity, the platform requires FLAG_ACTIVITY_NEW_TASK on the
        // intent, and this method does not add it.
        context.startActivity(intent);
    }
}
