// Stands in for the ads SDK's settings event-listener binder interface (obfuscated name kept); he is its stub.
package com.google.android.gms.internal.ads;

import android.os.IInterface;

public interface ie extends IInterface {
}
