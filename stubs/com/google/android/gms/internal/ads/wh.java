// Stands in for the ads SDK's in-app config listener binder interface taken by IAdManager.setAdConfig (obfuscated name kept); IAdManager only passes it on.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface wh extends IInterface {
}
