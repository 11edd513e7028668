/*
 * Hosts the Flutter UI and wires native services into it. When the engine is configured, it opens
 * a method channel whose calls go to a tracking handler, starts comScore analytics, caches two
 * offline strings in static fields and registers the factory that builds the embedded ad player
 * view. Back navigation and stopping act on the player held statically by WebPlatformView, so they
 * only take effect after Flutter has created that view.
 */
package com.dallalor.source;

import app.adcontext.AdPlayerView;

import app.adcontext.TrackingMethodCallHandler;

import io.flutter.embedding.android.FlutterActivity;

import io.flutter.plugin.common.MethodChannel;

import android.app.Activity;
import android.content.Context;

import com.comscore.Analytics;
import com.comscore.PublisherConfiguration;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.embedding.engine.FlutterEngine;

import com.google.android.gms.analytics.Tracker;

public class MainActivity extends FlutterActivity {
  private FirebaseAnalytics analytics;
  private Context context;
  private Activity activity;
  public static Tracker gaTracker;
  /**
   * Both strings are filled from resources in configureFlutterEngine, so they stay null until the
   * engine has been configured.
   */
  public static String titleText;
  public static String subtitleText;


  @Override
  public void onBackPressed() {
    if (WebPlatformView.webView != null) {
      WebPlatformView.webView.releasePlayer();
    }
    super.onBackPressed();
  }

  @Override
  protected void onStop() {
    // The session is ended only once a player view exists; the check is on the static view, not on
    // any session state.
    if (WebPlatformView.webView != null) {
      AdPlayerView.endSession();
    }
    super.onStop();
  }

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    super.configureFlutterEngine(flutterEngine);
    analytics = FirebaseAnalytics.getInstance(this);
    context = this;
    new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(),
      "com.dallalor.source/nativeCalls").setMethodCallHandler(new TrackingMethodCallHandler(this));
    PublisherConfiguration comscoreConfig = new PublisherConfiguration.Builder().publisherId("<publisher-id>").build();
    Analytics.getConfiguration().addClient(comscoreConfig);
    Analytics.getConfiguration().setUsagePropertiesAutoUpdateMode(20500);
    Analytics.start(this);
    titleText = context.getResources().getString(R.string.offline);
    subtitleText = context.getResources().getString(R.string.comeback_later);
    flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("<platform-view-type>", new WebPlatformViewFactory(analytics));

  }
}
