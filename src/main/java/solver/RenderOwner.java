package solver;

/**
 * The system of rows that owns the variables, handed on to their clients.
 */
public interface RenderOwner {
}
