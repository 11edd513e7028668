package com.squareup.picasso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.net.Uri;

import java.lang.ref.Reference;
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
    Request request = new Request(Uri.parse("file:///android_asset/images/android-logo-mask.png"));

    assertTrue(handler.canHandleRequest(request));
    RequestHandler.Result result = handler.load(request, 0);
    assertEquals(Picasso.LoadedFrom.DISK, result.loadedFrom);
    byte[] head = Okio.buffer(result.source).readByteArray(4);
    assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, head);

    assertFalse(handler.canHandleRequest(new Request(Uri.parse("file:///sdcard/a.png"))));
    assertFalse(handler.canHandleRequest(new Request(Uri.parse("file:"))));
  }

  @Test
  public void actionLetsItsTargetGoAndQueuesItself() throws Exception {
    Picasso picasso = new Picasso();
    Action<Object> action = new Action<Object>(picasso, new Object(), null, 1, 2, 0, null, "key", null, false) {
      @Override void complete(Bitmap result, Picasso.LoadedFrom from) {
      }

      @Override void error(Exception e) {
      }
    };
    assertSame(action, action.tag);

    Reference<?> collected = null;
    for (int i = 0; i < 20 && collected == null; i++) {
      System.gc();
      collected = picasso.referenceQueue.remove(100);
    }
    assertSame(action, ((Action.ActionReference) collected).action);
    assertNull(action.getTarget());
  }
}
