/*
 * A Dialog built with the given context and theme, whose owner activity is set to the given
 * activity.
 */
package fullscreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

/**
 * The full-screen window the player view is moved into; it belongs to the host activity.
 */
public final class FullscreenDialog extends Dialog {

    public FullscreenDialog(Activity activity, Context context, int themeResId) {
        super(context, themeResId);
        setOwnerActivity(activity);
    }
}
