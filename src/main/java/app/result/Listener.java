package app.result;

/**
 * Base type of every event listener that a dispatcher accepts; each event declares the
 * sub-interface its listeners must implement.
 */
public interface Listener
{
}
