/*
 * Watches a container's children and remembers the last WebView added, clearing it when that same
 * view is removed. On API level JELLY_BEAN the added WebView is switched to a software layer
 * first. destroySession uses the tracked view to remove it from the container.
 */
package ads.ima.bridge;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Keeps track of the web view that gets added to the ad container.
 */
public final class WebViewTracker implements ViewGroup.OnHierarchyChangeListener {
    final ViewGroup parent;
    WebView webView;

    public WebViewTracker(final ViewGroup parent, final int n) {
        this.parent = parent;
        parent.setOnHierarchyChangeListener(this);
    }

    @Override
    public final void onChildViewAdded(final View view, final View view2) {
        if (view2 instanceof WebView) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN) {
                view2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            this.webView = (WebView)view2;
        }
    }

    @Override
    public final void onChildViewRemoved(final View view, final View view2) {
        if (view2 == this.webView) {
            this.webView = null;
        }
    }
}
