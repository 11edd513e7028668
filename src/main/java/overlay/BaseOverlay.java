/*
 * Replaces the activity's content with a CloseButtonView and passes itself as that view's close
 * listener.
 */
package overlay;

import android.app.Activity;
import android.os.Bundle;

/**
 * The overlay shown in the ad activity: onCreate fills the activity with the close button, and
 * closing records why (closeReason) before the activity finishes.
 */
public class BaseOverlay implements OverlayCloseListener {
    protected final Activity activity;
    /**
     * Package-private and 0 until something sets it.
     */
    int closeReason;

    public BaseOverlay(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle bundle) {
        // A 32 dp button with 8 dp padding on the left, right and bottom, in CloseButtonInsets'
        // argument order.
        this.activity.setContentView(new CloseButtonView(this.activity, new CloseButtonInsets(32, 8, 8, 8), this));
    }
}
