// Stands in for the ads SDK's settings flag (obfuscated name kept): a named setting and the value it
// has when nothing set it.
package com.google.android.gms.internal.ads;

public final class aa {
    public final String key;
    public final Object defaultValue;

    public aa(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }
}
