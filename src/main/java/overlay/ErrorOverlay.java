/*
 * On creation it logs the invalid-parcel message, sets close reason 4 and finishes its activity
 * immediately.
 */
package overlay;

import android.app.Activity;
import android.os.Bundle;

import util.AdLogger;

public final class ErrorOverlay extends BaseOverlay {
    public ErrorOverlay(Activity activity) {
        super(activity);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        AdLogger.log("AdOverlayParcel is null or does not contain valid overlay type.");
        this.closeReason = 4;
        this.activity.finish();
    }
}
