/*
 * The callback for rows of a solver system; the system argument is this package's RenderOwner, not
 * render.RenderOwner.
 */
package solver;

/**
 * A row of the system that uses a variable and is told when the variable is resolved or another
 * row changes.
 */
public interface Client {
    void updateFromVariable(RenderOwner system, SolverVariable variable, boolean removeFromDefinition);

    void updateFromClient(RenderOwner system, Client client, boolean removeFromDefinition);
}
