// Stand-in for comScore's com.comscore.streaming.AdvertisementMetadata: ad metadata made by its Builder.
package com.comscore.streaming;

public final class AdvertisementMetadata extends AssetMetadata {
    private AdvertisementMetadata(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AssetMetadata.Builder<Builder> {
        public AdvertisementMetadata build() {
            return new AdvertisementMetadata(this);
        }
    }
}
