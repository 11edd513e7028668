// Stands in for the ads SDK's binder interface carried in the flag/pair parcels (obfuscated name kept); vc is its stub.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface wc extends IInterface {
}
