// Stand-in for comScore's com.comscore.streaming.ContentMetadata: content metadata made by its Builder;
// the length is kept as the label ns_st_cl.
package com.comscore.streaming;

public final class ContentMetadata extends AssetMetadata {
    private ContentMetadata(Builder builder) {
        super(builder);
    }

    public static final class Builder extends AssetMetadata.Builder<Builder> {
        public Builder length(long length) {
            labels.put("ns_st_cl", Long.toString(length));
            return this;
        }

        public ContentMetadata build() {
            return new ContentMetadata(this);
        }
    }
}
