/*
 * Checks how SolverVariable notifies the clients it holds. It resolves once and tells each client
 * exactly once, without duplicates or removed clients. After that it drops them, and clients added
 * later are notified from another client through notifyClients.
 */
package solver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SolverVariableTest {

    /**
     * Records each notification as text: "name=value" for a value update and "name<other" for a
     * client-to-client update.
     */
    private static final class Row implements Client {
        final List<String> calls = new ArrayList<>();
        final String name;

        Row(String name) {
            this.name = name;
        }

        @Override
        public void updateFromVariable(RenderOwner system, SolverVariable variable, boolean remove) {
            calls.add(name + "=" + variable.value);
        }

        @Override
        public void updateFromClient(RenderOwner system, Client client, boolean remove) {
            calls.add(name + "<" + ((Row) client).name);
        }
    }

    @Test
    public void resolvingTellsEachClientOnceAndDropsThem() {
        SolverVariable variable = new SolverVariable(1);
        Row a = new Row("a");
        Row b = new Row("b");
        Row c = new Row("c");
        variable.addClient(a);
        // Adding a twice must still give a only one call.
        variable.addClient(a);
        variable.addClient(b);
        variable.addClient(c);
        variable.removeClient(b);
        variable.updateValue(null, 2.5f);
        // A second update after the variable has resolved must not notify anyone again, so every
        // list holds only the 2.5 call.
        variable.updateValue(null, 3f);
        assertTrue(variable.resolved);
        assertEquals(List.of("a=2.5"), a.calls);
        assertEquals(List.of(), b.calls);
        assertEquals(List.of("c=2.5"), c.calls);

        // Twenty more clients are added before a, and a is the one whose calls are checked.
        for (int i = 0; i < 20; i++) {
            variable.addClient(new Row("r" + i));
        }
        variable.addClient(a);
        variable.notifyClients(null, b);
        // a's first entry is the earlier a=2.5. Its second shows that notifyClients passed b on as
        // the source client.
        assertEquals("a<b", a.calls.get(1));
        variable.priority = 4;
        assertEquals("4", variable.toString());
    }
}
