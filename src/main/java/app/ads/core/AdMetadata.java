/*
 * Abstract set of getters that describe one ad, all supplied by subclasses. Values come back as
 * objects, so the duration is a boxed, nullable Double and the attributes are an untyped List. A
 * nested single-method listener is handed an AdMetadata instance.
 */
package app.ads.core;

import adsapi.MediaContent;

import java.util.List;

@Deprecated
public abstract class AdMetadata {
    public AdMetadata() {
        super();
    }

    public abstract String getAdId();

    public abstract String getAdSystem();

    public abstract String getDescription();

    public abstract String getAdvertiser();

    public abstract AdSource getSource();

    public abstract List getAttributes();

    public abstract String getUrl();

    public abstract Double getDuration();

    public abstract String getTag();

    @Deprecated
    public abstract MediaContent getMediaContent();

    public abstract Object getExtras();

    @Deprecated
    public interface AdMetadataListener {
        void onAdMetadataLoaded(AdMetadata metadata);
    }
}
