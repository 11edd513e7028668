package com.google.android.exoplayer2.drm;

import android.webkit.WebView;

import app.webplayer.JsCallbackBridge;

/**
 * Task posted by kind; kind 2 registers the playlist-item callback bridge on the WebView under its
 * JavaScript name.
 */
public final class i_2 implements Runnable {
    public final Object target;
    public final WebView webView;
    public final int kind;

    public i_2(Object target, WebView webView, int kind) {
        this.target = target;
        this.webView = webView;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                webView.addJavascriptInterface(target, JsCallbackBridge.NAME);
                return;
            default:
                return;
        }
    }
}
