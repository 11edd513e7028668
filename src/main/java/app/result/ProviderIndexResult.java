/*
 * A final result carrying an int index, an int count and a QualityLevel, each stored as passed and
 * returned by its final getter. Nothing ties index to count, so an index outside 0 to count - 1 is
 * kept as is.
 */
package app.result;

import quality.QualityLevel;

import player.state.ControllerHost;

public final class ProviderIndexResult extends BaseResult {
    private final int index;
    private final int count;
    private final QualityLevel provider;

    public ProviderIndexResult(ControllerHost host, int index, int count, QualityLevel provider) {
        super(host);
        this.index = index;
        this.count = count;
        this.provider = provider;
    }

    public final int getIndex() {
        return this.index;
    }

    public final int getCount() {
        return count;
    }

    public final QualityLevel getProvider() {
        return this.provider;
    }
}
