/*
 * Wraps one licence level chosen at construction; the final field keeps it from changing
 * afterwards.
 */
package app.licensing;

import license.LicenseLevel;

/**
 * The licence level the player runs under; WebJavascriptBridge checks script features against it.
 */
public final class LicenseState {
    public final LicenseLevel level;

    public LicenseState(LicenseLevel level) {
        this.level = level;
    }
}
