// Stands in for the image loader's RequestHandler and its Result (see Picasso.java here).
package com.squareup.picasso;

import java.io.IOException;

import okio.Source;

public abstract class RequestHandler {
  /** The loaded image data and where it came from. */
  public static final class Result {
    final Source source;
    final Picasso.LoadedFrom loadedFrom;

    public Result(Source source, Picasso.LoadedFrom loadedFrom) {
      this.source = source;
      this.loadedFrom = loadedFrom;
    }
  }

  /** Whether this handler loads the request's uri. */
  public abstract boolean canHandleRequest(Request data);

  /** Loads the request's image data. */
  public abstract Result load(Request request, int networkPolicy) throws IOException;
}
