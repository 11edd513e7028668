/*
 * Takes the same three values as Activity.onActivityResult, plus a handled flag.
 */
package listeners;

import android.content.Intent;

/**
 * Receives the host activity's results; returns true when it handled the result.
 */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
