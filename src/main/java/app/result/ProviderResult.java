package app.result;

import app.config.ConfigProvider;

import player.state.ControllerHost;

/**
 * The provider is stored as passed and may be null.
 */
public class ProviderResult extends BaseResult {
    private final ConfigProvider provider;

    public ProviderResult(ControllerHost host, ConfigProvider provider) {
        super(host);
        this.provider = provider;
    }

}
