// Stands in for the ads SDK's app-event listener binder interface (obfuscated name kept); IAdManager only passes it on.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface Ci extends IInterface {
}
