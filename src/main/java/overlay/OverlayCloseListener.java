package overlay;

/**
 * Closed by CloseButtonView; the overlay that shows the close button (BaseOverlay).
 */
public interface OverlayCloseListener {
}
