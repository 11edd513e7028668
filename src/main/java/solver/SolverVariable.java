/*
 * A variable ordered by priority that keeps a list of clients, with no duplicates, growing by
 * doubling. Setting a value through updateValue, or calling notifyClients, passes the update to
 * every listed client and then empties the list. After that, clients must be added again to hear
 * of later changes.
 */
package solver;

import java.util.Arrays;

import app.util.ErrorLog;

public class SolverVariable implements Comparable {

  public boolean resolved = false;
  public int priority = -1;
  public float value;
  public boolean active;

  private static int counter = 1;

  int index = -1;
  int kind;
  float[] tempVector = new float[9];
  float[] vector = new float[9];
  Client[] clients = new Client[16];
  int clientCount = 0;
  public int mark = 0;
  public int flags = 0;

  @Override
  public int compareTo(Object o) {
    // Orders by ascending priority, using the difference of the two priorities.
    return priority - ((SolverVariable) o).priority;
  }

  public SolverVariable(int kind) {
    this.kind = kind;
  }

  static void bumpCounter() {
    counter++;
  }

  /**
   * Duplicates are detected by identity and ignored; when the array is full it doubles, e.g. from
   * 16 to 32 slots.
   */
  public final void addClient(Client client) {
    for (int i = 0; i < clientCount; ++i) {
      if (clients[i] == client) {
        return;
      }
    }
    if (clientCount >= clients.length) {
      clients = Arrays.copyOf(clients, clients.length * 2);
    }

    final Client[] array = clients;
    final int count = clientCount;
    array[count] = client;
    clientCount = count + 1;
  }

  /**
   * Removes only the first matching client, shifting the later ones left to keep the list packed;
   * does nothing if the client is absent.
   */
  public final void removeClient(final Client client) {
    int count = clientCount;
    int i = 0;

    while (i < count) {
      if (clients[i] == client) {
        int j = i;

        // Shift the remaining clients one slot to the left
        while (j < count - 1) {
          Client[] array = clients;
          int next = j + 1;
          array[j] = array[next];
          j = next;
        }

        --clientCount;
        break;
      }

      ++i;
    }

  }

  /**
   * Returns the variable to its unassigned state, with priority and index -1, no value, no clients
   * and a cleared vector.
   */
  public void reset() {
    kind = 5;
    flags = 0;
    priority = -1;
    index = -1;
    value = 0.0F;
    resolved = false;

    for (int i = 0; i < clientCount; ++i) {
      clients[i] = null;
    }

    clientCount = 0;
    mark = 0;
    active = false;
    Arrays.fill(vector, 0.0F);
  }

  @Override
  public String toString() {
    return ErrorLog.newBuilder("").append(priority).toString();
  }

  /**
   * Records the value, marks it resolved, drops the index, and tells each client counted before
   * the loop; the client list is then emptied.
   */
  public void updateValue(RenderOwner liveEntry, float newValue) {
    this.value = newValue;
    this.resolved = true;
    int count = this.clientCount;
    this.index = -1;

    for (int i = 0; i < count; ++i) {
      clients[i].updateFromVariable(liveEntry, this, false);
    }

    this.clientCount = 0;
  }

  /**
   * Tells each current client about the given client, then empties the list just like updateValue.
   */
  public final void notifyClients(final RenderOwner liveEntry, final Client client) {
    int count = clientCount;

    for (int i = 0; i < count; ++i) {
      clients[i].updateFromClient(liveEntry, client, false);
    }

    clientCount = 0;
  }
}
