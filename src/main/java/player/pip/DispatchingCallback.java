/*
 * Marker PipListener holding a target object and an integer kind; it defines no callbacks of its
 * own.
 */
package player.pip;

public final class DispatchingCallback implements PipController.PipListener
{
  public final int kind;
  public final Object target;

  public DispatchingCallback(Object target, int cases)
  {
    this.kind = cases;
    this.target = target;
  }
}
