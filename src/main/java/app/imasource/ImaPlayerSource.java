/*
 * Marks an advertising config as IMA DAI: getType always returns 2, and imaSettings keeps the
 * settings object passed to the constructor.
 */
package app.imasource;

import captions.AdvertisingConfig;

import ima.ImaSettingsData;

/**
 * IMA DAI advertising: the IMA SDK settings the DAI streams are requested with.
 */
public class ImaPlayerSource extends AdvertisingConfig {
    public final ImaSettingsData imaSettings;

    public ImaPlayerSource(ImaSettingsData imaSettings) {
        this.imaSettings = imaSettings;
    }

    /** Not 1, which marks VAST advertising. */
    @Override
    public int getType() {
        return 2;
    }
}
