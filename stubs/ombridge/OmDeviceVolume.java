// Stands in for the OM SDK's device volume monitor (renamed, not served): the device volume, 0.0 to 1.0.
package ombridge;

public final class OmDeviceVolume {
    private static final OmDeviceVolume instance = new OmDeviceVolume();
    public float volume = 1.0f;

    public static OmDeviceVolume getInstance() {
        return instance;
    }
}
