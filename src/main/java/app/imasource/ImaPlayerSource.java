package app.imasource;

import captions.CaptionConfig;

import ima.ImaSettingsData;

/**
 * IMA DAI advertising: the IMA SDK settings the DAI streams are requested with.
 */
public class ImaPlayerSource extends CaptionConfig {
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
