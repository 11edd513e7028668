package ui;

/**
 * Marker of the control views' model side.
 */
public interface UiListener {
}
