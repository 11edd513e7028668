/*
 * Loads images packaged in the app's assets for Picasso. It claims file URIs whose first path
 * segment is android_asset, strips that prefix and opens the remaining path through the
 * AssetManager. The result is reported as loaded from disk.
 */
package com.squareup.picasso;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

import okio.Okio;

class AssetRequestHandler extends RequestHandler {
  private static final int ASSET_PREFIX_LENGTH =
      (ContentResolver.SCHEME_FILE + ":///android_asset/").length();

  private final Context context;
  private AssetManager assetManager;
  private final Object assetLock = new Object();

  AssetRequestHandler(Context context) {
    this.context = context;
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    return (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public Result load(Request request, int networkPolicy) throws IOException {
    // The AssetManager is fetched on the first load. The second check inside the lock means
    // concurrent first loads fetch it only once.
    if (assetManager == null) {
      synchronized (assetLock) {
        if (assetManager == null) {
          assetManager = context.getAssets();
        }
      }
    }

    String path = request.uri.toString().substring(ASSET_PREFIX_LENGTH);
    InputStream is = assetManager.open(path);
    return new Result(Okio.source(is), Picasso.LoadedFrom.DISK);
  }
}
