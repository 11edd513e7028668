/*
 * Declares an empty final class with no members or behaviour.
 */
package app.playersetup;

public final class EmptyMarker {}
