// Stands in for the ads SDK's adapter-creator binder interface (obfuscated name kept); Bf is its stub.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface Cf extends IInterface {
}
