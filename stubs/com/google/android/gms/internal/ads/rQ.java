// Stands in for the ads SDK's overlay event listener (obfuscated name kept).
package com.google.android.gms.internal.ads;

public interface rQ {
    void a(qQ event);
}
