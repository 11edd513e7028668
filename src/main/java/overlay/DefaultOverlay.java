/*
 * Overlay that adds no behaviour of its own; everything comes from BaseOverlay.
 */
package overlay;

import android.app.Activity;

public final class DefaultOverlay extends BaseOverlay {
    public DefaultOverlay(Activity activity) {
        super(activity);
    }
}
