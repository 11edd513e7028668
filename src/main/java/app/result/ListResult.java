/*
 * A result that keeps the host and a List in a package-private field, which code in app.result can
 * read or replace.
 */
package app.result;

import java.util.List;

import player.state.ControllerHost;

public class ListResult extends BaseResult {
    List entries;

    public ListResult(ControllerHost host, List entries) {
        super(host);
        this.entries = entries;
    }
}
