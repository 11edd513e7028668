/*
 * Checks DirectedGraph. An edge makes its target a successor, and topologicalSort places
 * successors first, so util comes before core, ui and app. A node with no edges is still part of
 * the result. An edge to an unknown node and a cycle both throw, and clear empties the graph so
 * later edges start on empty lists.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import org.junit.Test;

public class DirectedGraphTest {

    @Test
    public void sortsEachNodeAfterItsSuccessors() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        // lonely gets no edges at all, yet still counts toward the five sorted nodes.
        for (String node : new String[] {"app", "ui", "core", "util", "lonely"}) {
            graph.addNode(node);
        }
        graph.addEdge("app", "ui");
        graph.addEdge("app", "core");
        graph.addEdge("ui", "core");
        graph.addEdge("core", "util");
        List<String> sorted = graph.topologicalSort();
        assertEquals(5, sorted.size());
        assertTrue(sorted.indexOf("util") < sorted.indexOf("core"));
        assertTrue(sorted.indexOf("core") < sorted.indexOf("ui"));
        assertTrue(sorted.indexOf("ui") < sorted.indexOf("app"));
        // core has two predecessors: app and ui.
        assertEquals(2, graph.getPredecessors("core").size());
        assertTrue(graph.hasIncomingEdge("util"));
        assertFalse(graph.hasIncomingEdge("app"));
        // A node without outgoing edges yields null, not an empty list.
        assertNull(graph.getSuccessors("lonely"));
    }

    @Test
    public void rejectsCyclesAndUnknownNodesAndStartsCleanAfterClear() {
        DirectedGraph<String> graph = new DirectedGraph<>();
        graph.addNode("a");
        graph.addNode("b");
        try {
            // x was never added, so the edge is refused with IllegalArgumentException.
            graph.addEdge("a", "x");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        graph.addEdge("a", "b");
        // a and b now point at each other, which forms a cycle.
        graph.addEdge("b", "a");
        try {
            graph.topologicalSort();
            fail();
        } catch (RuntimeException expected) {
            assertEquals("This graph contains cyclic dependencies", expected.getMessage());
        }
        graph.clear();
        assertFalse(graph.contains("a"));
        graph.addNode("c");
        graph.addNode("d");
        graph.addEdge("c", "d");
        // The successor list comes back from the pool and must hold only the new edge.
        assertEquals(List.of("d"), graph.getSuccessors("c"));
    }
}
