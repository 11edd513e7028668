// Stands in for the ads SDK's dynamite load failure (obfuscated name kept).
package com.google.android.gms.internal.ads;

public final class Ak extends Exception {
    public Ak(Throwable cause) {
        super(cause);
    }
}
