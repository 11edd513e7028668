// Stands in for the ads SDK's signal-generator creator binder interface (obfuscated name kept); Wj is
// its stub. Its one call has the offline-utils creator's shape (hh.e0).
package com.google.android.gms.internal.ads;

public interface Xj extends hh {
}
