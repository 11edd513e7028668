/*
 * enter records the view's parent, child index and layout parameters, detaches the view, shows it
 * full size in the dialog and applies the orientation lock if there is one. exit reverses these
 * steps through restore, which subclasses can override to change when the view is put back. enter
 * must run before exit, because exit relies on the recorded place.
 */
package fullscreenmode;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import orientation.OrientationLock;

/**
 * Moves the player view out of its parent into the full-screen dialog, and back to the same place
 * with the same layout parameters on exit.
 */
public class DialogStrategy implements FullscreenStrategy {
    protected final View view;
    protected final Dialog dialog;
    private final OrientationLock lock;
    private ViewGroup parent;
    private int index;
    private ViewGroup.LayoutParams params;

    public DialogStrategy(View view, Dialog dialog, OrientationLock lock) {
        this.view = view;
        this.dialog = dialog;
        this.lock = lock;
    }

    @Override
    public void enter() {
        parent = (ViewGroup) view.getParent();
        params = view.getLayoutParams();
        // A view with no parent goes straight into the dialog, and restore then has nowhere to put
        // it back.
        if (parent != null) {
            index = parent.indexOfChild(view);
            parent.removeView(view);
        }
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
        if (lock != null) {
            lock.lock();
        }
    }

    @Override
    public void exit() {
        ViewGroup dialogParent = (ViewGroup) view.getParent();
        if (dialogParent != null) {
            // The view leaves the dialog's content before it is re-added to its old parent,
            // because a view can have only one parent.
            dialogParent.removeView(view);
        }
        dialog.dismiss();
        restore();
        if (lock != null) {
            lock.unlock();
        }
    }

    protected void restore() {
        if (parent != null) {
            parent.addView(view, index, params);
        }
    }
}
