package player.state;

public interface ControllerHost {
  /**
   * Receives the host each time it changes.
   */
  interface ControllerListener {
    void onHostChanged(ControllerHost controller);
  }
}
