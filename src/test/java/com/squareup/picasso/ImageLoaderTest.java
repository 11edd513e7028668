/*
 * Checks that AssetRequestHandler accepts only file URIs under the android_asset path. It also
 * checks that loading one streams the asset's bytes and marks them as read from disk. The request
 * names a bundled PNG, so reading its first four bytes is enough to show that real file data came
 * back.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
  @Test
  public void assetHandlerLoadsAnAssetFromDisk() throws Exception {
    AssetRequestHandler handler = new AssetRequestHandler(RuntimeEnvironment.getApplication());
    Request request = new Request.Builder(Uri.parse("file:///android_asset/images/android-logo-mask.png")).build();

    assertTrue(handler.canHandleRequest(request));
    RequestHandler.Result result = handler.load(request, 0);
    assertEquals(Picasso.LoadedFrom.DISK, result.getLoadedFrom());
    byte[] head = Okio.buffer(result.getSource()).readByteArray(4);
    // These four bytes are the start of the PNG file signature.
    assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);

    // A file URI outside the asset path is refused.
    assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("file:///sdcard/a.png")).build()));
    // A bare "file:" URI has no path at all and must still be refused, returning false rather than
    // throwing.
    assertFalse(handler.canHandleRequest(new Request.Builder(Uri.parse("file:")).build()));
  }
}
