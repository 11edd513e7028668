/*
 * Bundles a name, an enabled flag and the licence features given as varargs; the array is stored
 * as passed.
 */
package app.webplayer;

import license.LicenseFeature;

public final class SourceGroup {

  public final LicenseFeature[] sources;
  public final String name;
  public final boolean enabled;

  SourceGroup(String name, boolean enabled, LicenseFeature... sources) {
    this.name = name;
    this.sources = sources;
    this.enabled = enabled;
  }

}
