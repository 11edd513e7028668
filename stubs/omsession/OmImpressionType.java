// Stands in for the OM SDK's session option OmImpressionType (renamed, not served).
package omsession;

/**
 * This stub lacks most SDK types, such as LOADED.
 */
public enum OmImpressionType {
    VIEWABLE, BEGIN_TO_RENDER
}
