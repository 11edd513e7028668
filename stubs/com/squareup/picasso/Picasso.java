// Stands in for the image loader's Picasso class (the library itself is not on the class path: its jar
// holds its own Action and AssetRequestHandler, which the app ships under the same names). Only the
// members the app's Action and AssetRequestHandler use.
package com.squareup.picasso;

import java.lang.ref.ReferenceQueue;

public class Picasso {
  /** Where a loaded image came from. */
  public enum LoadedFrom {
    MEMORY,
    DISK,
    NETWORK
  }

  /** Receives the references of action targets that have been collected. */
  final ReferenceQueue<Object> referenceQueue = new ReferenceQueue<>();
}
