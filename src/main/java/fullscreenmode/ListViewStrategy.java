/*
 * Same as DialogStrategy with no orientation lock, and the view goes back to its row as soon as
 * exit runs.
 */
package fullscreenmode;

import android.app.Dialog;
import android.view.View;

/**
 * Fullscreen for a player inside a ListView row: the row keeps its place while the view is in the
 * dialog.
 */
public final class ListViewStrategy extends DialogStrategy {

    public ListViewStrategy(View view, Dialog dialog) {
        super(view, dialog, null);
    }
}
