/*
 * Holds the two OM verification values in final fields set once by the constructor; the vendor
 * list reference is stored as given, so getVendorKeys returns the caller's own list.
 */
package adconfig;

import java.util.List;

/**
 * OM verification settings of the VAST advertising config: whether OM tracking is on and which
 * verification vendors it admits (null or empty admits all).
 */
public final class AdSettings {
    private final boolean enabled;
    private final List<String> vendorKeys;

    public AdSettings(boolean enabled, List<String> vendorKeys) {
        this.enabled = enabled;
        this.vendorKeys = vendorKeys;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public List<String> getVendorKeys() {
        return vendorKeys;
    }
}
