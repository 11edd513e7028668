// Stands in for the OM SDK's session option OmCreativeType (renamed, not served).
package omsession;

/**
 * This stub lacks the SDK's DEFINED_BY_JAVASCRIPT and HTML_DISPLAY types.
 */
public enum OmCreativeType {
    VIDEO, AUDIO, NATIVE_DISPLAY
}
