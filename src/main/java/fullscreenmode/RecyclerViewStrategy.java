/*
 * Only the put-back step is deferred, by posting it to the handler; removal from the dialog,
 * dismissal and unlocking still run at once.
 */
package fullscreenmode;

import android.app.Dialog;
import android.os.Handler;
import android.view.View;

/**
 * Fullscreen for a player inside a RecyclerView item: the view goes back once the running layout
 * pass is over, so the list does not lay out a half-restored item.
 */
public final class RecyclerViewStrategy extends DialogStrategy {
    private final Handler handler;

    public RecyclerViewStrategy(View view, Handler handler, Dialog dialog) {
        super(view, dialog, null);
        this.handler = handler;
    }

    @Override
    protected void restore() {
        handler.post(super::restore);
    }
}
