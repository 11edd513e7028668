// Stands in for an ads SDK overlay event (obfuscated name kept): what happened, by name.
package com.google.android.gms.internal.ads;

public final class qQ {
    public final String name;

    public qQ(String name) {
        this.name = name;
    }
}
