package app.util;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import androidx.collection.SimpleArrayMap;

/**
 * A graph data structure, for representing directed acyclic graphs.
 *
 * <p>The graph is implemented as an adjacency list, and the successor lists
 * are pooled for reuse, to reduce allocations when the list of nodes is
 * modified.
 *
 * @param <T> the node reference type.
 */
public final class DirectedGraph<T> {
    private final Pools.SimplePool pool = new Pools.SimplePool(10);
    private final SimpleArrayMap graph = new SimpleArrayMap();
    private final ArrayList sorted = new ArrayList();
    /**
     * Nodes on the current DFS path. Reaching one of them again means there is a cycle.
     */
    private final HashSet visiting = new HashSet();

    private void visit(T node, ArrayList sorted, HashSet visited) {
        // Nodes already emitted are skipped, so a shared successor appears once.
        boolean added = sorted.contains(node);
        if (!added) {
            boolean existed = visited.contains(node);
            // Revisiting a node on the current path, as in A→B→A, means the graph is not acyclic.
            if (existed) throw new RuntimeException("This graph contains cyclic dependencies");
            visited.add(node);
            ArrayList neighbors = (ArrayList) graph.getOrDefault(node, null);
            if (neighbors != null) {
                int i = 0;
                for (int size = neighbors.size(); i < size; i++) {
                    visit((T) neighbors.get(i), sorted, visited);
                }
            }
            // Removed once the successors are done, so a node reached by two separate paths is not
            // mistaken for a cycle.
            visited.remove(node);
            // Post-order: a node is added only after all its successors.
            sorted.add(node);
        }
    }

    /**
     * Adds a directed edge from {@code node} to {@code successor}. Both nodes
     * must already be in the graph.
     */
    public void addEdge(T node, T successor) {
        if (graph.indexOfKey(node) < 0) throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        if (!contains(successor)) throw new IllegalArgumentException("All nodes must be present in the graph before being added as an edge");
        ArrayList edges = (ArrayList) graph.getOrDefault(node, null);
        if (edges == null) {
            // Reuses a pooled list, or creates a new one when the pool yields none.
            edges = (ArrayList) pool.acquire();
            if (edges == null) edges = new ArrayList();
            graph.put(node, edges);
        }
        // No duplicate check: adding the same edge twice stores the successor twice.
        edges.add(successor);
    }

    /**
     * Adds {@code node} if it is not already present.
     */
    public void addNode(T node) {
        // A null value marks a node with no successors. The list is created lazily by addEdge.
        if (graph.indexOfKey(node) < 0) graph.put(node, null);
    }

    /**
     * Removes all nodes and edges from the graph.
     */
    public void clear() {
        int index = 0;
        for (int size = graph.size(); index < size; index++) {
            ArrayList value = (ArrayList) graph.valueAt(index);
            if (value != null) {
                // Cleared before going back to the pool so reused lists start empty.
                value.clear();
                pool.release(value);
            }
        }
        graph.clear();
    }

    /**
     * Returns {@code true} if {@code node} is in the graph.
     */
    public boolean contains(T node) {
        return graph.indexOfKey(node) >= 0;
    }

    /**
     * Returns the list of successors for {@code node}, or {@code null} if
     * {@code node} has none or is not in the graph. This list must not be
     * modified.
     */
    public List<T> getSuccessors(T node) {
        return (List) graph.getOrDefault(node, null);
    }

    /**
     * Returns the nodes that have an edge to {@code node}, or {@code null} if
     * there are none.
     */
    public List<T> getPredecessors(T node) {
        // Scans every successor list, so cost grows with the total edge count. Returns null, not
        // an empty list, when nothing matches.
        ArrayList res = null;
        int index = 0;
        for (int size = graph.size(); index < size; index++) {
            ArrayList value = (ArrayList) graph.valueAt(index);
            if (value != null && value.contains(node)) {
                if (res == null) res = new ArrayList();
                res.add(graph.keyAt(index));
            }
        }
        return res;
    }

    /**
     * Sort the given graph with Depth-First Search (DFS), and return the
     * sorted list.
     *
     * <p>The returned list is owned by the graph and is reused by later calls.
     *
     * @return a list of sorted nodes where each node appears after all of its
     * successors.
     * @throws RuntimeException if the graph is not acyclic.
     */
    public ArrayList<T> topologicalSort() {
        // Same list as earlier results, so lists already returned to callers change too.
        sorted.clear();
        visiting.clear();
        int index = 0;
        // Every node serves as a root, so nodes with no edges still appear.
        for (int size = graph.size(); index < size; index++) {
            T node = (T) graph.keyAt(index);
            visit(node, sorted, visiting);
        }
        return sorted;
    }

    /**
     * Returns {@code true} if any node has an edge to {@code node}.
     */
    public boolean hasIncomingEdge(T node) {
        int index = 0;
        for (int size = graph.size(); index < size; index++) {
            ArrayList value = (ArrayList) graph.valueAt(index);
            if (value != null && value.contains(node)) return true;
        }
        return false;
    }
}
