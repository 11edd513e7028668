/*
 * Takes the same Intent as Activity.onNewIntent, plus a handled flag.
 */
package listeners;

import android.content.Intent;

/**
 * Receives the intents the host activity gets while running; returns true when it handled one.
 */
public interface NewIntentListener {
    boolean onNewIntent(Intent intent);
}
