package player.controls.factory;

/**
 * The factory used when the host supplies none: the container's own views are used.
 */
public final class DefaultComponentFactory implements ComponentFactory {
}
