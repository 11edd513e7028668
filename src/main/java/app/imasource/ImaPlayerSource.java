package app.imasource;

import captions.AdvertisingConfig;

import ima.ImaSettingsData;

/**
 * IMA DAI advertising: the IMA SDK settings the DAI streams are requested with.
 */
public class ImaPlayerSource extends AdvertisingConfig {
    public final ImaSettingsData renderOwner;

    public ImaPlayerSource(ImaSettingsData renderOwner) {
        this.renderOwner = renderOwner;
    }

    /** Not 1, which marks VAST advertising. */
    @Override
    public int getType() {
        return 2;
    }
}
