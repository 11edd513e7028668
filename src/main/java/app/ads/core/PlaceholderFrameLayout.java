/*
 * A FrameLayout that adds no behavior beyond its Context-only constructor.
 */
package app.ads.core;

import android.content.Context;
import android.widget.FrameLayout;

@Deprecated
public class PlaceholderFrameLayout extends FrameLayout {
    public PlaceholderFrameLayout(Context context) {
        super(context);
    }
}
