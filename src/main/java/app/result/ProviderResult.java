/*
 * A result carrying one CueEntry, exposed by getProvider as the same reference that was passed in.
 */
package app.result;

import cues.CueEntry;

import player.state.ControllerHost;

public class ProviderResult extends BaseResult {
    private final CueEntry provider;

    public ProviderResult(ControllerHost host, CueEntry provider) {
        super(host);
        this.provider = provider;
    }

    public CueEntry getProvider() {
        return this.provider;
    }

}
