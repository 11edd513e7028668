// Stands in for the image loader's Request (see Picasso.java here): the image's uri only.
package com.squareup.picasso;

import android.net.Uri;

public final class Request {
  public final Uri uri;

  public Request(Uri uri) {
    this.uri = uri;
  }
}
