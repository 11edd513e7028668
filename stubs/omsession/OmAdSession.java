// Stands in for the OM SDK's native ad session (renamed, not served). start() opens the session WebView
// with the OM script and the verification scripts and publishes startSession; finish() publishes
// finishSession.
package omsession;

import android.view.View;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import ombridge.OmBridge;
import ompublisher.OmStatePublisher;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's AdSession is abstract and is made through createAdSession; this stub has a public
 * constructor and no friendly-obstruction or error calls.
 */
public final class OmAdSession {
    public final OmSessionConfig configuration;
    public final OmSessionContext context;
    public final OmStatePublisher publisher = new OmStatePublisher();
    public boolean started;
    public boolean finished;
    public boolean loadedSent;
    public boolean impressionSent;
    private View adView;

    public OmAdSession(OmSessionConfig configuration, OmSessionContext context) {
        this.configuration = configuration;
        this.context = context;
    }

    public void registerAdView(View adView) {
        this.adView = adView;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        WebView webView = context.webView;
        StringBuilder page = new StringBuilder("<html><head><script>").append(context.omScript).append("</script>");
        JSONArray verifications = new JSONArray();
        for (OmVerificationResource resource : context.resources) {
            page.append("<script src=\"").append(resource.url).append("\"></script>");
            verifications.put(resource.url + (resource.vendorKey == null ? "" : " " + resource.vendorKey));
        }
        if (webView == null && adView != null) {
            webView = new WebView(adView.getContext());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadDataWithBaseURL(null, page.append("</head></html>").toString(), "text/html", "utf-8", null);
        }
        publisher.webViewRef = new WeakReference<>(webView);
        JSONObject session = new JSONObject();
        try {
            session.put("partner", context.partner.name + " " + context.partner.version);
            session.put("verifications", verifications);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        OmBridge.getInstance().publish(webView, "startSession", session);
    }

    public void finish() {
        if (started && !finished) {
            OmBridge.getInstance().publish(publisher.webViewRef.get(), "finishSession");
        }
        finished = true;
    }

    public void checkRunning() {
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
    }
}
