// Stands in for the OM SDK's session state publisher (renamed, not served): the session WebView and the
// event objects made for the session.
package ompublisher;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

import ommedia.OmMediaEvents;
import omsession.OmAdEvents;

public final class OmStatePublisher {
    public WeakReference<WebView> webViewRef = new WeakReference<>(null);
    public OmMediaEvents mediaEvents;
    public OmAdEvents adEvents;
}
