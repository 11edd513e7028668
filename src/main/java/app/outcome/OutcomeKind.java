/*
 * Lists three ways an outcome can be attributed, with no extra data on any constant.
 */
package app.outcome;

/**
 * How an outcome is attributed to the notifications or in-app messages that led to it.
 */
public enum OutcomeKind {
    DIRECT,
    INDIRECT,
    UNATTRIBUTED
}
