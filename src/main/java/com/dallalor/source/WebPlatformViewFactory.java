/*
 * Builds WebPlatformView instances for Flutter, decoding creation arguments with
 * StandardMessageCodec and giving every view the same FirebaseAnalytics object.
 */
package com.dallalor.source;

import io.flutter.plugin.common.StandardMessageCodec;

import android.content.Context;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

public class WebPlatformViewFactory extends PlatformViewFactory {
  FirebaseAnalytics analytics;
  public WebPlatformViewFactory(FirebaseAnalytics analytics) {
    super( StandardMessageCodec.INSTANCE );
    this.analytics = analytics;
  }

  @Override
  public PlatformView create( Context context, int viewId, Object args ) {
    // Flutter must send a map as creation arguments, or this cast fails. Null args make the log
    // call below throw.
    final Map<String, Object> creationParams = (Map<String, Object>) args;
    Log.e( "LABEL 1", args.toString() );
    return new WebPlatformView( context, null, creationParams, analytics );
  }
}
