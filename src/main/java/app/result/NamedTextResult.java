/*
 * A result whose getName returns the parameter named name, not the text parameter that follows it.
 */
package app.result;

import player.state.ControllerHost;

public class NamedTextResult extends BaseResult {
    private final String name;

    public NamedTextResult(ControllerHost host, int action, String name, String text) {
        super(host);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
