// Stands in for the OM SDK's session option OmContextType (renamed, not served).
package omsession;

public enum OmContextType {
    HTML, NATIVE
}
