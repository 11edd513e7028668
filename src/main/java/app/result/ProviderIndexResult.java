package app.result;

import app.provider.ProviderData;

import player.state.ControllerHost;

/**
 * All three fields are final and set once; provider may be null as passed.
 */
public final class ProviderIndexResult extends BaseResult {
    private final int index;
    private final int count;
    private final ProviderData provider;

    public ProviderIndexResult(ControllerHost host, int index, int count, ProviderData provider) {
        super(host);
        this.index = index;
        this.count = count;
        this.provider = provider;
    }

    public final int getIndex() {
        return this.index;
    }

    public final ProviderData getCount() {
        return this.provider;
    }

    public final int getProvider() {
        return count;
    }
}
