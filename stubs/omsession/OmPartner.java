// Stands in for the OM SDK's integration partner (renamed, not served): name and version.
package omsession;

public final class OmPartner {
    public final String name;
    public final String version;

    public OmPartner(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
