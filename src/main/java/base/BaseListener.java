package base;

/**
 * Common marker of the callback and function interfaces.
 */
public interface BaseListener {
}
