package app.layout;

/**
 * A widget that arranges or references other widgets instead of showing content of its own.
 */
public interface Helper {
}
