/*
 * Wraps one AdPlayerView as a Flutter platform view. Each construction replaces the shared static
 * player, so MainActivity and dispose always act on the most recently created one.
 */
package com.dallalor.source;

import app.adcontext.AdPlayerView;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class WebPlatformView implements PlatformView {
  static AdPlayerView webView;

  WebPlatformView(Context context, Activity activity, Map<String, Object> params, FirebaseAnalytics analytics) {
    webView = new AdPlayerView(context, null, params, analytics);
  }

  @Override
  public View getView() {
    return webView;
  }

  @Override
  public void dispose() {
    if (webView != null) {
      webView.allowScreenOff();
    }
  }
}
