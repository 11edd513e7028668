// Stands in for the OM SDK's session option OmOwner (renamed, not served).
package omsession;

public enum OmOwner {
    NATIVE, JAVASCRIPT, NONE
}
